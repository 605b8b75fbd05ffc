/*
 * Builds a horizontal row of equal-width text tabs from an array of titles and reports tab taps to
 * a listener, with at most one tab selected at a time. currTab holds the selected index or -1 for
 * none; tapping the selected tab clears it, and the listener receives the resulting index, -1
 * included. onDirection slides the whole row in or out using animations that setSubTitles creates,
 * so titles must be set first.
 */
package com.pelvolin.haohuo.goods.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.lib.utils.DeviceInfoUtil;
import com.pelvolin.lib.utils.Utils;

public class SubSortView extends LinearLayout {

	public interface OnTabClickListener {
		public void onTabClick(int position);
	}

	private Context mContext;
	/**
	 * -1 means no tab is selected; setTabColor ignores negative indexes, so passing this value
	 * changes nothing.
	 */
	private int currTab = -1;
	private TextView[] tvs;
	private OnTabClickListener mOnTabClickListener;
	private Animation showAnima;
	private Animation hideAnima;

	/**
	 * Starts true, so the first downward call hides the row and an upward call before that does
	 * nothing.
	 */
	private boolean tabMenuShowed = true;

	public SubSortView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SubSortView(Context context) {
		super(context);
	}

	public void setSubTitles(String[] stitles) {
		// A null or empty array hides the whole view and leaves the existing tabs and animations
		// as they were.
		if (stitles != null && stitles.length != 0) {
			setVisibility(View.VISIBLE);
			removeAllViews();
			// Rebuilding drops the old selection along with the old tabs.
			currTab = -1;
			mContext = getContext();
			int size = stitles.length;
			tvs = new TextView[size];
			// split the screen width, minus padding and the margins between tabs, evenly over the tabs
			int textWidth = (DeviceInfoUtil.getWidth(mContext) - Utils.dip2px(mContext, 8f) - Utils.dip2px(mContext, (int)(0.67 * (size + 1)))) / size;
			// In the width above, the margin term is truncated to whole dips before conversion:
			// with 3 tabs, 0.67 * 4 = 2.68 becomes 2.
			LayoutParams tvParms = new LinearLayout.LayoutParams(textWidth,Utils.dip2px(mContext, 29f));
			tvParms.gravity = Gravity.CENTER_VERTICAL;
			for (int i = 0; i < size; i++) {
				tvs[i] = new TextView(mContext);
				tvs[i].setTextSize(12);
				// The tag carries the tab index, which the click listener reads back.
				tvs[i].setTag(i);
				tvs[i].setText(stitles[i]);
				tvs[i].setGravity(Gravity.CENTER);
				// One LayoutParams object is shared by every tab, so each gets the same size and
				// the same 0.67-dip left margin.
				tvParms.setMargins(Utils.dip2px(mContext, 0.67f), 0, 0, 0);
				tvs[i].setLayoutParams(tvParms);
				tvs[i].setBackgroundResource(R.drawable.jp_sort_sub_itembg);
				setTabColor(i, false);
				tvs[i].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Integer currentTab = (Integer) v.getTag();
						if (currTab == currentTab) {// clicking the selected tab deselects it
							setTabColor(currTab, false);
							currTab = -1;
						} else {
							// When currTab is -1 this call does nothing, so switching from no
							// selection only highlights the tapped tab.
							setTabColor(currTab, false);
							currTab = currentTab;
							setTabColor(currTab, true);
						}
						if (mOnTabClickListener != null) {
							mOnTabClickListener.onTabClick(currTab);
						}
					}
				});
				addView(tvs[i]);
			
			}

		// The animations are reloaded on every non-empty rebuild.
		initAmin();
		}else
			setVisibility(View.GONE);

	}
	
	/**
	 * Keeps the view's selected state and its text color in step; negative indexes are ignored.
	 */
	private void setTabColor(int tab, boolean selected) {
		if (tab >= 0) {
			if (selected) {
				tvs[tab].setSelected(true);
				tvs[tab].setTextColor(getResources().getColor(R.color.common_grey_66));
			} else {
				tvs[tab].setSelected(false);
				tvs[tab].setTextColor(getResources().getColor(R.color.common_grey_9b));
			}
		}
	}

	private void initAmin() {
		showAnima = AnimationUtils.loadAnimation(mContext, R.anim.tab_sort_appear);
		showAnima.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Sets the view back to VISIBLE after a hide left it GONE.
				SubSortView.this.setVisibility(View.VISIBLE);
			}
		});

		hideAnima = AnimationUtils.loadAnimation(mContext, R.anim.tab_sort_disappear);
		hideAnima.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Taking the row out of layout once the slide-out finishes frees its space in the
				// parent.
				SubSortView.this.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * True shows the row and false hides it; tabMenuShowed stops repeated calls in the same
	 * direction from restarting the animation.
	 */
	public void onDirection(boolean up) {
		if (up) {
			if (!tabMenuShowed) {
				tabMenuShowed = true;
				// Clearing stops a slide still running in the other direction before the new one
				// starts.
				this.clearAnimation();
				this.startAnimation(showAnima);
			}
		} else {
			if (tabMenuShowed) {
				tabMenuShowed = false;
				this.clearAnimation();
				this.startAnimation(hideAnima);
			}
		}
	}

	public void setOnTabClickListener(
			OnTabClickListener mOnTabClickListener) {
		this.mOnTabClickListener = mOnTabClickListener;
	}

}
