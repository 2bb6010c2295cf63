/*
 * Checks phone and email text with whole-string regex matches; each returns false for null instead
 * of throwing.
 */
package com.fenrebex.hreducation.utils;

public class RegexUtil {
    /** 中国大陆手机号：1 开头，第二位 3-9，共 11 位 */
    public static boolean validateMobileNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** 邮箱地址 */
    public static boolean validateQQEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
