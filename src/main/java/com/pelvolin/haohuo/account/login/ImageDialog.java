/*
 * Shows a dialog where the user types the text from a verification-code image, then hands that
 * text and the dialog's progress bar to a caller-supplied ImageCodeListener. onCreate inflates the
 * layout and initViews wires the widgets. One shared click listener dispatches on view id to
 * reload the image, clear the input, submit or close. A TextWatcher keeps the submit button
 * enabled only while the input is non-empty. The dialog does no checking of the code itself; every
 * action except reloading the image is forwarded to the listener, if one is set.
 */
package com.pelvolin.haohuo.account.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.lib.utils.DeviceInfoUtil;
import com.pelvolin.lib.utils.Utils;

public class ImageDialog extends Dialog {
    private EditText etCode;
    private ImageView close, image, closeClear;
    private RelativeLayout submit;
    /**
     * URL of the code image, loaded on create and again on each tap of the image; the one-argument
     * constructor leaves it empty.
     */
    private String imageUrl;
    /**
     * Last entered code: the watcher stores it untrimmed, and the submit click stores it trimmed.
     */
    private String validatecode;
    private ProgressBar mProggressBar;

    public ImageDialog(Context mContext) {
        super(mContext);
        imageUrl = "";
        validatecode = "";
    }

    /**
     * Themed constructor; the given URL is stored as passed, so a null argument leaves imageUrl
     * null.
     */
    public ImageDialog(Context context, int theme, String imageUrl) {
        super(context, theme);
        this.imageUrl = "";
        this.validatecode = "";
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jp_verification_code);
        initViews();
    }

    private void initViews() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.code_main);
        ViewGroup.LayoutParams paramsll = ll.getLayoutParams();
        // Dialog width is the screen width minus the 26dp value from Utils.dip2px counted twice,
        // one for each side; e.g. if dip2px returns 78 on a 1080px-wide screen, the width becomes
        // 1080 - 156 = 924.
        paramsll.width = DeviceInfoUtil
                .getWidth(AppEngine.getApplication())
                - Utils.dip2px(AppEngine.getApplication(),26)* 2;
        ll.setLayoutParams(paramsll);
        submit = (RelativeLayout) findViewById(R.id.register_validate_commit);
        close = (ImageView) findViewById(R.id.close_code_image);
        image = (ImageView) findViewById(R.id.register_validate_image);
        closeClear = (ImageView) findViewById(R.id.register_validate_code_clean);
        etCode = (EditText) findViewById(R.id.register_validate_code_input);
        mProggressBar = (ProgressBar) findViewById(R.id.progress);
        // Starts disabled because the field starts empty and the watcher only runs once the text
        // changes.
        submit.setEnabled(false);
        JPUtils.getInstance().showCodeImage(image, imageUrl);
        image.setOnClickListener(onClickListener);
        closeClear.setOnClickListener(onClickListener);
        submit.setOnClickListener(onClickListener);
        close.setOnClickListener(onClickListener);
        etCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the changed span; whitespace-only input counts
                // as non-empty here, so it enables submit even though commit later sends the
                // trimmed, empty string.
                validatecode = etCode.getText().toString();
                if (TextUtils.isEmpty(validatecode)) {
                    submit.setEnabled(false);
                    closeClear.setVisibility(View.GONE);
                } else {
                    submit.setEnabled(true);
                    closeClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 图片验证码监听器，验证，点击换成，关闭
     */
    ImageCodeListener imageCodeListener;

    /**
     * Replaces any earlier listener; with none set, clear only resets the field and commit and
     * close do nothing.
     */
    public void setClicklistener(ImageCodeListener cl) {
        imageCodeListener = cl;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.register_validate_image: // 图片验证码更换
                    JPUtils.getInstance().showCodeImage(image, imageUrl);
                    break;
                case R.id.register_validate_code_clean: // 清除验证码内容
                    // Clearing the text also fires the watcher, which disables submit and hides
                    // the clear icon; the lines below do the same explicitly.
                    etCode.setText("");
                    etCode.requestFocus();
                    closeClear.setVisibility(View.GONE);
                    submit.setEnabled(false);
                    if (null != imageCodeListener) {
                        imageCodeListener.clear(mProggressBar);
                    }
                    break;
                case R.id.register_validate_commit:
                    validatecode = etCode.getText().toString().trim();
                    if (null != imageCodeListener) {
                        imageCodeListener.commit(validatecode, mProggressBar);
                    }
                    break;
                // No dismiss() is called here, so closing the dialog is up to the listener's close
                // method.
                case R.id.close_code_image:
                    if (null != imageCodeListener) {
                        imageCodeListener.close(mProggressBar);
                    }
                    break;
            }
        }
    };

    /**
     * 图片验证监听器
     */
    public interface ImageCodeListener {
        /**
         * Receives the trimmed code and the dialog's progress bar, so the listener can show
         * progress while it checks the code.
         */
        void commit(String str, ProgressBar pb);

        void clear(ProgressBar pb);

        void close(ProgressBar pb);
    }

}
