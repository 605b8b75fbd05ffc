/*
 * The asset is loaded by the first getInstance call. If it cannot be opened or parsed, the error
 * is logged and the properties stay empty, so lookups return null instead of throwing.
 */
package com.pelvolin.haohuo.utils;

import com.pelvolin.haohuo.basic.AppEngine;

import java.io.InputStream;
import java.util.Properties;

/**
 * Settings shipped with the app in assets/config.properties, read once. "sign" is the time of the
 * last daily sign-in (0 = none).
 */
public class PropertiesUtil {

    private static final String FILE_NAME = "config.properties";

    private static PropertiesUtil instance;

    private final Properties properties = new Properties();

    private PropertiesUtil() {
        InputStream in = null;
        try {
            in = AppEngine.getApplication().getAssets().open(FILE_NAME);
            properties.load(in);
        } catch (Exception e) {
            JPLog.e("PropertiesUtil", "cannot read " + FILE_NAME, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Synchronized so that two threads calling first cannot load the file twice.
     */
    public static synchronized PropertiesUtil getInstance() {
        if (instance == null) {
            instance = new PropertiesUtil();
        }
        return instance;
    }

    /**
     * Every caller gets the same shared Properties object.
     */
    public Properties getProperties() {
        return properties;
    }
}
