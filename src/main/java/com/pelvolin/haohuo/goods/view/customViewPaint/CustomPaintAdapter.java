/*
 * Binds a list of AdapterGoodsBean rows to block views: arrangeList pairs consecutive short items
 * into two-column rows by giving the left bean a right bean, and getView picks one of seven view
 * types per row and reuses convertView where it can. getItem does not return the bean; it fills
 * the shared gds_list and ads_list with goods ids and server json strings for exposure reporting.
 * Clicks go through mBlockClick and mBlockBottomClick, which log events, open detail pages or
 * toggle favorites through clickFavor. setList rebuilds the rows, addMore appends to them, and
 * both call notifyDataSetChanged.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.JPUserLoginActivity;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.basic.manager.FavorCallBack;
import com.pelvolin.haohuo.basic.persenter.MagicViewPersenter;
import com.pelvolin.haohuo.goods.adapter.JPBaseAdapter;
import com.pelvolin.haohuo.goods.bean.AdapterGoodsBean;
import com.pelvolin.haohuo.goods.bean.JPGoodsBean3;
import com.pelvolin.haohuo.goods.bean.MultiBlock;
import com.pelvolin.haohuo.goods.manager.FavorManager;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.statist.JPUmeng;
import com.pelvolin.haohuo.statist.bean.ExposeDataBean;
import com.pelvolin.haohuo.utils.ControllerUtil;
import com.pelvolin.haohuo.utils.FavorUtil;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.lib.event.click.SingleClickEvent;

import java.util.ArrayList;
import java.util.List;

public class CustomPaintAdapter extends JPBaseAdapter{

	/**
	 * Android requires every value returned by getItemViewType to lie in 0..getViewTypeCount()-1,
	 * so these seven ids must stay within 0..6.
	 */
	private final int TYPE_HEADER = 0;
	private final int TYPE_SHORT_BLOCKS = 1;
	private final int TYPE_LONG_BLOCK = 2;
	private final int TYPE_BUTTON = 3;
	private final int TYPE_MULTI = 4;
	private final int TYPE_SCROLL = 5;
    private final int TYPE_AD = 6;

	/**
	 * Carries the tab name of the most recently bound header or button row to the rows bound after
	 * it.
	 */
	private String tabName = "";// 给所有item配置tabname
	private FavorCallBack addCallback;
	private FavorCallBack cancelCallback;
    /**
     * Maps position to tab name; setTabNameArr writes a position only once.
     */
    private SparseArray<String> tabNameSparseArray;
	// 标记删除打开状态,收藏页面删除操作
	private boolean del;
	private boolean isFavorList;
	private AdapterMultiManager multiManager;
	List<String> mVisibleItems;
	/**
	 * Only created by the favor-list constructor and handed to each BlockShortFavorView, so
	 * getDelList returns null and clearDelList throws otherwise.
	 */
	private List<JPGoodsBean3> delList;

	/**
	 * Values read from each clicked view's R.id.tag_block_click_type tag to pick the branch in
	 * mBlockClick.
	 */
	protected static final int BC_DEFAULT = 0; // 默认是要弹商详
	protected static final int BC_FAVOR_LIST = 1; // 收藏列表（删除or不弹商详）
	protected static final int BC_JH_BUTTON = 2; // 采集的样式，单独弹商详

	/**
	 * multiManager is still null here, so setList skips the cache clear and builds a fresh row
	 * list.
	 */
	public CustomPaintAdapter(Activity mContext, List<AdapterGoodsBean> mList) {
		this.mContext = mContext;
		tabNameSparseArray = new SparseArray<>();
		setList(mList);
	}

	public CustomPaintAdapter(Activity mContext, List<AdapterGoodsBean> mList, boolean isFavorList) {
		this(mContext, mList);
		this.isFavorList = isFavorList;
		if (isFavorList) {
			delList = new ArrayList<>();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Both lists are fields cleared on every call, so each call reports only this position's ids
	 * and json strings.
	 */
	@Override
	public Object getItem(int position) {
		gds_list.clear();
		ads_list.clear();
		if (getItemViewType(position) == TYPE_MULTI) {
			addMultiExposeData(position);
		}else {
			addExposeData(position);
		}
		return new ExposeDataBean(gds_list, ads_list);
	}

	/**
	 * A paired short row reports both halves; a row whose two goods both have an id and json
	 * yields 2 ids and 2 json strings, and empty values are skipped.
	 */
	private void addExposeData(int position) {
		AdapterGoodsBean leftBean = (AdapterGoodsBean) list.get(position);
		if (leftBean != null && leftBean.getGoods() != null) {
			if (!TextUtils.isEmpty(leftBean.getGoods().getGoods_id())) {
				gds_list.add(leftBean.getGoods().getGoods_id());
			}
			if (!TextUtils.isEmpty(leftBean.getGoods().getServer_jsonstr())) {
				ads_list.add(leftBean.getGoods().getServer_jsonstr());
			}
		}
		AdapterGoodsBean rightBean = ((AdapterGoodsBean) list.get(position)).getRightBean();
		if (rightBean != null && rightBean.getGoods() != null) {
			if (!TextUtils.isEmpty(rightBean.getGoods().getGoods_id())) {
				gds_list.add(rightBean.getGoods().getGoods_id());
			}
			if (!TextUtils.isEmpty(rightBean.getGoods().getServer_jsonstr())) {
				ads_list.add(rightBean.getGoods().getServer_jsonstr());
			}
		}
	}

	/**
	 * Multi rows add only their server json strings and add no goods ids.
	 */
	private void addMultiExposeData(int position) {
		AdapterGoodsBean bean = (AdapterGoodsBean) list.get(position);
		MultiBlock muiltiBean = (MultiBlock) bean.muiltiBean;
		if (muiltiBean == null 
				|| muiltiBean.serverJsonList == null 
				|| muiltiBean.serverJsonList.size() == 0) {
			return;
		}
		ads_list.addAll(muiltiBean.serverJsonList);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Flags are tested in a fixed priority (button, header, short, long, multi, scroll, ad),
		// so a bean with several flags gets the first match; a bean with none renders as a short
		// row.
		AdapterGoodsBean bean = (AdapterGoodsBean) list.get(position);
		int result;
		if (bean.isShowBut()) {// 排序浮层，修改要收藏的商品样式 展示
			result = TYPE_BUTTON;
		} else if (bean.isHeader()) {// 排序浮层头部
			result = TYPE_HEADER;
		} else if (bean.isShorts()) {// 商品
			result = TYPE_SHORT_BLOCKS;
		} else if (bean.isLong()) {// 单坑
			result = TYPE_LONG_BLOCK;
		} else if (bean.isMulti()) {// 热高
			result = TYPE_MULTI;
		} else if (bean.isScroll()) {
			result = TYPE_SCROLL;
		} else if (bean.isAd()) {
			result = TYPE_AD;
		} else {
			result = TYPE_SHORT_BLOCKS;
		}
		return result;
	}

	@Override
	public int getViewTypeCount() {
		return 7;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // ListView passes back only a convertView of the same type, so each case creates its view
        // only when convertView is null and rebinds data every time.
        int type = getItemViewType(position);

		switch (type) {
			case TYPE_SHORT_BLOCKS:
				if (null == convertView) {
					if (isFavorList) {
						convertView = new BlockShortFavorView(mContext);
						((BlockShortFavorView) convertView).setDelList(delList);
					} else {
						convertView = new BlockShortsView(mContext);
					}
					((BlockShortsView) convertView).setBottomClick(mBlockBottomClick);
                    ((BlockShortsView) convertView).setClick(mBlockClick);
				}
				// Recycled favor views keep their old delete state, so it is reapplied on every
				// bind.
				if(isFavorList){
					((BlockShortFavorView) convertView).setDel(del);
				}
				((BlockShortsView) convertView).setData((AdapterGoodsBean) list.get(position), ((AdapterGoodsBean) list.get(position)).getRightBean());
				setTabNameArr(false,position);
				break;
			case TYPE_LONG_BLOCK:
				if (null == convertView) {
					convertView = new BlockLongView(mContext);
					((BlockLongView) convertView).setClick(mBlockClick);
				}
				((BlockLongView) convertView).setData((AdapterGoodsBean) list.get(position));
				setTabNameArr(false,position);
				break;
			case TYPE_HEADER:
				if (null == convertView) {
					convertView = new BlockHeaderView(mContext);
				}
				((BlockHeaderView) convertView).setData((AdapterGoodsBean) list.get(position));
				setTabNameArr(true,position);
				break;
			case TYPE_BUTTON:
				if (null == convertView) {
					convertView = new BlockJhButtonView(mContext);
					((BlockJhButtonView) convertView).setClick(mBlockClick);
				}
				((BlockJhButtonView) convertView).setData((AdapterGoodsBean) list.get(position));
				setTabNameArr(true,position);
				break;
			case TYPE_MULTI:
				// Multi rows ignore convertView; multiManager supplies the view, and setList
				// clears its cache when the rows change.
				if (null == multiManager) {
					multiManager = new AdapterMultiManager(mContext);
				}
				convertView = multiManager.getMultiView(position, (AdapterGoodsBean) list.get(position));
				setTabNameArr(false,position);
				break;
			case TYPE_SCROLL:
				if (null == convertView) {
					convertView = new HorizontalScrollBlockView(mContext);
					((HorizontalScrollBlockView) convertView).setScrollItemListener(mScrollItemListener);
					((HorizontalScrollBlockView) convertView).setItemClick(mBlockClick);
				}
				((HorizontalScrollBlockView) convertView).setList(((AdapterGoodsBean) list.get(position)).getGoods().getSlideGoodsBeanList());
				setTabNameArr(false,position);
				break;
			case TYPE_AD:
				if (null == convertView) {
					convertView = new BlockAdView(mContext, MagicViewPersenter.getInstance().getImageRatio());
				}
				((BlockAdView) convertView).setData(MagicViewPersenter.getInstance().getAdImageUrl());
				setTabNameArr(false,position);
				break;
		}

		// Every view returned here must be a BlockContainer or this cast fails.
		setTopDivider((BlockContainer) convertView, position);
		setBottomDivider((BlockContainer) convertView, position);
		return convertView;
	}

	/**
	 * Only the first row of the home page drops its top divider; every other row gets one.
	 */
	private void setTopDivider(BlockContainer convertView, int position) {
		if (position == 0 && isPageHome) {
			convertView.removeTopDivider();
		} else {
			convertView.addTopDivider();
		}
	}

	/**
	 * Both branches are needed because a recycled view may still carry a bottom divider from an
	 * earlier last-row position.
	 */
	private void setBottomDivider(BlockContainer convertView, int position) {
		if (position == (list.size() - 1)) {
			convertView.addBottomDivider();
		} else {
			convertView.removeBottomDivider();
		}
	}

    /**
     * Reports each server json string once until clearScrollList empties mVisibleItems; with a and
     * b visible and a already seen, only "b" is sent.
     */
    private HorizontalScrollBlockView.OnScrollItemListener mScrollItemListener = new HorizontalScrollBlockView.OnScrollItemListener() {

        @Override
        public void onScroll(List<JPGoodsBean3> visibleItems) {
            if (mVisibleItems == null) {
                mVisibleItems = new ArrayList<>();
            }

            final StringBuilder strb = new StringBuilder();
            String slideData = "";
            for (JPGoodsBean3 bean : visibleItems) {
                String server_jsonstr = bean.getServer_jsonstr();
                if (!TextUtils.isEmpty(server_jsonstr)
                        && !mVisibleItems.contains(server_jsonstr)) {
                    mVisibleItems.add(server_jsonstr);
                    strb.append(server_jsonstr).append(",");
                }
            }

            // Drops the trailing comma, so "a,b," becomes "a,b".
            if (!TextUtils.isEmpty(strb.toString())) {
                // 去掉最后一个","
                slideData = strb.substring(0, strb.length() - 1);
            }

			if (!TextUtils.isEmpty(slideData)) {
				JPLog.d("daxiong", "onScroll# slideData=" + slideData);
				JPStatistical.getInstance().exposeStatic("", slideData);
			}
		}
	};

	protected View.OnClickListener mBlockClick = new SingleClickEvent(500) {

		@Override
		public void singleClick(View v) {
			// Only the first matching page flag logs an event.
			if (isPageHome) {
				JPUmeng.onEvent(mContext, "click_home_product");
			}else if (isBrowserRecordList) {
				JPUmeng.onEvent(mContext, "click_history_product");
			}  else if(isBrandList){
				JPUmeng.onEvent(mContext, "click_branddetails_product");
			} else if (isSategory) {
				JPUmeng.onEvent(mContext, "click_category_produck");
			} else if (isCollection) {
				JPUmeng.onEvent(mContext, "click_collection_product");
			}
			JPGoodsBean3 goods = (JPGoodsBean3) v.getTag(R.id.tag_block_good);
			BlockShortsView.TestHolder holder = (BlockShortsView.TestHolder)v.getTag(R.id.tag_block_holder);
			// Every view using this listener must carry a click-type tag, since unboxing a missing
			// tag throws before the null goods check.
			int clickType = (int)v.getTag(R.id.tag_block_click_type);
			if (goods == null) {
				return;
			}

			switch (clickType) {
				case BC_DEFAULT:
					// An is_jump of "0" toggles the favorite instead of opening the detail page.
					if ("0".equals(goods.getIs_jump())) {// 手动点一键收
						clickFavor(goods,holder);
					} else {// 手动弹商详
						ControllerUtil.startBlockJump(goods.getGoods_jump_url(), goods);
						try {
							// The browse record stores a clone, not the bean held by the list.
							JPGoodsBean3 newGoods = (JPGoodsBean3) goods.clone();
							JPUtils.getInstance().storageBrowsRecord(newGoods);
						} catch (CloneNotSupportedException e) {
							e.printStackTrace();
						}
					}
					break;
				case BC_FAVOR_LIST:
					// Opens details unless status is "1" and is_jump is "0"; only in that case
					// does the click do nothing.
					if (!"1".equals(goods.getStatus()) || !"0".equals(goods.getIs_jump())) {
						ControllerUtil.startBlockJump(goods.getGoods_jump_url(), goods);
						long time1 = System.currentTimeMillis();
						try {
							JPGoodsBean3 newGoods = (JPGoodsBean3) goods.clone();
							JPUtils.getInstance().storageBrowsRecord(newGoods);
						} catch (CloneNotSupportedException e) {
							e.printStackTrace();
						}
						long time = System.currentTimeMillis() - time1;
						JPLog.d("kelin", "save brows record use time=" + time);
					}
					break;
				case BC_JH_BUTTON:
					Controller.startActivityForUri(goods.getTab_jump_url());
					break;
			}
		}
	};

	/**
	 * Header and button rows set tabName from their goods; other rows take the current tabName, so
	 * the result depends on bind order, and a row bound before any header records "".
	 */
	public void setTabNameArr(boolean isTabChange,int position){
		if(isTabChange){
			tabName = list.get(position).getGoods().getTabname();
		}
		// Later rebinds after scrolling keep the first recorded name for a position.
		if(tabNameSparseArray.get(position) == null){
			tabNameSparseArray.put(position, tabName);
		}
	}

    public SparseArray<String> getTabNameSparseArray(){
        return  tabNameSparseArray;
    }

	public List<AdapterGoodsBean> getList() {
		return list;
	}

    /**
     * Toggles the favorite directly, whatever is_jump says.
     */
    private View.OnClickListener mBlockBottomClick = new SingleClickEvent() {

        @Override
        public void singleClick(View v) {
			JPGoodsBean3 goods = (JPGoodsBean3) v.getTag(R.id.tag_block_good);
			BlockShortsView.TestHolder holder = (BlockShortsView.TestHolder)v.getTag(R.id.tag_block_holder);
			clickFavor(goods,holder);
        }
    };

	public List<JPGoodsBean3> getDelList() {
		return delList;
	}

	public void clearDelList() {
		delList.clear();
	}

	public void setDel(boolean del) {
		this.del = del;
	}

	public boolean isDel() {
		return del;
	}

	/**
	 * Lets items already reported by the scroll listener be reported again.
	 */
	public void clearScrollList() {
		if (mVisibleItems != null) {
			mVisibleItems.clear();
		}
	}

	/**
	 * Needs a logged-in user, else opens the login screen. The current favorite state decides
	 * between add and cancel, and on success the holder's bottom icon is updated. Each call
	 * replaces the stored callback field.
	 */
	public void clickFavor(final JPGoodsBean3 goods ,final BlockShortsView.TestHolder holder){
		if(JPAPP.isLogin){
			String good_id = goods.getGoods_id();
			String good_type = goods.getGoods_type();
			boolean isCollect = FavorManager.isFavorite(mContext, good_id, good_type);
			// Runs before the request, so the statistic reflects the state before the toggle.
			doCollectionStatistic(goods);
			if (!isCollect) {
				addCallback = new FavorCallBack(mContext) {

					@Override
					public void onSucceed(String info) {
						FavorUtil.addNotification(goods);
						FavorUtil.showFavorToast(mContext, true, goods, info);
						holder.customBottom.setCollect(true,R.drawable.collected);
						holder.customBottom.invalidate();
					}
				};
				FavorManager.requestAddFavor(good_id, good_type, addCallback);
			} else {
				cancelCallback = new FavorCallBack(mContext) {

					@Override
					public void onSucceed(String info) {
						FavorUtil.cancelNotification(goods);
						FavorUtil.showFavorToast(mContext, false, goods, info);
						holder.customBottom.setCollect(true,R.drawable.collect);
						holder.customBottom.invalidate();
					}
				};
				FavorManager.requestCancelFavor(good_id, good_type, cancelCallback);
			}
		}else{
			JPUserLoginActivity.startUserLoginActivity(mContext);
		}
	}

	/**
	 * The multi cache is cleared, and list is set to null so arrangeList starts a new list instead
	 * of appending.
	 */
	public void setList(List<AdapterGoodsBean> mList) {
		if (multiManager != null) {
			multiManager.clearCache();
		}
		list = null;
		addMore(mList);
	}

	public void addMore(List<AdapterGoodsBean> mList) {
		list = arrangeList(mList);
		notifyDataSetChanged();
	}

	/**
	 * Appends mList to the existing rows and pairs short beans. mList is modified: an unpaired
	 * last short row is moved to its front. Example: existing rows end in unpaired S1 and mList is
	 * [S2, S3, L]; this becomes [S1, S2, S3, L], giving rows S1|S2, S3, L.
	 */
	protected List<AdapterGoodsBean> arrangeList(List<AdapterGoodsBean> mList) {

		List<AdapterGoodsBean> arrangedList;
		if (list == null || list.isEmpty()) {
			arrangedList = new ArrayList<>();
		} else {
			arrangedList = list;
			final int size = list.size();
			AdapterGoodsBean lastBean = list.get(size - 1);
			if (lastBean.isShorts() && lastBean.getRightBean() == null) {
				list.remove(size - 1);
				mList.add(0, lastBean);
			}
		}
		// Read after the possible insert at index 0, so the moved row is included.
		final int size = mList.size();
		for (int i = 0; i < size; i++) {
			AdapterGoodsBean bean = mList.get(i);
			AdapterGoodsBean nextBean = null;
			if (i + 1 < size) {
				nextBean = mList.get(i + 1);
			}

			// 受运营的禁言条刷出与双坑的关系，维护双坑队列
			if (bean.isAd() && arrangedList.size() > 1) {
				AdapterGoodsBean preBean = arrangedList.get(arrangedList.size() - 1);
				if (preBean.isShorts() && preBean.getRightBean() == null) {
					for (int j = i + 1; j < mList.size(); j++) {
						if (mList.get(j).isShorts()) {
							preBean.setRightBean(mList.get(j));
							i = j;
							break;
						} else {
							arrangedList.add(mList.get(j));
							i = j;
						}
					}
				}
			} else if (bean.isShorts() && nextBean != null && nextBean.isShorts()) {
				// Consumes the next bean as the right half, so it is not appended as a row of its
				// own.
				i++;
				bean.setRightBean(mList.get(i));
			}

			arrangedList.add(bean);
		}

		return arrangedList;
	}

	/**
	 * Reads the state before the toggle, so a goods that is already a favorite logs the "_cancel"
	 * event; only the yugao and brand lists log, with yugao checked first.
	 */
	private void doCollectionStatistic(JPGoodsBean3 goods) {
		boolean isFavor = FavorManager.isFavorite(mContext, goods.getGoods_id(), goods.getGoods_type());

		if (isYuGaoList) {
			if (isFavor) {
				JPStatistical.getInstance().actionStatist("click_goodsyugao_collection_cancel", goods.getGoods_id());
			} else {
				JPStatistical.getInstance().actionStatist("click_goodsyugao_collection", goods.getGoods_id());
			}
		}else if (isBrandList) {
			if (isFavor) {
				JPStatistical.getInstance().actionStatist("click_brandyugao_collection_cancel", goods.getGoods_id());
			} else {
				JPStatistical.getInstance().actionStatist("click_brandyugao_collection", goods.getGoods_id());
			}
		}

	}

}
