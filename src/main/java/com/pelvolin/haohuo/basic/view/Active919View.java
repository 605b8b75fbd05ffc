/*
 * Shows a full-screen popup over the given activity, with an optional bitmap in its image view.
 * The constructor builds the popup at once, so showPopupWin can be called straight after. A tap on
 * the backdrop dismisses it through onClick. Every dismissal clears BaseActivity's refresh-dialog
 * flag and starts the main activity.
 */
package com.pelvolin.haohuo.basic.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.utils.ControllerUtil;

public class Active919View implements View.OnClickListener{


	private PopupWindow popupWin;
	private View bgView;
	private String x_menu_box;
    private Activity mActivity;
    private Bitmap mBitmap;

    /**
     * Fields are assigned before initPopupWindow runs because it reads mActivity and mBitmap.
     */
    public Active919View(Activity mActivity, String x_menu_box, Bitmap bitmap){
		this.mActivity=mActivity;
		this.x_menu_box=x_menu_box;
        this.mBitmap=bitmap;
		initPopupWindow();
	}

	public void showPopupWin(View mainLy) {
		if (popupWin != null && mainLy != null) {
			// The popup is MATCH_PARENT at TOP with no offset, so it covers the anchor's window.
			// mainLy only supplies that window.
			popupWin.showAtLocation(mainLy, Gravity.TOP, 0, 0);
			bgView.setVisibility(View.VISIBLE);
		}
	}

	private void initPopupWindow() {
		View view = LayoutInflater.from(mActivity).inflate(
				R.layout.active_layout, null);

		popupWin = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		popupWin.setTouchable(true);
		popupWin.setFocusable(true);
		popupWin.setOutsideTouchable(true);

		// A non-null background drawable lets touches outside the popup, and the back key, dismiss
		// it.
		popupWin.setBackgroundDrawable(new BitmapDrawable());

		bgView = view.findViewById(R.id.pop_bg);
		ImageView bg_img = (ImageView) view.findViewById(R.id.active_imgage);
        // Without a bitmap the image view keeps whatever the layout gives it.
        if(mBitmap!=null)
		bg_img.setImageBitmap(mBitmap);
        bgView.setOnClickListener(this);

		// The back key, outside touches and backdrop taps all end here, so each of them also
		// starts the main activity.
		popupWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				BaseActivity.isShowRefreshDialog = false;
                ControllerUtil.startMainActivity(1, false, true);
			}
		});
	}

    @Override
    public void onClick(View view){
        if (popupWin != null) {
            popupWin.dismiss();
        }
    }

}
