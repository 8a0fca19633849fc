/*
 * Shared constants for the intro screens: the Bundle and Intent keys, the page count, and the
 * source values that decide what closing the intro does.
 */
package com.fx678.finace.a1000.intro;

public class IntroConstants {
	
	public static final String KEY_SOURCE = "come4";
    public static final String KEY_POSITION = "position";
    public final static int PAGE_COUNT = 2;
    public final static int VALUE_ONE = 1;
	public final static String KEY_HELP="help";
	public final static String KEY_FIRST_OPEN="fristopen";
	public final static String KEY_FIRST_OPEN_V205="fristopenv205";

}
