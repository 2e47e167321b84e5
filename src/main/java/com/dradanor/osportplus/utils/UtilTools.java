/*
 * Tells whether a string is null or has no characters.
 */
package com.dradanor.osportplus.utils;

public class UtilTools {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
