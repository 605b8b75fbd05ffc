/*
 * Shows a waiting page while a payment result is checked, and sends the user to the order detail
 * screen when they leave by the back button or the title back. The order number arrives in the
 * "orderNo" extra set by startPayInterimPageAct. Swipe-back is off, so leaving goes through
 * onBackPressed.
 */
package com.pelvolin.haohuo.sell.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.fragment.TitleBar;
import com.pelvolin.haohuo.sell.order.manager.OrderDetailActivityPresenter;

public class JPPayInterimPageActivity extends BaseActivity implements TitleBar.TitleItemClickLinstener {

    private String order_no = "";

    /**
     * 过渡页，等待支付结果
     * @param paramAct
     * @param orderNo
     */
    public static void startPayInterimPageAct(Activity paramAct,String orderNo) {
        Intent intent = new Intent(paramAct, JPPayInterimPageActivity.class);
        intent.putExtra("orderNo",orderNo);
        paramAct.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sell_pay_interim_page);
        getTitleBar().showCenterText(R.string.sell_pay_text_title_check);
        Intent intent = getIntent();
        setSwipeBackEnable(false);
        if (intent != null) {
            // getStringExtra gives null when the extra is absent, and that null replaces the empty
            // default.
            order_no = intent.getStringExtra("orderNo");
        }
    }

    // 不保存页面状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void disposeTitleBarBtn(int resId) {
        if (resId == R.id.jp_title_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling runs first; the order detail screen is then opened with this
        // order number and the value 2.
        OrderDetailActivityPresenter.startJPOrderDetailAct(this,order_no,2);
    }


}
