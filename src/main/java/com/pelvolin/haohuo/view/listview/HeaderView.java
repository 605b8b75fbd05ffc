/*
 * A pull-to-refresh header that maps four states to arrow, progress and label visibility, animates
 * the arrow, and can show a configured top image. setHeaderIcon reads an image address from
 * ConfigPrefs, loads it through Glide as a bitmap, and scales it to the device width before
 * showing it. Its views are found in onFinishInflate, so the methods require inflation from a
 * layout that has those ids.
 */
package com.pelvolin.haohuo.view.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.utils.ConfigPrefs;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.lib.utils.DeviceInfoUtil;

public class HeaderView extends LinearLayout {

	public static final int STATE_CLOSE = 0;
	/**
	 * setHeaderState gives STATE_CLOSE and this state the same pull prompt; values outside the
	 * four states change nothing.
	 */
	public static final int STATE_NO_NEDD_REFRESH = 1;
	public static final int STATE_NEDD_REFRESH = 2;
	public static final int STATE_REFRESHING = 3;

	private Context mContext;
	private ImageView head_arrowImageView;
	private ProgressBar hprogressBar;
	private TextView tipsTextview;
	private ImageView mHeaderTopIcon;

	public HeaderView(Context context) {
		super(context);
	}

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mContext = getContext();
		mHeaderTopIcon = (ImageView) findViewById(R.id.head_top_icon);
		head_arrowImageView = (ImageView) findViewById(R.id.head_arrowImageView);
		hprogressBar = (ProgressBar) findViewById(R.id.head_progressBar);
		tipsTextview = (TextView) findViewById(R.id.head_tipsTextView);
	}

	public void setHeaderIcon() {
		String dropDownPic = ConfigPrefs.getInstance(getContext()).getDropdownpic();
		// A null or empty address skips loading and leaves the current icon unchanged.
		if (!TextUtils.isEmpty(dropDownPic)) {
			GlideImageManager.getInstance().loadImageAsBitmap(getContext(), dropDownPic, new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap bm, GlideAnimation<? super Bitmap> glideAnimation) {
					// The load is asynchronous, so the icon changes only when this callback runs
					// with a non-null bitmap.
					if (bm != null) {
						Bitmap bitmap = zoomImage(bm);
						if (bitmap != null) {
							mHeaderTopIcon.setImageBitmap(bitmap);
						}
					}
				}
			});

		}
	}

	// Scales the bitmap to the device width, keeping its aspect ratio.
	private Bitmap zoomImage(Bitmap bm) {
		// Uses one scale factor, deviceWidth / width, on both axes. A 360x120 bitmap on a device
		// 1080 pixels wide scales by 3 to 1080x360, and the final true flag enables filtering
		// while scaling.
		int width = bm.getWidth();
		int height = bm.getHeight();
		int diviceWidth = DeviceInfoUtil.getWidth(mContext);
		float scaleWidth = ((float) diviceWidth) / width;
		float scaleHeight = scaleWidth;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		return newbm;
	}

	public void setHeaderState(int state) {
		switch (state) {
		case STATE_CLOSE:
		case STATE_NO_NEDD_REFRESH:
			hprogressBar.setVisibility(View.GONE);
			head_arrowImageView.setVisibility(View.VISIBLE);
			tipsTextview.setText(R.string.pull_to_refresh_pull_label);
			break;
		case STATE_NEDD_REFRESH:
			hprogressBar.setVisibility(View.GONE);
			head_arrowImageView.setVisibility(View.VISIBLE);
			tipsTextview.setText(R.string.pull_to_refresh_release_label);
			break;
		// The arrow is hidden during refresh, so its held rotation is cleared as well.
		case STATE_REFRESHING:
			hprogressBar.setVisibility(View.VISIBLE);
			head_arrowImageView.setVisibility(View.GONE);
			tipsTextview.setText(R.string.pull_to_refresh_refreshing_label);
			head_arrowImageView.clearAnimation();
			break;
		}
	}

	/**
	 * Turns the opposite way to the footer: true turns from 0 to -180, and false turns from -180
	 * back to 0. Each call runs for 300 ms and holds its end angle.
	 */
	public void setArrowAnim(boolean toUp) {
		if (toUp) {
			RotateAnimation animation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setFillAfter(true);
			animation.setDuration(300);
			head_arrowImageView.startAnimation(animation);
		} else {
			RotateAnimation animation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setFillAfter(true);
			animation.setDuration(300);
			head_arrowImageView.startAnimation(animation);
		}
	}
}
