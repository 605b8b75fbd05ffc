/*
 * Watches the clipboard for a shared command and turns it into an in-app screen. When onResume
 * finds a primary clip, getCommand pulls the text between the first two #$# markers; a found
 * command clears the clipboard and is sent to CommandNet on a background task. On a successful
 * reply the CommandBean's picture is loaded through Glide, and only when that load succeeds is
 * JPCommandActivity started with the bean. A single eager instance holds the system
 * ClipboardManager taken from the application context.
 */
package com.pelvolin.haohuo.goods.manager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.goods.JPCommandActivity;
import com.pelvolin.haohuo.goods.bean.CommandBean;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.net.CommandNet;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.lib.utils.MyAsyncTask;

public class CommandManager {


    private static final String TAG = "CommandManager";

    private static final String COMMAND_SPAN = "#$#";
    private static final String COMMAND_JUAN = "";
    private static final String COMMAND_JUAN2 = "";

    private ClipboardManager clipboard;
    /**
     * Created at class load, so the clipboard service is fetched once and shared by every caller.
     */
    private static CommandManager instance = new CommandManager();

    private CommandManager() {
        clipboard = (ClipboardManager) AppEngine.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static CommandManager getInstance() {
        return instance;
    }

    public void onResume() {
        if (clipboard.hasPrimaryClip()) {
            ClipData clipData = clipboard.getPrimaryClip();
            // Only the first clip item's text is examined; getText can be null for non-text clips,
            // which getCommand turns into a null command.
            ClipData.Item item = clipData.getItemAt(0);
            CharSequence charSequence = item.getText();
            JPLog.d(TAG, "" + charSequence);
            final String command = getCommand(charSequence);
            JPLog.d(TAG, "" + command);
            if (command != null) {
                //清空剪切板
                clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));
                // The clipboard was emptied first so the same text does not trigger this again on
                // the next onResume.
                requestData(command);
            }
        }
    }

    private void requestData(final String command) {
        new MyAsyncTask<Void, Void, MapBean>() {

            @Override
            protected MapBean doInBackground(Void... voids) {
                return CommandNet.getCommandInfo(command);
            }

            @Override
            protected void onPostExecute(MapBean mapBean) {
                super.onPostExecute(mapBean);
                if (mapBean.isCodeSuccess()) {
                    // The command entry is cast to CommandBean; a missing entry yields null and
                    // nothing is shown.
                    final CommandBean bean = (CommandBean) mapBean.getOfType("command");
                    JPLog.d(TAG, "" + bean);
                    if (bean != null) {
                        downloadPic(bean);
                    }
                } else {
                    JPLog.d(TAG, "requestData# request fail mapBean=" + mapBean);
                }
            }
        }.doExecute();
    }

    //下载图片, 成功后打开自定义界面
    private void downloadPic(final CommandBean bean) {
        GlideImageManager.getInstance().loadImageAsBitmap(AppEngine.getApplication(), bean.getPic_url(), new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                JPLog.d(TAG, "");
                // The loaded bitmap itself is not used; the download only decides whether the
                // activity opens, and the bean travels as the command extra.
                Intent command = new Intent(AppEngine.getApplication(), JPCommandActivity.class);
                command.putExtra("command", bean);
                Controller.startActivity(command);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                JPLog.i(TAG, "", e);
            }
        });
    }

    private String getCommand(CharSequence charSequence) {
        String command = null;
        try {
            if (charSequence != null) {
                String s = charSequence.toString();
                if (s.contains(COMMAND_JUAN) || s.contains(COMMAND_JUAN2)) {
                    // For ab#$#XYZ#$#cd, startIndex is 2 + 3 = 5 and the next marker is found at
                    // 8, giving XYZ; with no marker at all the second search returns -1 and
                    // command stays null.
                    int startIndex = s.indexOf(COMMAND_SPAN) + COMMAND_SPAN.length();
                    int endIndex = s.indexOf(COMMAND_SPAN, startIndex);
                    if (endIndex > 0) {
                        command = s.substring(startIndex, endIndex);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from parsing is logged and yields a null command.
            JPLog.d(TAG, "getCommand# e=", e);
        }
        return command;
    }

}
