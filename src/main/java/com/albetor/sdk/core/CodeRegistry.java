/*
 * Keeps two process-wide static stores keyed by integer code: a concurrent map from code to
 * message text, and a list of registered codes whose every access locks on the list itself. The
 * two stores are independent, so adding a code creates no message and removing a message leaves
 * the code registered.
 */
package com.albetor.sdk.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CodeRegistry {
    private static final Map<Integer, String> cache = new ConcurrentHashMap<>();
    /**
     * Duplicates are allowed: adding 7 twice stores two entries, and removeCode(7) then removes
     * only the first, so containsCode(7) stays true.
     */
    private static final List<Integer> codes = new ArrayList<>();

    public static void addCode(int code) {
        synchronized(codes) {
            codes.add(Integer.valueOf(code));
        }
    }

    private static void putMessage(String message, int code) {
        cache.put(Integer.valueOf(code), message);
    }

    public static void putLabeled(String label, int number, int code) {
        // For example, putLabeled("net", 5, 7) stores "net:5" under code 7 and replaces any
        // earlier message for 7.
        cache.put(Integer.valueOf(code), label + ":" + number);
    }

    public static void removeCode(int code) {
        synchronized(codes) {
            if(codes.contains(Integer.valueOf(code))) {
                codes.remove(Integer.valueOf(code));
            }
        }
    }

    public static boolean containsCode(int code) {
        synchronized(codes) {
            return codes.contains(Integer.valueOf(code));
        }
    }

    public static void removeMessage(int code) {
        if(cache.containsKey(Integer.valueOf(code))) {
            cache.remove(Integer.valueOf(code));
        }
    }

    private static void clearCache() {
        cache.clear();
    }

    /**
     * Never returns null; a code with no stored message yields an empty string.
     */
    public static String getMessage(int code) {
        String message = cache.get(Integer.valueOf(code));
        if(message == null) {
            message = "";
        }

        return message;
    }
}
