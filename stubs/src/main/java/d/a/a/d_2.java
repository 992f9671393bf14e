// Stands in for fastjson's JSONException under its obfuscated name d.a.a.d_2.
package d.a.a;

import com.alibaba.fastjson.JSONException;

public class d_2 extends JSONException {

  public d_2(String message, Throwable cause) {
    super(message, cause);
  }
}
