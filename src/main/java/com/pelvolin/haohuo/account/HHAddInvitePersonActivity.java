/*
 * Screen where the user types a phone number for an inviting person and submits it through
 * AddInvitePersonPresenter. Typing enables the commit button and shows a clear icon only while the
 * field is non-empty. Commit switches the content layout to layer 0 and hands the number to the
 * presenter, which answers through showErrorTips, showTips or addInvitePersionSuccess. Success
 * closes the screen and posts the number on the event bus under the tag add_invite_person_success.
 */
package com.pelvolin.haohuo.account;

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

import cn.jiajixin.nuwa.Hack;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.presenter.AddInvitePersonContract;
import com.pelvolin.haohuo.account.presenter.AddInvitePersonPresenter;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.view.ContentLayout;

import org.simple.eventbus.EventBus;

public class HHAddInvitePersonActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AddInvitePersonContract.IView {
    private ContentLayout mContentLayout;
    private TextView okTextView;
    private EditText mEditText;
    private ImageView actCleanImg;
    /**
     * Mirror of the field's text, refreshed on every edit; this is the value that gets submitted,
     * so reset clears both.
     */
    private String actNum = "";
    private AddInvitePersonContract.Presenter presenter;

    public HHAddInvitePersonActivity() {
        Hack.class.getClass();
    }

    public static void startHHAddInvitePersonAct(Activity act) {
        Intent intent = new Intent(act, HHAddInvitePersonActivity.class);
        act.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_invite_person_layout);
        initView();
        // Created after initView so the widgets are bound before the presenter can call back into
        // this view.
        presenter = new AddInvitePersonPresenter(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    private void initView() {
        getTitleBar().showCenterText(R.string.add_invite_person_title);
        mContentLayout = (ContentLayout) findViewById(R.id.mContentLayout);
        okTextView = (TextView) findViewById(R.id.inviteCommit);
        mEditText = (EditText) findViewById(R.id.invite_person_phonenum);
        actCleanImg = (ImageView) findViewById(R.id.clean);
        mEditText.addTextChangedListener(this);
        actCleanImg.setOnClickListener(this);
        okTextView.setOnClickListener(this);
        // Starts with an empty field, a hidden clear icon and a disabled commit button; setText
        // here also fires onTextChanged, which reaches the same state.
        reset();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field rather than the changed span, for example typing 138 gives actNum
        // "138" with commit enabled, and deleting every digit gives "" with commit disabled and
        // the icon gone.
        actNum = mEditText.getText().toString();
        if (!TextUtils.isEmpty(actNum)) {
            okTextView.setEnabled(true);
            actCleanImg.setVisibility(View.VISIBLE);
        } else {
            actCleanImg.setVisibility(View.GONE);
            okTextView.setEnabled(false);
        }
    }

    /**
     * Handles taps on the clear icon and the commit button after first passing the view to the
     * base class onClick.
     */
    public void singleClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.clean) {
            reset();
        } else if (R.id.inviteCommit == v.getId()) {
            // Layer 0 is shown before submitting; showErrorTips and showTips switch back to layer
            // 1 when the request ends without success.
            mContentLayout.showViewLayer(0);
            presenter.commitPhoneNum(actNum);
        }
    }

    private void reset() {
        actNum = "";
        mEditText.setText(actNum);
        actCleanImg.setVisibility(View.GONE);
        okTextView.setEnabled(false);
    }

    @Override
    public void showErrorTips() {
        mContentLayout.setViewLayer(1);
    }
    @Override
    public void showTips(String msg) {
        mContentLayout.setViewLayer(1);
        JPUtils.getInstance().showShort(msg,this);
    }

    @Override
    public void addInvitePersionSuccess(String phoneNum) {
        // Finishing first lets the following overridePendingTransition set the exit animation for
        // this close, and the posted number reaches any subscriber for add_invite_person_success.
        finish();
        overridePendingTransition(R.anim.sell_push_left_in, R.anim.sell_push_right_out);
        EventBus.getDefault().post(phoneNum, "add_invite_person_success");
    }

    @Override
    public void setPresenter(AddInvitePersonContract.Presenter presenter) {
        // Replaces the presenter built in onCreate; onDestroy destroys whichever presenter was set
        // last.
        this.presenter = presenter;
    }
}
