/*
 * Dialog-style activity built entirely from intent extras. A type extra of "48" skips the dialog:
 * the "content" extra is shown as a toast and the activity finishes. Otherwise it finishes when
 * both title and message are empty; if not, it sizes the panel, shows only the sections that have
 * text and labels the buttons from extras, falling back to default labels. The positive button
 * opens jumpURI when present, and both buttons close the activity.
 */
package com.pelvolin.haohuo.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.lib.utils.DeviceInfoUtil;
import com.pelvolin.lib.utils.Utils;

public class JPDialogActivity extends Activity implements View.OnClickListener {

    /**
     * Assigned only in initDialogViews, so they stay null on the paths that finish early.
     */
    private LinearLayout llMain, llTitle, llContent;
    private TextView tvTitle, tvMessage;
    private Button btnJump, btnCancle;

    /**
     * Read before the title/message check and used only by the positive button.
     */
    private String jumpUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog);

        llMain = (LinearLayout) findViewById(R.id.dialog_content);

        //从Intent获取内容
        getQimiContent();
    }

    private void initDialogViews() {
        llMain.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams params = llMain.getLayoutParams();
        // Panel width is the screen width minus 26dp on each side; at 1080 px and density 3 that
        // is 1080 - 78 * 2 = 924 px.
        params.width = DeviceInfoUtil.getWidth(this) - Utils.dip2px(this, 26f) * 2;
        llMain.setLayoutParams(params);

        llTitle = (LinearLayout) findViewById(R.id.titleLy);
        tvTitle = (TextView) findViewById(R.id.title);

        llContent = (LinearLayout) findViewById(R.id.content);
        tvMessage = (TextView) findViewById(R.id.message);

        btnJump = (Button) findViewById(R.id.positiveButton);
        btnCancle = (Button) findViewById(R.id.negativeButton);

        btnJump.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
    }

    private void getQimiContent() {
        Intent intent = getIntent();

        String type = intent.getStringExtra("type");
        // Comparing on the literal lets a missing type extra (null) fall through to the dialog
        // path.
        if("48".equals(type)){
            // Hides the panel so nothing flashes on screen before the toast and finish.
            llMain.setVisibility(View.GONE);
            String content = intent.getStringExtra("content");

            JPUtils.getInstance().showShort(content, this);
            finish();

            return;
        }


        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");

        String jumpText = intent.getStringExtra("jumpText");
        // Note the extra key is "cancelText", spelled differently from the local variable.
        String cancleText = intent.getStringExtra("cancelText");

        jumpUrl = intent.getStringExtra("jumpURI");

        // TextUtils.isEmpty treats both null and "" as empty, so a missing extra counts as absent.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
            finish();
        } else {
            // Must come before the visibility and text calls below, because it looks up the views
            // they use.
            initDialogViews();

            if (!TextUtils.isEmpty(title)) {
                llTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            } else {
                llTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(message)) {
                llContent.setVisibility(View.VISIBLE);
                tvMessage.setText(message);
            } else {
                llContent.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(jumpText)) {
                btnJump.setText(jumpText);
            }else{
                btnJump.setText("确定");
            }

            if (!TextUtils.isEmpty(cancleText)) {
                btnCancle.setText(cancleText);
            }else{
                btnCancle.setText("取消");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.negativeButton:
                finish();
                break;

            case R.id.positiveButton:
                // An empty or missing jumpURI makes the positive button simply close the dialog.
                if (!TextUtils.isEmpty(jumpUrl)) {
                    Controller.startActivity(Controller.createIntentForUri(jumpUrl));
                }

                finish();
                break;
        }
    }
}
