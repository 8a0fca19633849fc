/*
 * Holds two private String keys; the class declares no methods.
 */
package com.fx678.finace.m2005.binary;

public class PositionKeyPair {
    private String firstKey;
    private String secondKey;
}
