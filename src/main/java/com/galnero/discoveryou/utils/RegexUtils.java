/*
 * Checks a phone number's shape with a whole-string regular expression match, so any spaces or
 * prefix make it fail.
 */
package com.galnero.discoveryou.utils;

public class RegexUtils {

    /** 11 digits starting with 1. */
    public static boolean isMobileSimple(CharSequence input) {
        return input.toString().matches("1\\d{10}");
    }
}
