/*
 * Dialog that lets the user reach a shopkeeper by a phone call or by copying a QQ number to the
 * clipboard. newInstance packs both values into the arguments, initView hides the row for any
 * empty value and wires the call and copy buttons only for values that are present, and onClick
 * logs a Umeng event, acts, then always dismisses.
 */
package com.pelvolin.haohuo.sell.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.statist.JPUmeng;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.lib.utils.Utils;

public class ContactShopkeeperDialog extends DialogFragment implements View.OnClickListener {
    private TextView telPhoneTv, qqTv;
    private View telLayout,qqLayout, middle_line;
    /**
     * Either value may be null or empty; the argument keys used here must match the ones read back
     * in initView.
     */
    public static ContactShopkeeperDialog newInstance(String telPhone, String qq) {
        ContactShopkeeperDialog fragment = new ContactShopkeeperDialog();
        Bundle bundle = new Bundle();
        bundle.putString("telPhone", telPhone);
        bundle.putString("qqTv", qq);
        fragment.setArguments(bundle);
        return fragment;
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sizes the dialog to 70% of the screen width and centres it, for example 756 px on a
        // display 1080 px wide.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.7);
        lp.gravity = Gravity.CENTER;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout params from the XML are not
        // applied.
        View view = inflater.inflate(R.layout.pf_sell_contact_shopkeeper_layout, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        telPhoneTv = (TextView) view.findViewById(R.id.telPhone);
        qqTv = (TextView) view.findViewById(R.id.qq);
        middle_line = view.findViewById(R.id.middle_line);
        telLayout = view.findViewById(R.id.telLayout);
        qqLayout = view.findViewById(R.id.qqLayout);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null){
            String telPhone = bundle.getString("telPhone", "");
            String qq = bundle.getString("qqTv", "");
            if (TextUtils.isEmpty(telPhone)){
                telLayout.setVisibility(View.GONE);
                // The divider between the two rows is hidden when either value is missing, since
                // at most one row then remains.
                middle_line.setVisibility(View.GONE);
            } else {
                telPhoneTv.setText(telPhone);
                // The call button, like the copy button below, gets a listener only when its value
                // is present; cancel is wired above in every case.
                view.findViewById(R.id.call).setOnClickListener(this);
            }
            if (TextUtils.isEmpty(qq)){
                qqLayout.setVisibility(View.GONE);
                middle_line.setVisibility(View.GONE);
            } else {
                qqTv.setText(qq);
                view.findViewById(R.id.copy).setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.call){
            JPUmeng.onEvent(getContext(), "click_details_Contact_tle");
            Utils.gotoCall(getActivity(),telPhoneTv.getText().toString());
        } else if (v.getId() == R.id.copy){
            JPUmeng.onEvent(getContext(), "click_details_Contact_qq");
            Utils.copy4Clipboard(getContext(), qqTv.getText());
            JPUtils.getInstance().showShort(R.string.pf_copy_succeed, getContext());
        }
        // Also reached for cancel, so every click handled here closes the dialog.
        dismiss();
    }
}
