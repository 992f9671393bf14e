/*
 * Joins text pieces into one string, with a delimiter between them and a fixed prefix and suffix
 * around them.
 */
package com.quavotia.guigui.component.utils;

import java.util.Objects;

public final class DelimitedJoiner {

    private final String prefix;

    private final String delimiter;

    private final String suffix;

    private StringBuilder builder;

    private String emptyValue;

    public DelimitedJoiner(CharSequence delimiter) {
        this(delimiter, "", "");
    }

    public DelimitedJoiner add(CharSequence newElement) {
        prepareBuilder().append(newElement);
        return this;
    }

    @Override
    public String toString() {
        // With nothing added the result is prefix plus suffix, e.g. "[]" for prefix "[" and suffix
        // "]".
        if (builder == null) {
            return emptyValue;
        }
        if (suffix.equals("")) {
            return builder.toString();
        } else {
            // The suffix is appended only for the returned copy and then cut off again, so later
            // adds continue after the last element; delimiter ", " with a and b gives "[a, b]".
            int initialLength = builder.length();
            String result = builder.append(suffix).toString();
            builder.setLength(initialLength);
            return result;
        }
    }

    public DelimitedJoiner(CharSequence delimiter, CharSequence prefix, CharSequence suffix) {
        Objects.requireNonNull(prefix, "The prefix must not be null");
        Objects.requireNonNull(delimiter, "The delimiter must not be null");
        Objects.requireNonNull(suffix, "The suffix must not be null");
        this.prefix = prefix.toString();
        this.delimiter = delimiter.toString();
        this.suffix = suffix.toString();
        this.emptyValue = this.prefix + this.suffix;
    }

    /**
     * The first element starts the builder with the prefix and each later one writes the delimiter
     * first, so no delimiter leads or trails.
     */
    private StringBuilder prepareBuilder() {
        if (builder != null) {
            builder.append(delimiter);
        } else {
            builder = new StringBuilder().append(prefix);
        }
        return builder;
    }
}
