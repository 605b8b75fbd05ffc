package com.pelvolin.haohuo.utils;

/**
 * Rewrites a number from one radix into another, e.g. (10, 36, "60512869") gives "101011".
 */
public class JPConvertUtil {

    private final int fromRadix;
    private final int toRadix;
    private final String number;

    public JPConvertUtil(int fromRadix, int toRadix, String number) {
        this.fromRadix = fromRadix;
        this.toRadix = toRadix;
        this.number = number;
    }

    public String convert() {
        return Long.toString(Long.parseLong(number, fromRadix), toRadix);
    }
}
