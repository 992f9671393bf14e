/*
 * Merges a batch of items into an existing list in place. Items equal to existing ones replace
 * them, the rest are inserted at the head or tail, and each change is reported to an optional
 * listener.
 */
package com.quavotia.guigui.component.utils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    /**
     * 合并两个列表：
     * - 相等的项：用 newList 中的数据替换原列表中的对应项
     * - 不相等的项：根据 prePend 判断是插入到原始列表头部还是尾部
     *
     * @param oldList 原始列表
     * @param newList 新增列表
     * @param prePend true：新项插入头部（按 newList 顺序）
     *                false：新项直接插入末尾
     * @return 被替换的项数
     */
    public static <T> int mergeLists(@Nullable List<T> oldList, @Nullable List<T> newList, boolean prePend, @Nullable MergeListener mergeListener) {
        // A null list or an empty batch leaves oldList untouched and returns 0.
        if (oldList == null || newList == null || newList.isEmpty()) {
            return 0;
        }

        int changes = 0;
        // Iterating over a copy keeps the loop stable even when newList is the same object as
        // oldList.
        List<T> list = new ArrayList<>(newList);
        List<T> headInsert = null;

        if (prePend) {
            headInsert = new ArrayList<>();
        }

        for (int i = 0; i < list.size(); i++) {
            T newItem = list.get(i);
            // indexOf finds only the first equal item, so later duplicates in oldList are never
            // replaced. A batch item appended earlier in this loop can be matched again and
            // counted as a change.
            int index = oldList.indexOf(newItem);
            if (index >= 0) {
                // 找到相同项，替换
                oldList.set(index, newItem);
                if (mergeListener != null) {
                    mergeListener.onItemChanged(index);
                }
                changes++;
            } else {
                if (prePend) {
                    headInsert.add(newItem);
                } else {
                    oldList.add(newItem);
                    if (mergeListener != null) {
                        mergeListener.onRangeInserted(oldList.size() - 1, 1);
                    }
                }
            }
        }

        // Head items keep their batch order. For example, old [A,B] with batch [B,C] and prePend
        // gives onItemChanged(1), then [C,A,B] with onRangeInserted(0,1), and returns 1;
        // onItemChanged indices are those before this shift.
        if (headInsert != null && headInsert.size() > 0) {
            oldList.addAll(0, headInsert);
            if (mergeListener != null) {
                mergeListener.onRangeInserted(0, headInsert.size());
            }
        }

        return changes;
    }

    /** Other names the callers use for mergeLists. */
    public static <T> int mergeList(@Nullable List<T> oldList, @Nullable List<T> newList, boolean prePend, @Nullable MergeListener mergeListener) {
        return mergeLists(oldList, newList, prePend, mergeListener);
    }

    public static <T> int merge(@Nullable List<T> oldList, @Nullable List<T> newList, boolean prePend, @Nullable MergeListener mergeListener) {
        return mergeLists(oldList, newList, prePend, mergeListener);
    }

    public interface MergeListener {
        void onItemChanged(int index);

        void onRangeInserted(int positionStart, int itemCount);
    }
}
