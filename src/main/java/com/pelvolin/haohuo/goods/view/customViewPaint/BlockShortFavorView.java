/*
 * Two-item favorites block that adds a delete-selection mode on top of BlockShortsView. init
 * inflates a favor stub into each of the two holders. In delete mode, setShortBlock shows a
 * selectable icon whose state reflects membership in the list from setDelList. A tap toggles that
 * membership and tells JPFavorListActivity whether any item is selected. setDel, and in delete
 * mode setDelList, must be called before setData.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.JPFavorListActivity;
import com.pelvolin.haohuo.goods.bean.AdapterGoodsBean;
import com.pelvolin.haohuo.goods.bean.JPGoodsBean3;

import java.util.List;

public class BlockShortFavorView extends BlockShortsView implements View.OnClickListener {
    public BlockShortFavorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BlockShortFavorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlockShortFavorView(Context context) {
        super(context);
        init();
    }

    private boolean del;
    private List<JPGoodsBean3> delList;

    private void init() {
        mClickType = 1;
        // ViewStub can be inflated only once, so each stub is inflated here and its views are kept
        // in the holder for later bindings.
        View stub_left = ((ViewStub) (holders[0].blockLy.findViewById(R.id.block_favor_stub))).inflate();
        holders[0].goods_tip = (TextView) stub_left.findViewById(R.id.jp_zhe_good_tip);
        holders[0].del_view = stub_left.findViewById(R.id.del_view);
        holders[0].del_icon = (ImageView) stub_left.findViewById(R.id.del_icon);

        View stub_right = ((ViewStub) (holders[1].blockLy.findViewById(R.id.block_favor_stub))).inflate();
        holders[1].goods_tip = (TextView) stub_right.findViewById(R.id.jp_zhe_good_tip);
        holders[1].del_view = stub_right.findViewById(R.id.del_view);
        holders[1].del_icon = (ImageView) stub_right.findViewById(R.id.del_icon);
    }

    @Override
    public void setData(AdapterGoodsBean leftBean, AdapterGoodsBean rightBean) {
        setShortBlock(holders[0], leftBean);
        setShortBlock(holders[1], rightBean);
    }

    @Override
    protected void setShortBlock(TestHolder holder, AdapterGoodsBean bean) {
        // The base binding runs first; this override then only sets the delete controls and the
        // tip.
        super.setShortBlock(holder, bean);
        if (null != bean) {
            //删除按钮
            if (del) {
                holder.del_icon.setVisibility(View.VISIBLE);
                holder.del_view.setVisibility(View.VISIBLE);
                holder.goods_tip.setVisibility(View.GONE);
                // The icon shows the pressed image when the list already contains this goods, so a
                // selection survives rebinding.
                setDelIconStyle(holder.del_icon, delList.contains(bean.getGoods()));
            } else {
                holder.del_icon.setVisibility(View.GONE);
                holder.del_view.setVisibility(View.GONE);
                // Outside delete mode, the tip's visibility follows the bean's getDelViewVisiable
                // flag.
                holder.goods_tip.setVisibility(bean.getDelViewVisiable() ? View.VISIBLE : View.GONE);
            }
            // These tags let the single onClick find the bean and holder of the tapped item.
            holder.del_view.setTag(R.id.tag_block_good, bean);
            holder.del_view.setTag(R.id.tag_block_holder, holder);
            holder.del_view.setOnClickListener(this);
        } else {
            holder.del_icon.setVisibility(View.GONE);
            holder.del_view.setVisibility(View.GONE);
            holder.goods_tip.setVisibility(View.GONE);
        }
    }

    public void setDelIconStyle(ImageView del_icon, boolean isSelected) {
        if (isSelected) {
            del_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_collect_press));
        } else {
            del_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_collect_nor));
        }
    }

    /**
     * 选择删除
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Toggles membership: an unselected goods is added and its icon pressed, and a selected
        // one is removed. Starting from an empty list, one tap reports true to the activity and a
        // second tap reports false.
        AdapterGoodsBean good = (AdapterGoodsBean) v.getTag(R.id.tag_block_good);
        TestHolder holder = (TestHolder) v.getTag(R.id.tag_block_holder);
        if (!delList.contains(good.getGoods())) {
            delList.add(good.getGoods());
            setDelIconStyle(holder.del_icon, true);
        } else {
            delList.remove(good.getGoods());
            setDelIconStyle(holder.del_icon, false);
        }

        ((JPFavorListActivity) mContext).setBottomDelStyle(delList.size() == 0 ? false : true);

    }

    /**
     * Stores the caller's list itself, so selections made by taps show up in it.
     */
    public void setDelList(List<JPGoodsBean3> delList) {
        this.delList = delList;
    }

    public void setDel(boolean del) {
        this.del = del;
    }
}
