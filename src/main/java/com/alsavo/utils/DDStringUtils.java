/*
 * isEmpty is true for null or a zero-length string; whitespace counts as content.
 */
package com.alsavo.utils;

public class DDStringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
