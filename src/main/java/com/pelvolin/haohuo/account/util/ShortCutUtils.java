package com.pelvolin.haohuo.account.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

/**
 * Desktop shortcut of the app, through the launcher's INSTALL_SHORTCUT broadcast.
 */
public class ShortCutUtils {

    private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    /** Favourites tables of the launchers that expose them. */
    private static final String[] LAUNCHER_AUTHORITIES = {
            "com.android.launcher.settings", "com.android.launcher2.settings", "com.android.launcher3.settings"
    };

    private static ShortCutUtils instance;

    private ShortCutUtils() {
    }

    public static synchronized ShortCutUtils getInstance() {
        if (instance == null) {
            instance = new ShortCutUtils();
        }
        return instance;
    }

    /**
     * True when a launcher's favourites hold a shortcut titled with the app's label. A launcher
     * that does not expose its favourites counts as having none.
     */
    public boolean hasShortcut(Context context) {
        String title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        ContentResolver resolver = context.getContentResolver();
        for (String authority : LAUNCHER_AUTHORITIES) {
            Cursor c = null;
            try {
                c = resolver.query(Uri.parse("content://" + authority + "/favorites?notify=true"),
                        new String[]{"title"}, "title=?", new String[]{title}, null);
                if (c != null && c.getCount() > 0) {
                    return true;
                }
            } catch (Exception e) {
                // This launcher is not installed or does not let us read it.
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return false;
    }

    /**
     * Asks the launcher to put a shortcut named name with the icon iconRes on the desktop; it
     * opens cls as the app's launcher entry. The launcher is asked not to duplicate it.
     */
    public void addShortCut(Context context, String name, int iconRes, Class<?> cls) {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setClass(context, cls);

        Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        context.sendBroadcast(shortcut);
    }
}
