/*
 * A list footer that switches between pull-to-switch prompts naming the next tab, loading
 * progress, and load-more tips. Its child views are looked up in onFinishInflate, so every setter
 * assumes inflation from a layout containing those ids. updateSwitchState sets visibility and text
 * for each switch state, and setArrowAnim flips the arrow in step with it.
 */
package com.pelvolin.haohuo.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvolin.haohuo.R;

public class  FooterView extends LinearLayout {
	
	/**
	 * updateSwitchState handles only the first three values, so STATE_PREPARE_SWITCH, or any other
	 * number, changes nothing there.
	 */
	public static final int STATE_CLOSE = 0;
	public static final int STATE_NEED_LOAD = 1;
	public static final int STATE_LOADING = 2;
	public static final int STATE_PREPARE_SWITCH = -1;
	
	protected TextView bottomMoreTips;
	protected ImageView bottom_arrowIcon;
	protected ProgressBar bprogressBar;
	protected TextView bottomTips;
	
	public FooterView(Context context) {
		super(context);
	}
	public FooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}
	
	private void init(){
		bprogressBar = (ProgressBar) findViewById(R.id.bottom_progressBar);
		bottomTips = (TextView) findViewById(R.id.bottom_tipsTextView);
		bottomMoreTips = (TextView) findViewById(R.id.bottom_refresh_tips);
		bottom_arrowIcon = (ImageView) findViewById(R.id.bottom_arrowIcon);
	}
	
	/**
	 * Shows only the progress bar and the refreshing label, hiding the arrow and the extra tip.
	 */
	public void setUnfull(){
		bottom_arrowIcon.setVisibility(View.GONE);
		bottomMoreTips.setVisibility(View.GONE);
		bprogressBar.setVisibility(View.VISIBLE);
		bottomTips.setText(R.string.pull_to_refresh_footer_refreshing_label);
	}

	public void setProgressShow(boolean isShow){
		if (isShow) {
			bprogressBar.setVisibility(View.VISIBLE);
		}else {
			bprogressBar.setVisibility(View.GONE);
		}			
	}
	
	public void setArrowShow(boolean isShow){
		if (isShow) {
			bottom_arrowIcon.setVisibility(View.VISIBLE);
		}else {
			bottom_arrowIcon.setVisibility(View.GONE);
		}			
	}
	
	/**
	 * A resId of 0 falls back to the default bottom text; passing false hides the label but keeps
	 * its current text.
	 */
	public void setTip(boolean isShow, int resId){
		if (isShow) {
			bottomTips.setVisibility(View.VISIBLE);
			if (resId != 0) {
				bottomTips.setText(resId);
			}else {
				bottomTips.setText(R.string.refresh_bottom_text);
			}
		}else {
			bottomTips.setVisibility(View.GONE);
		}
	}
	
	public void setMoreTip(boolean isShow, int resId){
		if (isShow) {
			bottomMoreTips.setVisibility(View.VISIBLE);
			if (resId != 0) {
				bottomMoreTips.setText(resId);
			}else {
				bottomMoreTips.setText(R.string.refresh_bottom_text);
			}
		}else {
			bottomMoreTips.setVisibility(View.GONE);
		}
	}
	
	public void updateSwitchState(int state, String nextTabName){
		switch (state) {
		case STATE_CLOSE:
			bprogressBar.setVisibility(View.GONE);
			bottomMoreTips.setVisibility(View.GONE);
			bottom_arrowIcon.setVisibility(View.VISIBLE);
			bottomTips.setText("上拉切换到"+nextTabName);
			break;
		case STATE_NEED_LOAD:
			bprogressBar.setVisibility(View.GONE);
			bottomMoreTips.setVisibility(View.GONE);
			bottom_arrowIcon.setVisibility(View.VISIBLE);
			bottomTips.setText("释放切换到"+nextTabName);
			break;
		case STATE_LOADING:
			bottomMoreTips.setVisibility(View.GONE);
			bottom_arrowIcon.setVisibility(View.GONE);
			bprogressBar.setVisibility(View.VISIBLE);
			bottomTips.setText("正在切换到"+nextTabName);
			// Clears the arrow's held rotation, so it does not keep a flipped angle when it is
			// shown again.
			bottom_arrowIcon.clearAnimation();
			break;
		}
	}
	
	/**
	 * Rotates about the centre over 300 ms and holds the end angle. True turns from -180 back to
	 * 0, and false turns from 0 to -180, so alternating calls flip the arrow back and forth.
	 */
	public void setArrowAnim(boolean toUp){
		if (toUp) {
			RotateAnimation animation = new RotateAnimation(-180, 0,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setFillAfter(true);
			animation.setDuration(300);
			bottom_arrowIcon.startAnimation(animation);
		}else {
			RotateAnimation animation = new RotateAnimation(0, -180,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setFillAfter(true);
			animation.setDuration(300);
			bottom_arrowIcon.startAnimation(animation);
		}
	}
}
