/*
 * Fragment that inflates a shared title bar layout and lets its host show or hide the back button,
 * the center logo or text, the right-hand icons, text and dots, the collect button and the
 * background. onCreateView looks up each child view once and keeps it in a field, so the setters
 * work only after the view exists. A tap on a title item is passed by its view id to
 * disposeTitleBarBtn. It goes first to a listener set through setTitleItemClickLinstener, and
 * otherwise to the host activity if that activity implements TitleItemClickLinstener.
 */
package com.pelvolin.haohuo.basic.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.view.TitleCollectionView;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.lib.event.click.SingleClickEvent;
import com.pelvolin.lib.utils.Utils;

public class TitleBar extends Fragment {
	private ImageView backBtn;
	private TextView backTxt;
	private TextView centerText;
	private TextView jp_title_close;
	private ImageView centerlogo;
	private LinearLayout centerTBTitle;
	private TextView centerTBText;
	private TextView centerPXText;
	private TextView centerHeaderText;

	private TextView rightIconText;
	private ImageView rightLeftIcon;
	private ImageView rightMain;
	private View rightIconDot;
	private View leftIconDot;

	private TextView rightText;
	private RelativeLayout rightLy;
	/**
	 * Changed only by setTitleLeftImg. When it is true and no listener is set, a tap on the back
	 * icon or back text runs the activity's onBackPressed instead of being dispatched.
	 */
	private boolean isbackImg = true;// 标题的返回按钮的背景是否为默认的，true为默认的其他为false

	private TitleCollectionView brandCollectBt;

	/**
	 * When non-null, this listener gets the clicks of every item except signLy, ahead of both the
	 * activity and the default back action.
	 */
	private TitleItemClickLinstener mTitleItemClickLinstener;// 外部扩展可选

	private RelativeLayout signLy;
	private TextView signText1;
	private TextView signText2;
	private ImageView signIcon;

	public RelativeLayout mainLayout;

	private RelativeLayout jp_goodsinfo_titleLy;
	private View line;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false, because the fragment framework adds the returned view
		// to the container itself.
		View v = inflater.inflate(R.layout.jp_title, container, false);
		backBtn = (ImageView) v.findViewById(R.id.jp_title_back);
		backTxt = (TextView) v.findViewById(R.id.jp_title_back_txt);
		jp_title_close = (TextView) v.findViewById(R.id.jp_title_close);
		centerlogo = (ImageView) v.findViewById(R.id.jp_title_logo);
		centerText = (TextView) v.findViewById(R.id.jp_title_text);
		centerTBTitle = (LinearLayout) v.findViewById(R.id.jp_tbtitle_center);
		centerTBText = (TextView) v.findViewById(R.id.jp_tbtitle_text);
		centerPXText = (TextView) v.findViewById(R.id.jp_title_paixia_text);
		rightLy = (RelativeLayout) v.findViewById(R.id.jp_title_rightLy);
		brandCollectBt = (TitleCollectionView) v
				.findViewById(R.id.jp_title_brand_collect);
		rightIconText = (TextView) v.findViewById(R.id.jp_title_right_Icontext);
		rightLeftIcon = (ImageView) v.findViewById(R.id.jp_title_right_leftIcon);
		rightMain = (ImageView) v.findViewById(R.id.jp_title_main);
		rightText = (TextView) v.findViewById(R.id.jp_title_right_text);
		rightIconDot = v.findViewById(R.id.jp_title_right_dot);
		leftIconDot = v.findViewById(R.id.jp_title_left_dot);
		signLy = (RelativeLayout) v.findViewById(R.id.jp_title_right_signLy);
		signIcon = (ImageView) v.findViewById(R.id.jp_title_right_signIcon);
		signText1 = (TextView) v.findViewById(R.id.jp_title_right_signText1);
		signText2 = (TextView) v.findViewById(R.id.jp_title_right_signText2);
		mainLayout = (RelativeLayout) v.findViewById(R.id.mainLayout);
		line = (View) v.findViewById(R.id.lineView);
		jp_goodsinfo_titleLy = (RelativeLayout) v.findViewById(R.id.jp_goodsinfo_titleLy);
		centerHeaderText = (TextView) v.findViewById(R.id.jp_center_title_text);
		// Dispatch order is the listener first, then onBackPressed if isbackImg is true, then the
		// activity if it implements the interface. An activity that does not implement it gets
		// nothing, so the tap is dropped.
		backBtn.setOnClickListener(new SingleClickEvent() {
			@Override
			public void singleClick(View v) {
				if (mTitleItemClickLinstener != null) {
					mTitleItemClickLinstener.disposeTitleBarBtn(v.getId());
				} else if (isbackImg) {
					getActivity().onBackPressed();

				} else {
					if (getActivity() instanceof TitleItemClickLinstener) {
						((TitleItemClickLinstener) getActivity())
								.disposeTitleBarBtn(v.getId());
					}
				}

			}
		});

		// Uses the same dispatch as the back icon, so the back text shown by showLeftText behaves
		// the same way.
		backTxt.setOnClickListener(new SingleClickEvent() {
			@Override
			public void singleClick(View v) {
				if (mTitleItemClickLinstener != null) {
					mTitleItemClickLinstener.disposeTitleBarBtn(v.getId());
				} else if (isbackImg) {
					getActivity().onBackPressed();

				} else {
					if (getActivity() instanceof TitleItemClickLinstener) {
						((TitleItemClickLinstener) getActivity())
								.disposeTitleBarBtn(v.getId());
					}
				}

			}
		});

		// The close text has no default back action; with no listener and no listening activity,
		// the tap does nothing.
		jp_title_close.setOnClickListener(new SingleClickEvent() {
			@Override
			public void singleClick(View v) {
				if (mTitleItemClickLinstener != null) {
					mTitleItemClickLinstener.disposeTitleBarBtn(v.getId());
				} else {
					if (getActivity() instanceof TitleItemClickLinstener) {
						((TitleItemClickLinstener) getActivity())
								.disposeTitleBarBtn(v.getId());
					}
				}
			}
		});

		centerlogo.setOnClickListener(new SingleClickEvent() {
			@Override
			public void singleClick(View v) {
				if (mTitleItemClickLinstener != null) {
					mTitleItemClickLinstener.disposeTitleBarBtn(v.getId());
				} else {
					if (getActivity() instanceof TitleItemClickLinstener) {
						((TitleItemClickLinstener) getActivity())
								.disposeTitleBarBtn(v.getId());
					}
				}
			}
		});

		rightLy.setOnClickListener(new SingleClickEvent() {
			@Override
			public void singleClick(View v) {
				if (mTitleItemClickLinstener != null) {
					mTitleItemClickLinstener.disposeTitleBarBtn(v.getId());
				} else {
					if (getActivity() instanceof TitleItemClickLinstener) {
						((TitleItemClickLinstener) getActivity())
								.disposeTitleBarBtn(v.getId());
					}
				}

			}
		});
		rightMain.setOnClickListener(new SingleClickEvent() {
			@Override
			public void singleClick(View v) {
				if (mTitleItemClickLinstener != null) {
					mTitleItemClickLinstener.disposeTitleBarBtn(v.getId());
				} else {
					if (getActivity() instanceof TitleItemClickLinstener) {
						((TitleItemClickLinstener) getActivity())
								.disposeTitleBarBtn(v.getId());
					}
				}

			}
		});

		rightText.setOnClickListener(new SingleClickEvent() {
			@Override
			public void singleClick(View v) {
				if (mTitleItemClickLinstener != null) {
					mTitleItemClickLinstener.disposeTitleBarBtn(v.getId());
				} else {
					if (getActivity() instanceof TitleItemClickLinstener) {
						((TitleItemClickLinstener) getActivity())
								.disposeTitleBarBtn(v.getId());
					}
				}

			}
		});

		// The sign area skips mTitleItemClickLinstener and goes straight to the activity, unlike
		// every other item.
		signLy.setOnClickListener(new SingleClickEvent() {
			@Override
			public void singleClick(View v) {
				if (getActivity() instanceof TitleItemClickLinstener) {
					((TitleItemClickLinstener) getActivity())
							.disposeTitleBarBtn(v.getId());
				}

			}
		});

		brandCollectBt.setOnClickListener(new SingleClickEvent() {
			@Override
			public void singleClick(View v) {
				if (mTitleItemClickLinstener != null) {
					mTitleItemClickLinstener.disposeTitleBarBtn(v.getId());
				} else {
					if (getActivity() instanceof TitleItemClickLinstener) {
						((TitleItemClickLinstener) getActivity())
								.disposeTitleBarBtn(v.getId());
					}
				}

			}
		});

		return v;

	}

	/**
	 * 显示居中的logo
	 * 
	 */
	public void showCenterLogo() {
		// Shows the logo and hides both center text views; the TB title views are left as they
		// are.
		centerlogo.setVisibility(View.VISIBLE);
		centerText.setVisibility(View.GONE);
		centerHeaderText.setVisibility(View.GONE);
	}

	/**
	 * Hides the back button and every right-hand element (the right text, the sign area and the
	 * right icon group) before showing the resource text, so only the centered title is left.
	 */
	public void showOnlyCenterText(int textRes) {
		backBtn.setVisibility(View.GONE);
		rightText.setVisibility(View.GONE);
		signLy.setVisibility(View.GONE);
		setRightBtnVisi(false);
		showCenterText(textRes);
	}

	/**
	 * 显示居中的logo
	 * 
	 * @param logoUrl
	 */
	public void setCenterLogo(String logoUrl) {
		// An empty or null URL is ignored and leaves the bar unchanged. Otherwise the logo becomes
		// visible at once, and its bitmap is set later in the Glide callback, so until the load
		// finishes the logo keeps whatever image it had before.
		if (!TextUtils.isEmpty(logoUrl)) {
			centerlogo.setVisibility(View.VISIBLE);
			centerText.setVisibility(View.GONE);
			GlideImageManager.getInstance().loadImageAsBitmap(getActivity(),
					logoUrl,  new SimpleTarget<Bitmap>(){
						@Override
						public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
							centerlogo.setImageBitmap(bitmap);
						}
					});
		}
	}

	/**
	 * 设置右边上面的图标和文字
	 * 
	 */
	public void setRightIcon(int iconResId) {
		// Makes the right group visible, sets its left icon and hides the icon caption, so the
		// group shows only the image.
		setRightBtnVisi(true);
		rightLeftIcon.setImageResource(iconResId);
		rightIconText.setVisibility(View.GONE);
	}

	/**
	 * 显示收藏按钮
	 * 
	 * @param show
	 *            是否已收藏
	 */
	public void showBrandCollectBt(boolean show) {
		// The button is made visible whatever the flag is; the flag only picks the collected or
		// uncollected look.
		brandCollectBt.setVisibility(View.VISIBLE);
		if (show) {
			brandCollectBt.showCollection();
		} else {
			brandCollectBt.showUncollection();
		}
	}

	/**
	 * 取右边的btn
	 */
	public TitleCollectionView getCollectView() {
		return brandCollectBt;
	}

	public void setRightRedDotShow(boolean show) {
		if (show) {
			rightIconDot.setVisibility(View.VISIBLE);
		} else {
			rightIconDot.setVisibility(View.GONE);
		}
	}

	/**
	 * No separate flag is kept; the answer comes from the dot view's current visibility.
	 */
	public boolean isRightRedDotShow() {
		return rightIconDot.getVisibility() == View.VISIBLE;
	}

	public void setLeftDotShow(boolean isShow) {
		leftIconDot.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void showCenterText(int resId) {
		centerlogo.setVisibility(View.GONE);
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(resId);
	}

	/**
	 * Works like showCenterText(int) but also sets the color, which stays on the view for later
	 * text calls.
	 */
	public void showCenterTextWithColor(int resId, int color) {
		centerlogo.setVisibility(View.GONE);
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(resId);
		centerText.setTextColor(color);
	}

	/**
	 * 修改居中的文字
	 * 
	 * @param textRes
	 */
	public void showCenterText(int textRes, int size) {
		// setTextSize reads the size in scaled pixels, and the size stays in effect for later
		// center text.
		centerText.setTextSize(size);
		showCenterText(textRes);
	}

	/**
	 * 设置中间标题颜色字段
	 * 
	 * @see TitleBar#showCenterHeaderText(CharSequence)
	 */
	public void showCenterHeaderText(int resId) {
		// Switches the center to the separate header text view, hiding the logo and the plain
		// center text.
		centerlogo.setVisibility(View.GONE);
		centerText.setVisibility(View.GONE);
		centerHeaderText.setVisibility(View.VISIBLE);
		centerHeaderText.setText(resId);
	}

	/**
	 * 设置中间标题颜色字段
	 * 
	 * @param textCs
	 */
	public void showCenterHeaderText(CharSequence textCs) {
		centerlogo.setVisibility(View.GONE);
		centerText.setVisibility(View.GONE);
		centerHeaderText.setVisibility(View.VISIBLE);
		centerHeaderText.setText(textCs);
	}

	/**
	 * 设置中间标题颜色字段
	 * 
	 * @param textCs
	 * @param color
	 */
	public void showCenterHeaderTextWithColor(CharSequence textCs, int color) {
		centerlogo.setVisibility(View.GONE);
		centerText.setVisibility(View.GONE);
		centerHeaderText.setVisibility(View.VISIBLE);
		centerHeaderText.setText(textCs);
		centerHeaderText.setTextColor(color);
	}

	/**
	 * 显示关闭两字
	 * 
	 * 
	 */
	public void showCloseText() {
		jp_title_close.setVisibility(View.VISIBLE);
		jp_title_close.setText("关闭");
	}

	/**
	 * 不显示关闭
	 * 
	 * 
	 */
	public void disAppearCloseText() {

		jp_title_close.setVisibility(View.GONE);
	}

	/**
	 * 修改居中的文字
	 * 
	 * @param text
	 */
	public void showCenterText(String text) {
		// The text view is shown even for an empty or null string, but in that case its previous
		// text is kept rather than cleared.
		centerlogo.setVisibility(View.GONE);
		centerText.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(text)) {
			centerText.setText(text);
		}
	}

	/**
	 * 修改居左的文字
	 * 
	 * @param leftText
	 */
	public void showLeftText(String leftText) {
		// Swaps the back icon for the back text and clears all padding on the center text,
		// including any set by setPandding. An empty string keeps the old label.
		backBtn.setVisibility(View.GONE);
		centerText.setPadding(0, 0, 0, 0);
		backTxt.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(leftText)) {
			backTxt.setText(leftText);
		}
	}

	/**
	 * 设置中间文字的右边距
	 * 
	 * @param isCenter
	 */
	public void setPandding(boolean isCenter, int mgrLeft) {
		// Returns early with a debug log when the fragment is detached, because dip2px needs the
		// activity. With isCenter true the center text gets 80dp of right padding, and otherwise
		// 46dp, each converted to pixels by dip2px.
		if (getActivity() == null) {
			JPLog.d(getClass().getSimpleName(), "getActivity = null");
			return;
		}
		if (isCenter && rightLy.getVisibility() == View.GONE)
			centerText.setPadding(0, 0, Utils.dip2px(getActivity(), 80), 0);
		else if (isCenter && rightLy.getVisibility() == View.VISIBLE)
			centerText.setPadding(0, 0, Utils.dip2px(getActivity(), 80), 0);
		else
			centerText.setPadding(0, 0, Utils.dip2px(getActivity(), 46), 0);
	}

	/**
	 * 设置淘宝标题
	 * 
	 * @param title
	 */
	public void showTBCenterTitleText(String title) {
		// Replaces the logo and the plain text with the TB title container; an empty title leaves
		// the previous text in centerTBText.
		centerlogo.setVisibility(View.GONE);
		centerText.setVisibility(View.GONE);
		centerTBTitle.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(title)) {
			centerTBText.setText(title);
		}
	}

	/**
	 * 设置淘宝文字
	 * 
	 * @param pxTitle
	 */
	public void showTBCenterPxText(String pxTitle) {
		// A non-empty string shows the PX line. An empty one hides that line and sets the TB title
		// text size to 20.
		centerlogo.setVisibility(View.GONE);
		centerText.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(pxTitle)) {
			centerPXText.setVisibility(View.VISIBLE);
			centerPXText.setText(pxTitle);
		} else {
			centerPXText.setVisibility(View.GONE);
			centerTBText.setTextSize(20);
		}
	}

	/**
	 * 取淘宝的排序 centerPXText
	 */
	public TextView getCenterPXView() {
		return centerPXText;
	}

	/**
	 * Shows the right text and hides the right icon group and the sign area. A null background
	 * keeps the current one, while the color is always applied.
	 */
	public void setRightText(String str, Drawable bg, int color) {
		rightText.setVisibility(View.VISIBLE);
		rightLy.setVisibility(View.GONE);
		signLy.setVisibility(View.GONE);
		rightText.setText(str);
		if (bg != null) {
			rightText.setBackgroundDrawable(bg);
		}
		rightText.setTextColor(color);
	}
	
	// 获取当前rightText的内容
	public String getRightTextContent(){
		return rightText.getText().toString();
	}

	public void setRightTextClickable(boolean clickable) {
		rightText.setClickable(clickable);
	}

	public void setRightTextColor(int color) {
		rightText.setTextColor(color);
	}

	/**
	 * 设置右边btn的main
	 */
	public void setMainBtn(int mainId) {
		// Makes rightMain visible and sets its drawable. Taps on it use the same
		// listener-then-activity dispatch as the other items.
		rightMain.setVisibility(View.VISIBLE);
		rightMain.setImageResource(mainId);
	}

	/**
	 * 右边的btn是否显示
	 * 
	 */
	public void setRightBtnVisi(boolean visable) {
		if (visable)
			rightLy.setVisibility(View.VISIBLE);
		else
			rightLy.setVisibility(View.GONE);
	}

	/**
	 * 设置TitleBar的背景色
	 * 
	 * @param visable
	 */
	public void setTitleBarBgColor(int visable) {
		// The int is passed as a color value and painted on the title container.
		jp_goodsinfo_titleLy.setBackgroundColor(visable);
	}
	/**
	 * 设置TitleBar的背景
	 * 
	 * @param visable
	 */
	public void setTitleBarBgResource(int visable) {
		jp_goodsinfo_titleLy.setBackgroundResource(visable);
	}

	/**
	 * 设置TitleBar的背景色
	 * 
	 * @param visable
	 */
	public void setTitleBarBgColor(int visable, boolean isShowBackLine) {
		// Sets the same color and also shows or hides the line view in one call.
		jp_goodsinfo_titleLy.setBackgroundColor(visable);
		line.setVisibility(isShowBackLine ? View.VISIBLE : View.GONE);
	}
	/**
	 * 设置TitleBar的背景
	 * 
	 * @param visable
	 */
	public void setTitleBarBgResource(int visable, boolean isShowBackLine) {
		jp_goodsinfo_titleLy.setBackgroundResource(visable);
		line.setVisibility(isShowBackLine ? View.VISIBLE : View.GONE);
	}
	

	/**
	 * 右边的文字是否显示
	 * 
	 * 
	 */
	public void setRightTextVisi(boolean visable) {
		if (visable)
			rightText.setVisibility(View.VISIBLE);
		else
			rightText.setVisibility(View.GONE);
	}

	/**
	 * 设置左上角的返回键图片及点击行为
	 * 
	 * @param isbtn
	 *            是默认还是Btn
	 */
	public void setTitleLeftImg(boolean isbtn, int backImg) {
		// Sets isbackImg, which decides what an unhandled back tap does, and then sets the icon. A
		// backImg of 0 is not a resource id, so the default black back drawable is used instead.
		this.isbackImg = isbtn;
		if (backImg == 0) {
			backImg = R.drawable.top_back_blackbtn;
		}
		backBtn.setImageResource(backImg);
	}

	/**
	 * 左边的返回键是否显示
	 * 
	 */
	public void setBackBtn(boolean visable) {
		// Hides the button with INVISIBLE rather than GONE, so it still takes up its space, unlike
		// showOnlyCenterText and showLeftText, which use GONE.
		if (visable) {
			backBtn.setVisibility(View.VISIBLE);
		} else {
			backBtn.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * @param linstener
	 *            void
	 * @Description 实现接口，处理标题的点击事件
	 */
	public void setTitleItemClickLinstener(TitleItemClickLinstener linstener) {
		// The field is read on each click, so the listener can be set or replaced at any time.
		// Passing null returns dispatch to the activity and to the default back action.
		mTitleItemClickLinstener = linstener;
	}

	/**
	 * Receives the clicked view's id, which lets one handler tell apart the back, close, logo,
	 * right and collect items.
	 */
	public interface TitleItemClickLinstener {
		public void disposeTitleBarBtn(int id);
	}
	

}
