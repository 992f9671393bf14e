// Stands in for fastjson's TypeReference under its obfuscated name d.a.a.h; anonymous subclasses
// keep their generic type, as with the real one.
package d.a.a;

import com.alibaba.fastjson.TypeReference;

public class h<T> extends TypeReference<T> {
}
