/*
 * Builds the app's confirmation and notice dialogs and one popup. Most methods put an icon, title,
 * message and two buttons on a CustomDialog and show it cancelable by an outside touch. A button
 * then either opens a login or verification screen or sends a fixed what code to the caller's
 * Handler, leaving that code's meaning to the caller. Methods that check isFinishing show nothing
 * on an activity that is closing, and the instance holds no state of its own.
 */
package com.pelvolin.haohuo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.JPUserLoginActivity;
import com.pelvolin.haohuo.account.JPUserRegisterValidateActivity;
import com.pelvolin.haohuo.account.bean.UserBean;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.lib.utils.Utils;

public class JPDialogUtils {

    /**
     * Created lazily by getInstance. The public constructor also allows separate instances, which
     * behave the same because this is the only field.
     */
    private static JPDialogUtils mJPDialogUtils;

    public JPDialogUtils() {

    }

    public static JPDialogUtils getInstance() {
        if (mJPDialogUtils == null) {
            mJPDialogUtils = new JPDialogUtils();
        }

        return mJPDialogUtils;
    }

    /**
     * jp退出dialog dialog
     *
     * @throws Exception 当前activity为null
     */
    public void showExitDialog(Context mcontext) throws Exception {

        // A null context is reported by a plain Exception, so every caller must catch or declare
        // it.
        if (null == mcontext) {
            throw new Exception();
        }

        CustomDialog.Builder builder = new CustomDialog.Builder(mcontext);

        builder.setIcon(R.drawable.exit_icon)
                .setTitle(R.string.notice_title_exit).setMessage(R.string.sure_to_exit)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming hands the exit to JPAPP, while cancelling only closes the
                        // dialog.
                        JPAPP.getInstance().exit();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        CustomDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * 关联过相应的手机号码，原因是：手机号注册过
     *
     * @param paramAct
     * @param info
     * @param handler
     */
    public void showPhoneUsed(final Activity paramAct,
                              String info, final android.os.Handler handler, final String mobile) {
        if (!paramAct.isFinishing()) {

            String message = "";

            // The caller's info is used when it is non-empty, and otherwise a fixed default text.
            if (!TextUtils.isEmpty(info)) {
                message = info;
            } else {
                message = "该手机号已被注册";
            }

            CustomDialog.Builder builder = new CustomDialog.Builder(
                    paramAct);

            builder.setIcon(R.drawable.dialog_notice_icon)
                    .setTitle(R.string.notice_title_notice).setMessage(message)
                    .setNegativeButton("换个手机", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends empty message 0 to the caller's handler, which decides what
                            // choosing another number means.
                            handler.sendEmptyMessage(0);
                        }
                    }).setPositiveButton("现在登录", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Opens the login screen with mobile already filled in and the account-login
                    // title string.
                    JPUserLoginActivity.startUserLoginActivity(paramAct, mobile,
                            paramAct.getString(R.string.pf_haohuo_account_login));

                }
            });

            CustomDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(true);
            alert.show();
        }
    }

    /**
     * Follows the same flow as showPhoneUsed with a different default text, but its login button
     * opens quick phone login with an empty number instead of filling in mobile.
     */
    public void showNoRegistPhoneUsed(final Activity paramAct,
                                      String info, final android.os.Handler handler, final String mobile) {
        if (!paramAct.isFinishing()) {
            String message = "";

            if (!TextUtils.isEmpty(info)) {
                message = info;
            } else {
                message = "该号码已经注册，请通过手机快捷方式登录";
            }

            CustomDialog.Builder builder = new CustomDialog.Builder(
                    paramAct);

            builder.setIcon(R.drawable.dialog_notice_icon)
                    .setTitle(R.string.notice_title_notice).setMessage(message)
                    .setNegativeButton("换个手机", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.sendEmptyMessage(0);
                        }
                    }).setPositiveButton("现在登录", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    JPUserLoginActivity.startUserLoginActivity(paramAct, "", "手机快捷登录");

                }
            });

            CustomDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(true);
            alert.show();
        }
    }

    /**
     * 开启异常账号dialog，然后去生成验证码，短信或者语音验证
     *
     * @param paramAct
     * @param userName 输入的手机号
     * @param bean     用户信息
     */
    public void showIdentifyDialog(final Activity paramAct,
                                   final String userName, final UserBean bean) {
        // Confirm and cancel each log a statistics event with the bean's uid before acting, so
        // bean must be non-null by the time either button is pressed.
        if (!paramAct.isFinishing()) {

            CustomDialog.Builder builder = new CustomDialog.Builder(paramAct);
            builder.setTitleVisible(false)
                    .setMessage(R.string.identity_title_tip)
                    .setPositiveButton(R.string.confirm_title, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    JPStatistical.getInstance().actionStatist(
                            "click_unusual_verification_confirm", bean.getUid());

                    // Writes the typed phone number into the caller's bean before it is passed to
                    // the validation screen, so the caller's object changes too.
                    bean.setUsername(userName);
                    JPUserRegisterValidateActivity.startUserRegisterValidateAct(paramAct,
                            bean, 12);
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    JPStatistical.getInstance().actionStatist("click_unusual_verification_cancel",
                            bean.getUid());
                    dialog.dismiss();
                }
            });

            CustomDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(true);
            alert.show();

        }
    }

    /**
     * 第三方登录已关联过手机号的提示dialog
     *
     * @param paramAct
     * @param clientType
     * @param handler
     */
    public void showThirdPhoneUsed(final Activity paramAct,
                                   String clientType, final String mobile, final String is_passwd_set,
                                   final android.os.Handler handler) {
        if (!paramAct.isFinishing()) {

            // Defaults to "QQ", which also covers an empty or unrecognised client type, while
            // "weixin" and "sina" map to their own labels.
            String haohuoThirdPf = "QQ";
            if (!TextUtils.isEmpty(clientType)) {
                if ("qq".equals(clientType)) {
                    haohuoThirdPf = "QQ";
                } else if ("weixin".equals(clientType)) {
                    haohuoThirdPf = "微信";
                } else if ("sina".equals(clientType)) {
                    haohuoThirdPf = "微博";
                }
            }
            String message = "该手机号已与其他" + haohuoThirdPf + "号进行了绑定！\n您可以选择换个手机号或者直接去登录";

            CustomDialog.Builder builder = new CustomDialog.Builder(
                    paramAct);

            builder.setIcon(R.drawable.dialog_notice_icon)
                    .setTitle(R.string.notice_title_notice).setMessage(message)
                    .setNegativeButton("换个手机号", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.sendEmptyMessage(0);
                        }
                    }).setPositiveButton("去登录", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the exact string "1" counts as a password being set, and that user goes
                    // to account login with the number filled in. Anything else, including null,
                    // goes to quick phone login with no number.
                    if ("1".equals(is_passwd_set)) {
                        JPUserLoginActivity.startUserLoginActivity(paramAct, mobile,
                                paramAct.getString(R.string.pf_haohuo_account_login));
                    } else {
                        JPUserLoginActivity.startUserLoginActivity(paramAct, "", "手机快捷登录");
                    }

                }
            });

            CustomDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(true);
            alert.show();
        }
    }

    /**
     * 用户在短信验证和语音验证的时候，点击back键的效果
     */
    public void showBackDialog(final Activity paramAct,
                               final android.os.Handler handler) {
        // Unlike the other Activity methods, this one does not check isFinishing before showing.
        CustomDialog.Builder builder = new CustomDialog.Builder(paramAct);

        builder.setTitle(R.string.notice_title_notice).setMessage(R.string.validate_back_tip)
                .setNegativeButton(R.string.wait, new DialogInterface.OnClickListener() {

                    // The wait button has an empty listener, and only the back button reports, by
                    // sending what 2 to handler.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton(R.string.back, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.sendEmptyMessage(2);
            }
        });

        CustomDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    public void showJumpDialog(final Activity act, final Uri uri) {
        if (!act.isFinishing()) {
            // A plain AlertDialog with only a confirm button and outside touches ignored, whose
            // intent carries just the URI.
            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setMessage(R.string.jump_tbapp_notice)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Any failure to start an activity for the URI is swallowed, so the
                            // dialog simply closes.
                            try {
                                Intent intent = new Intent();
                                intent.setData(uri);
                                act.startActivity(intent);
                            } catch (Exception e) {

                            }
                        }
                    });
            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }
    }

    /**
     * Throws NullPointerException when either view or anchor is null. The popup is not focusable
     * and wraps its content. It sits at the top-right of the anchor's window, 4dp in from the
     * right edge and 66dp down, converted to pixels by Utils.dip2px, and the caller keeps the
     * returned window to dismiss it.
     */
    public PopupWindow showPopupWindow(Context context, View view, View anchor) {
        if (view == null || anchor == null) {
            throw new NullPointerException("view is null");
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        pop.setAnimationStyle(R.style.jp_main_sign_notice_animation);

        // 显示窗口
        pop.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, Utils.dip2px(context, 4f),
                Utils.dip2px(context, 66f));

        return pop;

    }
}
