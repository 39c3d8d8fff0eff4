/*
 * Null-tolerant list helpers for emptiness and size checks, bounds-checked access, array and list
 * conversion, and a random sample; a null input gives a new empty list or array.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 列表工具
 */
public class ListUtils {

    public static boolean listIsHasData(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean listIsEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static int backArrayListSize(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * 打乱后最多取 maxNum 个
     */
    public static <T> List<T> backRandomList(List<T> list, int maxNum) {
        if (list == null) {
            return new ArrayList<>();
        }
        // Shuffling a copy leaves the caller's list in its original order.
        List<T> copy = new ArrayList<>(list);
        Collections.shuffle(copy);
        // The sublist is copied so the result is not a view of the copy; e.g. 5 items with maxNum
        // 3 give 3 random items, and with maxNum 8 give all 5 shuffled.
        return copy.size() > maxNum ? new ArrayList<>(copy.subList(0, maxNum)) : copy;
    }

    public static Object getDataFormPosition(List<?> list, int position) {
        // A negative or too-large position gives null instead of an IndexOutOfBoundsException.
        return list != null && position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public static List<String> arrayStringToList(String[] array) {
        // Wrapping Arrays.asList in a new ArrayList makes the result resizable.
        return array == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(array));
    }

    public static List<Object> arrayObjectToList(Object[] array) {
        return array == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(array));
    }

    public static String[] listToArray(List<String> list) {
        return list == null ? new String[0] : list.toArray(new String[0]);
    }
}
