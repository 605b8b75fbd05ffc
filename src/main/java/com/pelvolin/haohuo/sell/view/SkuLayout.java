/*
 * Shows a product's SKUs as two radio groups, one per distinct color value and one per distinct
 * size value, built by setSkuList from a flat SKU list and styled from stock, stock tips and
 * remind codes. setSkuList must run before selection queries: it groups SKUs into the colors and
 * sizes maps, rebuilds the buttons, then restores the previous checked positions or applies the
 * default-SKU rule. Checking a color relabels the size buttons with that color's SKUs, so a size
 * button's id becomes an index into the selected color's list. The check listeners store the
 * chosen lists and post a change event that reads getSelectedSku. Clicking a color either hands a
 * remind SKU to the size-click listener or shows a picture popup.
 */
package com.pelvolin.haohuo.sell.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.JPTemaiGoodsSku;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.haohuo.utils.imageLoader.GlideRoundTransform;
import com.pelvolin.lib.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SkuLayout extends LinearLayout {
	private ArrayList<JPTemaiGoodsSku> skuList;
	/**
	 * Keyed by color id and name in first-seen order, so a color button's id (its position)
	 * matches its key's position; each value holds every SKU that has that color.
	 */
	private LinkedHashMap<Key, SkuList> colors;
	/**
	 * Same as colors but keyed by the size id and value; position here equals the size button's
	 * id.
	 */
	private LinkedHashMap<Key, SkuList> sizes;
	
	/**
	 * SKU lists of the currently checked color and size, set by the check listeners and cleared by
	 * setSkuList; getSelectedSku reads from them.
	 */
	private List<JPTemaiGoodsSku> selectedColorlist, selectedSizelist;
	
	private PopupWindow pop;
	/**
	 * Rounded placeholder and failure bitmaps used by the popup; each stays null until its Glide
	 * load started in init delivers.
	 */
	private Bitmap defult, error;
	/**
	 * Null whenever the matching dimension is absent from the current list; gettSelectedState then
	 * counts that dimension as chosen.
	 */
	private MyRadioGroup rg_color, rg_size;
	
	public static final int STATE_SELECT = 0;
	public static final int STATE_UNSELECT_SIZE = 1;
	public static final int STATE_UNSELECT_COLOR = 2;
	public static final int STATE_UNSELECT_COLOR_SIZE = 3;
	
	/**
	 * Compared with each SKU's remind code: HASGOODS leaves the button clickable but not
	 * checkable, ADDED disables it.
	 */
	public static final int REMIND_TYPE_NOREMIND = 0;
	public static final int REMIND_TYPE_HASGOODS = 1;
	public static final int REMIND_TYPE_ADDED = 2;
	
	//默认选中的商品
	private JPTemaiGoodsSku defaultSelectSku;
	
	public SkuLayout(Context context) {
		super(context);
		init();
	}

	public SkuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	@SuppressLint("NewApi")
	public SkuLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Starts two asynchronous Glide loads with 14dp rounded corners and keeps the results for
	 * showPicTips.
	 */
	private void init() {
		GlideImageManager.getInstance().showTransformation(getContext(), R.drawable.default_pic_sku, new GlideRoundTransform(getContext(), Utils.dip2px(getContext(), 14))).into(new SimpleTarget<Bitmap>() {

			@Override
			public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
				defult = bitmap;
			}
		});

		GlideImageManager.getInstance().showTransformation(getContext(),R.drawable.load_failed,new GlideRoundTransform(getContext(),Utils.dip2px(getContext(), 14))).into(new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
				error = bitmap;
			}
		});
	}
	
	public ArrayList<JPTemaiGoodsSku> getSkuList() {
		return skuList;
	}
	
	/**
	 * Returns null until setSkuList has built the maps, and whenever the needed group has no
	 * check.
	 */
	public JPTemaiGoodsSku getSelectedSku() {
		JPTemaiGoodsSku sku = null;
		if (colors == null || sizes == null) {
		} else if (!colors.isEmpty() && !sizes.isEmpty()) {
			int rg_size_id = rg_size.getCheckedRadioButtonId();
			// With both dimensions, rg_color_lis labels size button i from
			// selectedColorlist.get(i), so the size id indexes the color's list; e.g. a color with
			// SKUs [S, M, L] and size button 1 checked returns the M SKU. An index past this
			// color's SKUs gives null.
			if ((selectedColorlist != null) && (rg_size_id != -1) && (rg_size_id < selectedColorlist.size())) {
				sku = selectedColorlist.get(rg_size_id);
			}
		} else if (!colors.isEmpty()) {
			int rg_color_id = rg_color.getCheckedRadioButtonId();
			if ((selectedColorlist != null) && (rg_color_id != -1)) {
				// With colors only, each color key stands for its SKUs and the first one is
				// returned; sizes-only below works the same way.
				sku = selectedColorlist.get(0);
			}
		} else if (!sizes.isEmpty()) {
			int rg_size_id = rg_size.getCheckedRadioButtonId();
			if ((selectedSizelist != null) && (rg_size_id != -1)) {
				sku = selectedSizelist.get(0);
			}
		}
		return sku;
	}
	
	/**
	 * A group that does not exist leaves its id at 0, so that dimension counts as chosen; -1 is
	 * the group's no-check id. E.g. only sizes present and none checked: color 0, size -1, result
	 * STATE_UNSELECT_SIZE.
	 */
	public int gettSelectedState() {
		int rg_color_id = 0;
		if (rg_color!=null) {
			rg_color_id = rg_color.getCheckedRadioButtonId();
		}

		int rg_size_id = 0;
		if (rg_size!=null) {
			rg_size_id = rg_size.getCheckedRadioButtonId();
		}

		if (rg_color_id == -1 && rg_size_id == -1) {
			return STATE_UNSELECT_COLOR_SIZE;
		} else if (rg_color_id == -1) {
			return STATE_UNSELECT_COLOR;
		} else if (rg_size_id == -1) {
			return STATE_UNSELECT_SIZE;
		} else {
			return STATE_SELECT;
		}
	}
	
	/**
	 * Returns null when every present dimension is chosen, otherwise the localized prompt naming
	 * what is missing.
	 */
	public String getSelectedStateString() {
		String tips = null;
		int state = gettSelectedState();
		switch (state) {
		case STATE_UNSELECT_SIZE:
			tips = getResources().getString(R.string.sku_unselect_size);
			break;
		case STATE_UNSELECT_COLOR:
			tips = getResources().getString(R.string.sku_unselect_color);
			break;
		case STATE_UNSELECT_COLOR_SIZE:
			tips = getResources().getString(R.string.sku_unselect_color_size);
			break;
		case STATE_SELECT:
			break;
		}
		return tips;
	}
	
	private SkuSizeClickListener sizeClickListener;
	public void setOnSizeClickListener(SkuSizeClickListener listener) {
		this.sizeClickListener = listener;
	}
	
	/**
	 * Posting defers the callback until the current check-change dispatch has finished, so
	 * getSelectedSku sees the updated groups and lists.
	 */
	private void notifySkuSelectChange() {
		post(new Runnable() {
			
			@Override
			public void run() {
				if (onSkuSelectChangeListener != null) {
					onSkuSelectChangeListener.onSelectChange(getSelectedSku());
				}
			}
		});
	}
	
	/**
	 * skuList must be non-null. Every call rebuilds both groups and the selection state from
	 * scratch; the group views themselves stay in the layout, which is what lets the previous
	 * checked positions be read back.
	 */
	public void setSkuList(ArrayList<JPTemaiGoodsSku> skuList) {
		this.skuList = skuList;
		colors = new LinkedHashMap<Key, SkuList>();
		sizes = new LinkedHashMap<Key, SkuList>();
		defaultSelectSku = null;
		//重置
		rg_color  = null;
		rg_size = null;
		selectedColorlist = null;
		selectedSizelist = null;
		
		for (JPTemaiGoodsSku sku : skuList) {
			// SKUs with an empty color value are left out of colors, and likewise for sizes below,
			// so a list with no color values hides the color row entirely.
			if (!TextUtils.isEmpty(sku.getAv_zvalue())) {
				Key key = new Key();
				key.id = sku.getAv_zid();
				key.name = sku.getAv_zvalue();
				SkuList skuListColor = colors.get(key);
				if(skuListColor == null) {
					skuListColor = new SkuList();
					colors.put(key, skuListColor);
				}
				skuListColor.add(sku);
			}
			if (!TextUtils.isEmpty(sku.getAv_fvalue())) {
				Key key = new Key();
				key.id = sku.getAv_fid();
				key.name = sku.getAv_fvalue();
				SkuList skuListSize = sizes.get(key);
				if(skuListSize == null) {
					skuListSize = new SkuList();
					sizes.put(key, skuListSize);
				}
				skuListSize.add(sku);
			}
			
			//设置默认属性
			if (sku.getDefault_select_type() > 0) {
				// If several SKUs have a positive type, the last one in the list wins.
				defaultSelectSku = sku;
			}
		}
		
		//预加载图标
		loadImage();
		
		//刷新颜色
		int lastSelectColor = -1;
		int defaultSelectColor = -1;
		final View vs_sku_color = findViewById(R.id.vs_sku_color);
		final TextView tv_expand_color = (TextView) findViewById(R.id.tv_expand_color);
		if (!colors.isEmpty()) {
			vs_sku_color.setVisibility(View.VISIBLE);
			rg_color = (MyRadioGroup) findViewById(R.id.rg_color);
			// Read before clearCheck so the earlier position can be restored at the end of this
			// method.
			lastSelectColor = rg_color.getCheckedRadioButtonId();
			rg_color.clearCheck();
			rg_color.removeAllViews();
			rg_color.setExpand(true);
			
			int i=0;
			for(Key key : colors.keySet()) {
				JPTemaiGoodsSku sku = colors.get(key).get(0);
				inflate(getContext(), R.layout.sell_temai_detail_sku_color_btn, rg_color);
				MyRadioButton rb = (MyRadioButton) rg_color.getChildAt(i);
				// The button id is the key's position, which getSelectedSku and the restore and
				// default rules rely on.
				rb.setId(i);
				rb.setText(key.name);
				rb.setTag(key);
				rb.setCanChecked(true);
				rb.setEnabled(true);
				rb.setOnCheckedChangeListener(rg_color_lis);
				rb.setOnClickListener(onClickListener);
				// Without sizes a color is a single SKU, so its first SKU's tips, remind code and
				// stock style the button; with sizes only the color's summed stock chooses a
				// normal or greyed look.
				if (sizes.isEmpty()){
					int stock = sku.getStock();
					String text = sku.getStock_tips();
					int remind_code = sku.getRemind_code();
					int drawable;
					if (TextUtils.isEmpty(text)) {
						drawable = R.drawable.sell_sku_btn_selector;
						rb.setTextColor(getResources().getColorStateList(R.color.sell_sku_btn_text_color));
						setBackgroundDrawable(rb, drawable, null);
					} else {
						if (remind_code == REMIND_TYPE_HASGOODS) {
							drawable = R.drawable.sell_sku_btn_few_remind;
							// Tagging the SKU makes onClickListener forward clicks to
							// sizeClickListener instead of opening the picture popup.
							rb.setTag(R.id.sell_tag_temail_sku_size_id, sku);
							rb.setTextColor(getResources().getColor(R.color.common_grey_db));
							text = sku.getRemind_text();
							rb.setCanChecked(false);
							setBackgroundDrawableRimend(rb, drawable, text);
							setRadioButtonPadding(rb);
						} else if (remind_code == REMIND_TYPE_ADDED) {
							drawable = R.drawable.sell_sku_btn_few_remind;
							rb.setTextColor(getResources().getColor(R.color.common_grey_db));
							text = sku.getRemind_text();
							rb.setEnabled(false);
							rb.setCanChecked(false);
							if (rg_color.getCheckedRadioButtonId() == rb.getId()) {
								rg_color.clearCheck();
							}
							setBackgroundDrawableRimend(rb, drawable, text);
							setRadioButtonPadding(rb);
						} else if (stock == 0) {
							drawable = R.drawable.sell_sku_btn_empty_selector;
							rb.setTextColor(getResources().getColorStateList(R.color.sell_sku_btn_text_color_disable));
							rb.setEnabled(false);
							setBackgroundDrawable(rb, drawable, text);
							setRadioButtonPadding(rb);
						} else {
							drawable = R.drawable.sell_sku_btn_few_selector;
							rb.setTextColor(getResources().getColorStateList(R.color.sell_sku_btn_text_color));
							setBackgroundDrawable(rb, drawable, text);
							setRadioButtonPadding(rb);
						}
					}
				} else {
					// stockSum totals every SKU of this color; zero only greys the button, which
					// stays enabled.
					if(colors.get(key).stockSum > 0) {
						rb.setTextColor(getResources().getColorStateList(R.color.sell_sku_btn_text_color));
						setBackgroundDrawable(rb, R.drawable.sell_sku_btn_selector, null);
					} else {
						rb.setTextColor(getResources().getColorStateList(R.color.sell_sku_btn_text_color_disable));
						setBackgroundDrawable(rb, R.drawable.sell_sku_btn_disable_selector, null);
					}
				}
				// Remembers the position of the default SKU's color for the default rule below.
				if (defaultSelectSku != null && key.id == defaultSelectSku.getAv_zid()) {
					defaultSelectColor = i;
				}
				i++;
			}
			if (rg_color.canExpand() && !rg_color.isExpand()) {
				tv_expand_color.setVisibility(View.VISIBLE);
				tv_expand_color.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!rg_color.isExpand()) {
							rg_color.setExpand(true);
							v.setVisibility(View.GONE);
						}
					}
				});
			} else {
				tv_expand_color.setVisibility(View.GONE);
			}
		} else {
			vs_sku_color.setVisibility(View.GONE);
		}
		
		//刷新尺寸
		int lastSelectSize = -1;
		int defaultSelectSize = -1;
		final View vs_sku_size = findViewById(R.id.vs_sku_size);
		final TextView tv_expand_size = (TextView) findViewById(R.id.tv_expand_size);
		if (!sizes.isEmpty()) {
			vs_sku_size.setVisibility(View.VISIBLE);
			rg_size = (MyRadioGroup) findViewById(R.id.rg_size);
			lastSelectSize = rg_size.getCheckedRadioButtonId();
			rg_size.clearCheck();
			rg_size.removeAllViews();
			rg_size.setExpand(true);
			
			int i=0;
			for(Key key : sizes.keySet()) {
				inflate(getContext(), R.layout.sell_temai_detail_sku_size_btn, rg_size);
				MyRadioButton rb = (MyRadioButton) rg_size.getChildAt(i);
				rb.setId(i);
				rb.setText(key.name);
				rb.setTag(key);
				rb.setCanToggle(!colors.isEmpty());
				rb.setShowTextTips(true);
				rb.setOnCheckedChangeListener(rg_size_lis);
				rb.setOnClickListener(onSizeClickListener);
				rb.setCanChecked(true);
				// Without colors each size stands for one SKU (its first), styled like color-only
				// buttons; with colors these plain styles are replaced by rg_color_lis once a
				// color is checked.
				if (colors.isEmpty()) {
					int stock = sizes.get(key).get(0).getStock();
					String text = sizes.get(key).get(0).getStock_tips();
					int remind_code = sizes.get(key).get(0).getRemind_code();
					int drawable;
					if (TextUtils.isEmpty(text)) {
						rb.setTextColor(getResources().getColorStateList(R.color.sell_sku_btn_text_color));
						rb.setBackgroundResource(R.drawable.sell_sku_btn_selector);
					} else {
						if (remind_code == REMIND_TYPE_HASGOODS) {
							drawable = R.drawable.sell_sku_btn_few_remind;
							rb.setTag(R.id.sell_tag_temail_sku_size_id, sizes.get(key).get(0));
							rb.setTextColor(getResources().getColor(R.color.common_grey_db));
							text = sizes.get(key).get(0).getRemind_text();
							rb.setCanChecked(false);
							setBackgroundDrawableRimend(rb, drawable, text);
							setRadioButtonPadding(rb);
						} else if (remind_code == REMIND_TYPE_ADDED) {
							drawable = R.drawable.sell_sku_btn_few_remind;
							rb.setTextColor(getResources().getColor(R.color.common_grey_db));
							text = sizes.get(key).get(0).getRemind_text();
							rb.setEnabled(false);
							rb.setCanChecked(false);
							if (rg_size.getCheckedRadioButtonId() == rb.getId()) {
								rg_size.clearCheck();
							}
							setBackgroundDrawableRimend(rb, drawable, text);
							setRadioButtonPadding(rb);
						} else if (stock == 0) {
							drawable = R.drawable.sell_sku_btn_empty_selector;
							rb.setTextColor(getResources().getColorStateList(R.color.sell_sku_btn_text_color_disable));
							rb.setEnabled(false);
							setBackgroundDrawable(rb, drawable, text);
							setRadioButtonPadding(rb);
						} else {
							drawable = R.drawable.sell_sku_btn_few_selector;
							rb.setTextColor(getResources().getColorStateList(R.color.sell_sku_btn_text_color));
							setBackgroundDrawable(rb, drawable, text);
							setRadioButtonPadding(rb);
						}
					}
				} else {
					rb.setTextColor(getResources().getColorStateList(R.color.sell_sku_btn_text_color));
					rb.setBackgroundResource(R.drawable.sell_sku_btn_selector);
				}
				// Remembers the position of the default SKU's size for the default rule below.
				if (defaultSelectSku != null && key.id == defaultSelectSku.getAv_fid()) {
					defaultSelectSize = i;
				}
				i++;
			}
			if (rg_size.canExpand() && !rg_size.isExpand()) {
				tv_expand_size.setVisibility(View.VISIBLE);
				tv_expand_size.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!rg_size.isExpand()) {
							rg_size.setExpand(true);
							v.setVisibility(View.GONE);
						}
					}
				});
			} else {
				tv_expand_size.setVisibility(View.GONE);
			}
		} else {
			vs_sku_size.setVisibility(View.GONE);
		}
		
		//默认值选择规则， 重要，重要，重要！！！！
		if(lastSelectColor != -1 || lastSelectSize != -1) {
			//按照原来的选中选中
			if(lastSelectColor != -1) {
				// Earlier checks are restored by position and take precedence over the default
				// SKU; checking fires the listeners, which relabel sizes and post a change.
				rg_color.check(lastSelectColor);
			}
			if(lastSelectSize != -1) {
				rg_size.check(lastSelectSize);
			}
		} else if (defaultSelectSku != null) {
			//按默认选中规则选中
			int type = defaultSelectSku.getDefault_select_type();
			// Type 1 or 4 checks both color and size, 2 only color, 3 only size; e.g. type 3 with
			// the default size at position 2 checks size button 2 and leaves color unchecked.
			boolean selectColor = (type == 1 || type == 2 || type == 4);
			if (selectColor && defaultSelectColor > -1) {
				rg_color.check(defaultSelectColor);
				if (rg_color.isExpand()) {
					tv_expand_color.setVisibility(View.GONE);
				}
			}
			boolean selectSize = (type == 1 || type == 3 || type == 4);
			if (selectSize && defaultSelectSize > -1) {
				rg_size.check(defaultSelectSize);
				if (rg_size.isExpand()) {
					tv_expand_size.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Used on buttons that draw a tip layer: 2dp on three sides and 14dp at the bottom.
	 */
	private void setRadioButtonPadding(MyRadioButton rb) {
		int left = Utils.dip2px(getContext(), 2);
		int top = Utils.dip2px(getContext(), 2);
		int right = Utils.dip2px(getContext(), 2);
		int bottom = Utils.dip2px(getContext(), 14);
		rb.setPadding(left, top, right, bottom);
	}
	
	
	/**
	 * 预加载颜色图片
	 */
	private void loadImage() {
		// Each color's picture URL comes from its first SKU, the same URL showPicTips requests;
		// the callback discards the bitmap, so the load only fills Glide's cache.
		for(SkuList list : colors.values()) {
			String picUrl = list.get(0).getAv_zpic();
			if (!TextUtils.isEmpty(picUrl)) {
				GlideImageManager.getInstance().loadImageAsBitmap(getContext(), picUrl, new SimpleTarget<Bitmap>(){
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

					}
				});
			}
			
		}
	}
	
	/**
	 * list is a color's SKU list and must be non-empty. Only one popup exists at a time: any
	 * earlier one is dismissed before the new one is built.
	 */
	private void showPicTips(View btn, List<JPTemaiGoodsSku> list) {
		if (pop != null) {
			pop.dismiss();
		}
		View v = View.inflate(getContext(), R.layout.sell_temai_detail_sku_pic_tips, null);
		final ImageView img = (ImageView) v.findViewById(R.id.img);
		String picUrl = list.get(0).getAv_zpic();
		// Shows the init placeholder while loading and the init failure bitmap on error, over the
		// drawables passed here.
		GlideImageManager.getInstance().showTransformation(getContext(),picUrl,R.drawable.default_pic_sku,R.drawable.default_pic_sku_failed,
				new GlideRoundTransform(getContext(), Utils.dip2px(getContext(), 1.5f))).into(new SimpleTarget(){
			@Override
			public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
				img.setImageDrawable((Drawable) resource);
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				super.onLoadFailed(e, errorDrawable);
				img.setImageBitmap(error);
			}

			@Override
			public void onLoadStarted(Drawable placeholder) {
				super.onLoadStarted(placeholder);
				img.setImageBitmap(defult);
			}
		});
		int w = Utils.dip2px(getContext(), 90.67f);
		int h = Utils.dip2px(getContext(), 87.67f);
		// Centers the popup horizontally on the button; e.g. a 100px button and a 136px popup give
		// xoff = -18.
		int xoff = (btn.getWidth() - w) / 2;
		// showAsDropDown puts the popup below its anchor, so moving up by the popup height plus
		// the button height places it above the button.
		int yoff = -h - btn.getHeight();
		pop = new PopupWindow(v, w, LayoutParams.WRAP_CONTENT);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		v.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

		pop.showAsDropDown(btn, xoff, yoff);
		
		// Tells the host the popup height so it can react to the popup covering content above the
		// button.
		if (onPopupWindowShowListener != null) {
			onPopupWindowShowListener.onPopupWindowShow(btn, h);
		}
	}
	
	/**
	 * 用于存放sku的组合
	 */
	static class SkuList extends ArrayList<JPTemaiGoodsSku> {
		private static final long serialVersionUID = 4899104590390051897L;
		/**
		 * Running total of stock kept by add, which is the only insertion setSkuList uses.
		 */
		int stockSum = 0;
		
		@Override
		public boolean add(JPTemaiGoodsSku object) {
			stockSum += object.getStock();
			return super.add(object);
		}
	}
	
	/**
	 * Color click: a button tagged with a remind SKU goes to sizeClickListener when one is set;
	 * every other click shows the color's picture popup.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			JPTemaiGoodsSku sizeItem = (JPTemaiGoodsSku) v.getTag(R.id.sell_tag_temail_sku_size_id);
			if (sizeClickListener == null || sizeItem == null) {
				showPicTips(v, colors.get(v.getTag()));
			} else {
				sizeClickListener.onClick(v, sizeItem);
			}
		}
	};
	
	/**
	 * Size click only forwards remind-tagged buttons; untagged clicks do nothing here beyond the
	 * button's own checking.
	 */
	private OnClickListener onSizeClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			JPTemaiGoodsSku sizeItem = (JPTemaiGoodsSku) v.getTag(R.id.sell_tag_temail_sku_size_id);
			if (sizeClickListener != null && sizeItem != null) {
				sizeClickListener.onClick(v, sizeItem);
			}
		}
	};
	
	public interface SkuSizeClickListener {
		void onClick(View v, JPTemaiGoodsSku data);
	}
	
	public interface OnPopupWindowShowListener {
		void onPopupWindowShow(View btn, int height);
	}
	
	/**
	 * Only the newly checked color acts; the uncheck of the previous color is ignored.
	 */
	private CompoundButton.OnCheckedChangeListener rg_color_lis = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
			JPLog.i("sku_debug", "onCheckedChanged rg_color btn.id=" + btn.getId() + ", isChecked=" + isChecked);
			if (isChecked) {
				selectedColorlist = colors.get(btn.getTag());
				if (!sizes.isEmpty()) {
					// Only the first min buttons are relabeled; e.g. 3 SKUs for this color and 5
					// size buttons updates buttons 0 to 2.
					int min = Math.min(selectedColorlist.size(), rg_size.getChildCount());
					for (int i=0; i<min; i++) {
						int stock = selectedColorlist.get(i).getStock();
						int remind_code = selectedColorlist.get(i).getRemind_code();
						MyRadioButton rb = (MyRadioButton) rg_size.getChildAt(i);
                        // Clears padding left from an earlier color; setRadioButtonPadding
                        // restores it only when a tip is drawn.
                        rb.setPadding(0, 0, 0, 0);
						rb.setEnabled(true);
						rb.setCanChecked(true);
						rb.setText(selectedColorlist.get(i).getAv_fvalue());
						rb.setTag(R.id.sell_tag_temail_sku_size_id, selectedColorlist.get(i));
						String text = selectedColorlist.get(i).getStock_tips();
						int drawable;
						if (TextUtils.isEmpty(text)) {
							rb.setTextColor(getResources().getColorStateList(R.color.sell_sku_btn_text_color));
							rb.setBackgroundResource(R.drawable.sell_sku_btn_selector);
						} else {
							// A zero stock disables the button only when there is no remind code;
							// a remind code takes precedence and shows its remind text instead.
							if (stock == 0 && remind_code == REMIND_TYPE_NOREMIND) {
								drawable = R.drawable.sell_sku_btn_empty_selector;
								rb.setTextColor(getResources().getColorStateList(R.color.sell_sku_btn_text_color_disable));
								rb.setEnabled(false);
								// A disabled button cannot stay checked, so a size check on it is
								// dropped.
								if (rg_size.getCheckedRadioButtonId() == rb.getId()) {
									rg_size.clearCheck();
								}
								setBackgroundDrawable(rb, drawable, text);
							} else if (remind_code == REMIND_TYPE_HASGOODS) {
								drawable = R.drawable.sell_sku_btn_few_remind;
								rb.setTextColor(getResources().getColor(R.color.common_grey_db));
								text = selectedColorlist.get(i).getRemind_text();
								rb.setCanChecked(false);
								setBackgroundDrawableRimend(rb, drawable, text);
							} else if (remind_code == REMIND_TYPE_ADDED) {
								drawable = R.drawable.sell_sku_btn_few_remind;
								rb.setTextColor(getResources().getColor(R.color.common_grey_db));
								text = selectedColorlist.get(i).getRemind_text();
								rb.setEnabled(false);
								rb.setCanChecked(false);
								if (rg_size.getCheckedRadioButtonId() == rb.getId()) {
									rg_size.clearCheck();
								}
								setBackgroundDrawableRimend(rb, drawable, text);
							} else {
								drawable = R.drawable.sell_sku_btn_few_selector;
								rb.setTextColor(getResources().getColorStateList(R.color.sell_sku_btn_text_color));
								setBackgroundDrawable(rb, drawable, text);
							}
							setRadioButtonPadding(rb);
						}
					}
				}
				notifySkuSelectChange();
			}
		}
	};

    private CompoundButton.OnCheckedChangeListener rg_size_lis = new CompoundButton.OnCheckedChangeListener() {
		// The size button checked most recently, used to tell a real deselection from the uncheck
		// of a button that was not current.
		CompoundButton lastChecked = null;
		@Override
		public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
			JPLog.i("sku_debug", "onCheckedChanged rg_size btn.id=" + btn.getId() + ", isChecked=" + isChecked);
			if (isChecked) {
				lastChecked = btn;
				// Selected by key, so with sizes only this list holds that size's SKUs for
				// getSelectedSku.
				selectedSizelist = sizes.get(btn.getTag());
				notifySkuSelectChange();
			} else {
				// Unchecking the current size posts a change so listeners see the selection become
				// null.
				if (lastChecked == btn) {
					notifySkuSelectChange();
				}
			}
		}
	};
	
	private OnSkuSelectChangeListener onSkuSelectChangeListener;
	public OnSkuSelectChangeListener getOnSkuSelectChangeListener() {
		return onSkuSelectChangeListener;
	}

	public void setOnSkuSelectChangeListener(
			OnSkuSelectChangeListener onSkuSelectChangeListener) {
		this.onSkuSelectChangeListener = onSkuSelectChangeListener;
	}

	public interface OnSkuSelectChangeListener {
		void onSelectChange(JPTemaiGoodsSku selectGood);
	}

	private OnPopupWindowShowListener onPopupWindowShowListener;
	public void setOnPopupWindowShowListener(OnPopupWindowShowListener listener) {
		onPopupWindowShowListener = listener;
	}

	/**
	 * 设置背景样式
	 * @param rb
	 * @param drawable
	 * @param text
	 */
	private void setBackgroundDrawable(MyRadioButton rb, int drawable, String text) {
		// One layer holds the state drawable; when text is given a second TextDrawable layer with
		// the stock-tip colors is drawn over it.
		Drawable[] layers;
		if (text != null) {
			layers = new Drawable[2];
			layers[0] = getResources().getDrawable(drawable);
			TextDrawable textDrawable = new TextDrawable(getContext(), text);
			textDrawable.setTextColor(getResources().getColorStateList(R.color.sell_sku_btn_stock_text_color));
			textDrawable.setLineWidth(getResources().getDimensionPixelSize(R.dimen.line_1px));
			textDrawable.setBackgroudColor(getResources().getColorStateList(R.color.sell_sku_btn_textbackground_selector));
			layers[1] = textDrawable;
		} else {
			layers = new Drawable[1];
			layers[0] = getResources().getDrawable(drawable);
		}
		LayerDrawable drawables = new LayerDrawable(layers);
		rb.setBackgroundDrawable(drawables);
	}
	
	/**
	 * Same layering as setBackgroundDrawable but with the grey text and light background colors
	 * used for remind tips.
	 */
	private void setBackgroundDrawableRimend(MyRadioButton rb, int drawable, String text) {
		Drawable[] layers;
		if (text != null) {
			layers = new Drawable[2];
			layers[0] = getResources().getDrawable(drawable);
			TextDrawable textDrawable = new TextDrawable(getContext(), text);
			textDrawable.setTextColor(getResources().getColorStateList(R.color.common_grey_4a));
			textDrawable.setLineWidth(getResources().getDimensionPixelSize(R.dimen.line_1px));
			textDrawable.setBackgroudColor(getResources().getColorStateList(R.color.white_f7));
			layers[1] = textDrawable;
		} else {
			layers = new Drawable[1];
			layers[0] = getResources().getDrawable(drawable);
		}
		LayerDrawable drawables = new LayerDrawable(layers);
		rb.setBackgroundDrawable(drawables);
	}
	
	/**
	 * v must be a MyRadioButton from these groups; a code other than HASGOODS or ADDED changes
	 * nothing but the padding.
	 */
	public void updateRemindButtonStatus(View v, int remindCode, String remindTxt) {
		MyRadioButton rb = (MyRadioButton)v;
				
		if (remindCode == REMIND_TYPE_HASGOODS) {
			rb.setCanChecked(false);
			setBackgroundDrawableRimend(rb, R.drawable.sell_sku_btn_few_remind, remindTxt);
		} else if (remindCode == REMIND_TYPE_ADDED) {
			rb.setEnabled(false);
			rb.setCanChecked(false);
			setBackgroundDrawableRimend(rb, R.drawable.sell_sku_btn_few_remind, remindTxt);
		}
		
		setRadioButtonPadding(rb);
	}

    /**
     * Map key for a color or size value; two SKUs share a group only when both id and name are
     * equal, so one id with two names gives two buttons.
     */
    static class Key {
		int id;
		String name;
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Standard 31-multiplier combination of id and name; a null name contributes 0,
			// matching equals.
			result = prime * result + id;
			result = prime * result + ((name == null) ? 0 : name.hashCode());
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Key other = (Key) obj;
			if (id != other.id)
				return false;
			if (name == null) {
				if (other.name != null)
					return false;
			} else if (!name.equals(other.name))
				return false;
			return true;
		}
	}
}
