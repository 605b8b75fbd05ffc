/*
 * Binds brand entries to a list with two row types: an entry with a non-empty tab name becomes a
 * section header showing that name, and every other entry becomes a brand card. getView inflates
 * or reuses a row. For cards, initView caches the child views in a ViewHolder stored as the row's
 * tag, setItem fills the card according to the entry's block type, and setGoodsClickEvent attaches
 * the jump handler. The list is held by reference, so addMore and setList change what the next
 * layout pass shows but do not notify observers themselves.
 */
package com.pelvolin.haohuo.goods.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.goods.bean.AdapterBrandBean;
import com.pelvolin.haohuo.goods.bean.JPBrandsListBean;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.lib.event.click.SingleClickEvent;
import com.pelvolin.lib.utils.DeviceInfoUtil;
import com.pelvolin.lib.utils.Utils;

import java.util.List;

public class JPBrandGridViewAdapter3 extends JPBaseAdapter {
    private List<JPBrandsListBean> list;

    public JPBrandGridViewAdapter3(Context mContext, List<JPBrandsListBean> list) {
        // The cast requires an Activity; any other Context throws ClassCastException here.
        this.mContext = (Activity) mContext;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(mContext);
        // Side of one square picture in a two-column card: screen width minus a 24 dp margin,
        // halved. On a 1080 px screen where 24 dp converts to 72 px, this is (1080 - 72) / 2 =
        // 504, used as both width and height in block type 4.
        width = (DeviceInfoUtil.getWidth(mContext) - Utils.dip2px(mContext, 24)) / 2;
    }

    public List<JPBrandsListBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Runs only for card rows, so only card rows carry a tag. That is why getView gets a null
     * holder back when it reuses a header row.
     */
    public ViewHolder initView(View view, final int position) {
        ViewHolder listItemView = new ViewHolder();
        listItemView.isNew = (TextView) view.findViewById(R.id.jp_brand_isnew);
        listItemView.shopname = (TextView) view
                .findViewById(R.id.jp_brand_shopname);

        listItemView.imgLeft = (ImageView) view
                .findViewById(R.id.jp_brand_leftImg);
        listItemView.imgRight = (ImageView) view
                .findViewById(R.id.jp_brand_rightImg);
        listItemView.infoLeft = (LinearLayout) view
                .findViewById(R.id.jp_brand_leftLy);
        listItemView.infoRight = (LinearLayout) view
                .findViewById(R.id.jp_brand_rightLy);

        listItemView.cpriceLeft = (TextView) view
                .findViewById(R.id.jp_brand_left_cprice);
        listItemView.cpriceRight = (TextView) view
                .findViewById(R.id.jp_brand_right_cprice);
        listItemView.opriceLeft = (TextView) view
                .findViewById(R.id.jp_brand_left_oprice);
        listItemView.opriceRight = (TextView) view
                .findViewById(R.id.jp_brand_right_oprice);
        listItemView.discount = (TextView) view
                .findViewById(R.id.jp_brand_discount);
        listItemView.jp_brand_pricetip = (TextView) view
                .findViewById(R.id.jp_brand_pricetip);
        listItemView.brand_layout = (LinearLayout) view
                .findViewById(R.id.brand_layout);
        listItemView.jp_brand_ll = (RelativeLayout) view
                .findViewById(R.id.jp_brand_ll);

        // setFlags replaces the paint's whole flag set, so strike-through becomes its only flag.
        listItemView.opriceLeft.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
        listItemView.opriceRight.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线

        listItemView.superscriptView = (ImageView)view.findViewById(R.id.jpSuperscript);
        listItemView.discountInfoTextView = (TextView)view.findViewById(R.id.discountInfoTextView);
        view.setTag(listItemView);

        return listItemView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder listItemView;
        if (convertView == null) {
            // getViewTypeCount returns 2, so ListView only hands back a convertView of the same
            // type, and each branch here inflates only when nothing can be reused.
            if (1 == getItemViewType(position)) {
                convertView = layoutInflater.inflate(
                        R.layout.jp_pinpailistzk_list, null);
                listItemView = initView(convertView, position);
            } else if (getItemViewType(position) == 0) {
                convertView = layoutInflater.inflate(R.layout.block_item_header,
                        null);
                listItemView = null;
                convertView.setPadding(0, Utils.dip2px(mContext, 4), 0,
                        Utils.dip2px(mContext, 4));
            } else {
                listItemView = null;
            }
        } else {
            // Card rows return their ViewHolder here, while header rows were never tagged and
            // return null, which skips the card binding below.
            listItemView = (ViewHolder) convertView.getTag();
        }
        // Rebound on every call because a reused header still shows the previous tab name.
        if (getItemViewType(position) == 0) {
            TextView tv = (TextView) convertView
                    .findViewById(R.id.jp_blocks_header_title);
            tv.setText(list.get(position).getTabname());
        }
        if (listItemView != null) {
            setItem(position, listItemView);
            setGoodsClickEvent(position, listItemView);
        }

        return convertView;
    }

    /**
     * Replaces any earlier listener on the reused row. The entry is looked up by position only
     * when the click fires, so the jump url comes from the list as it is at that moment.
     */
    public void setGoodsClickEvent(final int position,
                                   final ViewHolder listItemView) {

        listItemView.brand_layout.setOnClickListener(new SingleClickEvent() {
            @Override
            public void singleClick(View v) {
                Controller.startActivityForUri(list.get(position).getJump_url());
            }
        });
    }

    /**
     * Appends to the shared list without notifying; call notifyDataSetChanged afterwards to show
     * the entry.
     */
    public void addMore(JPBrandsListBean item) {
        list.add(item);
    }

    public void setList(List<JPBrandsListBean> list) {
        this.list = list;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * An empty or null tab name gives a card (1); any other text gives a header (0). Values must
     * stay within 0 to getViewTypeCount() - 1.
     */
    @Override
    public int getItemViewType(int position) {

        if (TextUtils.isEmpty(list.get(position).getTabname()))
            return 1;
        else
            return 0;
    }

    /**
     * One holder is reused across entries of different block types, so each branch sets the
     * visibility of the views it depends on rather than relying on the inflated defaults.
     */
    private void setItem(final int position, final ViewHolder listItemView) {
        String block_type = list.get(position).getBlock_type();
        AdapterBrandBean bean = new AdapterBrandBean(mContext, list.get(position));
        listItemView.shopname.setText(bean.getShopnameStr());

        // Full-width banner: the left image is sized to the banner ratio, and the info bar shows
        // the time left and the price tip when one exists. discount receives text but stays hidden
        // in this branch.
        if("1".equals(block_type)) {
            listItemView.imgLeft.setPadding(0, 0, 0, 0);
            listItemView.superscriptView.setVisibility(View.GONE);
            listItemView.discountInfoTextView.setVisibility(View.GONE);
            listItemView.discount.setVisibility(View.GONE);
            listItemView.imgRight.setVisibility(View.GONE);
            listItemView.infoRight.setVisibility(View.GONE);
            listItemView.infoLeft.setVisibility(View.GONE);

            //设置图片布局规格及样式
            int w = DeviceInfoUtil.getWidth(mContext) - Utils.dip2px(mContext, 16);
            // Height follows a 304:126 ratio of the screen width minus 16 dp. On a 1080 px screen
            // where 16 dp is 48 px, w = 1032 and the height is 1032 * 126 / 304 = 427 after
            // integer division. A new params object replaces the old one here.
            listItemView.imgLeft.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, w * 126 / 304));
            GlideImageManager.getInstance().displayImage(mContext, bean.getBanner_url(), 12, listItemView.imgLeft);

            listItemView.jp_brand_ll.setVisibility(View.VISIBLE);
            listItemView.discount.setText(bean.getRebateStr());
            if(TextUtils.isEmpty(bean.getDiscountStr())) {
                listItemView.jp_brand_pricetip.setVisibility(View.GONE);
            } else {
                listItemView.jp_brand_pricetip.setVisibility(View.VISIBLE);
                listItemView.jp_brand_pricetip.setText(bean.getDiscountStr());
            }
            listItemView.isNew.setText(bean.getTime_left());
            listItemView.isNew.setTextColor(mContext.getResources().getColor(R.color.common_grey));
            listItemView.isNew.setBackgroundResource(0);

        } else if("3".equals(block_type)) {
            // Banner only: the same banner size as type 1 with 4 dp of top padding, while the info
            // bar, price tip, discount and both info columns are hidden.
            listItemView.imgLeft.setPadding(0, Utils.dip2px(mContext, 4), 0, 0);
            listItemView.superscriptView.setVisibility(View.GONE);
            listItemView.discountInfoTextView.setVisibility(View.GONE);

            int w = DeviceInfoUtil.getWidth(mContext) - Utils.dip2px(mContext, 16);
            listItemView.imgLeft.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, w * 126 / 304));

            listItemView.jp_brand_pricetip.setVisibility(View.GONE);
            listItemView.jp_brand_ll.setVisibility(View.GONE);
            listItemView.discount.setVisibility(View.GONE);
            listItemView.imgRight.setVisibility(View.GONE);
            listItemView.infoRight.setVisibility(View.GONE);
            listItemView.infoLeft.setVisibility(View.GONE);
            GlideImageManager.getInstance().displayImage(mContext, bean.getBanner_url(), 12, listItemView.imgLeft);

        } else if("4".equals(block_type)) {
            // Two-column card: two square pictures, each with a current and a struck original
            // price, plus the time left, the discount text, an optional corner image and an
            // optional discount line.
            listItemView.imgLeft.setPadding(0, 0, 0, 0);
            listItemView.jp_brand_ll.setVisibility(View.VISIBLE);
            //双列
            listItemView.discount.setVisibility(View.VISIBLE);
            listItemView.imgRight.setVisibility(View.VISIBLE);
            listItemView.infoRight.setVisibility(View.VISIBLE);
            listItemView.infoLeft.setVisibility(View.VISIBLE);

            //设置图片布局规格及样式
            RelativeLayout.LayoutParams imgParam = (RelativeLayout.LayoutParams) listItemView.imgLeft.getLayoutParams();
            // Types 1 and 3 replace these params with a MATCH_PARENT width, so both dimensions are
            // set again here to keep that width from carrying over on reuse.
            imgParam.width = width;
            imgParam.height = width;
            listItemView.imgLeft.setLayoutParams(imgParam);
            RelativeLayout.LayoutParams imgParamR = (RelativeLayout.LayoutParams) listItemView.imgRight.getLayoutParams();
            imgParamR.width = width;
            imgParamR.height = width;
            listItemView.imgRight.setLayoutParams(imgParamR);
            GlideImageManager.getInstance().displayImage(mContext, bean.getLeft_pic_url(), 0, listItemView.imgLeft);
            listItemView.cpriceLeft.setText(bean.getLeft_cprice());
            listItemView.opriceLeft.setText(bean.getLeft_oprice());
            GlideImageManager.getInstance().displayImage(mContext, bean.getRight_pic_url(), 0, listItemView.imgRight);
            listItemView.cpriceRight.setText(bean.getRight_cprice());
            listItemView.opriceRight.setText(bean.getRight_oprice());
            listItemView.isNew.setText(bean.getTime_left());
            listItemView.isNew.setTextColor(mContext.getResources().getColor(R.color.common_grey));
            listItemView.isNew.setBackgroundResource(0);
            listItemView.discount.setText(bean.getDiscountStr());


            // Each optional part is hidden when empty, so a reused row does not keep the previous
            // entry's image or text.
            if(TextUtils.isEmpty(bean.getInfo().getSuperscript())) {
                listItemView.superscriptView.setVisibility(View.GONE);
            } else {
                listItemView.superscriptView.setVisibility(View.VISIBLE);
                GlideImageManager.getInstance().displayImage(mContext,bean.getInfo().getSuperscript(), 3, listItemView.superscriptView);
            }

            if(TextUtils.isEmpty(bean.getInfo().getDiscount_info())) {
                listItemView.discountInfoTextView.setVisibility(View.GONE);
            } else {
                listItemView.discountInfoTextView.setVisibility(View.VISIBLE);
                listItemView.discountInfoTextView.setText(bean.getInfo().getDiscount_info());
            }


        } else {
            // Any other block type, null included, is written back into the entry as "1" and
            // rendered again as a banner. Every later bind of this entry therefore goes straight
            // to the type 1 branch.
            list.get(position).setBlock_type("1");
            setItem(position,listItemView);
        }

    }

    private class ViewHolder {
        private LinearLayout brand_layout;
        private TextView shopname, cpriceLeft, cpriceRight, opriceLeft, opriceRight, discount, isNew, jp_brand_pricetip,discountInfoTextView;
        private ImageView imgLeft, imgRight;
        private LinearLayout infoLeft, infoRight;
        private RelativeLayout jp_brand_ll;
        private ImageView superscriptView;
    }

}
