/*
 * Lists the user's delivery addresses, either to manage them (manager true) or to pick one for the
 * caller (manager false). onResume reloads the list through AddressListManager. The callback
 * stores the list together with count, limitNum and limitTips, which addAddress uses to enforce
 * the address limit. The flag extra chooses the title and statistics page name, and flag 3 in pick
 * mode turns a row click into a confirmed prize-address choice. Results reach the caller through
 * different codes: 8 for a plain pick, RESULT_OK with "addId" for flag 3, and 1 or 2 from
 * onBackPressed.
 */
package com.pelvolin.haohuo.goods;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.fragment.TitleBar;
import com.pelvolin.haohuo.basic.manager.ContentCallBack;
import com.pelvolin.haohuo.goods.adapter.JPAddressAdapter;
import com.pelvolin.haohuo.goods.bean.JPDeliverInfo;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.manager.AddressListManager;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.JPUrl;
import com.pelvolin.haohuo.view.ContentLayout;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.lib.utils.Utils;

import java.util.List;

/**
 * Title bar clicks arrive through disposeTitleBarBtn, and list row clicks arrive through
 * onItemClick.
 */
public class JPMallAddressListActivity extends BaseActivity implements TitleBar.TitleItemClickLinstener,
        AdapterView.OnItemClickListener {
    private Context mContext;
    private ContentLayout contentLayout;
    private ContentCallBack callBack;

    private ListView mListView;
    /**
     * Null until the first "1000" response, and cleared on "2001"; onBackPressed, addAddress and
     * onItemClick all read it.
     */
    List<JPDeliverInfo> list;
    /**
     * The address the caller passed in; the adapter receives it, and onBackPressed compares it
     * against the reloaded list.
     */
    private JPDeliverInfo info;
    /**
     * count and limitNum come from the server; a limitNum of 0 means addAddress applies no limit.
     */
    private int count;
    private int limitNum;
    private String limitTips;
    private JPAddressAdapter mAdapter;
    private AsyncTask<Void, Void, MapBean> task;
    private String page_name = "";
    private boolean manager = false;
    /**
     * Set once a "1000" or "2001" response arrives, so onBackPressed can tell a list that loaded
     * empty from one that never loaded.
     */
    private boolean isRequest = false;
    private int flag = -1;
    /**
     * A requestCode of -1 starts the screen without expecting a result; any other value uses
     * startActivityForResult.
     */
    public static void startAddressListAct(Activity paramAct, JPDeliverInfo info, boolean manager, int requestCode,
                                           int flag) {
        Intent localIntent = new Intent(paramAct, JPMallAddressListActivity.class);
        localIntent.putExtra("info", info);
        localIntent.putExtra("manager", manager);
        localIntent.putExtra("flag", flag);
        if (requestCode == -1) {
            paramAct.startActivity(localIntent);
        } else {
            paramAct.startActivityForResult(localIntent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jp_address_list);
        mContext = this;
        Intent intent = getIntent();
        info = (JPDeliverInfo) intent.getSerializableExtra("info");
        manager = intent.getBooleanExtra("manager", false);
        flag = intent.getIntExtra("flag", -1);
        // Both modes map flag 1, flag 3 and all other flags to the same three page names; only the
        // title text differs between modes.
        if (manager) {// 管理我的地址
            getTitleBar().showCenterText(R.string.integral_my_address);
            if (flag == 1) {
                page_name = "page_temai_addressmg";
            } else if (flag == 3) {
                page_name = "page_raffle_choaddress";
            } else {
                page_name = "page_address";
            }
        } else {
            if (flag == 1 || flag == 3) {
                getTitleBar().showCenterText(R.string.select_my_address);
            } else {
                getTitleBar().showCenterText(R.string.integral_my_address);
            }
            if (flag == 1) {
                page_name = "page_temai_addressmg";
            } else if (flag == 3) {
                page_name = "page_raffle_choaddress";
            } else {
                page_name = "page_address";
            }
        }
        // No listener is passed here; a tap on the right text is handled by disposeTitleBarBtn,
        // which checks for jp_title_right_text.
        getTitleBar().setRightText(mContext.getResources().getString(R.string.add), null,
                getResources().getColor(R.color.common_grey_4a));

        initView();
        // Must follow initView, because the ContentCallBack is built with contentLayout, which is
        // null until initView finds it.
        initCallback();
    }

    public void initView() {
        contentLayout = (ContentLayout) findViewById(R.id.content_layout);
        contentLayout.setOnReloadListener(new ContentLayout.OnReloadListener() {

            @Override
            public void onReload() {
                getData(true);
            }
        });
        Drawable drawable = getResources().getDrawable(R.drawable.address_tip);
        // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to the
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        contentLayout.getEmptyMainView().setCompoundDrawables(null, drawable, null, null);
        contentLayout.getEmptyMainView().setText(getResources().getString(R.string.add_tip));
        contentLayout.getEmptyTipsView().setText(getResources().getString(R.string.add_tip_bottom));
        // Hides the retry button in the empty view, so an empty list offers no reload from there.
        contentLayout.getEmptyView().findViewById(R.id.refresh_try_again).setVisibility(View.GONE);

        mListView = (ListView) findViewById(R.id.address_list);
        mListView.setOnItemClickListener(this);
    }

    public void getData(boolean isShowProgress) {
        // Same guard as the follow-code request: a call is skipped while a previous load is still
        // pending or running.
        if (task == null || AsyncTask.Status.FINISHED.equals(task.getStatus())) {
            if (isShowProgress) {
                contentLayout.setViewLayer(0);
            }
            task = AddressListManager.getAddressList(JPUrl.Address_List, callBack);
        }
    }

    public void initCallback() {
        callBack = new ContentCallBack(contentLayout) {
            @Override
            public void handleResponse(String code, MapBean response) {
                // When handleHttpCode returns true, the base class has already dealt with the
                // response, and no field changes.
                if (!handleHttpCode()) {
                    if ("1000".equals(code)) {
                        contentLayout.setViewLayer(1);
                        isRequest = true;
                        count = (Integer) response.getOfType("count");
                        limitNum = (Integer) response.getOfType("limitNum");
                        limitTips = (String) response.getOfType("limitTips");
                        list = (List<JPDeliverInfo>) response.getOfType("data");
                        // A null or empty list skips initList, so any adapter from an earlier load
                        // stays on screen.
                        if (!Utils.isEmpty(list)) {
                            initList(list);
                        }
                    } else if ("2001".equals(code)) {// 无数据
                        handleEmpty();
                        isRequest = true;
                        // Clearing the list makes onBackPressed and addAddress treat the user as
                        // having no addresses.
                        if (list != null) {
                            list.clear();
                        }
                    } else {
                        handleError();
                    }
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads on every resume, so it also refreshes when the user returns from the
        // add or edit screen.
        getData(true);
        JPStatistParams.getInstance().setPageInfo(true, page_name, "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPStatistParams.getInstance().setPageInfo(true, page_name, "");
        JPStatistical.getInstance().pageStatic(starttime, endtime);
        JPStatistParams.getInstance().setPageInfo(false, page_name, "");
    }

    // 填充listView
    private void initList(List<JPDeliverInfo> list) {
        // Each successful load builds a fresh adapter with the current selection and mode.
        mAdapter = new JPAddressAdapter(JPMallAddressListActivity.this, list, info, manager);
        mListView.setAdapter(mAdapter);
        if (list.size() == 0) {
            mListView.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only pick mode sets a result. If the load finished with no entries, the result is 1.
     * Otherwise each entry is checked against the passed-in address by id. A matching id with
     * equal content finishes with no result, and a matching id with changed content returns that
     * entry with result 2. If no entry has that id and the list does not contain it, an entry
     * whose select value is "1" is returned with result 2. For example, with info id "7" and list
     * ids "3" and "5", where "5" has select "1", the result is 2 with address "5". The loop keeps
     * going after finish(), and super.onBackPressed always runs.
     */
    @Override
    public void onBackPressed() {
        if (!manager) {
            if (isRequest && (list == null || list.size() == 0)) {
                setResult(1);
            } else if (list != null && list.size() > 0) {
                for (JPDeliverInfo jpDeliverInfo : list) {
                    if (info != null && jpDeliverInfo != null && !TextUtils.isEmpty(info.getId())) {
                        if (info.getId().equals(jpDeliverInfo.getId())) {
                            if (info.equals(jpDeliverInfo)) {
                                finish();
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("JPDeliverInfo", jpDeliverInfo);
                                setResult(2, intent);
                                finish();
                            }
                        } else {
                            boolean isEdit = false;
                            for (JPDeliverInfo deliverInfo : list) {
                                if (info.getId().equals(deliverInfo.getId())) {
                                    isEdit = true;
                                }
                            }
                            if (!isEdit) {
                                if (list.contains(info)) {
                                } else {
                                    if ("1".equals(jpDeliverInfo.getSelect())) {
                                        Intent intent = new Intent();
                                        intent.putExtra("JPDeliverInfo", jpDeliverInfo);
                                        setResult(2, intent);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        super.onBackPressed();
    }

    /**
     * Callback contract with one method, for components that need to trigger a reload of the
     * address list.
     */
    public interface RefreshAddressListListener {
        public void refreshAddresslist();
    }

    @Override
    public void disposeTitleBarBtn(int resId) {
        // Both modes call the same add flow.
        if (R.id.jp_title_right_text == resId) {
            if (manager) {
                addAddress();
            } else {
                addAddress();
            }
        }
    }

    public void addAddress() {
        // Adding is allowed when limitNum is 0 or below the current count; e.g. count 5 with
        // limitNum 5 shows the limit dialog instead.
        if (limitNum == 0 || count < limitNum) {
            // The second argument is 1 when no addresses are loaded and 0 otherwise; the other
            // arguments are the same in both calls.
            if (list == null || list.size() == 0) {
                JPMallDeliverAddressActivity.startDeliverAddressAct(this, 1, false, info, 1, flag);
            } else {
                JPMallDeliverAddressActivity.startDeliverAddressAct(this, 0, false, info, 1,
                        flag);
            }
        } else {
            if (TextUtils.isEmpty(limitTips)) {
                // Used when the server sent no limit message; the value is kept in limitTips for
                // later taps.
                limitTips = "地址数量已达到上限,请先删除部分地址再添加";
            }
            CustomDialog.Builder localBuilder = new CustomDialog.Builder(mContext);
            localBuilder.setTitleVisible(false).setMessage(limitTips)
                    .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flag 3 asks for confirmation before returning the address id. Any other flag returns the
        // whole entry right away with result code 8.
        if (!manager) {//管理地址？选择地址
            if (flag == 3) {/*抽奖*/
                JPDeliverInfo info = list.get(position);
                if (info != null) {
                    getPrize(info.getId());
                }
            } else {
                Intent it = new Intent();
                JPDeliverInfo info = list.get(position);
                it.putExtra("JPDeliverInfo", info);
                setResult(8, it);
                finish();
            }
        } else {
            // Manage mode opens the tapped entry in the address screen for editing, passing true
            // and the current flag.
            if (!Utils.isEmpty(list)) {
                JPMallDeliverAddressActivity.startDeliverAddressAct(this, 0, true,
                        (JPDeliverInfo) list.get(position), 0, flag);
            }
        }
    }

    /**
     * Confirming returns RESULT_OK with the id under "addId" and closes the list; cancelling or
     * tapping outside only dismisses the dialog.
     */
    public void getPrize(final String addId) {
        CustomDialog.Builder localBuilder = new CustomDialog.Builder(mContext);
        localBuilder.setMessage("确认选择这个地址？").setTitleVisible(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent data = new Intent();
                        data.putExtra("addId", addId);
                        setResult(RESULT_OK, data);
                        dialog.dismiss();
                        JPMallAddressListActivity.this.finish();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
