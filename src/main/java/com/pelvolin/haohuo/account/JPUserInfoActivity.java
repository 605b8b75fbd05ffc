/*
 * Shows and edits the signed-in user's profile: sex, birthday, bound phone, password entry,
 * shipping addresses and inviter. On creation it loads the profile through UserManager and fills
 * the rows from the response. The same load reruns when EventBus delivers a login or user change.
 * Sex and birthday edits go through a dialog and then one shared modify request, and the rows are
 * relabelled only when that request succeeds. Both requests and the photo path resolution share
 * fields such as strSex, sexSelectedTitle, photoUri and picPath, so the order in which dialogs,
 * callbacks and results run decides what is shown.
 */
package com.pelvolin.haohuo.account;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.bean.UserBean;
import com.pelvolin.haohuo.account.manager.LoginRefreshManager;
import com.pelvolin.haohuo.account.manager.UserManager;
import com.pelvolin.haohuo.account.util.JPPublishUtils;
import com.pelvolin.haohuo.account.view.MyDatePickerDialog;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.manager.BaseCallBack;
import com.pelvolin.haohuo.basic.manager.SignCallBack;
import com.pelvolin.haohuo.goods.JPMallAddressListActivity;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.ConfigPrefs;
import com.pelvolin.haohuo.utils.ImageUtil;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.lib.utils.MyAsyncTask;
import com.pelvolin.lib.utils.NetWorkUtil;
import com.pelvolin.lib.utils.Utils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Profile screen. Clicks on its rows reach singleClick through the BaseActivity listener, since
 * init registers this activity as the listener of every row.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class JPUserInfoActivity extends BaseActivity {


    private TextView sexTitle;
    private TextView birthTitle;
    private TextView phoneText;
    private RelativeLayout mainly;
    private RelativeLayout rlBirthday, rlPassword, rlSex, rlAddress;
    private RelativeLayout phoneApprove;
    private ImageView phoneArrow;
    private View loadingView;
    /**
     * Page key passed to JPStatistParams on each resume and pause.
     */
    private String page_name = "page_information";
    private Context mContext;
    /**
     * Filled from the profile response. mobile_auth equal to "1" selects the bound-phone branches
     * in singleClick, goToBindMobile and the phone row display.
     */
    private String mobile, mobile_auth, remobile_set;
    private View hh_invite_layout;
    private TextView inviteNum;
    private TextView inviteTitle;
    private View invite_arrow;
    /**
     * Image Uri read by doPhoto. It is set by the gallery result for request code 2, or earlier by
     * the take-photo option for request code 1.
     */
    private Uri photoUri;
    private MyAsyncTask<Void, Void, MapBean> userTask;
    private SignCallBack userCallback;
    private BaseCallBack photoCallback;
    private MyAsyncTask<Void, Void, MapBean> photoTask;
    private String picPath;
    /**
     * month is zero-based, as Calendar and DatePicker report it, so every display adds 1.
     */
    private int year, month, day, week;
    private MyAsyncTask<Void, Void, MapBean> sexOrBirthTask;
    private BaseCallBack sexOrBirthCallback;
    private MyDatePickerDialog datePickerDialog;
    private boolean isAvatarChanged = false;
    /**
     * strBirthday is the dash form sent to the server and showBirthday the form shown in the row
     * after a successful save.
     */
    private String strBirthday = "";
    private String showBirthday = "";
    /**
     * strSex holds the sex the server last returned and preselects the dialog. sexSelectedTitle
     * holds the choice awaiting the modify response.
     */
    private String strSex = "";
    private String sexSelectedTitle;
    /**
     * Lets the loading view show only for the first profile load. Later reloads refresh silently.
     */
    private boolean isFirst = true;
    /**
     * Kept as a field so the sex option listeners and onDestroy can dismiss the open sex dialog.
     */
    CustomDialog dialog;

    /**
     * Opens the screen with request code 0x01ae (430). The caller's onActivityResult must match
     * that code to see the result set in finish.
     */
    public static void startUserInfoAct(Activity paramAct) {
        Intent in = new Intent(paramAct, JPUserInfoActivity.class);
        paramAct.startActivityForResult(in, 0x01ae);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before init, because init looks up every view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jp_userinfo);
        // Both registrations are undone in onDestroy. Without that pairing the finished activity
        // would keep receiving login and EventBus callbacks.
        LoginRefreshManager.getInstance().register(this);
        EventBus.getDefault().register(this);
        getTitleBar().showCenterText(R.string.userinfo);
        // Assigned before init, because the profile callback and the dialogs use mContext for
        // toasts and inflation.
        mContext = this;
        init();
    }

    /**
     * Binds the views, routes every row click to this activity and starts the first profile load.
     * phoneApprove starts enabled, so the phone row accepts clicks even before any data arrives.
     */
    private void init() {
        phoneArrow = (ImageView) findViewById(R.id.phone_arrow);
        mainly = (RelativeLayout) findViewById(R.id.jp_userinfo_main);
        rlSex = (RelativeLayout) findViewById(R.id.sex_r);
        rlBirthday = (RelativeLayout) findViewById(R.id.birth_r);
        rlPassword = (RelativeLayout) findViewById(R.id.jp_userinfo_pwd);
        rlAddress = (RelativeLayout) findViewById(R.id.jp_userinfo_address);
        sexTitle = (TextView) findViewById(R.id.jp_userinfo_sex);
        birthTitle = (TextView) findViewById(R.id.jp_userinfo_birth);
        phoneText = (TextView) findViewById(R.id.jp_userinfo_phoneNum);
        phoneApprove = (RelativeLayout) findViewById(R.id.jp_userinfo_phone_approve);
        hh_invite_layout = findViewById(R.id.hh_invite_layout);
        inviteNum = (TextView) findViewById(R.id.invite_phoneNum);
        invite_arrow = findViewById(R.id.invite_arrow);
        inviteTitle = (TextView) findViewById(R.id.inviteTitle);
        loadingView = findViewById(R.id.loading);
        phoneApprove.setEnabled(true);
        rlPassword.setOnClickListener(this);
        rlBirthday.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        phoneApprove.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        hh_invite_layout.setOnClickListener(this);
        getUserConnect();
    }

    /**
     * Builds a two-option sex chooser. Tapping an option sends the modify request at once and
     * closes the dialog, with no confirm step. The row label changes only in the modify callback.
     */
    private void showSexDialog() {
        CustomDialog.Builder localBuilder = new CustomDialog.Builder(this);
        View localView = LayoutInflater.from(mContext).inflate(R.layout.jp_sex_popup, null);
        localBuilder.setView(localView);
        localBuilder.setTitleVisible(false);
        final RelativeLayout rlMan = (RelativeLayout) localView.findViewById(R.id.sex_man_rl);
        final RelativeLayout rlWomMan = (RelativeLayout) localView.findViewById(R.id.sex_woman_rl);
        final ImageView manImage = (ImageView) localView.findViewById(R.id.sex_man_img);
        final ImageView womanImage = (ImageView) localView.findViewById(R.id.sex_woman_img);
        // Both marks are reset first. If strSex is empty or any other value, neither option
        // appears selected.
        manImage.setImageResource(R.drawable.ic_commom_select_nor);
        womanImage.setImageResource(R.drawable.ic_commom_select_nor);
        if ("男".equals(strSex)) {
            manImage.setImageResource(R.drawable.ic_commom_select_press);
            womanImage.setImageResource(R.drawable.ic_commom_select_nor);
        } else if ("女".equals(strSex)) {
            womanImage.setImageResource(R.drawable.ic_commom_select_press);
            manImage.setImageResource(R.drawable.ic_commom_select_nor);
        }
        // Seeds the pending choice with the current value, in case the dialog is dismissed without
        // a tap.
        sexSelectedTitle = strSex;
        rlMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sexSelectedTitle = "男";
                manImage.setImageResource(R.drawable.ic_commom_select_press);
                womanImage.setImageResource(R.drawable.ic_commom_select_nor);
                // An empty birth argument tells modifySexOrBirth that only sex is being changed.
                modifySexOrBirth(sexSelectedTitle, "");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        rlWomMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sexSelectedTitle = "女";
                manImage.setImageResource(R.drawable.ic_commom_select_nor);
                womanImage.setImageResource(R.drawable.ic_commom_select_press);
                modifySexOrBirth(sexSelectedTitle, "");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // The dialog is created only after both listeners exist. They read the field when clicked,
        // which by then holds this instance.
        dialog = localBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the page as entered for statistics on each resume.
        JPStatistParams.getInstance().setPageInfo(true, page_name, "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Order matters: the page is set as current, pageStatic records the visit from the
        // inherited start and end times, and then the page is marked as left.
        JPStatistParams.getInstance().setPageInfo(true, page_name, "");
        JPStatistical.getInstance().pageStatic(starttime, endtime);
        JPStatistParams.getInstance().setPageInfo(false, page_name, "");
    }

    /*用户信登陆成功后获取用户信息*/
    @Subscriber(tag = "user_change")
    public void updateUserInfo(String value) {
        getUserConnect();
    }

    /**
     * Untagged subscriber, so it fires for any UserBean posted without a tag and reloads the
     * profile.
     */
    @Subscriber
    public void updateLoginUI(UserBean bean) {
        getUserConnect();
    }

    /**
     * Refreshes only the inviter row with the posted number and skips a full profile reload.
     */
    @Subscriber(tag = "add_invite_person_success")
    public void addInvitePersonSucess(String mobile) {
        updateInviteLayout(mobile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with request code 1 or 2 are handled. Codes 1 and 2 send the
        // image to doPhoto, and every other request code is ignored here.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2
                    || requestCode == 1) {
                String picUrl = doPhoto(requestCode, data); // 从返回结果中获取图片路径
                JPLog.i(TAG, "change picUrl = " + picUrl);
                // doPhoto returns null after it has already shown its own error toast, so nothing
                // more is shown in that case.
                if (picUrl != null && !picUrl.equals("")) {
                    new File(picUrl);
                    try {
                        // An empty or null encoding and any exception both produce the same
                        // save-failed toast.
                        String pic = ImageUtil.bitmapToString(picUrl);
                        if (pic == null || "".equals(pic)) {
                            JPUtils.getInstance().showShort("头像保存失败，请稍后再试", mContext);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        JPUtils.getInstance().showShort("头像保存失败，请稍后再试", mContext);
                    }
                }
            }
        }
    }

    /**
     * Turns a picked or captured image into a file path by querying the MediaStore DATA column for
     * photoUri. It returns null, with a toast, when the gallery result has no data or Uri, or when
     * the path is not an accepted image type.
     */
    private String doPhoto(int requestCode, Intent data) {
        String s = null;
        JPLog.i(TAG, "change doPhoto = " + requestCode);
        // Only the gallery path reads the Uri from the result Intent. For code 1, photoUri must
        // already hold the Uri that the take-photo option stored.
        if (requestCode == 2) // 从相册取图片
        {
            JPLog.i(TAG, "change data = " + data);
            if (data == null) {
                Toast.makeText(mContext, "选择图片文件出错", Toast.LENGTH_LONG).show();
                return s;
            }
            photoUri = data.getData();
            JPLog.i(TAG, "change photoUri = " + photoUri);
            if (photoUri == null) {
                Toast.makeText(mContext, "选择图片文件出错", Toast.LENGTH_LONG).show();
                return s;
            }
        }
        String[] pojo = {MediaStore.Images.Media.DATA};
        JPLog.i(TAG, "change photoUri = " + photoUri);
        Cursor cursor = managedQuery(photoUri, pojo, null,
                null, null);
        JPLog.i(TAG, "change cursor = " + cursor);
        // picPath is a field. If the query returns null, the check below tests whatever path an
        // earlier call left in it.
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            picPath = cursor.getString(columnIndex);
            try {
                if (android.os.Build.VERSION.SDK_INT < 14) {
                    cursor.close();
                }
            } catch (Exception e) {
                JPLog.e(TAG, "error:" + e);
            }
        }
        // Matches only all-lowercase or all-uppercase extensions. For example "a.jpg" and "a.JPG"
        // pass, while "a.Jpg" or "a.webp" get the wrong-file toast and a null result.
        if (picPath == null
                || !(picPath.endsWith(".png") || picPath.endsWith(".PNG")
                || picPath.endsWith(".jpg") || picPath.endsWith(".JPG")
                || picPath.endsWith(".jpeg") || picPath.endsWith(".JPEG")
                || picPath.endsWith(".gif") || picPath.endsWith(".GIF"))) {
            Toast.makeText(mContext, "选择图片文件不正确", Toast.LENGTH_LONG).show();
            return s;
        }
        s = picPath;
        return s;
    }

    @Override
    public void singleClick(View v) {
        // Dispatches row clicks. The address row opens only after isLogin passes, and the inviter
        // row is clickable only while no inviter is set.
        switch (v.getId()) {
            case R.id.sex_r:
                showSexDialog();
                break;
            case R.id.birth_r:
                showBirthDailog();
                break;
            case R.id.jp_userinfo_address:
                if (isLogin()) {
                    JPMallAddressListActivity.startAddressListAct(this, null, true, -1, 0);
                }
                break;
            case R.id.jp_userinfo_phone_approve:
                goToBindMobile();
                break;
            case R.id.jp_userinfo_pwd:
                // With a bound phone, the password row opens phone validation with code 11.
                // Without one, it shows a dialog that leads to phone binding first.
                if ("1".equals(mobile_auth)) {
                    JPUserRegisterValidateActivity.startUserRegisterValidateAct(this, mobile, 11);
                } else {
                    modifyPasswordDialog();
                }

                break;
            case R.id.hh_invite_layout:
                HHAddInvitePersonActivity.startHHAddInvitePersonAct(this);
                break;
            default:
                break;
        }
    }

    /**
     * Shows nothing unless isLogin passes and the activity is not finishing. The positive button
     * dismisses the dialog and opens phone registration with code 8.
     */
    private void modifyPasswordDialog() {
        if (isLogin()) {
            if (!isFinishing()) {
                CustomDialog.Builder localBuilder = new CustomDialog.Builder(mContext);
                localBuilder.setTitle(R.string.notice_title_notice).setMessage(R.string.password_modify_tip)
                        .setPositiveButton(R.string.instant_identity_tip, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                JPUserRegisterPhoneActivity.startUserRegisterPhoneAct(JPUserInfoActivity.this, 8);
                            }
                        }).setNegativeButton(R.string.not_modify_tip, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                CustomDialog alert = localBuilder.create();
                alert.setCanceledOnTouchOutside(true);
                alert.show();
            }
        }
    }

    /**
     * Offers camera or gallery. The camera option needs mounted external storage and keeps the
     * returned Uri in photoUri, which doPhoto reads later for request code 1.
     */
    private void modifyPhotoDialog() {
        if (isLogin()) {
            if (!isFinishing()) {
                CustomDialog.Builder localBuilder = new CustomDialog.Builder(mContext);
                localBuilder.setIcon(R.drawable.camera_icon);
                localBuilder.setTitle(R.string.notice_title_head)
                        .setItems(new String[]{"拍照", "本地照片"},
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case 0:
                                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                                    photoUri = new JPPublishUtils(JPUserInfoActivity.this).doTakePhoto();
                                                } else {
                                                    JPUtils.getInstance().showShort("没有SD卡", mContext);
                                                }
                                                dialog.dismiss();
                                                break;
                                            case 1:
                                                new JPPublishUtils(JPUserInfoActivity.this).doPickPhotoFromGallery();
                                                dialog.dismiss();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                CustomDialog alert = localBuilder.create();
                alert.setCanceledOnTouchOutside(true);
                alert.show();
            }
        }
    }

    /**
     * A bound phone can be changed only when the config switch from ConfigPrefs is "1" and the
     * server's remobile_set is "1". Each failed gate shows its own toast. An unbound phone goes
     * straight to binding with code 2 and logs a click statistic.
     */
    private void goToBindMobile() {
        if ("1".equals(mobile_auth)) { //更换手机号，
            String remobileSwitch = ConfigPrefs.getInstance(mContext).getRemobileSwitch();
            if ("1".equals(remobileSwitch)) {
                if ("1".equals(this.remobile_set)) {
                    JPUserRegisterValidateActivity.startUserRegisterValidateAct(this, mobile, 8);
                } else {
                    JPUtils.getInstance().showShort("每月仅限修改 1 次", mContext);
                }
            } else {
                JPUtils.getInstance().showShort("当前不支持更换绑定手机", mContext);
            }
        } else {
            JPUserRegisterPhoneActivity.startUserRegisterPhoneAct(this, 2);
            JPStatistical.getInstance().actionStatist("click_information_phone", "");
        }
    }

    /**
     * Opens the date picker at today's date and titles it with that date and weekday. The chosen
     * date is saved through Datelistener.
     */
    private void showBirthDailog() {
        final Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
        Date mydate = new Date();
        mycalendar.setTime(mydate);
        year = mycalendar.get(Calendar.YEAR);
        month = mycalendar.get(Calendar.MONTH);
        day = mycalendar.get(Calendar.DATE);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. The title passes week - 1, so
        // Sunday becomes 0 and Monday 1, matching getWeek.
        week = mycalendar.get(Calendar.DAY_OF_WEEK);
        datePickerDialog = new MyDatePickerDialog(this, 3, Datelistener, year, month, day);
        // For example, 5 March on a Tuesday gives month 2 and week 3, and the title reads
        // 2025年3月5日周二 with month shown as 2 + 1.
        datePickerDialog.setTitle(year + "年" + (month + 1) + "月" + day + "日"
                + getWeek(week - 1));
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                datePickerDialog.dismiss();
            }
        });
        datePickerDialog.setCanceledOnTouchOutside(true);
        datePickerDialog.setCancelable(true);
        datePickerDialog.show();
    }

    /**
     * Stores the picked date in the year, month and day fields and saves it at once. The picker is
     * dismissed in the modify callback only after a successful save.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int myyear,
                              int monthOfYear, int dayOfMonth) {
            year = myyear;
            month = monthOfYear;
            day = dayOfMonth;
            updateDate();
        }

        // 当DatePickDialog关闭时，更新日期显示
        private void updateDate() {
            // Pads month and day to two digits. For example, year 1990, month 4 and day 7 give
            // "1990-05-07" to send and "1990年05月07日" to show.
            strBirthday = new StringBuilder().append(year).append("-")
                    .append((month + 1) < 10 ? "0" + (month + 1) : (month + 1))
                    .append("-")
                    .append((day < 10) ? "0" + day : day).toString();
            showBirthday = new StringBuilder().append(year).append("年")
                    .append((month + 1) < 10 ? "0" + (month + 1) : (month + 1))
                    .append("月")
                    .append((day < 10) ? "0" + day : day).append("日").toString();
            // An empty sex argument marks this as a birthday-only change.
            modifySexOrBirth("", strBirthday);
        }
    };

    /**
     * Maps 1 through 6 to Monday through Saturday, and both 0 and 7 to Sunday. Any other value
     * yields an empty string, which leaves the title without a weekday.
     */
    private String getWeek(int week) {
        String weekday = "";
        if (week == 1)
            weekday = "周一";
        else if (week == 2)
            weekday = "周二";
        else if (week == 3)
            weekday = "周三";
        else if (week == 4)
            weekday = "周四";
        else if (week == 5)
            weekday = "周五";
        else if (week == 6)
            weekday = "周六";
        else if (week == 7 || week == 0)
            weekday = "周日";

        return weekday;
    }

    // 获取用户信息

    private void getUserConnect() {
        // Skips the call while an earlier profile request is still pending, so repeated events
        // cause no overlapping loads. Once a task has finished, a new one may start.
        if (userTask != null && !AsyncTask.Status.FINISHED.equals(userTask.getStatus())) {
            return;
        }
        if (isFirst) {
            loadingView.setVisibility(View.VISIBLE);
        }
        userCallback = new SignCallBack() {

            @Override
            public void handleResponse(String code, MapBean response) {
                // Any response, success or not, hides the loading view and ends the first-load
                // state.
                loadingView.setVisibility(View.GONE);
                isFirst = false;
                // When handle returns true, both rows fall back to the placeholder. Otherwise code
                // "1000" fills the screen, and any code other than "1000" or "3004" shows the
                // server message.
                if (handle(code, response)) {
                    sexTitle.setText("请选择");
                    birthTitle.setText("请选择");
                } else {
                    String msg = response.getMsg();
                    if ("1000".equals(code)) {
                        mobile = response.getString("mobile_text");
                        mobile_auth = response.getString("mobile_auth");
                        String gender = response.getString("gender");
                        String birth = response.getString("birth");
                        response.getString("quick_pass_set");
                        response.getString("info_complete");
                        remobile_set = response.getString("remobile_set");    //修改手机号的状态
                        if (TextUtils.isEmpty(birth)) {
                            birthTitle.setText("请选择");
                        } else {
                            birthTitle.setText(birth);
                        }
                        if (TextUtils.isEmpty(gender)) {
                            sexTitle.setText("请选择");
                            strSex = "";
                        } else {
                            sexTitle.setText(gender);
                            // strSex is kept in step with the row so the sex dialog preselects the
                            // server's value.
                            strSex = gender;
                        }
                        // With mobile_auth "1", the row shows mobile passed through
                        // Utils.convertHiddenText. In every other case it shows the points prompt,
                        // and the row stays enabled with its arrow visible.
                        if ("1".equals(mobile_auth)) {
                            phoneText.setTextColor(getResources().getColor(R.color.login_text_color));
                            phoneText.setText(Utils.convertHiddenText(mobile));
                        } else {
                            phoneText.setTextColor(getResources().getColor(R.color.user_login_end));
                            phoneText.setText("+100积分");
                            phoneApprove.setEnabled(true);
                            phoneArrow.setVisibility(View.VISIBLE);
                        }

                        //邀请人码管理
                        String invitePhoneNum = response.getString("invite_mobile");
                        // The inviter row is refreshed from the same response on every successful
                        // load.
                        updateInviteLayout(invitePhoneNum);
                    } else if (!"3004".equals(code)) {
                        JPUtils.getInstance().showShort(msg, mContext);
                    }
                }
            }
        };
        userTask = UserManager.getInstance().requestUserInfoData(userCallback);
    }

    /**
     * Acts only when the add-inviter switch in ConfigPrefs equals 1. Otherwise the row keeps its
     * current state. The first block can show the row but never hides it.
     */
    private void updateInviteLayout(String invitePhoneNum) {
        if (ConfigPrefs.getInstance(getApplicationContext()).isOpenAddInvitePerson() == 1
                && hh_invite_layout.getVisibility() == View.GONE) {
            hh_invite_layout.setVisibility(View.VISIBLE);
        }
        if (ConfigPrefs.getInstance(getApplicationContext()).isOpenAddInvitePerson() == 1) {//开关打开才会对邀请人进行赋值
            // With no inviter, the row stays clickable and shows the add title and arrow. With
            // one, clicks stop and the number passes through Utils.phoneNumDim. The arrow becomes
            // INVISIBLE, so the row layout keeps its space.
            if (TextUtils.isEmpty(invitePhoneNum)) {
                hh_invite_layout.setClickable(true);
                inviteNum.setText("");
                inviteTitle.setText(R.string.add_invite_person_title);
                invite_arrow.setVisibility(View.VISIBLE);
            } else {
                hh_invite_layout.setClickable(false);
                String rezult = Utils.phoneNumDim(invitePhoneNum);
                inviteNum.setText(rezult);
                inviteTitle.setText(R.string.my_invite_person_title);
                invite_arrow.setVisibility(View.INVISIBLE);
            }
        }
    }

    // 用户修改生日 性别

    private void modifySexOrBirth(final String sex, final String birth) {
        // One modify request runs at a time. A tap while one is pending is dropped without a
        // message, and the dialog has already closed.
        if (sexOrBirthTask != null
                && !AsyncTask.Status.FINISHED.equals(sexOrBirthTask.getStatus())) {
            return;
        }
        // The callback captures the sex and birth arguments. Whichever one is non-empty decides
        // which row is updated on success.
        sexOrBirthCallback = new BaseCallBack() {

            @Override
            public void handleResponse(String code, MapBean response) {
                if (handle(code, response)) {
                    // A failure reported by handle is described as a network problem when no
                    // connection is available, and as a generic modify failure otherwise.
                    if (!NetWorkUtil.isNetWorkAvailable(mContext)) {
                        JPUtils.getInstance().showShort("你的网络好像不太给力,请稍后再试", mContext);
                    } else {
                        JPUtils.getInstance().showShort("修改用户信息失败,请稍后再试!", mContext);
                    }
                } else {
                    String msg = response.getMsg();
                    if ("1000".equals(code)) {
                        if (!TextUtils.isEmpty(sex)) {
                            // Reads the sexSelectedTitle field rather than the sex argument. The
                            // two match unless the dialog changed the field after the request was
                            // sent.
                            strSex = sexSelectedTitle;
                            sexTitle.setText(sexSelectedTitle);
                        }

                        if (!TextUtils.isEmpty(birth)) {
                            birthTitle.setText(showBirthday);
                            if (datePickerDialog != null) {
                                datePickerDialog.dismiss();
                            }
                        }
                    }
                    // The server message is shown for every code that reaches this branch, whether
                    // the save succeeded or not.
                    JPUtils.getInstance().showShort(msg, mContext);
                }
            }
        };
        sexOrBirthTask = UserManager.getInstance().requestModifySexOrBirthData(sex, birth, sexOrBirthCallback);
    }


    @Override
    public void finish() {
        // When isAvatarChanged is set, result code 0x01b3 (435) reaches the caller started with
        // 0x01ae. Otherwise the default result stands.
        if (isAvatarChanged) {
            Intent in = new Intent();
            setResult(0x01b3, in);
            super.finish();
        } else {
            super.finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from both listeners and dismisses any open dialog, so no window stays
        // attached to the destroyed activity.
        super.onDestroy();
        LoginRefreshManager.getInstance().unRegister(this);
        EventBus.getDefault().unregister(this);
        if (dialog != null) {
            dialog.dismiss();
        }
        if (datePickerDialog != null) {
            datePickerDialog.dismiss();
        }
        // Cancels every task field still held and clears it, so a later getUserConnect or
        // modifySexOrBirth check sees no pending task.
        if (userTask != null) {
            userTask.cancel(true);
            userTask = null;
        }
        if (photoTask != null) {
            photoTask.cancel(true);
            photoTask = null;
        }
        if (sexOrBirthTask != null) {
            sexOrBirthTask.cancel(true);
            sexOrBirthTask = null;
        }
    }
}
