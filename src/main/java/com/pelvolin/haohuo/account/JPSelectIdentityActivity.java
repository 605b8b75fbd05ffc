/*
 * Shows three ways to verify the user's identity and asks the server which of them this user can
 * use. startSelectIdentityAct passes a UserBean, which onCreate reads to set uid before building
 * the three fixed rows and sending requestCheckIdentity. A "1000" response fills is_name and
 * is_order, copies them into rows 1 and 2, and redraws the list. Tapping row 0 closes the screen,
 * and rows 1 and 2 open their check screens only when their flag is "1". A UserBean event
 * delivered to updateLoginUI also closes the screen.
 */
package com.pelvolin.haohuo.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.bean.UserBean;
import com.pelvolin.haohuo.account.manager.LoginManager;
import com.pelvolin.haohuo.account.manager.LoginRefreshManager;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.manager.BaseCallBack;
import com.pelvolin.haohuo.goods.JPOrderCheckActivity;
import com.pelvolin.haohuo.goods.adapter.JPSelectIdentityAdapter;
import com.pelvolin.haohuo.goods.bean.IdentityBean;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.view.JPListView;
import com.pelvolin.lib.utils.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class JPSelectIdentityActivity extends BaseActivity {

    private String page_name = "page_verification_total";
    private Context mContext;
    private JPListView listView;
    private JPSelectIdentityAdapter adapter;
    private List<IdentityBean> list = new ArrayList<>();

    /**
     * Stays "0" unless the passed user has a non-empty uid, and is used only to tag page
     * statistics.
     */
    private String uid = "0";
    private UserBean userBean;
    /**
     * These stay null until a "1000" response arrives, so taps on rows 1 and 2 do nothing before
     * then.
     */
    private String is_mobile, is_name, is_order;

    private View loading;
    private BaseCallBack mCallback;
    /**
     * The identity request in flight: checkDeviceMode starts one only when this is null or
     * finished, and cancleTask clears it.
     */
    private MyAsyncTask<Void, Void, MapBean> task;

    public static void startSelectIdentityAct(Activity paramAct, UserBean userBean) {
        Intent localIntent = new Intent(paramAct, JPSelectIdentityActivity.class);
        // The UserBean travels as a Serializable extra and is read back with getSerializableExtra
        // in onCreate.
        localIntent.putExtra("userBean", userBean);
        paramAct.startActivity(localIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jp_select_identity);
        LoginRefreshManager.getInstance().register(this);
        getTitleBar().showCenterText("身份验证");
        mContext = this;
        // Without the extra this is null, uid keeps "0", and the null user is still passed to the
        // request.
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        if (userBean != null && !TextUtils.isEmpty(userBean.getUid()))
            uid = userBean.getUid();
        // initView must run first because the request callback uses loading, list and adapter.
        initView();
        checkDeviceMode();
    }

    private void initView() {
        // The list is filled before the adapter is built on it, so all three rows show before any
        // response.
        initData();
        listView = (JPListView) findViewById(R.id.jp_identify_list);
        listView.setDivider(null);
        loading = findViewById(R.id.loading);
        listView.setOnItemClickListener(onItemClickListener);
        adapter = new JPSelectIdentityAdapter(this, list);
        listView.setAdapter(adapter);
    }

    @Subscriber
    public void updateLoginUI(UserBean paramUserBean) {
        finish();
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions follow the order in which initData added the rows: mobile, name, order
            // image.
            switch (position) {
                case 0://已绑定手机号

                    finish();
                    break;
                case 1://收货人姓名
                    // Any value other than "1", including null before the response, leaves the tap
                    // ignored.
                    if (!TextUtils.isEmpty(is_name) && "1".equals(is_name))
                        JPNameCheckActivity.startNameCheckAct(JPSelectIdentityActivity.this, userBean);

                    break;
                case 2://订单商品图片
                    if (!TextUtils.isEmpty(is_order) && "1".equals(is_order))
                        JPOrderCheckActivity.startOrderCheckAct(JPSelectIdentityActivity.this, userBean);

                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        JPStatistParams.getInstance().setPageInfo(true, page_name, uid);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page info is set, the inherited starttime and endtime are reported, and the page is then
        // marked as left with false.
        JPStatistParams.getInstance().setPageInfo(true, page_name, uid);
        JPStatistical.getInstance().pageStatic(starttime, endtime);
        JPStatistParams.getInstance().setPageInfo(false, page_name, uid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginRefreshManager.getInstance().unRegister(this);
        // Stops a pending identity request and hides the spinner once the screen is gone.
        cancleTask();
    }

    private void cancleTask() {
        if (loading != null && loading.isShown())
            loading.setVisibility(View.GONE);
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    private void initData() {
        IdentityBean bean1 = new IdentityBean();
        bean1.setIcon(R.drawable.jp_mobile_mode_icon);
        bean1.setTitle("已绑定手机号");
        bean1.setDesc("可通过手机号+短信验证码验证");
        // Row 0 starts at "1" and rows 1 and 2 start at "2"; changeModeState later replaces only
        // the last two.
        bean1.setIsExist("1");
        list.add(bean1);

        IdentityBean bean2 = new IdentityBean();
        bean2.setIcon(R.drawable.jp_name_mode_icon);
        bean2.setTitle("收货人姓名");
        bean2.setDesc("收货地址联系人验证");
        bean2.setIsExist("2");
        list.add(bean2);

        IdentityBean bean3 = new IdentityBean();
        bean3.setIcon(R.drawable.jp_image_mode_icon);
        bean3.setTitle("订单商品图片");
        bean3.setDesc("订单商品图片验证");
        bean3.setIsExist("2");
        list.add(bean3);
    }

    /**
     * Copies the server flags by index. Row 0 keeps its initial "1", and a null flag is stored as
     * is.
     */
    private void changeModeState() {
        for (int i = 0; i < list.size(); i++) {
            IdentityBean bean = list.get(i);
            if (i == 0) {//0表明已有
            } else if (i == 1) {
                bean.setIsExist(is_name);
            } else if (i == 2) {
                bean.setIsExist(is_order);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void checkDeviceMode() {
        // Blocks a second request while one is pending or running.
        if (task == null || AsyncTask.Status.FINISHED.equals(task.getStatus())) {
            loading.setVisibility(View.VISIBLE);
            mCallback = new BaseCallBack() {
                @Override
                public void handleResponse(String code, MapBean response) {
                    loading.setVisibility(View.GONE);
                    // When handle returns true, only the generic network toast is shown. Otherwise
                    // "1000" means success and any other code shows the server message.
                    if (handle(code, response)) {
                        JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试", mContext);
                    } else {
                        String msg = response.getMsg();
                        if ("1000".equals(code)) {
                            is_mobile = response.getString("is_mobile");
                            is_name = response.getString("is_name");
                            is_order = response.getString("is_order");
                            changeModeState();
                        } else {
                            JPUtils.getInstance().showShort(msg, mContext);
                        }
                    }
                }
            };
            task = LoginManager.getInstance().requestCheckIdentity(userBean, mCallback);
        }
    }


}
