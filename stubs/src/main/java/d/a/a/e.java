// Stands in for fastjson's JSONObject under its obfuscated name d.a.a.e, handing on to
// com.alibaba.fastjson.JSONObject.
package d.a.a;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class e extends JSONObject implements a {

  public e() {
  }

  public e(Map<String, Object> map) {
    super(map);
  }

  /** getString */
  public String f(String key) {
    return getString(key);
  }

  /** getJSONArray */
  public b c(String key) {
    JSONArray array = getJSONArray(key);
    return array == null ? null : new b(array);
  }

  /** getJSONObject */
  public e_2 d(String key) {
    JSONObject object = getJSONObject(key);
    return object == null ? null : new e_2(object);
  }

  /** toJavaObject */
  public <T> T a(Class<T> type) {
    return toJavaObject(type);
  }
}
