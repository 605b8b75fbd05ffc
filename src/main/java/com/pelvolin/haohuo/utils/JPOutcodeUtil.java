/*
 * Turns a user id and a trade number into a short base-62 code. encryptV2 writes a number with the
 * digits 0-9, A-Z and a-z, and createOutCode joins a length prefix, the user part and the trade
 * part. The prefix lets a reader split the user part from the trade part, and decryptV2 reads one
 * base-62 run back into a number.
 */
package com.pelvolin.haohuo.utils;

public class JPOutcodeUtil {

    public JPOutcodeUtil() {
    }

    /**
     * The prefix is the user code's length in decimal when isHide is true, and otherwise the
     * single letter 'A' plus that length. For example, userId 62 gives "10" and tradeNo 61 gives
     * "z", so the code is "C10z", or "210z" with isHide.
     */
    public static String createOutCode(long userId, long tradeNo, boolean isHide) {
        String userCode = encryptV2(userId);
        int userCodeLen = userCode.length();
        String lenStr = String.valueOf(userCodeLen);
        if (!isHide) {
            int lenNum = 65 + userCodeLen;
            char lenChar = (char) (lenNum);
            // The char is turned into its decimal code here and back into a char by asciiToString,
            // giving the same letter.
            String lenCharStr = String.valueOf((int) lenChar);
            lenStr = asciiToString(lenCharStr);
        }
        String tradeCode = encryptV2(tradeNo);

        String code = lenStr + userCode + tradeCode;

        return code;
    }

    /**
     * Sums each digit's value times 62 to the power of its distance from the end, so "10" gives
     * 1*62+0 = 62. The sum is kept in a double and truncated to long at the end.
     */
    private long decryptV2(String code) {
        char[] chars = code.toCharArray();
        int charsLen = chars.length;
        double v2 = 0;
        for (int i = 0; i < charsLen; i++) {
            // 0->48 9->57 A->65 Z->90 a->97 z->122
            // 字符0~字符9 表示0~9
            // 字符A~字符Z 表示10~35
            // 字符a~字符z 表示36~61
            if (chars[i] <= 57) {// (0~9)
                int num = 0;
                try {
                    // A char below '0' fails to parse and counts as 0.
                    num = Integer.parseInt(code.substring(i, i + 1));
                } catch (Exception e) {
                }
                v2 += (num) * Math.pow(62, charsLen - i - 1);
            } else if (chars[i] >= 65 && chars[i] <= 90) {// (A~Z)
                v2 += (chars[i] - 55) * Math.pow(62, charsLen - i - 1);// (10~35)
            } else {// (a~z)
                v2 += (chars[i] - 61) * Math.pow(62, charsLen - i - 1);// (36~61)
            }
        }
        return (long) v2;
    }

    /**
     * Divides by 62 repeatedly, putting each remainder's digit char in front. An input of 0 yields
     * an empty string, which createOutCode then counts as length 0.
     */
    private static String encryptV2(long num) {
        String result = "";
        long temp = num;
        long lastnum = 0;
        while (temp != 0) {
            lastnum = temp % 62;

            if (lastnum >= 10 && lastnum < 36) {// (10~35)
                char achar = (char) (55 + lastnum);
                result = achar + result;
            } else if (lastnum >= 36 && lastnum < 62) {// (36~61)
                char achar = (char) (61 + lastnum);
                result = achar + result;
            } else {// (0~9)
                result = lastnum + result;
            }
            temp /= 62;
        }
        return result;
    }

    /**
     * Turns a comma-separated list of decimal char codes into their characters, and here it always
     * receives a single code.
     */
    private static String asciiToString(String value) {
        StringBuffer sbu = new StringBuffer();
        String[] chars = value.split(",");
        for (int i = 0; i < chars.length; i++) {
            sbu.append((char) Integer.parseInt(chars[i]));
        }
        return sbu.toString();
    }
}
