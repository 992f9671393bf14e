/*
 * Wraps one date-added timestamp as a HasDateAdded value that compares and hashes by that number
 * alone.
 */
package com.quavotia.guigui.component.picture.model;

public class DateAddedValue implements HasDateAdded {
    long dateAdded;

    public DateAddedValue(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    @Override
    public long getDateAdded() {
        return dateAdded;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DateAddedValue.class != o.getClass()) return false;

        DateAddedValue that = (DateAddedValue) o;

        return dateAdded == that.dateAdded;
    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits together by XOR. For example, 0x1_00000005 gives 1 ^ 5 =
        // 4.
        return (int) (dateAdded ^ (dateAdded >>> 32));
    }
}
