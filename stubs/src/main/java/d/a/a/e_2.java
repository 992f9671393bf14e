// Stands in for fastjson's JSONObject under its other obfuscated spelling d.a.a.e_2 (same as e).
package d.a.a;

import java.util.Map;

public class e_2 extends e {

  public e_2() {
  }

  public e_2(Map<String, Object> map) {
    super(map);
  }
}
