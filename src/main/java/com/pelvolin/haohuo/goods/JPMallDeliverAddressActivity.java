/*
 * Edits or creates one delivery address: the form collects name, mobile number, a
 * province/city/district area and a street address, then sends them to the server through
 * AddressListManager. For a new address the area is first filled from an AMap location result,
 * which checkAddress confirms with the server before mCheckCallBack writes it into the area field;
 * tapping the area field instead cancels location and walks cascading province, city and district
 * dialogs fed from the local JPAddDBManager database. Saving runs disposeTitleBarBtn,
 * submitAddress, then createAddress or updateAddress, and deleting runs delAddress; the replies
 * land in mCreatCallBack or mCallBack, which set a result, post an EventBus event and close the
 * screen. The single task field is shared by the check, create, update and delete requests, so a
 * new one starts only after the previous has finished, and isRequest blocks repeated saves until a
 * reply or a busy refusal clears it.
 */
package com.pelvolin.haohuo.goods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.fragment.TitleBar;
import com.pelvolin.haohuo.basic.manager.BaseCallBack;
import com.pelvolin.haohuo.db.CopyDatabase;
import com.pelvolin.haohuo.db.JPAddDBManager;
import com.pelvolin.haohuo.goods.bean.JPCityBean;
import com.pelvolin.haohuo.goods.bean.JPDeliverInfo;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.manager.AddressListManager;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.ConfigPrefs;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.PreferencesManager;
import com.pelvolin.haohuo.view.ContentLayout;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.haohuo.view.switchbuttom.SwitchButton;
import com.pelvolin.lib.utils.MyAsyncTask;
import com.pelvolin.lib.utils.NetWorkUtil;
import com.pelvolin.lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.EventBus;

/**
 * 自动定位
 * 直辖市的化，选到区/县为止
 * 选择城市的化，要选到区/县
 */
@SuppressLint("ResourceAsColor")
public class JPMallDeliverAddressActivity extends BaseActivity implements TextWatcher,TitleBar.TitleItemClickLinstener
                                                ,AMapLocationListener ,View.OnFocusChangeListener
{
    
    /**
     * Page name reported to statistics in onResume and onPause; it stays empty in edit mode and
     * becomes page_addaddress only when adding.
     */
    private String page_name = "";
    
    private LinearLayout nameLy, telLy, areaLy, addrLy, postcodeLy;
    private TextView areaView,jp_deliver_default_label;
    private TextView addressLocation;//手动定位
    private ImageView addressNameClear,addressTelClear;//清空按钮
    private ProgressBar addressProgress;//正在定位的菊花转
    private LinearLayout addressDelete;//删除地址
    
    /**
     * Plain values are read from the form at submit time; the *_old copies hold what edit mode
     * loaded and are what hasAddressChanged compares the form against.
     */
    private String name,name_old = "";
    private String tel,tel_old = "";
    private String area,area_old = "";
    private String addr,addr_old = "";
    private String postcode,postcode_old = "";
    private String province_old = "";
    private String city_old = "";
    
    /**
     * Item labels for the three area dialogs, rebuilt from the database each time a level is
     * queried.
     */
    private String[] privinceNames,cityNames,townNames;
    private EditText nameView,telView,addrView;
    /**
     * 1 marks the default address; select_old keeps the starting value so toggling the switch
     * counts as a change in hasAddressChanged.
     */
    private int select = 0,select_old = 0;
    private RelativeLayout defaultAddrRl;
    private SwitchButton switchBtn;
    /**
     * Rows of the most recent database query; ButtonOnClick reads the chosen row's id from it by
     * dialog position, which matches because the list is refilled right before each dialog is
     * shown.
     */
    private ArrayList<JPCityBean> list;
    private boolean manager = false;
    /**
     * Chosen area names plus cdcode, the region id sent with create and update; cdcode comes from
     * the last picked dialog row or from the server's check reply.
     */
    private String provinceStr,cityStr,areaStr,cdcode;
    private Context mContext;
    private JPAddDBManager dbManager;
    private ContentLayout contentLayout;
    /**
     * How a successful create reports back: 1 sets result 9 and posts an event, 2 sets result 8, 3
     * opens the address list, and -1 (the default) only closes.
     */
    private int flag = -1;
    String id;
    /**
     * True from a passed validation in submitAddress until a reply arrives or the request is
     * refused because another task is running; while true the save text does nothing.
     */
    private boolean isRequest = false;
    private boolean isManualArea = false;//手动选择了地区
    private AlertDialog.Builder builder;//地区弹框
    private LocationManagerProxy mLocationManagerProxy;//高德地图定位需要
    
    /**1：删除地址，2：修改地址*/
    private int flagCallBack;
    
    /**名字输入框的内容*/
    private String nameEdit;
    
    /**电话输入框的内容*/
    private String telEdit;
    
    /**名字输入框是否在焦点*/
    private boolean isNameEditOnFocus;
    
    /**名手机号输入框是否在焦点*/
    private boolean isTelEditOnFocus;
    
    /**
     * Name and number taken from the picked contact in onActivityResult.
     */
    private String contact ;
    private String phoneNumber = "" ;
    
    /**标记手机号是否被编辑*/
    private boolean isTelChanged = false;
    /**
     * @param paramAct
     * @param select:为1时表示当前地址为默认收货地址
     * @param manager:true为编辑已有地址，false为新增地址
     * @param info:传过来的地址信息
     * @param flag:新增成功后决定返回结果的方式
     * @param requestCode:为-1时不需要返回结果
     */
    
    public static void startDeliverAddressAct(Activity paramAct,int select,boolean manager,JPDeliverInfo info,int flag,int requestCode){
        // The extras are read back in onCreate; info may be null when adding, since onCreate only
        // reads addrInfo when manager is true.
        Intent localIntent = new Intent(paramAct,JPMallDeliverAddressActivity.class);
        localIntent.putExtra("select", select);
        localIntent.putExtra("manager", manager);
        localIntent.putExtra("addrInfo", info);
        localIntent.putExtra("flag", flag);
        // -1 launches without expecting a result; any other value is used as the request code.
        if(-1 == requestCode){
            paramAct.startActivity(localIntent);
        }else{
            paramAct.startActivityForResult(localIntent, requestCode);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jp_temai_deliver_address);
        mContext = this;
        ScrollView sv = (ScrollView) findViewById(R.id.scroll_view);
        Utils.setOverScrollMode(sv);
        Intent intent = getIntent();
        // select defaults to 0 and flag to -1 when the extras are absent; in edit mode both select
        // values are overwritten from the address info below.
        select = intent.getIntExtra("select", 0);
        select_old = select;
        manager = intent.getBooleanExtra("manager", false);
        flag = intent.getIntExtra("flag", -1);
        
        // Must run before everything below, which uses the views it looks up and relies on the
        // watchers it attaches.
        init();
        
        if (manager) {// 修改页面
            getTitleBar().showCenterText(R.string.address_edit);
            getTitleBar().setRightText(mContext.getResources().getString(R.string.save), null, getResources().getColor(R.color.common_grey_4a));
            
            // addrInfo must be present here; every field is read from it and copied into its *_old
            // snapshot for the change check.
            JPDeliverInfo info = (JPDeliverInfo) getIntent().getSerializableExtra("addrInfo");
            id = info.getId();
            cdcode = info.getCdcode();
            name = info.getUsername();
            name_old = name;
            tel = info.getMobile();
            tel_old = tel;
            postcode = info.getPostcode();
            postcode_old = postcode;
            provinceStr = info.getProvince();
            province_old = provinceStr;
            // An address with no city uses its province as the city, so the area text below
            // collapses to province plus district, the same shape the dialogs and
            // hasAddressChanged produce.
            if (TextUtils.isEmpty(info.getCity())) {
                info.setCity(info.getProvince());
            }
            cityStr = info.getCity();
            city_old = cityStr;
            areaStr = info.getTown();
            area_old = areaStr;
            addr = info.getAddr();
            addr_old = addr;
            // select arrives as text in the info and is parsed to the int the switch logic uses.
            select = Integer.parseInt(info.getSelect());
            select_old = select;
            
            if (TextUtils.isEmpty(info.getCity())) {
                info.setCity(info.getProvince());
            }
            
            nameView.setText(name);
            // The number is shown masked; submitAddress sends tel_old instead of the field's text
            // unless mTextTelWatcher saw a real edit.
            telView.setText(Utils.convertHiddenText(tel));
            addrView.setText(addr);
            
            // Watchers are already attached, so setting the area text last runs onTextChanged with
            // every field filled and enables the save text.
            if(provinceStr.equals(cityStr)){
                areaView.setText(provinceStr + " " + areaStr);
            }else{
                areaView.setText(provinceStr + " " + cityStr + " " + areaStr);
            }
            
            // Delete is only offered in edit mode, and the keyboard stays hidden on entry.
            addressDelete.setVisibility(View.VISIBLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else {// 新增页面
            // Add mode starts location right away and shows the spinner until onLocationChanged or
            // the check callback stops it.
            changeLocationStation(true);
            initLocation();
            getTitleBar().showCenterText(R.string.integral_add_address);
            getTitleBar().setRightText(mContext.getResources().getString(R.string.save), null, getResources().getColor(R.color.common_grey_cc));
            page_name = "page_addaddress";
            initCreateAddressCallBack();
        }
        // The check and update/delete callbacks are built in both modes; the create callback only
        // in add mode, the only mode that calls createAddress.
        initCheckCallBack();
        initmCallBack();
        
        // The bundled address database is copied before JPAddDBManager opens it; the copy call
        // receives the inverse of the stored copied flag.
        boolean isCopyAddressDb = ConfigPrefs.getInstance(mContext).getIsCopyAddressDb();
        CopyDatabase copyDatabase = new CopyDatabase(mContext);
        copyDatabase.copyDatabase(!isCopyAddressDb);
        
        dbManager = new JPAddDBManager(mContext);
        
        // For the current default address the switch is hidden and the label says so; otherwise
        // the switch row is shown starting checked.
        if(select == 1){
            switchBtn.setVisibility(View.GONE);
            jp_deliver_default_label.setText("当前地址为默认收货地址");
        }else{
            defaultAddrRl.setVisibility(View.VISIBLE);
            switchBtn.setChecked(true);
        }
        
        // The listener is attached after setChecked(true), so the initial check leaves select
        // alone; afterwards checked stores 0 and unchecked stores 1.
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
    
    /**
     * true shows the spinner in place of the relocate text, false swaps them back.
     */
    public void changeLocationStation(boolean isLocation){
        if(isLocation){
            addressProgress.setVisibility(View.VISIBLE);
            addressLocation.setVisibility(View.GONE);
        }else{
            addressProgress.setVisibility(View.GONE);
            addressLocation.setVisibility(View.VISIBLE);
        }
    }
    
    
    /**
     * Looks up every view and wires listeners; this activity is the shared click, text and focus
     * handler, and the phone field also gets mTextTelWatcher, a field already set at construction.
     */
    private void init() {
        nameLy = (LinearLayout) findViewById(R.id.deliver_name_ll);
        nameView = (EditText) findViewById(R.id.deliver_name_text);
        telLy = (LinearLayout) findViewById(R.id.deliver_tel_ll);
        telView = (EditText) findViewById(R.id.deliver_tel_text);
        areaLy = (LinearLayout) findViewById(R.id.deliver_area_ll);
        areaView = (TextView) findViewById(R.id.deliver_area_text);
        addrLy = (LinearLayout) findViewById(R.id.deliver_addr_ll);
        addrView = (EditText) findViewById(R.id.deliver_addr_text);
        postcodeLy = (LinearLayout) findViewById(R.id.deliver_postcode_ll);
        defaultAddrRl = (RelativeLayout) findViewById(R.id.deliver_default_addr_rl);
        switchBtn = (SwitchButton) findViewById(R.id.deliver_default_addr_btn);
        addressDelete = (LinearLayout) findViewById(R.id.jp_edit_address_delete);
        addressLocation = (TextView) findViewById(R.id.address_location);
        addressProgress = (ProgressBar) findViewById(R.id.jp_address_progressBar);
        addressNameClear = (ImageView) findViewById(R.id.address_name_clear);
        addressTelClear = (ImageView) findViewById(R.id.address_tel_clear);
        address_tv_select_malllist = (TextView) findViewById(R.id.address_tv_select_malllist);
        jp_deliver_default_label = (TextView) findViewById(R.id.jp_deliver_default_label);

        // The area field is a text view: its click opens the dialogs, and its text watcher keeps
        // the save state current when the area gets filled.
        areaView.setOnClickListener(this);
        nameView.addTextChangedListener(this);
        nameView.setOnFocusChangeListener(this);
        telView.addTextChangedListener(this);
        telView.addTextChangedListener(mTextTelWatcher);
        telView.setOnFocusChangeListener(this);
        addrView.addTextChangedListener(this);
        areaView.addTextChangedListener(this);
        addressDelete.setOnClickListener(this);
        addressLocation.setOnClickListener(this);
        addressNameClear.setOnClickListener(this);
        addressTelClear.setOnClickListener(this);
        address_tv_select_malllist.setOnClickListener(this);
        
        contentLayout = (ContentLayout) findViewById(R.id.content_layout);
    }

    
    /**
     * @Title: initLocation 
     * @Description: 初始化定位
     * @return void    返回类型 
     */
    private void initLocation(){
        // Network-based location only, with GPS switched off; results arrive in
        // onLocationChanged(AMapLocation).
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
        mLocationManagerProxy.setGpsEnable(false);
    }

    @Override
    public void singleClick(View v){
        
        // Manual choice cancels location and sets isManualArea so a pending server check reply is
        // ignored; clearing the names and text disables save until the dialogs finish.
        if(R.id.deliver_area_text == v.getId()){//手动选择地区
            cancleLocation();
            isManualArea = true;
            getPrivinceNames();
            provinceStr = "";
            cityStr = "";
            areaStr = "";
            areaView.setText("");
            // A fresh builder is made per selection and reused by every level's dialog.
            builder = new AlertDialog.Builder(this);
            initMunicipalityMap();
            showSingleChoiceButton(1);
        }else if(R.id.jp_edit_address_delete == v.getId()){//删除地址
            CustomDialog.Builder localBuilder = new CustomDialog.Builder(mContext);
            localBuilder.setTitleVisible(false).setMessage("确定要删除此地址吗？")
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Without network the dialog closes and nothing is sent; with
                                // network delAddress runs, and its callback finishes the screen.
                                if (!NetWorkUtil.isNetWorkAvailable(mContext)) {
                                    dialog.dismiss();
                                    JPUtils.getInstance().showShort(R.string.network_error, mContext);
                                } else {
                                    delAddress(id);
                                }
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
            CustomDialog alert = localBuilder.create();
            alert.setCanceledOnTouchOutside(true);
            alert.show();
        }else if(R.id.address_location == v.getId()){//重新定位
            // An existing proxy is stopped and re-requested; after cancleLocation has nulled it, a
            // new one is created instead.
            if(mLocationManagerProxy != null){
                mLocationManagerProxy.removeUpdates(this);
                mLocationManagerProxy.requestLocationData("lbs", -1, 15, this);
                mLocationManagerProxy.setGpsEnable(false);
            }else{
                initLocation();
            }
            changeLocationStation(true);
            
        }else if(R.id.address_name_clear == v.getId()){//清空姓名输入框
            nameView.setText("");
            nameView.requestFocus();
            addressNameClear.setVisibility(View.GONE);
            
        }else if(R.id.address_tel_clear == v.getId()){//清空手机号码输入框
            telView.setText("");
            telView.requestFocus();
            addressTelClear.setVisibility(View.GONE);
            
        }else if(R.id.address_tv_select_malllist == v.getId()){//从通讯录选择联系人
            try {
                // Picks a phone row; request code 200 is matched in onActivityResult, and if no
                // app handles the pick a toast is shown instead.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setData(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, 200);
                } else {
                    JPUtils.getInstance().showShort("打开联系人失败", mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }
    
    /**
     * Text that opens the contact picker; looked up in init.
     */
    private TextView address_tv_select_malllist;

    /**
     * Validates in order name, number, 11-character number, area, street, showing the first
     * failing toast and returning; only a full pass sets isRequest and sends.
     */
    private void submitAddress(){
        
        name = nameView.getText().toString().trim();
        tel = telView.getText().toString().trim();
        area = areaView.getText().toString().trim();
        addr = addrView.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            JPUtils.getInstance().showShort(getString(R.string.deliver_name_toast), JPMallDeliverAddressActivity.this);
            return;
        }

        if (TextUtils.isEmpty(tel)) {
            JPUtils.getInstance().showShort(getString(R.string.deliver_tel_toast), JPMallDeliverAddressActivity.this);
            return;
        }

        // Only the length is checked, and in edit mode it is the displayed masked text that gets
        // measured.
        if (tel.length() != 11) {
            JPUtils.getInstance().showShort(getString(R.string.deliver_correct_format_tel), JPMallDeliverAddressActivity.this);
            return;
        }

        if (TextUtils.isEmpty(area)) {
            JPUtils.getInstance().showShort(getString(R.string.deliver_area_toast), JPMallDeliverAddressActivity.this);
            return;
        }

        if (TextUtils.isEmpty(addr)) {
            JPUtils.getInstance().showShort(getString(R.string.deliver_addr_toast), JPMallDeliverAddressActivity.this);
            return;
        }
        
        isRequest = true;
        if (manager) {
            // The field holds the masked number; unless the user edited it, the original tel_old
            // is sent.
            if(!isTelChanged){
                tel = tel_old;
            }
            updateAddress();
        } else {
            createAddress();
        }
    }

    /**
     * Callback type whose implementation below only clears isRequest.
     */
    public interface OnSubmitAddressListener {
        void onCallback();
    }

    class SubmitAddressListener implements OnSubmitAddressListener {
        public void onCallback() {
            isRequest = false;
        }
    }

    /**
     * Each get*Names method runs one query, stores its rows in list and copies their names into
     * the matching array in the same order, so a dialog position maps to the same row.
     */
    private void getPrivinceNames(){
        list = (ArrayList<JPCityBean>) dbManager.queryProvince();
        privinceNames = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            privinceNames[i] = list.get(i).getName();
        }
    }
    
    /**
     * Cities and districts come from the same query keyed by parent id; only the target array
     * differs.
     */
    private void getCityNames(int fa_id){
        list = (ArrayList<JPCityBean>) dbManager.queryCityAndTown(fa_id);
        cityNames = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            cityNames[i] = list.get(i).getName();
        }
    }
    
    /**
     * An empty townNames means the chosen city has no district level, which ButtonOnClick treats
     * as the end of the walk.
     */
    private void getTownNames(int fa_id){
        list = (ArrayList<JPCityBean>) dbManager.queryCityAndTown(fa_id);
        townNames = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            townNames[i] = list.get(i).getName();
        }
    }
    
    /**
     * Levels 1, 2 and 3 set the title and items; any other level shows the builder with whatever
     * it held before.
     */
    private void showSingleChoiceButton(int level) {//地区选择弹框
        ButtonOnClick buttonOnClick = new ButtonOnClick(level);
        switch(level){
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
     * Handles one dialog level; each dialog gets its own instance, so sb starts empty and level
     * may be bumped inside onClick to skip a step.
     */
    private class ButtonOnClick implements DialogInterface.OnClickListener
    {
        private int level;
        private StringBuffer sb = new StringBuffer();
        
        public ButtonOnClick(int level)
        {
            this.level = level;
        }
        
        public void onClick(DialogInterface dialog, int which) {
            // Index errors, such as cityNames[0] on an empty city list, are swallowed and leave
            // the dialog chain stopped at that point.
            try{
                switch (level) {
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
                // cdcode always follows the last picked row, so after a full walk it holds the
                // district id, or the city id when the city has no districts.
                cdcode =  String.valueOf(list.get(which).getId());
                
                // 直辖市跳过城市选择
                if(municipalityMap.containsKey(list.get(which).getId())){
                    // A province in municipalityMap jumps from level 1 to 2 here, so the level-2
                    // branch below loads its one city and goes straight to districts.
                    level += 1;
                }
                
                // Example: picking province id 110000 moves level to 2; its city list is loaded
                // only to take cityNames[0] as cityStr, tempId becomes 110100, and the next dialog
                // lists the children of 110100. A normal province stays at level 1 and loads its
                // cities.
                if(level == 1){
                    getCityNames(list.get(which).getId());
                }else if(level == 2){
                    int tempId = list.get(which).getId();
                    if(municipalityMap.containsKey(tempId)){
                        getCityNames(tempId);
                        cityStr = cityNames[0];
                        tempId = municipalityMap.get(tempId);
                    }
                    getTownNames(tempId);
                }
                
                // Below 3 the next dialog is shown, except when a city has no districts: then the
                // area reads province and city and the walk ends there.
                if(level < 3){
                    if(level == 2 && townNames.length == 0){
                        sb.append(provinceStr).append(" ");
                        sb.append(cityStr);
                        areaView.setText(sb);
                    }else{
                        level += 1;
                        showSingleChoiceButton(level);
                    }
                }else if(level == 3){
                    // When the city name equals the province name it is written once, giving
                    // province then district.
                    if(!TextUtils.isEmpty(cityStr) && provinceStr.equals(cityStr)){
                        sb.append(provinceStr).append(" ");
                        sb.append(areaStr);
                        areaView.setText(sb);
                    }else{
                        sb.append(provinceStr).append(" ");
                        sb.append(cityStr).append(" ");
                        sb.append(areaStr);
                        areaView.setText(sb);
                    }
                    JPLog.i("jiong", "provinceStr="+provinceStr+"--cityStr="+cityStr+"--areaStr="+areaStr);
                }
            }catch(ArrayIndexOutOfBoundsException e){
                
            }catch(IndexOutOfBoundsException e){
                
            }
        }
    }
    
    /**
     * Keys are province ids whose dialogs skip the city step; values are the ids whose children
     * are that province's districts.
     */
    private HashMap<Integer, Integer> municipalityMap;
    private void initMunicipalityMap(){
        municipalityMap = new HashMap<Integer, Integer>();
        municipalityMap.put(110000, 110100);//北京市
        municipalityMap.put(120000, 120100);//天津市
        municipalityMap.put(310000, 310100);//上海市
        municipalityMap.put(500000, 500100);//重庆市
    }

    /**
     * Only onTextChanged does work; the name, number, street and area fields all share it.
     */
    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * nameEdit and telEdit cache the trimmed text for onFocusChange. Save is enabled only when all
     * four fields are non-empty and provinceStr and cityStr are set, so the manual area path keeps
     * it disabled until the dialogs write the area text.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {   
        nameEdit = nameView.getText().toString().trim();
        telEdit = telView.getText().toString().trim();

        // 收货人姓名
        if (isNameEditOnFocus && !TextUtils.isEmpty(nameEdit)) {
            addressNameClear.setVisibility(View.VISIBLE);//姓名输入框清空按钮可见
        } else {
            addressNameClear.setVisibility(View.GONE);//姓名输入框清空按钮不可见
        }

        // 手机号码
        if (isTelEditOnFocus && !TextUtils.isEmpty(telEdit)) {
            addressTelClear.setVisibility(View.VISIBLE);//手机号码输入框清空按钮可见
        } else {
            addressTelClear.setVisibility(View.GONE);//手机号码输入框清理按钮不可见
        }
        
        //判断保存按钮是否可点击
        if(!TextUtils.isEmpty(nameView.getText().toString().trim()) && !TextUtils.isEmpty(telView.getText().toString().trim()) &&
                !TextUtils.isEmpty(addrView.getText().toString().trim()) && !TextUtils.isEmpty(areaView.getText().toString().trim()) && 
                !TextUtils.isEmpty(provinceStr) && !TextUtils.isEmpty(cityStr)){
            getTitleBar().setRightTextClickable(true);
            getTitleBar().setRightTextColor(getResources().getColor(R.color.common_grey_4a));
        }else{
            getTitleBar().setRightTextClickable(false);
            getTitleBar().setRightTextColor(getResources().getColor(R.color.common_grey_cc));
        }
    }

    /**
     * Edit mode with unsaved changes asks before leaving and returns true so the caller does not
     * close; add mode never asks.
     */
    private boolean backforisshowTip() {
        if (manager && hasAddressChanged()) {
            giveUpModifyDialog();
            return true;
        }
        return false;
    }

    /**
     * The number is compared in masked form because that is how onCreate displayed it; the area is
     * rebuilt with the same province-equals-city rule onCreate used.
     */
    private boolean hasAddressChanged() {
        return !nameView.getText().toString().equals(name_old) 
                || !telView.getText().toString().equals(Utils.convertHiddenText(tel_old))
                || !addrView.getText().toString().equals(addr_old)
                || !areaView.getText().toString().trim().equals((province_old.equals(city_old) ? province_old + " " + area_old : province_old + " " + city_old + " " + area_old).trim()) 
                || select != select_old;
    }

    /**
     * Confirm finishes without saving; cancel only closes the dialog.
     */
    public void giveUpModifyDialog() {
        CustomDialog.Builder localBuilder = new CustomDialog.Builder(mContext);
        localBuilder.setTitleVisible(false).setMessage(R.string.giveup_adds).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
        CustomDialog alert = localBuilder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }
    
    /**
     * The back key and swipe-back both route through backforisshowTip.
     */
    @Override
    public void onBackPressed() {
        if (!backforisshowTip()) {
            finish();
        }
    };

    @Override
    public void scrollToFinishActivity() {
        if (!backforisshowTip()) {
            getSwipeBackLayout().scrollToFinishActivity();
        }
    }

    /**
     * Only the right title text is handled: the keyboard is hidden first, then a save starts
     * unless one is pending.
     */
    public void disposeTitleBarBtn(int btnId) {
        if (R.id.jp_title_right_text == btnId) {
            InputMethodManager imm = (InputMethodManager) nameLy.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(nameLy.getApplicationWindowToken(), 0);
            }
            if (!isRequest) {
                submitAddress();
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        JPStatistParams.getInstance().setPageInfo(true, page_name, "");
    };
    
    @Override
    protected void onPause() {
        super.onPause();
        // Pause reports statistics using starttime and endtime from the base class, then cancels
        // location so no result arrives while paused; resume does not restart it.
        JPStatistParams.getInstance().setPageInfo(true, page_name, "");
        JPStatistical.getInstance().pageStatic(starttime, endtime);
        JPStatistParams.getInstance().setPageInfo(false, page_name, "");
        cancleLocation();
    }
    
    /**
     * Does nothing once the proxy is null, so repeat calls have no effect; otherwise stops
     * updates, destroys the proxy and restores the relocate text.
     */
    public void cancleLocation(){
        if(mLocationManagerProxy != null){
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destroy();
            mLocationManagerProxy = null;
            changeLocationStation(false);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with data are handled; a canceled picker changes nothing.
        if (resultCode == RESULT_OK && data != null) {
            try {// 不排除顶级权限授权了不允许访问通讯录等异常操作
                // A result for request code 7 is handed straight to this screen's caller and the
                // screen closes.
                if(requestCode == 7){
                    setResult(RESULT_OK, data);
                    finish();
                }else if(requestCode==200){

                    Uri uri = data.getData();
                    // 获取系统容提供的内容提供者ContentResolver对象
                    ContentResolver cr = getContentResolver();

                    String[] projection ={ ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
                    // 获得游标
                    Cursor people = cr.query(uri, projection, null, null, null);

                    int indexName = people
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    int indexNumber = people
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                    people.moveToFirst();
                    // Every row is read but only the last one's name and number are kept.
                    do {
                        // 遍历所有的联系人
                        contact = people.getString(indexName);
                        phoneNumber = people.getString(indexNumber);
                        phoneNumber = phoneNumber.replaceAll(" ", "");
                    } while (people.moveToNext());
                    people.close();
                    
                    //如果是+86这种开头就去掉
                    if (phoneNumber.startsWith("+86")) {
                        phoneNumber = phoneNumber.replace("+86", "");
                    }
                    if (phoneNumber.contains("-")) {
                        phoneNumber = phoneNumber.replaceAll("\\-", "");
                    }
                    if(TextUtils.isEmpty(phoneNumber)||phoneNumber.length()!=11){
                        JPUtils.getInstance().showShort("此联系人手机号码不正确", mContext);
                        return;
                    }

                    // Filling the number triggers mTextTelWatcher, which marks it changed because
                    // it has no asterisks, so in edit mode the picked number is what gets sent.
                    nameView.setText(contact);
                    telView.setText(phoneNumber);
                }
            } catch (Exception e) {
                // Any failure, including a null or empty cursor, lands here and shows the
                // permission dialog.
                ToastDialog();
            }
        }
    }
    
    private void ToastDialog(){//Toast不能正常提示 直接弹框
        CustomDialog.Builder localBuilder = new CustomDialog.Builder(mContext);
        localBuilder.setTitle("信息获取失败").setMessage("请确认是否开启通讯录访问权限")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
        CustomDialog alert = localBuilder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }
    
    /**
     * The plain Location callbacks are empty; only the AMapLocation overload drives this screen.
     */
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

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 0 is a result: the province is saved to preferences when present and the
        // names go to the server check. Code 23 is reported as a timeout, anything else or null as
        // failure; both restore the relocate text.
        if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
        	if(!TextUtils.isEmpty(amapLocation.getProvince())){
            	PreferencesManager.putString("location_province", amapLocation
        				.getProvince()); // 定位地址存储
        	}
            checkAddress(amapLocation.getProvince(), amapLocation.getCity(), amapLocation.getDistrict());
        } else if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 23) {//定位超时
            changeLocationStation(false);
            JPUtils.getInstance().showShort("定位超时,请手动选择", mContext);
        } else {//定位失败
        	changeLocationStation(false);
            JPUtils.getInstance().showShort("定位失败,请手动选择", mContext);
        }
    }
    
    /**
     * Single slot for the running request; check, create, update and delete all test it before
     * starting, so only one runs at a time.
     */
    private AsyncTask<Void, Void, MapBean> task;
    
    
    /**
     * Skipped while another task runs. Otherwise clears isManualArea and copies the located names
     * into the area strings before the server confirms them, so they stay set even if the check
     * fails.
     */
    private void checkAddress(String provinceName,String city,String town){
        if(MyAsyncTask.isFinish(task)){
            isManualArea = false;
            provinceStr=provinceName;
            cityStr=city;
            areaStr=town;
            
            task = AddressListManager.checkAddress(provinceName, city,town,mCheckCallBack);
        }
    }
    
    private BaseCallBack mCheckCallBack;
    private void initCheckCallBack(){
        mCheckCallBack = new BaseCallBack(){

            // The spinner stops first. If the user picked the area by hand meanwhile, the reply is
            // dropped so it cannot overwrite that choice.
            public void handleResponse(String code, MapBean response) {
                changeLocationStation(false);
                if (isManualArea) {
                    return;
                }
                if (mCheckCallBack.handleHttpCode()) {
                    JPUtils.getInstance().showShort("定位失败,请手动选择", mContext);
                } else if ("1000".equals(code)) {
                    // On 1000 the area text uses the located names, and cdcode takes the reply's
                    // town id, else its city id, else keeps its previous value.
                    if (!TextUtils.isEmpty(cityStr) && provinceStr.equals(cityStr)) {
                        areaView.setText(cityStr + " " +areaStr);
                    } else {
                        areaView.setText(provinceStr + " " +cityStr + " " + areaStr);
                    }
                    String town = (String)response.get("town");
                    String city = (String)response.get("city");
                    if(!TextUtils.isEmpty(town)){
                        cdcode = town;
                    }else if(!TextUtils.isEmpty(city)){
                        cdcode = city;
                    }
                } else {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        JPUtils.getInstance().showShort(response.getMsg(), mContext);
                    }
                }
            }

        };  
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows the clear icon only if the cached text is non-empty; losing focus
        // always hides it.
        if(v.getId() == R.id.deliver_name_text){
            if(hasFocus){
                isNameEditOnFocus = true;
                if(!TextUtils.isEmpty(nameEdit)){
                    addressNameClear.setVisibility(View.VISIBLE);
                }
            }else{
                isNameEditOnFocus = false;
                addressNameClear.setVisibility(View.GONE);
            }
        }else if(v.getId() == R.id.deliver_tel_text ){
            if(hasFocus){
                isTelEditOnFocus = true;
                if(!TextUtils.isEmpty(telEdit)){
                    addressTelClear.setVisibility(View.VISIBLE);
                }
            }else{
                isTelEditOnFocus = false;
                addressTelClear.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Marks the number as edited when its text lacks **** or differs from the masked original; the
     * masked text set in onCreate equals that original, so it counts as an edit only if it has no
     * ****.
     */
    TextWatcher mTextTelWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String telStr = telView.getText().toString().trim();
            if (!telStr.contains("****") || !telStr.equals(Utils.convertHiddenText(tel_old))) {
                isTelChanged = true;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after){}

        @Override
        public void afterTextChanged(Editable s) {}
    };


////////////////////////////////////////////////////////////网络请求////////////////////////////////////////////////////////////
    /**
     * 
     * @Title: createAddress 
     * @Description: 添加收货地址
     * @return void    返回类型 
     */
    protected void createAddress() {
        // A busy task refuses the save and clears isRequest so the user can try again; otherwise
        // layer 0 is shown as the loading state until the callback hides it.
        if (task == null||AsyncTask.Status.FINISHED.equals(task.getStatus())) {
            contentLayout.showViewLayer(0);
            task = AddressListManager.createAddress(name, tel, cdcode, provinceStr, cityStr, areaStr, addr,
                            postcode, select, mCreatCallBack);
        } else {
            isRequest = false;
        }
    }

    /**
     * 
     * @Title: updateAddress 
     * @Description: 更新地址
     * @return void    返回类型 
     */
    protected void updateAddress() {
        if (task == null||AsyncTask.Status.FINISHED.equals(task.getStatus())) {
            contentLayout.showViewLayer(0);
            JPLog.i("jiong", cdcode);
            task = AddressListManager.updateAddress(id, name, tel,cdcode, provinceStr, cityStr, areaStr, addr, postcode, select, mCallBack);
            // Tells the shared mCallBack whether this reply is an update (2) or a delete (1).
            flagCallBack = 2;
        } else {
            isRequest = false;
        }
    }
    
    /**
     * 
     * @Title: delAddress 
     * @Description: 删除地址
     * @return void    返回类型 
     */
    protected void delAddress(String id) {
        // Unlike create and update, a busy task here just drops the delete without touching
        // isRequest.
        if (task == null||AsyncTask.Status.FINISHED.equals(task.getStatus())) {
            contentLayout.showViewLayer(0);
            task = AddressListManager.delAddress(id, mCallBack);
            flagCallBack = 1;
        }
    }
    
    private BaseCallBack mCreatCallBack;
    private void initCreateAddressCallBack(){
        mCreatCallBack = new BaseCallBack(){

            @Override
            public void handleResponse(String code, MapBean response) {
                // isRequest and the loading layer are cleared before anything else, so every
                // outcome re-enables saving.
                isRequest = false;
                contentLayout.hideViewLayer(0);
                if (mCreatCallBack.handleHttpCode()) {
                    JPUtils.getInstance().showShort(R.string.network_error, mContext);
                } else if ("1000".equals(code)) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        JPUtils.getInstance().showShort(response.getMsg(), mContext);
                    } else {
                        JPUtils.getInstance().showShort("添加地址成功", mContext);
                    }
                    
                    // The result intent carries the new address built from the submitted fields
                    // plus the server's address_id.
                    JPDeliverInfo deliver = new JPDeliverInfo(name, tel, addr);
                    deliver.setId(String.valueOf((Object) response.get("address_id")));
                    deliver.setAddr(addr);
                    deliver.setCdcode(cdcode);
                    deliver.setCity(cityStr);
                    deliver.setPostcode(postcode);
                    deliver.setProvince(provinceStr);
                    deliver.setTown(areaStr);
                    Intent intent = new Intent();
                    intent.putExtra("JPDeliverInfo", deliver);
                    if(flag == 1){
                        EventBus.getDefault().post(response.get("address_id"), "JPDeliverInfo");
                        setResult(9, intent);
                    }else if(flag == 2){
                        setResult(8, intent);
                    }else if(flag == 3){
                        JPMallAddressListActivity.startAddressListAct(JPMallDeliverAddressActivity.this, null, false, 7, 3);
                    }
                    // Flag 3 leaves this screen open after opening the list; other flags go back,
                    // which in add mode finishes without prompting.
                    if(flag != 3 && !isFinishing()){
                        onBackPressed();
                    }
                } else {
                    // Code 2004 clears the street field before showing the server's message or a
                    // network error toast.
                    if ("2004".equals(code)){
                        addrView.setText("");
                    }
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        JPUtils.getInstance().showShort(response.getMsg(), mContext);
                    } else {
                        JPUtils.getInstance().showShort(mContext.getString(R.string.network_error), mContext);
                    }
                }
            }

        };  
    }
    
    private BaseCallBack mCallBack;
    private void initmCallBack(){
        mCallBack = new BaseCallBack(){

            @Override
            public void handleResponse(String code, MapBean response) {//更新和删除
                isRequest = false;
                contentLayout.hideViewLayer(0);
                // On 1000 the event tag tells listeners what happened, JPDelDeliverInfo after a
                // delete and JPDeliverInfo after an update, both carrying the address id, then the
                // screen closes.
                if (mCallBack.handleHttpCode()) {
                    JPUtils.getInstance().showShort(R.string.network_error, mContext);
                } else if ("1000".equals(code)) {
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        JPUtils.getInstance().showShort(response.getMsg(), mContext);
                    } else {
                        if(flagCallBack == 1){
                            JPUtils.getInstance().showShort("删除成功", mContext);
                        }else if(flagCallBack == 2){
                            JPUtils.getInstance().showShort("修改地址成功", mContext);
                        }
                    }
                    if(flagCallBack == 1){
                        EventBus.getDefault().post(id, "JPDelDeliverInfo");
                    }else{
                        EventBus.getDefault().post(id, "JPDeliverInfo");
                    }
                    finish();
                } else {
                    if(flagCallBack == 2){//修改地址返回状态码2004时清空详细地址输入框
                        if ("2004".equals(code)){
                            addrView.setText("");
                        }
                    }
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        JPUtils.getInstance().showShort(response.getMsg(), mContext);
                    } else {
                        JPUtils.getInstance().showShort(mContext.getString(R.string.network_error), mContext);
                    }
                }
            }

        }; 
    }
}
