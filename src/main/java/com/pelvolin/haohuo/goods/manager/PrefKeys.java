/*
 * Holds the preference key strings read and written through PreferencesManager. The Patch group
 * covers the app version name last seen by NuwaManager, the enable flag and the patch version; the
 * Plugin group holds plugin settings.
 */
package com.pelvolin.haohuo.goods.manager;

import cn.jiajixin.nuwa.Hack;

public final class PrefKeys {
    public static final String CACHE_VERSION = "CACHE_VERSION";

    /**
     * The constructors hold only the Hack reference; callers use the static constants.
     */
    public PrefKeys() {
        // Reference to Hack so patches can replace this class
        Class<Hack> c = Hack.class;
    }

    public static final class Patch {
        public static final String APP_VERSION = "PATCH_APP_VERSION";
        public static final String ENABLE = "PATCH_ENABLE";
        public static final String VERSION = "PATCH_VERSION";
        public static final String URL = "PATCH_URL";

        public Patch() {
            Class<Hack> c = Hack.class;
        }
    }

    public static final class Plugin {
        public static final String APP_VERSION = "PLUGIN_APP_VERSION";
        public static final String DISABLE_PACKAGES = "PLUGIN_DISABLE_PACKAGES";

        public Plugin() {
            Class<Hack> c = Hack.class;
        }
    }
}
