/*
 * Lays out two goods blocks side by side in one row, each half the screen width minus a divider,
 * and binds one goods bean to each. The constructors run init, which computes the block sizes and
 * fills one TestHolder per side by looking up the left and right block views. It then sizes each
 * holder's top overlay as a square and its bottom overlay as a strip. setData routes each bean
 * through setShortBlock, which picks the image style and overlay mode by block type and attaches
 * tags and the stored click listeners.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.bean.AdapterGoodsBean;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.lib.utils.DeviceInfoUtil;
import com.pelvolin.lib.utils.Utils;

/**
 * 1行2列的block 容器
 */
public class BlockShortsView extends BlockContainer {

    /**
     * Copied into each bound block's tag_block_click_type tag so the shared block listener can
     * read it; it is 0 in this class.
     */
    protected int  mClickType = 0;

    /**
     * Both listeners are read only when a bean is bound, so setting them affects blocks from the
     * next setData on, not blocks already bound.
     */
    protected View.OnClickListener mBlockClick;
    protected View.OnClickListener mBottomClick;

    /**
     * Per-block size in pixels: mWidth is the side of the square image area, and mHeight adds
     * bottomHeight for the info strip.
     */
    protected int mWidth;
    protected int mHeight;
    protected int bottomHeight;

    /**
     * Index 0 is the left block and index 1 the right; initHolder depends on this order to choose
     * which view id to look up.
     */
    protected TestHolder[] holders;

    public BlockShortsView(Context context) {
        super(context);
        init();
    }

    public BlockShortsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlockShortsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates the row layout that holds both block views and adds it as this container's child.
     */
    @Override
    protected void addBlock() {
        // 这里addView
        addView(View.inflate(mContext, R.layout.block_item_shorts, null));
    }

    /**
     * Gives the inflated row (child 0) the block height once attached, by changing its layout
     * params object in place.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewGroup.LayoutParams p =  getChildAt(0).getLayoutParams();
        p.height = mHeight;
    }

    /**
     * Example: a 1080 px screen with a 2 px divider gives mWidth (1080 - 2) / 2 = 539, and if 56
     * dp is 168 px, mHeight is 707. initHolder dereferences the views it finds at once, so the
     * block layout must already be in the hierarchy when init runs.
     */
    private void init() {

        bottomHeight = Utils.dip2px(mContext,56);

        int divider = (int) getResources().getDimension(R.dimen.goods_divider_height);
        mWidth = (DeviceInfoUtil.getWidth(mContext) - divider) / 2;

        mHeight = mWidth + bottomHeight;

        holders = new TestHolder[] { new TestHolder(), new TestHolder() };

        // holders must be assigned before this call, since initHolder tells left from right by
        // comparing against holders[0].
        initHolder(holders[0]);

        initHolder(holders[1]);
    }

    /**
     * Binds one holder to its block view, image and two overlays, and forces the block to mWidth x
     * mHeight. The top overlay builds its elements for an mWidth square and the bottom one for an
     * mWidth x bottomHeight strip.
     */
    private void initHolder(TestHolder holder) {

        if (holders[0] == holder) {

            holder.blockLy = (View) findViewById(R.id.block_short_left);

        } else {

            holder.blockLy = (View) findViewById(R.id.block_short_right);
        }

        holder.imageView = (ImageView) holder.blockLy.findViewById(R.id.block_main_img);

        holder.customTop = (CustomBlockTop) holder.blockLy.findViewById(R.id.block_custom_top);

        holder.customBottom = (CustomBlockBottom) holder.blockLy.findViewById(R.id.block_custom_bottom);

        ViewGroup.LayoutParams bP = holder.blockLy.getLayoutParams();
        bP.width = mWidth;
        bP.height = mHeight;

        holder.customTop.createElements(mWidth, mWidth);

        holder.customBottom.createElements(mWidth, bottomHeight);
    }

    public void setBottomClick(View.OnClickListener bottomClick) {

        mBottomClick = bottomClick;
    }

    public void setClick(View.OnClickListener l) {

        mBlockClick =  l;
    }

    /**
     * A null bean hides that side (see setShortBlock), so either argument may be null.
     */
    public void setData(AdapterGoodsBean leftBean, AdapterGoodsBean rightBean) {

        setShortBlock(holders[0], leftBean);

        setShortBlock(holders[1], rightBean);
    }

    protected void setShortBlock(TestHolder holder, AdapterGoodsBean bean) {

        if (bean != null) {

            // Re-shows a block that an earlier null bind hid.
            if (holder.blockLy.getVisibility() != View.VISIBLE) {
                holder.blockLy.setVisibility(View.VISIBLE);
            }

            String block_type =  bean.getBlockType();

            // Accessibility text built from type, title and price; getGoods() is dereferenced
            // here, so a non-null bean must carry goods.
            holder.blockLy.setContentDescription("type = " + block_type + ", title = " + bean.getGoods().getTitle() + ", price = " + bean.getGoods().getCprice());

            // block类型0、4：小图，底部绘制商品信息；其余类型：大图铺满
            if ("0".equals(block_type) || "4".equals(block_type)) {

                // 小图居中，底部留出信息区域
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // Bottom padding equal to the strip height keeps the centered image out of the
                // bottom strip area.
                holder.imageView.setPadding(0, 0, 0, bottomHeight);

                GlideImageManager.getInstance().displayImage(mContext, bean.getGoods().getPic_url(), 0, holder.imageView);

                holder.customTop.setData(false, bean);
                holder.customBottom.setData(false, bean);

                // The bottom strip is clickable only when status and is_jump are both "1" and
                // g_type is "7". Otherwise its listener is removed and it is made non-clickable,
                // so a reused block does not keep a handler from an earlier bean.
                boolean isBottomClick = "1".equals(bean.getGoods().getStatus()) && "1".equals(bean.getGoods().getIs_jump()) && ("7".equals(bean.getGoods().getG_type()));

                if (isBottomClick) {

                    // These tags let the shared bottom listener find which goods and which holder
                    // were tapped.
                    holder.customBottom.setTag(R.id.tag_block_good, bean.getGoods());
                    holder.customBottom.setTag(R.id.tag_block_holder, holder);

                    holder.customBottom.setOnClickListener(mBottomClick);

                } else {

                    holder.customBottom.setOnClickListener(null);
                    holder.customBottom.setClickable(false);
                }

            } else {

                // 大图铺满
                holder.imageView.setPadding(0, 0, 0, 0);
                // Other block types stretch the image over the whole block with no padding. The
                // overlays get isFull true, which hides the bottom strip and turns off the
                // buy-over badge and stock hint.
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                GlideImageManager.getInstance().displayImage(mContext, bean.getGoods().getPic_url(), 4, holder.imageView);

                holder.customTop.setData(true, bean);
                holder.customBottom.setData(true, bean);
            }

            // The block listener reads goods, holder and click type from these tags, because one
            // listener instance serves both sides.
            holder.blockLy.setTag(R.id.tag_block_good, bean.getGoods());
            holder.blockLy.setTag(R.id.tag_block_holder, holder);
            holder.blockLy.setTag(R.id.tag_block_click_type, mClickType);

            holder.blockLy.setOnClickListener(mBlockClick);

        } else {
            // GONE rather than INVISIBLE, so the hidden side takes no layout space.
            holder.blockLy.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the views of one block so binding does not repeat lookups; it is also set as a tag so
     * click handlers can reach it.
     */
    public static class TestHolder {

        public ImageView imageView;
        public CustomBlockTop customTop;
        public CustomBlockBottom customBottom;

        public View blockLy;
        public View del_view;
        public ImageView del_icon;
        public TextView goods_tip;
    }
}
