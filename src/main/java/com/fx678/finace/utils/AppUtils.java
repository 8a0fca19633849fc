package com.fx678.finace.utils;

/**
 * The hook screens and services call before a push client starts. The push client needs nothing
 * prepared, so it does nothing.
 */
public class AppUtils {

    /**
     * Callers may invoke it any number of times; it has no state or effect.
     */
    public static void init() {
    }
}
