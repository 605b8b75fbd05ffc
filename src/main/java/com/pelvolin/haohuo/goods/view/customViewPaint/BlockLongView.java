/*
 * Wide brand block that binds one goods item into an inflated layout. The layout has a full-width
 * picture and an optional logo, and for block type "1" a bottom bar with coupon tip, discount,
 * title and either a new tag or the time left. init finds the views once and keeps them in a
 * LongBlockHolder. setData fills those views and tags the layout with the goods and click type 0
 * for the listener given to setClick.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.bean.AdapterGoodsBean;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.lib.utils.DeviceInfoUtil;

public class BlockLongView extends BlockContainer {

    public BlockLongView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlockLongView(Context context) {
        super(context);
        init();

    }

    public BlockLongView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void addBlock() {
        View view = View.inflate(mContext, R.layout.block_item_long, null);
        addView(view);
    }

    /**
     * this(context) already runs init with the default ratio after this class's field
     * initializers. Assigning the rate and calling init again builds a new holder and resizes the
     * picture with the given rate.
     */
    public BlockLongView(Context context, float rate) {
        this(context);
        this.imgRatio = rate;
        init();
    }

    private LongBlockHolder holder;
    private View.OnClickListener mBlockClick;
    private int mClickType = 0;
    /**
     * Shadows the inherited imgRatio: the rate constructor sets this field, while the
     * BlockContainer field keeps its default.
     */
    private float imgRatio = 0.41447368F;


    private void init() {
        holder = new LongBlockHolder();
        holder.longBlockLy = findViewById(R.id.jp_pinpailistzk_layout);
        View imgLy = findViewById(R.id.jp_brand_listitem);
        holder.longBlockAd = (ImageView) imgLy.findViewById(R.id.jp_brand_leftImg);
        holder.logo = (ImageView) imgLy.findViewById(R.id.jp_brand_logo);
        holder.jp_brand_pricetip = (TextView) imgLy.findViewById(R.id.jp_brand_pricetip);

        holder.jp_brand_bottom_ly = findViewById(R.id.jp_brand_ll);
        holder.discount = (TextView) holder.jp_brand_bottom_ly.findViewById(R.id.jp_brand_discount);
        holder.shopname = (TextView) holder.jp_brand_bottom_ly.findViewById(R.id.jp_brand_shopname);
        holder.isNew = (TextView) holder.jp_brand_bottom_ly.findViewById(R.id.jp_brand_isnew);

        // The picture's existing layout params are changed in place: width becomes the screen
        // width and height that width times the ratio, so 1080 pixels at the default ratio gives
        // 447.
        int screenWidth = DeviceInfoUtil.getWidth(mContext);
        ViewGroup.LayoutParams para = holder.longBlockAd.getLayoutParams();
        para.height = (int) (screenWidth * this.imgRatio);
        para.width = screenWidth;

    }


    public void setClick(View.OnClickListener blockClick) {
        mBlockClick = blockClick;
    }

    public void setData(AdapterGoodsBean bean) {
        // A null bean hides the whole block instead of clearing its fields.
        if (null != bean) {
            holder.longBlockLy.setVisibility(View.VISIBLE);
            String long_block_type = bean.getGoods().getBlock_type();
            holder.longBlockLy.setContentDescription("type = " + long_block_type + ", title = " + bean.getGoods().getTitle() + ", price = " + bean.getGoods().getCprice());
            if ("1".equals(long_block_type)) {
                String tip = bean.getGoods().getCoupon_tips();
                String discount = bean.getGoods().getDiscount();
                String title = bean.getGoods().getTitle();
                String is_new = bean.getGoods().getIs_new();
                String time_left = bean.getGoods().getTime_left();
                holder.jp_brand_bottom_ly.setVisibility(View.VISIBLE);
                setTextShow(holder.jp_brand_pricetip, tip);
                // The suffix is added only to a non-empty discount, so a missing discount hides
                // the view.
                setTextShow(holder.discount, TextUtils.isEmpty(discount) ? discount : discount + "起");
                setTextShow(holder.shopname, title);
                // An is_new value of "1" shows a small white tag on the tag color. Any other value
                // shows time_left in larger grey text, and background 0 removes a tag color left
                // by an earlier binding.
                if ("1".equals(is_new)) {
                    holder.isNew.setText("新品");
                    holder.isNew.setTextSize(12);
                    holder.isNew.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.isNew.setBackgroundResource(R.color.tag_new_bg);
                } else {
                    holder.isNew.setText(time_left);
                    holder.isNew.setTextSize(14.67f);
                    holder.isNew.setTextColor(mContext.getResources().getColor(R.color.common_grey));
                    holder.isNew.setBackgroundResource(0);
                }
            } else {
                // Other block types hide the bottom bar and price tip; the bar's inner fields keep
                // their earlier text but are hidden with it.
                holder.jp_brand_bottom_ly.setVisibility(View.GONE);
                holder.jp_brand_pricetip.setVisibility(View.GONE);
            }

            String logo_url = bean.getGoods().getLogo();
            // The logo is shown only for a non-empty URL, so a rebound block without a logo does
            // not keep an earlier one visible.
            if (!TextUtils.isEmpty(logo_url)) {
                holder.logo.setVisibility(View.VISIBLE);
                GlideImageManager.getInstance().displayImage(mContext, logo_url, 0, holder.logo);
            } else {
                holder.logo.setVisibility(View.GONE);
            }
            GlideImageManager.getInstance().displayImage(mContext, bean.getGoods().getPic_url(), 12,
                    holder.longBlockAd);
            // Tags carry the goods and click type 0 to the listener from setClick, which must be
            // set before setData.
            holder.longBlockLy.setTag(R.id.tag_block_good, bean.getGoods());
            holder.longBlockLy.setTag(R.id.tag_block_click_type, mClickType);
            holder.longBlockLy.setOnClickListener(mBlockClick);
        } else {
            holder.longBlockLy.setVisibility(View.GONE);
        }
    }

    protected void setTextShow(TextView tv, String text) {
        // Null or empty text hides the view and leaves its old text in place.
        if (!TextUtils.isEmpty(text)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the views found in init, so setData does no lookups.
     */
    public static class LongBlockHolder {
        protected View longBlockLy;
        protected ImageView longBlockAd;
        protected ImageView logo;
        protected TextView jp_brand_pricetip;

        protected View jp_brand_bottom_ly;
        protected TextView discount;
        protected TextView shopname;
        protected TextView isNew;
    }
}
