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

    /** 是否含表情：表情符号区（U+1F000–U+1FAFF、U+2600–U+27BF）的字符或表情变体选择符、连接符 */
    public static boolean containsEmoji(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); ) {
            int cp = str.codePointAt(i);
            if ((cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF) || cp == 0xFE0F || cp == 0x200D) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
