// Stands in for fastjson's parser Feature under its obfuscated name d.a.a.i.d_2. Callers only
// pass an empty array, so it names no feature.
package d.a.a.i;

public enum d_2 {
}
