// Stands in for OkHttp 3's okhttp3.FormBody (obfuscated f.w); w.a is FormBody.Builder.
package f;

import okhttp3.FormBody;

/**
 * Gives only decoded names and values. FormBody's encodedName, encodedValue and the builder's
 * addEncoded have no counterpart.
 */
public class w extends h0.Real {
    private final FormBody form;

    w(FormBody form) {
        super(form);
        this.form = form;
    }

    /** size */
    public int a() {
        return form.size();
    }

    /** name */
    public String c(int index) {
        return form.name(index);
    }

    /** value */
    public String d(int index) {
        return form.value(index);
    }

    public static class a {
        private final FormBody.Builder builder = new FormBody.Builder();

        /** add */
        public a a(String name, String value) {
            builder.add(name, value);
            return this;
        }

        /** build */
        public w a() {
            return new w(builder.build());
        }
    }
}
