/*
 * Linear search that returns true as soon as an element equals s; an empty array gives false.
 */
package com.belnemex.game.sdk.utils;

public class ZTArrays {

    public static boolean contain(String[] arr, String s) {
        for (String item : arr) {
            if (item.equals(s)) {
                return true;
            }
        }
        return false;
    }
}
