/*
 * Accepts only 11-digit strings starting with 1 then 3, 4, 5, 7 or 8; null fails.
 */
package com.fx678.finace.net;

import java.util.regex.Pattern;

/**
 * 手机号码校验
 */
public class PhoneValidator {

    private static final Pattern MOBILE = Pattern.compile("^1[34578]\\d{9}$");

    public static boolean isMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
