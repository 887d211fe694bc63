package com.eldero.android.platform.utils;

import java.security.MessageDigest;

/**
 * 字符串工具。
 */
public class StringUtil {

    /** null、空串及 "null" 都视为空 */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    /** 是否为手机号：11 位数字，1 开头，第二位 3-9 */
    public static boolean isPhone(String str) {
        return str != null && str.matches("1[3-9][0-9]{9}");
    }

    /** 是否含有 emoji 等表情符号（增补平面字符、杂项符号与装饰符号） */
    public static boolean containsEmoji(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); ) {
            int cp = str.codePointAt(i);
            if (Character.isSupplementaryCodePoint(cp) || (cp >= 0x2600 && cp <= 0x27BF)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /** 32 位小写十六进制 MD5 */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
