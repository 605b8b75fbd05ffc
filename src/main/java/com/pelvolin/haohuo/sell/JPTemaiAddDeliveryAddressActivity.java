/*
 * Collects a delivery address (name, mobile, region, street address, postcode) on a screen that
 * also offers a login button, then sends it to the server for checking before opening a validation
 * screen. The region comes from one of two paths. One is an AMap network location confirmed
 * through AddressListManager.checkAddress. The other is a chain of up to three list dialogs fed by
 * JPAddDBManager province, city and town queries. Both paths fill provinceStr, cityStr, areaStr
 * and cdcode, which submitAddress later sends, and the shared task field lets only one location
 * check or submission run at a time. The title bar's right text works as a "next" button and
 * becomes clickable only when onTextChanged finds every required field and the province and city
 * set.
 */
package com.pelvolin.haohuo.sell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.manager.LoginRefreshManager;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.fragment.TitleBar;
import com.pelvolin.haohuo.basic.manager.BaseCallBack;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.db.CopyDatabase;
import com.pelvolin.haohuo.db.JPAddDBManager;
import com.pelvolin.haohuo.goods.bean.JPCityBean;
import com.pelvolin.haohuo.goods.bean.JPDeliverInfo;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.manager.AddressListManager;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.view.ContentLayout;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.haohuo.view.switchbuttom.SwitchButton;
import com.pelvolin.lib.utils.NetWorkUtil;
import com.pelvolin.lib.utils.Utils;

import org.simple.eventbus.Subscriber;

public class JPTemaiAddDeliveryAddressActivity extends BaseActivity implements TitleBar.TitleItemClickLinstener, TextWatcher, AMapLocationListener, View.OnFocusChangeListener {

    /**
     * Page name reported to JPStatistParams in onResume and onPause.
     */
    private String page_name = "page_temai_freeaddress";

    private android.content.Context mContext;
    private String name;
    private String tel;
    private String addr;
    private String area;
    private String postcode;
    private String cdcode;

    private String nameEdit;
    private String telEdit;

    private EditText nameView;
    private EditText telView;
    private TextView areaView;
    private EditText addrView;
    private EditText postcodeView;
    private SwitchButton switchBtn;
    private ImageView addressNameClear;
    private ImageView addressTelClear;

    /**
     * Sent as a string with the address: 0 when the default switch is checked, 1 otherwise. init
     * hides the switch, so it keeps its starting value of 1 unless that view is shown again.
     */
    private int select = 1;
    /**
     * Shared by checkAddress and checkedAddress; each starts a new request only when
     * MyAsyncTask.isFinish(task) returns true, so a location check and a submission never overlap.
     */
    private android.os.AsyncTask<Void, Void, MapBean> task;
    private BaseCallBack mCreatCallBack;
    private BaseCallBack mCallBack;
    private BaseCallBack checkMobileCallback;
    private android.os.AsyncTask<Void, Void, MapBean> checkMobileTask;
    /**
     * Built by checkedAddress and handed to the validation screen as the "deliverInfo" extra when
     * the submit response code is "1000".
     */
    private JPDeliverInfo deliverInfo;
    /**
     * Region parts, written by the area dialogs and by checkAddress; onTextChanged needs
     * provinceStr and cityStr non-empty before "next" is enabled.
     */
    private String provinceStr;
    private String cityStr;
    private String areaStr;
    /**
     * Set when the user taps the area field; the location callback returns early while it is true,
     * so a late location reply cannot overwrite a manual choice.
     */
    private boolean isManualArea = false;//手动选择了地区

    /**
     * Holds the rows of the most recent database query; ButtonOnClick indexes it with the clicked
     * position, so it must match the name array the open dialog was built from.
     */
    private java.util.ArrayList<JPCityBean> list;
    private String[] privinceNames;
    private String[] cityNames;
    private String[] townNames;

    private LinearLayout nameLy;
    private TextView addressLocation;
    private ProgressBar addressProgress;
    private com.amap.api.location.LocationManagerProxy mLocationManagerProxy;

    /**
     * Focus flags kept by onFocusChange; onTextChanged shows a clear icon only for the field that
     * has focus and is non-empty.
     */
    private boolean isNameEditOnFocus;
    private boolean isTelEditOnFocus;

    private ContentLayout contentLayout;
    private TextView address_tv_select_malllist;
    private android.widget.Button btnLogin;

    private TextView jp_deliver_default_label;

    /**
     * Starts this screen from any activity without extras.
     */
    public static void startTemaiAddDeliveryAddressAct(Activity paramAct) {
        Intent intent = new Intent(paramAct, JPTemaiAddDeliveryAddressActivity.class);
        paramAct.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jp_temai_deliver_address);
        // Registered here and unregistered in onDestroy, which is how updateLoginUI can close the
        // screen after a login.
        LoginRefreshManager.getInstance().register(this);
        mContext = this;
        ScrollView sv = (ScrollView) findViewById(R.id.scroll_view);
        Utils.setOverScrollMode(sv);
        // init must run before the other setup calls, because they and the listeners use the views
        // it looks up. initCheckCallBack runs before initLocation so mCallBack exists before any
        // location reply reaches checkAddress.
        init();
        initCallBack();
        initCheckCallBack();
        initLocation();
        // dbManager is created only after copyDatabase runs; the area dialogs read from dbManager.
        new CopyDatabase(this).copyDatabase();
        dbManager = new JPAddDBManager(this);
        // A checked switch maps to select 0 and an unchecked one to 1.
        if (switchBtn != null && switchBtn instanceof Checkable) {
            switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        select = 0;
                    } else {
                        select = 1;
                    }
                }

            });
        }
    }

    public void init() {
        // "next" starts unclickable and grey; onTextChanged is the only place that re-enables it.
        getTitleBar().showCenterText(R.string.integral_add_address);
        getTitleBar().setRightTextClickable(false);
        getTitleBar().setRightText(getResources().getString(R.string.next), null, getResources().getColor(R.color.common_grey_cc));

        nameLy = (LinearLayout) findViewById(R.id.deliver_name_ll);
        nameView = (EditText) findViewById(R.id.deliver_name_text);
        telView = (EditText) findViewById(R.id.deliver_tel_text);
        areaView = (TextView) findViewById(R.id.deliver_area_text);
        addrView = (EditText) findViewById(R.id.deliver_addr_text);
        postcodeView = (EditText) findViewById(R.id.deliver_postcode_text);
        switchBtn = (SwitchButton) findViewById(R.id.deliver_default_addr_btn);
        switchBtn.setVisibility(View.GONE);
        addressLocation = (TextView) findViewById(R.id.address_location);
        addressProgress = (ProgressBar) findViewById(R.id.jp_address_progressBar);
        addressNameClear = (ImageView) findViewById(R.id.address_name_clear);
        addressTelClear = (ImageView) findViewById(R.id.address_tel_clear);
        address_tv_select_malllist = (TextView)findViewById(R.id.address_tv_select_malllist);
        jp_deliver_default_label = (TextView) findViewById(R.id.jp_deliver_default_label);
        jp_deliver_default_label.setText("当前地址为默认收货地址");

        areaView.setOnClickListener(this);
        nameView.addTextChangedListener(this);
        nameView.setOnFocusChangeListener(this);
        telView.addTextChangedListener(this);
        telView.setOnFocusChangeListener(this);
        addrView.addTextChangedListener(this);
        // areaView also has the text watcher, so setting the region text in code (from dialogs or
        // location) re-runs the "next" check.
        areaView.addTextChangedListener(this);
        addressLocation.setOnClickListener(this);
        addressNameClear.setOnClickListener(this);
        addressTelClear.setOnClickListener(this);
        // Shows the login area and hides the contacts-picker entry and its divider; the picker
        // branch in singleClick only runs if that entry is made visible.
        findViewById(R.id.jp_temai_address_login).setVisibility(View.VISIBLE);
        findViewById(R.id.address_select_malllist_line).setVisibility(View.GONE);
        address_tv_select_malllist.setVisibility(View.GONE);
        btnLogin = (Button)findViewById(R.id.jp_temai_address_btn_login);
        btnLogin.setOnClickListener(this);

        address_tv_select_malllist.setOnClickListener(this);

        contentLayout = (ContentLayout) findViewById(R.id.content_layout);
    }

    /**
     * Requests AMap updates with GPS turned off; replies arrive in
     * onLocationChanged(AMapLocation). The click handler repeats the same arguments when
     * refreshing.
     */
    private void initLocation() {
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
        mLocationManagerProxy.setGpsEnable(false);
    }

    /**
     * true shows the spinner in place of the location button while a lookup is pending; false
     * restores the button.
     */
    public void changeLocationStation(boolean isLocation) {
        if (isLocation) {
            addressProgress.setVisibility(View.VISIBLE);
            addressLocation.setVisibility(View.GONE);
        } else {
            addressProgress.setVisibility(View.GONE);
            addressLocation.setVisibility(View.VISIBLE);
        }
    }

    protected void onResume() {
        super.onResume();
        JPStatistParams.getInstance().setPageInfo(true, page_name, "");
    }


    protected void onPause() {
        super.onPause();
        JPStatistParams.getInstance().setPageInfo(true, page_name, "");
        // Page timing is reported between the two setPageInfo calls, using starttime and endtime
        // inherited from BaseActivity.
        JPStatistical.getInstance().pageStatic(starttime, endtime);
        JPStatistParams.getInstance().setPageInfo(false, page_name, "");
        // Stops location on every pause. The proxy is then null, so tapping the location button
        // later goes through initLocation again.
        cancleLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginRefreshManager.getInstance().unRegister(this);
    }

    @Override
    public void disposeTitleBarBtn(int resId) {
        // Hides the soft keyboard before validating, so any error toast is not hidden behind it.
        if (resId == R.id.jp_title_right_text) {
            InputMethodManager imm = (InputMethodManager) nameLy.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(nameLy.getApplicationWindowToken(), 0);
            }
            submitAddress();
        }
    }

    @Override
    public void singleClick(View v) {
        if (v.getId() == R.id.deliver_area_text) {
            // A manual pick stops location, then clears all three region strings and the area
            // text. Through the text watcher, that disables "next" until the dialogs produce a new
            // region.
            cancleLocation();
            isManualArea = true;
            getPrivinceNames();
            provinceStr = "";
            cityStr = "";
            areaStr = "";
            areaView.setText("");
            // A fresh builder and municipality map are made for each pick; showSingleChoiceButton
            // reuses this builder for all three steps.
            builder = new AlertDialog.Builder(this);
            initMunicipalityMap();
            showSingleChoiceButton(1);
        } else if (v.getId()==R.id.jp_temai_address_btn_login){
            // Switches to the order confirm screen and closes this one.
            Intent mIntent = Controller.createIntent("com.pelvolin.haohuo.sell.JPNewOrderConfirmActivity");
            Controller.startActivity(mIntent);
            finish();
        } else if (R.id.address_location == v.getId()) {
            // After cancleLocation the proxy is null, so either the live proxy is restarted or a
            // new one is created; both paths show the spinner.
            if (mLocationManagerProxy != null) {
                mLocationManagerProxy.removeUpdates(this);
                mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
                mLocationManagerProxy.setGpsEnable(false);
            } else {
                initLocation();
            }
            changeLocationStation(true);
        } else if (R.id.address_name_clear == v.getId()) {
            nameView.setText("");
            nameView.requestFocus();
            addressNameClear.setVisibility(View.GONE);
        } else if (R.id.address_tel_clear == v.getId()) {
            telView.setText("");
            telView.requestFocus();
            addressTelClear.setVisibility(View.GONE);
        } else if (R.id.address_tv_select_malllist == v.getId()) {
            // Only the phone-number rows of contacts are offered, and the pick goes through only
            // if some app handles the intent; otherwise a toast is shown. Any exception is printed
            // and dropped.
            try {
                Intent intent = new Intent(
                        "android.intent.action.PICK");
                intent.setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, SELECT_MALLLIST);
                } else {
                    JPUtils.getInstance().showShort("打开联系人失败",mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String contact;
    private String phoneNumber;
    /**
     * Request code matched in onActivityResult to recognise the contact pick.
     */
    private static final int SELECT_MALLLIST = 0x00c8;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_MALLLIST && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                try {
                    Uri uri = data.getData();
                    String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
                    // Reads name and number from the picked row. The do-while keeps the values of
                    // the last row in the cursor. Any failure while reading, such as a denied
                    // permission, shows ToastDialog and skips filling the form.
                    Cursor people = this.getContentResolver().query(uri, projection, null, null, null);
                    int indexName = people.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    int indexNumber = people.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    people.moveToFirst();
                    do {
                        contact = people.getString(indexName);
                        phoneNumber = people.getString(indexNumber).replaceAll(" ", "");
                    } while (people.moveToNext());
                    people.close();
                } catch (Exception e) {
                    ToastDialog();
                    return;
                }

                // Spaces are already removed. A leading "+86" is stripped, or else dashes are
                // removed, never both. A "+86" number that also holds dashes therefore keeps them
                // and fails the length test below.
                if (phoneNumber.startsWith("+86")) {
                    phoneNumber = phoneNumber.replace("+86", "");
                } else if (phoneNumber.contains("-")) {
                    phoneNumber = phoneNumber.replaceAll("\\-", "");
                }
                // Only an 11-character result fills the name and mobile fields. Setting them fires
                // onTextChanged, which may start the mobile check.
                if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
                    nameView.setText(contact);
                    telView.setText(phoneNumber);
                } else {
                    JPUtils.getInstance().showShort("此联系人手机号码不正确", mContext);
                }

            }
        }
    }

    /**
     * Dialog about contacts access shown when reading the picked contact throws; its only button
     * dismisses it, and so does a touch outside.
     */
    private void ToastDialog() {
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(mContext);
        dialogBuilder.setTitle("信息获取失败").setMessage("请确认是否开启通讯录访问权限")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        CustomDialog alert = dialogBuilder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    /**
     * Does nothing when no proxy exists. Otherwise it stops updates, destroys and nulls the proxy,
     * and resets the location indicator.
     */
    public void cancleLocation() {
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destroy();
            mLocationManagerProxy = null;
            changeLocationStation(false);
        }
    }

    /**
     * Checks the fields in order and toasts only the first failure: name, mobile, mobile length,
     * area, then street address. The length test counts characters, not digits. Postcode is
     * optional and sent as typed.
     */
    private void submitAddress() {
        name = nameView.getText().toString().trim();
        tel = telView.getText().toString().trim();
        area = areaView.getText().toString().trim();
        addr = addrView.getText().toString().trim();
        postcode = postcodeView.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            JPUtils.getInstance().showShort(getString(R.string.deliver_name_toast), this);

        } else if (TextUtils.isEmpty(tel)) {
            JPUtils.getInstance().showShort(getString(R.string.deliver_tel_toast), this);

        } else if (tel.length() != 11) {
            JPUtils.getInstance().showShort(getString(R.string.deliver_correct_format_tel), this);

        } else if (TextUtils.isEmpty(area)) {
            JPUtils.getInstance().showShort(getString(R.string.deliver_area_toast), this);

        } else if (TextUtils.isEmpty(addr)) {
            JPUtils.getInstance().showShort(getString(R.string.deliver_addr_toast), this);

        } else {
            // "next" is disabled while the request is pending; it comes back only when a later
            // text change passes the checks in onTextChanged.
            getTitleBar().setRightTextClickable(false);
            checkedAddress(this, name, tel, cdcode, provinceStr, cityStr, areaStr, addr, postcode, String.valueOf(select));
        }
    }

    private JPAddDBManager dbManager;
    private AlertDialog.Builder builder;

    /**
     * Fills list and privinceNames as parallel arrays, so dialog position i names list.get(i).
     */
    private void getPrivinceNames() {
        list = (java.util.ArrayList<JPCityBean>) dbManager.queryProvince();
        privinceNames = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            privinceNames[i] = list.get(i).getName();
        }
    }

    /**
     * Same parallel layout for the children of fa_id. It replaces list, so later clicks index the
     * city rows.
     */
    private void getCityNames(int fa_id) {
        list = (java.util.ArrayList<JPCityBean>) dbManager.queryCityAndTown(fa_id);
        cityNames = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            cityNames[i] = list.get(i).getName();
        }

    }

    /**
     * Same query as getCityNames but fills townNames; list now holds the town rows.
     */
    private void getTownNames(int fa_id) {
        list = (java.util.ArrayList<JPCityBean>) dbManager.queryCityAndTown(fa_id);
        townNames = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            townNames[i] = list.get(i).getName();
        }
    }

    /**
     * choice 1, 2 or 3 picks the title and the names array. The listener is told the step, so one
     * click handler drives the whole chain. Any other value shows the builder as last set.
     */
    private void showSingleChoiceButton(int choice) {
        ButtonOnClick buttonOnClick = new ButtonOnClick(choice);
        switch (choice) {
            case 1:
                builder.setTitle("请选择省份");
                builder.setItems(privinceNames, buttonOnClick);
                break;
            case 2:
                builder.setTitle("请选择城市");
                builder.setItems(cityNames, buttonOnClick);
                break;
            case 3:
                builder.setTitle("请选择区/县");
                builder.setItems(townNames, buttonOnClick);
                break;
            default:
                break;
        }

        builder.show();
    }

    /**
     * Builds deliverInfo before checking task, so it reflects this attempt even when no request
     * starts. If a location check is still running, nothing is sent and the loading layer stays
     * hidden.
     */
    public void checkedAddress(android.app.Activity paramAct, String name, String tel, String cdcode, String province, String city, String town, String addr, String postcode, String select) {
        deliverInfo = new JPDeliverInfo(name, tel, addr);
        deliverInfo.setCdcode(cdcode);
        deliverInfo.setProvince(province);
        deliverInfo.setCity(city);
        deliverInfo.setTown(town);
        deliverInfo.setPostcode(postcode);
        deliverInfo.setSelect(select);
        if (com.pelvolin.lib.utils.MyAsyncTask.isFinish(task)) {
            contentLayout.showViewLayer(0);
            task = AddressListManager.getCheckedAddress(name, tel, cdcode, province, city, town, addr, postcode, select, mCreatCallBack);
        }
    }

    /**
     * Handles the submit reply. The loading layer is hidden first. An HTTP failure toasts either a
     * network or a generic failure message. Code "1000" opens the validation screen with
     * deliverInfo, type 4 and state "1". Code "2002" offers login. Any other code shows the server
     * message if present.
     */
    private void initCallBack() {
        mCreatCallBack = new BaseCallBack() {

            @Override
            public void handleResponse(String code, MapBean response) {
                contentLayout.hideViewLayer(0);
                if (mCreatCallBack.handleHttpCode()) {
                    if (!NetWorkUtil.isNetWorkAvailable(mContext)) {
                        JPUtils.getInstance().showShort(R.string.refresh_network_invalidate, mContext);
                    } else {
                        JPUtils.getInstance().showShort("收货地址添加失败", mContext);
                    }
                } else if ("1000".equals(code)) {
                    Intent intent = Controller.createIntent("com.pelvolin.haohuo.account.JPUserRegisterValidateActivity");
                    intent.putExtra("deliverInfo", deliverInfo);
                    intent.putExtra("type", 4);
                    intent.putExtra("state", "1");
                    Controller.startActivity(intent);
                } else if ("2002".equals(code)) {//该手机已注册
                    showTelDialog();
                } else if (!TextUtils.isEmpty(response.getMsg())) {
                    JPUtils.getInstance().showShort(response.getMsg(), mContext);
                }
            }

        };
    }

    /**
     * 弹出已注册账号弹窗
     */
    private void showTelDialog() {
        // "Login now" opens the order confirm screen and closes this one. "Change phone" clears
        // the mobile field, which through the text watcher disables "next".
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this);
        dialogBuilder.setTitleVisible(false).setMessage(R.string.phone_registered).setPositiveButton(R.string.now_login, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent mIntent = Controller.createIntent("com.pelvolin.haohuo.sell.JPNewOrderConfirmActivity");
                Controller.startActivity(mIntent);
                finish();
            }
        }).setNegativeButton(R.string.change_phone, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                telView.setText("");
                dialog.dismiss();
            }
        });

        CustomDialog alert = dialogBuilder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    private java.util.HashMap<Integer, Integer> municipalityMap;

    /**
     * Keys are row ids that, per the inline comment, are municipalities. Picking one skips the
     * city dialog, and its value is the id whose towns are listed instead.
     */
    private void initMunicipalityMap() {
        municipalityMap = new java.util.HashMap<Integer, Integer>();
        municipalityMap.put(110000, 110100);
        municipalityMap.put(120000, 120100);
        municipalityMap.put(310000, 310100);
        municipalityMap.put(500000, 500100);
    }

    /**
     * Listener for one dialog step. addr starts as the step number and is raised as the chain
     * moves on; sb builds the area label.
     */
    private class ButtonOnClick implements DialogInterface.OnClickListener {
        private int index = 0;
        private int addr;
        private StringBuffer sb = new StringBuffer();

        public ButtonOnClick(int addr) {
            this.addr = addr;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                switch (addr) {
                    case 1:
                        provinceStr = privinceNames[which];
                        break;
                    case 2:
                        cityStr = cityNames[which];
                        break;
                    case 3:
                        areaStr = townNames[which];
                        break;
                    default:
                        break;
                }
                // Reset at every step, so cdcode ends up as the id of the deepest level picked.
                cdcode = String.valueOf(list.get(which).getId());

                // Trace for a key id: addr goes 1→2, then the addr == 2 branch loads its cities
                // and takes the first as cityStr. It swaps in the mapped id and loads towns from
                // that id. If there are towns, addr becomes 3 and the town dialog opens; otherwise
                // the label is "province city".
                if (municipalityMap.containsKey(list.get(which).getId())) {
                    addr++;
                }
                // Ordinary province: load its cities; addr becomes 2 below and the city dialog
                // opens.
                if (addr == 1) {
                    getCityNames(list.get(which).getId());
                } else if (addr == 2) {
                    int code = list.get(which).getId();
                    if (municipalityMap.containsKey(code)) {
                        //直辖市
                        getCityNames(code);
                        cityStr = cityNames[0];
                        code = municipalityMap.get(code);
                    }
                    getTownNames(code);
                }
                // At step 2 an empty town list ends the chain with a two-part label; otherwise the
                // next dialog opens.
                if (addr < 3) {
                    if (addr == 2) {
                        if (townNames.length == 0) {
                            sb.append(provinceStr).append(" ").append(cityStr);
                            areaView.setText(sb);
                        } else {
                            addr++;
                            showSingleChoiceButton(addr);
                        }
                    } else {
                        addr++;
                        showSingleChoiceButton(addr);
                    }
                } else if (addr == 3) {
                    // When city and province names match, the label drops the repeated city,
                    // giving "province area".
                    if (!TextUtils.isEmpty(cityStr) && provinceStr.equals(cityStr)) {
                        sb.append(provinceStr).append(" ").append(areaStr);
                        areaView.setText(sb);
                    } else {
                        sb.append(provinceStr).append(" ").append(cityStr).append(" ").append(areaStr);
                        areaView.setText(sb);
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {

            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Runs for edits in any of the four watched views. It re-reads name and mobile into nameEdit
     * and telEdit, which onFocusChange also uses, and updates both clear icons.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        nameEdit = nameView.getText().toString().trim();
        telEdit = telView.getText().toString().trim();

        if (isNameEditOnFocus && !TextUtils.isEmpty(nameEdit)) {
            addressNameClear.setVisibility(View.VISIBLE);
        } else {
            addressNameClear.setVisibility(View.GONE);
        }

        if (isTelEditOnFocus && !TextUtils.isEmpty(telEdit)) {
            addressTelClear.setVisibility(View.VISIBLE);
            // Fires on each change that leaves exactly 11 characters; getMobileCheck ignores the
            // call while an earlier check is still running.
            if (telEdit.length() == 11) {
                getMobileCheck(telEdit);
            }
        } else {
            addressTelClear.setVisibility(View.GONE);
        }

        // The enabled state also needs provinceStr and cityStr, which only the dialogs or
        // checkAddress set; text typed into the area view alone is not enough.
        if (!TextUtils.isEmpty(nameView.getText().toString().trim()) && !TextUtils.isEmpty(telView.getText().toString().trim())
                && !TextUtils.isEmpty(addrView.getText().toString().trim()) && !TextUtils.isEmpty(areaView.getText().toString().trim())
                && !TextUtils.isEmpty(provinceStr)&&!TextUtils.isEmpty(cityStr)) {
            getTitleBar().setRightTextClickable(true);
            getTitleBar().setRightTextColor(getResources().getColor(R.color.common_grey_4a));

        } else {
            getTitleBar().setRightTextClickable(false);
            getTitleBar().setRightTextColor(getResources().getColor(R.color.common_grey_cc));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Any UserBean event delivered to this screen closes it.
     */
    @Subscriber
    public void updateLoginUI(com.pelvolin.haohuo.account.bean.UserBean bean) {
        finish();
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Error code 0 counts as success and hands province, city and district to the server check.
     * The spinner stays on until that reply arrives. Otherwise the indicator is reset and the user
     * is asked to pick manually.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
            checkAddress(amapLocation.getProvince(), amapLocation.getCity(), amapLocation.getDistrict());
        } else {
            changeLocationStation(false);
            com.pelvolin.haohuo.utils.JPUtils.getInstance().showShort("定位失败,请手动选择", mContext);
        }
    }

    /**
     * Stores the location parts and clears isManualArea before the server confirms them. If task
     * is still running, the location result is dropped.
     */
    private void checkAddress(String province, String city, String town) {
        if (com.pelvolin.lib.utils.MyAsyncTask.isFinish(task)) {
            isManualArea = false;
            provinceStr = province;
            cityStr = city;
            areaStr = town;
            task = AddressListManager.checkAddress(province, city, town, mCallBack);
        }
    }

    /**
     * Handles the location check reply. The indicator is reset first, and the reply is ignored if
     * the user has since picked an area by hand. HTTP failure asks for a manual pick. On "1000"
     * the label is "city area" when province and city match, otherwise all three. cdcode takes the
     * reply's town, else its city, and is left as it was if both are empty.
     */
    private void initCheckCallBack() {
        mCallBack = new BaseCallBack() {

            @Override
            public void handleResponse(String code, MapBean response) {
                changeLocationStation(false);
                if (isManualArea) {
                    return;
                }
                if (mCallBack.handleHttpCode()) {
                    JPUtils.getInstance().showShort("定位失败,请手动选择", mContext);
                } else if ("1000".equals(code)) {
                    if (!TextUtils.isEmpty(cityStr) && provinceStr.equals(cityStr)) {
                        areaView.setText(cityStr + " " + areaStr);
                    } else {
                        areaView.setText(provinceStr + " " + cityStr + " " + areaStr);
                    }
                    String town = (String) response.get("town");
                    String city = (String) response.get("city");
                    if (!TextUtils.isEmpty(town)) {
                        cdcode = town;
                    } else if (!TextUtils.isEmpty(city)) {
                        cdcode = city;
                    }

                } else if (!TextUtils.isEmpty(response.getMsg())) {
                    JPUtils.getInstance().showShort(response.getMsg(), mContext);
                }
            }

        };
    }

    /**
     * Sets the focus flags for the two fields. On focus, the clear icon follows the last nameEdit
     * or telEdit from onTextChanged; on losing focus it is always hidden.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.deliver_name_text) {
            if (hasFocus) {
                isNameEditOnFocus = true;
                if (!TextUtils.isEmpty(nameEdit)) {
                    addressNameClear.setVisibility(View.VISIBLE);
                }
            } else {
                isNameEditOnFocus = false;
                addressNameClear.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.deliver_tel_text) {
            if (hasFocus) {
                isTelEditOnFocus = true;
                if (!TextUtils.isEmpty(telEdit)) {
                    addressTelClear.setVisibility(View.VISIBLE);
                }
            } else {
                isTelEditOnFocus = false;
                addressTelClear.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only one mobile check runs at a time. A fresh callback is made per request, and "1" is
     * passed through as given.
     */
    public void getMobileCheck(String mobile) {
        if (checkMobileTask == null || android.os.AsyncTask.Status.FINISHED.equals(checkMobileTask.getStatus())) {
            initCheckMobileCallBack();
            checkMobileTask = AddressListManager.requestMobileChcekInfo(mobile, "1", checkMobileCallback);
        }
    }

    private void initCheckMobileCallBack() {
        checkMobileCallback = new BaseCallBack() {

            @Override
            public void handleResponse(String code, MapBean response) {
                // HTTP failures and code "1000" show nothing; "2002" offers login through
                // showTelDialog; any other code shows the server message if present.
                if (!checkMobileCallback.handleHttpCode() && !"1000".equals(code)) {
                    if ("2002".equals(code)) {//该手机已注册
                        showTelDialog();
                    } else if (!TextUtils.isEmpty(response.getMsg())) {
                        JPUtils.getInstance().showShort(response.getMsg(), mContext);
                    }
                }
            }
        };
    }

}
