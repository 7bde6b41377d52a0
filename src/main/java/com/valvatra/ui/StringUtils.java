/*
 * Stateless static string helpers: null-tolerant emptiness and equality checks, a width count
 * where characters above 0xFF take two units, truncation by that width, random strings drawn from
 * a fixed byte table, and array joining.
 */
package com.valvatra.ui;

import android.text.Html;
import android.text.Spanned;

import java.util.Random;
import java.util.regex.Pattern;

public class StringUtils {

    static String CHINESE_CHAR_REGEX = "[\u4e00-\u9fa5]";

    public static String htmlToPlainText(String html) {
        Spanned sp = Html.fromHtml(html, null, null);
        String str = sp.toString();
        // Drops one trailing character, or two when the last one is in the range U+4E00 to U+9FA5;
        // for example, "ab中" becomes "a". The text must be longer than what is removed, or
        // substring throws.
        String substring = String.valueOf(str.charAt(str.length() - 1));
        if (substring.matches(CHINESE_CHAR_REGEX)) {
            return str.substring(0, str.length() - 2);
        } else {
            return str.substring(0, str.length() - 1);
        }
    }

    public static boolean isNullOrBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotNullOrBlank(String str) {
        return !isNullOrBlank(str);
    }

    public static boolean isNullOrWhitespace(String str) {
        // Unlike isNullOrBlank, the literal text "null" counts as empty, and whitespace is tested
        // with Character.isWhitespace.
        if (str == null || str.length() == 0 || "null".equals(str)) {
            return true;
        }

        int len = str.length();
        for (int i = 0; i < len; ++i) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    public static boolean isNotNullOrWhitespace(String str) {
        return !isNullOrWhitespace(str);
    }

    public static boolean equalsSafe(String str1, String str2) {
        return (str1 == str2) || (str1 != null ? str1.equals(str2) : false);
    }

    public static boolean isDigits(String str) {
        // The pattern allows zero digits, so an empty string returns true.
        return str != null && Pattern.compile("[0-9]*").matcher(str).matches();
    }

    public static int getByteLength(String str) {
        int len = 0;
        if (str != null && str.length() != 0) {
            for (int i = 0; i < str.length(); i++) {
                // Every char index is visited, so a supplementary character counts 4: 2 for the
                // full code point read at its high surrogate and 2 for the lone low surrogate. For
                // example, "a中" gives 1 + 2 = 3.
                int code = Character.codePointAt(str, i);
                len += (code >= 0 && code <= 0xFF) ? 1 : 2;
            }
        }
        return len;
    }

    public static String truncateByBytes(String str, int minLen, int maxLen) {
        if (str == null || str.length() == 0)
            return "";

        StringBuffer buf = new StringBuffer();
        int curLen = 0;
        for (int i = 0; i < str.length(); i++) {
            int code = Character.codePointAt(str, i);
            curLen += (code >= 0 && code <= 0xFF) ? 1 : 2;
            // Keeps characters whose running width ends in (minLen, maxLen]. For example, "ab中d"
            // with 1 and 4 keeps b (2) and 中 (4), then d reaches 5 and ends the loop, giving "b中".
            if (curLen > minLen && curLen <= maxLen)
                buf.append(str.charAt(i));
            else if (curLen > maxLen)
                break;
        }
        return buf.toString();
    }

    private static final byte[] BASE62_CHARS = { 0x41, 0x42, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48,
            0x49, 0x4A, 0x4B, 0x4C, 0x4D, 0x4E, 0x4F, 0x50, 0x51, 0x52, 0x53, 0x54, 0x55, 0x56, 0x57,
            0x58, 0x59, 0x5A, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68, 0x69, 0x6A, 0x6B, 0x6C,
            0x6D, 0x6E, 0x6F, 0x70, 0x71, 0x72, 0x73, 0x74, 0x75, 0x76, 0x77, 0x78, 0x79, 0x7A, 0x30,
            0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39 };

    public static String randomString(int n) {
        Random rnd = new Random();
        byte[] buf = new byte[n];

        // Each byte is drawn uniformly from the table with a new Random. The String is decoded
        // with the platform default charset.
        for (int i = 0; i < n; i++)
            buf[i] = BASE62_CHARS[rnd.nextInt(BASE62_CHARS.length)];

        return new String(buf);
    }

    public static String join(Object[] array, String separator) {
        return array == null ? null : join(array, separator, 0, array.length);
    }

    public static String join(Object[] array, String separator, int startIndex, int endIndex) {
        if (array == null) {
            return null;
        } else {
            if (separator == null) {
                separator = "";
            }

            int noOfItems = endIndex - startIndex;
            // An empty or reversed range gives "", and a null separator joins with nothing. Null
            // elements add nothing between their separators, so {"a", null, "c"} with "," gives
            // "a,,c".
            if (noOfItems <= 0) {
                return "";
            } else {
                StringBuilder buf = new StringBuilder(noOfItems * 16);

                for (int i = startIndex; i < endIndex; ++i) {
                    if (i > startIndex) {
                        buf.append(separator);
                    }

                    if (array[i] != null) {
                        buf.append(array[i]);
                    }
                }

                return buf.toString();
            }
        }
    }
}
