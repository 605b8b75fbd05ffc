/*
 * Shows a filter menu that slides in from the side inside a full-screen PopupWindow. The
 * constructor inflates the layout, sizes the panel, loads the slide animations and fills the list
 * from the filter; setMainLy then supplies the parent view and shows the window. Picking a
 * different row moves the adapter's checkmark, starts the close animation and, after that
 * animation's duration, passes the new position to a JPSortListActivity host. Tapping the
 * background or the cancel button only closes the menu, and the close animation's listener
 * dismisses the window.
 */
package com.pelvolin.haohuo.goods.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.JPSortListActivity;
import com.pelvolin.haohuo.goods.adapter.JPBaseAdapter;
import com.pelvolin.haohuo.goods.bean.JPCategoryFilter;
import com.pelvolin.haohuo.goods.bean.JPCategoryFilterItem;
import com.pelvolin.lib.utils.DeviceInfoUtil;

public class SortFilterMenu implements View.OnClickListener{
	
	/**
	 * Index of the checked filter row; each click compares against it, so re-picking the current
	 * row closes the menu without notifying the activity.
	 */
	private int selPosition = 0;
	
	private Activity mContext;
    private View mainLy;

    private LinearLayout content;
	private TextView mTextView;
	private ListView mListView;
	private View bgView;
	private PopupWindow popupWin;
	private TextView cancelBtn;
	
	private MyAdapter adapter;

	private JPCategoryFilter filter;
	private Animation openAnim;
	private Animation closeAnim;

	public SortFilterMenu(Activity context, int selPosition, JPCategoryFilter filter) {
		super();
		this.mContext = context;
		this.selPosition = selPosition;
		this.filter = filter;
		initPopupWindow();
	}

	/**
	 * Must be called before showPopupWin, which uses this view as the parent for showAtLocation;
	 * calling it also shows the menu at once.
	 */
	public void setMainLy(View mainLy) {
		this.mainLy = mainLy;
		showPopupWin();
	}	
	
	public void showPopupWin(){
		if (null != popupWin) {			
			popupWin.showAtLocation(mainLy, Gravity.RIGHT, 0, 0);
			openPopupWindowAnim();
			// The background is shown again here because the close animation set it to GONE the
			// last time the menu closed.
			bgView.setVisibility(View.VISIBLE);
		}
	}
	
	private void initPopupWindow() {
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.sort_filter_menu, null);
		popupWin = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWin.setTouchable(true);
		popupWin.setFocusable(true);
		popupWin.setOutsideTouchable(true);
		popupWin.setBackgroundDrawable(new BitmapDrawable());

		content = (LinearLayout) rootView.findViewById(R.id.pop_content_view);
		// Taps on the panel itself reach onClick but match no case there, so they leave the menu
		// open.
		content.setOnClickListener(this);

		bgView = rootView.findViewById(R.id.pop_bg);
		bgView.setOnClickListener(this);
		cancelBtn = (TextView) rootView.findViewById(R.id.sort_filter_btn);
		cancelBtn.setOnClickListener(this);
		mTextView = (TextView) rootView.findViewById(R.id.sort_filter_title);
		mListView = (ListView) rootView.findViewById(R.id.sort_filter_list);
		// menu panel takes 608/720 of the screen width
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)content.getLayoutParams();
		// For example, a 1080-pixel-wide screen gives 1080 * 608 / 720 = 912 pixels; multiplying
		// before dividing keeps integer precision.
		lp.width = DeviceInfoUtil.getWidth(mContext) * 608 / 720;
		content.setLayoutParams(lp);
		openAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_right_in);
		// Fill-after keeps the panel at the animation's end position instead of snapping back once
		// the slide finishes.
		openAnim.setFillAfter(true);
		closeAnim = AnimationUtils.loadAnimation(mContext, R.anim.push_right_out);
		closeAnim.setFillAfter(true);
		closeAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Hiding the dim background as the slide-out begins leaves only the panel visible
				// while it moves away.
				bgView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Dismissal is posted to this thread's message queue rather than done inside the
				// callback, so it runs after the end event has been handled.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						popupWin.dismiss();
					}
				});

			}
		});
		
		// With a null filter no title or adapter is set, and the list stays empty.
		if (null != filter) {
			mTextView.setText(filter.getTitle());
			adapter = new MyAdapter(mContext, filter, selPosition);
			mListView.setAdapter(adapter);
		}
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (selPosition != position) {
					selPosition = position;
					adapter.setSelectedPosition(selPosition);
					// apply the new filter once the close animation has finished
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// Only a JPSortListActivity host is told the new position; any other
							// Activity just sees the menu close.
							if(mContext instanceof JPSortListActivity){
								((JPSortListActivity) mContext).setFilterPosition(selPosition);
							}
	
						}
					}, closeAnim.getDuration());
				}
				// Runs on every item click, so the close animation starts together with the
				// delayed callback above.
				finishPopupWindow();
			}
		});
	}

	private void openPopupWindowAnim() {
		// Clearing first stops any slide still running, so the new one starts from its beginning.
		content.clearAnimation();
		content.startAnimation(openAnim);
	}

	/**
	 * Only starts the slide-out; the popup is dismissed by the close animation's end listener, the
	 * one dismiss call in this class.
	 */
	public void finishPopupWindow() {
		content.clearAnimation();
		content.startAnimation(closeAnim);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_bg:
		case R.id.sort_filter_btn:			
			finishPopupWindow();
			break;
		}
	}
	
	
	/**
	 * Lists the filter's items and marks the row at mSelectPosition with the pressed select icon;
	 * every other row gets the normal icon.
	 */
	private class MyAdapter extends JPBaseAdapter {
		
		private JPCategoryFilter filter;
		private int mSelectPosition;
		
		/**
		 * Redraws the rows so the checkmark moves at once, before the close animation runs.
		 */
		public void setSelectedPosition(int position){
			mSelectPosition = position;
			notifyDataSetChanged();
		}
		
		public MyAdapter(Activity context, JPCategoryFilter filter, int selectPosition) {
			// mContext and layoutInflater are fields inherited from JPBaseAdapter; getView uses
			// the inflater.
			this.mContext = context;
			this.filter = filter;
			layoutInflater = LayoutInflater.from(context);
			this.mSelectPosition =  selectPosition;
		}
		
		@Override
		public int getCount() {
			return filter.getFilterItem().size();
		}
		
		@Override
		public Object getItem(int position) {
			return filter.getFilterItem().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holderView;
			// A row view is inflated and its child views cached in a HolderView tag only when
			// convertView is null; otherwise the cached holder is reused.
			if(convertView == null){
				holderView = new HolderView();
				convertView = layoutInflater.inflate(R.layout.item_sort_filter, null);
				holderView.text = (TextView) convertView.findViewById(R.id.filter_text);
				holderView.img = (ImageView) convertView.findViewById(R.id.filter_img);
				convertView.setTag(holderView);
			}else{
				holderView = (HolderView) convertView.getTag();
			}

			holderView.text.setText(((JPCategoryFilterItem) filter.getFilterItem().get(position)).getTitle());
			
			// The icon is set in both branches because a recycled row may still show the previous
			// row's state.
			if (position == mSelectPosition) {
				holderView.img.setImageResource(R.drawable.ic_commom_select_press);
			} else {
				holderView.img.setImageResource(R.drawable.ic_commom_select_nor);
			}
			
			return convertView;
		}
		
		final class HolderView {
			public TextView text;
			public ImageView img;
		}
		
	}
	
}
