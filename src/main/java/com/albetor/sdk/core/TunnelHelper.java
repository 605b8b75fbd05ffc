/*
 * Base class that turns SDK configuration and integer codes into settings for the tunnel service.
 * Subclasses supply raw data through readBlock and listNames. The static helpers map integer codes
 * onto NetworkType, ConnectMode, TunnelMode and Priority, copy a TunnelConfig into TunnelSettings,
 * and decide whether the tunnel is enabled and at what priority. The nested RuleTable parses a
 * threshold table that lookupRate uses to turn a number into a rate, defaulting to 100. It also
 * carries the MD5, hex and CRC32 helpers that CrashMonitor uses to hash stack traces.
 */
package com.albetor.sdk.core;

import android.text.TextUtils;

import com.albetor.android.matoid.service.mtunnel.ConnectMode;
import com.albetor.android.matoid.service.mtunnel.NetworkType;
import com.albetor.android.matoid.service.mtunnel.Priority;
import com.albetor.android.matoid.service.mtunnel.TunnelMode;
import com.albetor.android.matoid.service.mtunnel.TunnelSettings;
import com.albetor.sdk.config.SdkConfig;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;

public abstract class TunnelHelper {

    /**
     * Plain value holder; applyConfig copies each field one-to-one into TunnelSettings.
     */
    public static final class TunnelConfig {
        public String address;

        public String region;

        public String label;

        public ConnectMode mode;

        public NetworkType route;

        public int port;

        public String token;

        /**
         * Identical to createDefault except the route is SECONDARY instead of NONE: empty address,
         * region and label, port 0 and MODE_0.
         */
        public static TunnelConfig createSecondary(String accessToken) {
            TunnelConfig tunnelConfig = new TunnelConfig();
            tunnelConfig.token = accessToken;
            tunnelConfig.address = "";
            tunnelConfig.region = "";
            tunnelConfig.label = "";
            tunnelConfig.port = 0;
            tunnelConfig.route = NetworkType.SECONDARY;
            tunnelConfig.mode = ConnectMode.MODE_0;
            return tunnelConfig;
        }

        /**
         * Only the token is taken from the caller; every other field is fixed, with route NONE.
         */
        public static TunnelConfig createDefault(String accessToken) {
            TunnelConfig tunnelConfig = new TunnelConfig();
            tunnelConfig.token = accessToken;
            tunnelConfig.address = "";
            tunnelConfig.region = "";
            tunnelConfig.label = "";
            tunnelConfig.port = 0;
            tunnelConfig.route = NetworkType.NONE;
            tunnelConfig.mode = ConnectMode.MODE_0;
            return tunnelConfig;
        }
    }

    public static class RuleTable {
        /**
         * Uses the raw Comparable so Collections.sort accepts the list; compareTo casts its
         * argument, so comparing with a non-Rule throws ClassCastException.
         */
        static final class Rule implements Comparable {
            public int threshold;
            public int value;

            private Rule() {
            }

            Rule(byte b) {
                this();
            }

            /**
             * Same descending order as compareTo: a higher threshold sorts first.
             */
            private int compareRule(Rule rule) {
                return this.threshold > rule.threshold ? -1 : this.threshold < rule.threshold ? 1 : 0;
            }

            // Orders rules by descending threshold.
            @Override
            public final int compareTo(Object obj) {
                Rule rule = (Rule) obj;
                return this.threshold > rule.threshold ? -1 : this.threshold < rule.threshold ? 1 : 0;
            }
        }

        /**
         * After construction this is ordered highest threshold first, which lookup relies on.
         */
        private List<Rule> rules;

        private RuleTable() {
        }

        // Parses "threshold,value;threshold,value;..." into rules sorted by descending threshold.
        public RuleTable(String spec) {
            // For example, "10,50;30,80" yields rules 10→50 and 30→80. A missing field throws
            // ArrayIndexOutOfBoundsException and a non-numeric or padded field throws
            // NumberFormatException, both to the caller. Fields after the second are ignored.
            this.rules = new ArrayList<>();
            int index = 0;
            String[] entries = spec.split(";");
            while (index < entries.length) {
                String[] fields = entries[index].split(",");
                Rule rule = new Rule(((byte) 0));
                int thresholdIndex = 0;
                rule.threshold = Integer.valueOf(fields[thresholdIndex]).intValue();
                int valueIndex = 1;
                rule.value = Integer.valueOf(fields[valueIndex]).intValue();
                this.rules.add(rule);
                ++index;
            }

            // Collections.sort is stable, so rules with equal thresholds keep their input order
            // and the earlier one wins in lookup.
            Collections.sort(this.rules);
        }

        /**
         * Returns null for null input; otherwise a 32-character lowercase hex MD5 of the UTF-8
         * bytes. UTF-8 is required on every Java platform, so the catch returns null only in
         * theory.
         */
        public static String md5Hex(String text) {
            String result = null;
            if(text != null) {
                try {
                    result = digestHex(text.getBytes("UTF-8"));
                }
                catch(UnsupportedEncodingException e) {
                    return result;
                }
            }

            return result;
        }

        /**
         * Null when the input is null or md5 returns null.
         */
        public static String digestHex(byte[] data) {
            String result = null;
            if(data != null) {
                byte[] digest = md5(data);
                if(digest != null) {
                    result = toHex(digest);
                }
            }

            return result;
        }

        /**
         * Each byte becomes two lowercase hex characters, high nibble first. For byte -1 the int
         * is negative, but the shift and & 15 mask off the sign extension, so both nibbles are 15
         * and the result is "ff". Null input throws NullPointerException.
         */
        public static String toHex(byte[] data) {
            char[] digits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            int length = data.length;
            char[] chars = new char[length << 1];
            int index = 0;
            int position = 0;
            while (index < length) {
                int current = data[index];
                int next = position + 1;
                chars[position] = digits[current >>> 4 & 15];
                position = next + 1;
                chars[next] = digits[current & 15];
                ++index;
            }

            return new String(chars);
        }

        /**
         * Long.toHexString does not pad, so a checksum of 0xABCD yields "abcd" and results vary
         * from 1 to 8 characters.
         */
        public static String crc32Hex(byte[] data) {
            CRC32 crc = new CRC32();
            crc.update(data);
            return Long.toHexString(crc.getValue());
        }

        /**
         * Returns the 16-byte digest, or null if the MD5 algorithm is unavailable.
         */
        public static byte[] md5(byte[] data) {
            byte[] result = null;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(data);
                result = digest.digest();
            }
            catch(NoSuchAlgorithmException e) {
                return result;
            }

            return result;
        }

        // Returns the value of the first rule whose threshold the input reaches, or 100.
        public final int lookup(int input) {
            // With the table "10,50;30,80", input 40 gives 80, 20 gives 50, and 5 matches no rule
            // and gives 100.
            for (Rule rule : this.rules) {
                if (input >= rule.threshold) {
                    return rule.value;
                }
            }

            return 100;
        }
    }

    private static String settingName = "WSPX_SETTING";

    public abstract byte[] readBlock(int index);

    public abstract String[] listNames();

    /**
     * TextUtils.isEmpty treats null as empty, so a null or empty spec gives 100 without parsing.
     * Otherwise the larger input is looked up: rules "10,50;30,80" with 12 and 35 look up 35 and
     * give 80.
     */
    protected static int lookupRate(String rules, int first, int second) {
        int rate = 100;
        if(!TextUtils.isEmpty(rules)) {
            int max = Math.max(first, second);
            rate = new RuleTable(rules).lookup(max);
        }

        return rate;
    }

    protected static void reserveSlot(int slot) {
    }

    /**
     * Code 0 is WIFI, and codes 1 to 3 pick the 2G, 3G or 4G constant, or its ALT variant when
     * alternate is true. Any other code gives NONE.
     */
    protected static NetworkType toNetworkType(int code, boolean alternate) {
        NetworkType type;
        switch(code) {
            case 0: {
                type = NetworkType.WIFI;
                break;
            }
            case 1: {
                if(alternate) {
                    type = NetworkType.MOBILE_2G_ALT;
                    break;
                }
                else {
                    type = NetworkType.MOBILE_2G;
                }

                break;
            }
            case 2: {
                if(alternate) {
                    type = NetworkType.MOBILE_3G_ALT;
                    break;
                }
                else {
                    type = NetworkType.MOBILE_3G;
                }

                break;
            }
            case 3: {
                if(alternate) {
                    type = NetworkType.MOBILE_4G_ALT;
                }
                else {
                    type = NetworkType.MOBILE_4G;
                }

                break;
            }
            default: {
                type = NetworkType.NONE;
            }
        }

        return type;
    }

    /**
     * Mode 3 disables the tunnel whatever the level. Levels 4 and 5 both map to LEVEL_4, and any
     * other level, including 0, 1 and values above 5, maps to LEVEL_1.
     */
    protected static TunnelMode toTunnelMode(SdkConfig config) {
        TunnelMode mode;
        if(config.getMode() == 3) {
            mode = TunnelMode.DISABLED;
        }
        else {
            switch(config.getLevel()) {
                case 2: {
                    mode = TunnelMode.LEVEL_2;
                    break;
                }
                case 3: {
                    mode = TunnelMode.LEVEL_3;
                    break;
                }
                case 4: 
                case 5: {
                    mode = TunnelMode.LEVEL_4;
                    break;
                }
                default: {
                    mode = TunnelMode.LEVEL_1;
                }
            }
        }

        return mode;
    }

    /**
     * Numbering here starts at 1 for WIFI, unlike toNetworkType where WIFI is 0. Codes 0, 8 and
     * anything outside 1 to 7, 9 and 10 give NONE.
     */
    protected static NetworkType toRouteType(int code) {
        NetworkType type;
        switch(code) {
            case 2: {
                type = NetworkType.MOBILE_2G;
                break;
            }
            case 3: {
                type = NetworkType.MOBILE_3G;
                break;
            }
            case 4: {
                type = NetworkType.MOBILE_4G;
                break;
            }
            case 5: {
                type = NetworkType.MOBILE_2G_ALT;
                break;
            }
            case 6: {
                type = NetworkType.MOBILE_3G_ALT;
                break;
            }
            case 7: {
                type = NetworkType.MOBILE_4G_ALT;
                break;
            }
            case 9: {
                type = NetworkType.OTHER;
                break;
            }
            case 10: {
                type = NetworkType.SECONDARY;
                break;
            }
            case 1: {
                type = NetworkType.WIFI;
                break;
            }
            default: {
                type = NetworkType.NONE;
            }
        }

        return type;
    }

    /**
     * Unknown codes fall back to MODE_0, the same result as code 0.
     */
    protected static ConnectMode toMode(int code) {
        ConnectMode mode;
        switch(code) {
            case 0: {
                mode = ConnectMode.MODE_0;
                break;
            }
            case 1: {
                mode = ConnectMode.MODE_1;
                break;
            }
            case 2: {
                mode = ConnectMode.MODE_2;
                break;
            }
            case 3: {
                mode = ConnectMode.MODE_3;
                break;
            }
            default: {
                mode = ConnectMode.MODE_0;
            }
        }

        return mode;
    }

    protected static void configureEmpty(SdkConfig config, TunnelSettings settings) {
    }

    /**
     * Copies every field as it is, including the empty strings and port 0 set by the TunnelConfig
     * factories.
     */
    protected static void applyConfig(TunnelSettings settings, TunnelConfig config) {
        settings.setAddress(config.address);
        settings.setMode(config.mode);
        settings.setRegion(config.region);
        settings.setPort(config.port);
        settings.setRoute(config.route);
        settings.setToken(config.token);
        settings.setLabel(config.label);
    }

    /**
     * A code of -1 leaves settings untouched. Priority starts LOW and stays LOW when the config
     * locks priority or the code is outside 0 to 2. In mode 0 the tunnel is enabled only for HIGH
     * priority or policy 2; otherwise it is disabled and its tunnel mode set to DISABLED. Mode 1
     * always enables it. Other modes only clear the enabled flag and set no priority. Example:
     * mode 0, unlocked, code 1 and policy 0 give MEDIUM, which is neither HIGH nor policy 2, so
     * the tunnel is disabled.
     */
    protected static void applyPolicy(TunnelSettings settings, SdkConfig config, int priorityCode) {
        if(-1 != priorityCode) {
            Priority priority = Priority.LOW;
            if(!config.isPriorityLocked()) {
                priority = Priority.LOW;
                switch(priorityCode) {
                    case 0: {
                        priority = Priority.LOW;
                        break;
                    }
                    case 1: {
                        priority = Priority.MEDIUM;
                        break;
                    }
                    case 2: {
                        priority = Priority.HIGH;
                        break;
                    }
                }
            }

            switch(config.getMode()) {
                case 0: {
                    if(priority == Priority.HIGH) {
                        settings.setEnabled(true);
                        settings.setPriority(priority);
                    }
                    else if(config.getPolicy() == 2) {
                        settings.setEnabled(true);
                        settings.setPriority(priority);
                    }
                    else {
                        settings.setEnabled(false);
                        settings.setTunnelMode(TunnelMode.DISABLED);
                    }

                    break;
                }
                case 1: {
                    settings.setEnabled(true);
                    settings.setPriority(priority);
                    break;
                }
                default: {
                    settings.setEnabled(false);
                }
            }
        }
    }

    private static void checkNotNull(String name, String value) {
        if(value == null) {
            name = name + "is null";
        }
    }

    /**
     * Makes the same decision as the mode-0 branch of applyPolicy, with the priority already
     * resolved by the caller.
     */
    private static void applyFallback(Priority priority, TunnelSettings settings, SdkConfig config) {
        if(priority == Priority.HIGH) {
            settings.setEnabled(true);
            settings.setPriority(priority);
        }
        else if(config.getPolicy() == 2) {
            settings.setEnabled(true);
            settings.setPriority(priority);
        }
        else {
            settings.setEnabled(false);
            settings.setTunnelMode(TunnelMode.DISABLED);
        }
    }

    /**
     * Same mapping as the unlocked switch in applyPolicy; any code outside 0 to 2 gives LOW.
     */
    private static Priority toPriority(int code) {
        Priority priority = Priority.LOW;
        switch(code) {
            case 0: {
                priority = Priority.LOW;
                break;
            }
            case 1: {
                priority = Priority.MEDIUM;
                break;
            }
            case 2: {
                priority = Priority.HIGH;
                break;
            }
        }

        return priority;
    }
}
