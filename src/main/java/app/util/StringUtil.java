/*
 * Gives small, stateless String helpers: percent formatting, removing whitespace, generating
 * UUIDs, removing characters outside the Basic Multilingual Plane, and estimating display width.
 * None of the methods call each other or share state.
 */
package app.util;

import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;

/**
 * 类名：StringUtil
 */
public class StringUtil {
    // %d => 88%
    public static String formatPercent(float value) {
        // The int cast truncates toward zero: 0.885f gives 88.5, which becomes "88%", and -0.5f
        // gives "-50%". Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%d%%", (int) (value * 100));
    }
    public static String removeWhitespace(String str) {
        if (str == null) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(str);
            // Walks from the end so that deleting a character never shifts the positions still to
            // be checked. Only space, newline, tab and carriage return are removed; other
            // whitespace such as a non-breaking space is kept.
            for (int index = builder.length() - 1; index >= 0; --index) {
                if (' ' == builder.charAt(index) ||
                        '\n' == builder.charAt(index) ||
                        '\t' == builder.charAt(index) ||
                        '\r' == builder.charAt(index)) {
                    builder.deleteCharAt(index);
                }
            }
            return builder.toString();
        }
    }
    public static String generateUuid() {
        // Gives 32 hex characters with no hyphens, while randomUuid keeps the 36-character
        // hyphenated form.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }
    /**
     * 去除字符串中的emoji字符和4字节字符
     * java char是16位，因此存储emoji字符需要两个char
     *
     * @param source 待处理的字符串
     * @return 输出处理过的字符串
     */
    public static final String removeSupplementaryChars(String source) {
        if (!TextUtils.isEmpty(source)) {
            // If the code point count equals the char count, there are no surrogate pairs and the
            // input is returned as it is. For "a" followed by one emoji, the length is 3 and the
            // count is 2, so it is filtered down to "a".
            if (source.codePointCount(0, source.length()) != source.length()) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < source.length(); ) {
                    int codePoint = source.codePointAt(i);
                    // Moves ahead by 2 chars for a surrogate pair and by 1 otherwise. A lone
                    // surrogate comes back as its own non-supplementary code point, so it is kept.
                    i += Character.charCount(codePoint);
                    if (!Character.isSupplementaryCodePoint(codePoint)) {
                        sb.appendCodePoint(codePoint);
                    }
                }
                return sb.toString();
            }
            return source;
        }
        return source;
    }
    /**
     * 获取输入字符串(包含汉字,英文,标点符号)在屏幕上占的宽
     *
     * @param str 输入字符串
     * @return 占用宽度
     */
    public static int getDisplayWidth(String str) {
        int len = 0;
        if (!TextUtils.isEmpty(str)) {
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                //单字节加1
                if ((c > 0x0000 && c < 0x007f)) {
                    len++;
                } else {
                    len += 2;
                }
            }
        }
        // Null or empty input gives 0.
        return len;
    }
}
