// Stands in for RxJava 2's Consumer under its other obfuscated spelling e.a.c0.f (same as f_2).
package e.a.c0;

public interface f<T> extends f_2<T> {
}
