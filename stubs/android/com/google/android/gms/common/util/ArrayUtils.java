// Stand-in for Google Play services' ArrayUtils.
package com.google.android.gms.common.util;

public final class ArrayUtils {

    public static boolean contains(int[] array, int value) {
        for (int item : array) {
            if (item == value) return true;
        }
        return false;
    }
}
