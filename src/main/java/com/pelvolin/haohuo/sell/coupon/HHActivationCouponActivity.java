/*
 * Lets the user type a redeem code and send it to an ActivationCouponContract presenter. Typing
 * enables the confirm text and shows the clear icon only while the field is non-empty. Confirming
 * switches the content layout to layer 0 and calls doActivation with the code and a "1" or "0"
 * flag from the select extra. The presenter replies with a tip, a network error or success; the
 * first two switch to layer 1 and show a toast, and success closes the screen and posts a tagged
 * event.
 */
package com.pelvolin.haohuo.sell.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.sell.coupon.presenter.ActivationCouponContract;
import com.pelvolin.haohuo.sell.coupon.presenter.ActivationCouponPresenter;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.view.ContentLayout;

import org.simple.eventbus.EventBus;

/**
 * 兑换码使用界面
 */
public class HHActivationCouponActivity extends BaseActivity implements TextWatcher, View.OnClickListener, ActivationCouponContract.IView {


    private ContentLayout mContentLayout;
    private TextView okTextView;
    private EditText mEditText;
    private ImageView actCleanImg;
    /**
     * Current text of the field, kept in step by onTextChanged and reset.
     */
    private String actNum = "";


    private ActivationCouponContract.Presenter presenter;

    /**
     * Read from the "select" extra, false when absent, and sent to the presenter as "1" or "0".
     */
    private boolean select;

    /**
     * HHMyCouponActivity opens this with select false.
     */
    public static void startHHActivationCouponAct(Activity activity, boolean select) {
        Intent intent = new Intent(activity, HHActivationCouponActivity.class);
        intent.putExtra("select", select);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sell_new_activation_coupon);
        select = getIntent().getBooleanExtra("select", false);
        initView();
        presenter = new ActivationCouponPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    private void initView() {
        getTitleBar().showCenterText(R.string.sell_activation_coupon);
        mContentLayout = (ContentLayout) findViewById(R.id.mContentLayout);
        okTextView = (TextView) findViewById(R.id.activation_coupon_text);
        mEditText = (EditText) findViewById(R.id.activation_coupon_edit);
        actCleanImg = (ImageView) findViewById(R.id.activation_coupon_clean);
        mEditText.addTextChangedListener(this);
        actCleanImg.setOnClickListener(this);
        okTextView.setOnClickListener(this);
        // reset runs after the watcher is added, so its setText("") also fires onTextChanged, and
        // both leave the button disabled and the icon gone.
        reset();
    }


    @Override
    public void showTipsMsg(String tipsMsg) {
        // Layer 1 is set before the toast; a confirm click had switched the layout to layer 0.
        mContentLayout.setViewLayer(1);
        JPUtils.getInstance().showShort(tipsMsg, this);
    }

    @Override
    public void showErrorMsg() {
        mContentLayout.setViewLayer(1);
        JPUtils.getInstance().showShort(getString(R.string.common_net_error_hint), this);
    }

    @Override
    public void activationSuccess() {
        // finish does not end this method, so the exit animation set next and the event post still
        // run.
        finish();
        overridePendingTransition(R.anim.sell_push_left_in, R.anim.sell_push_right_out);
        EventBus.getDefault().post("activation_coupon_success", "activation_coupon_success");
    }

    @Override
    public void setPresenter(ActivationCouponContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s; both hold the same text at this point.
        actNum = mEditText.getText().toString();
        if (!TextUtils.isEmpty(actNum)) {
            okTextView.setEnabled(true);
            actCleanImg.setVisibility(View.VISIBLE);
        } else {
            actCleanImg.setVisibility(View.GONE);
            okTextView.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void singleClick(View v) {
        // Base click handling runs first, then the view id picks clear or confirm.
        super.onClick(v);
        if (v.getId() == R.id.activation_coupon_clean) { //清除码
            reset();
        } else if (R.id.activation_coupon_text == v.getId()) {
            mContentLayout.showViewLayer(0);
            // For example, with select true and "ABC" in the field, doActivation receives ("ABC",
            // "1").
            presenter.doActivation(actNum, select ? "1" : "0");
        }
    }

    private void reset() {
        actNum = "";
        mEditText.setText(actNum);
        actCleanImg.setVisibility(View.GONE);
        okTextView.setEnabled(false);
    }
}
