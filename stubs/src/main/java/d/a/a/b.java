// Stands in for fastjson's JSONArray under an obfuscated name: the type JSONObject stand-in's
// c(key) hands back, with toJavaList as a(Class).
package d.a.a;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class b extends JSONArray implements a {

  public b(List<Object> list) {
    super(list);
  }

  /** toJavaList */
  public <T> List<T> a(Class<T> type) {
    return toJavaList(type);
  }
}
