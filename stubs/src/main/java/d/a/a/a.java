// Stands in for fastjson's JSON under its obfuscated name d.a.a.a, handing on to
// com.alibaba.fastjson.JSON. An interface, so that the JSONObject stand-in (e) is also an `a`.
package d.a.a;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public interface a {

  /** JSON.toJSONString */
  static String b(Object object) {
    return JSON.toJSONString(object);
  }

  /** JSON.parseObject */
  static <T> T b(String text, Class<T> type) {
    return JSON.parseObject(text, type);
  }

  /** JSON.parse; objects come back as e_2, a parse failure as d_2 */
  static Object a(String text) {
    Object parsed;
    try {
      parsed = JSON.parse(text);
    } catch (JSONException exception) {
      throw new d_2(exception.getMessage(), exception);
    }
    return parsed instanceof JSONObject ? new e_2((JSONObject) parsed) : parsed;
  }

  /** JSON.parseArray */
  static <T> List<T> a(String text, Class<T> type) {
    return JSON.parseArray(text, type);
  }

  /** JSON.parseObject with a TypeReference; callers name no parser feature */
  static <T> T a(String text, h<T> type, d.a.a.i.d_2... features) {
    // The features are ignored here, whereas fastjson applies them.
    return JSON.parseObject(text, type);
  }

  /** toJSONString */
  default String a() {
    return JSON.toJSONString(this);
  }
}
