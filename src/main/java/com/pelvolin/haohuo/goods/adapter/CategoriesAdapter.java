/*
 * Feeds a sticky-header grid of SubCategorie items. Each header shows an item's supCateTitle, and
 * each cell shows a square image a quarter of the screen wide. Tapping a cell opens
 * JPSortListActivity with that sub-category's title, link and item. The data list, context and
 * inflater come from HHBaseAdapter.
 */
package com.pelvolin.haohuo.goods.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.adapter.HHBaseAdapter;
import com.pelvolin.haohuo.goods.JPSortListActivity;
import com.pelvolin.haohuo.goods.bean.SubCategorie;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.haohuo.view.stickygridView.StickyGridHeadersSimpleAdapter;
import com.pelvolin.lib.event.click.SingleClickEvent;
import com.pelvolin.lib.utils.DeviceInfoUtil;

public class CategoriesAdapter extends HHBaseAdapter<SubCategorie> implements StickyGridHeadersSimpleAdapter {

    /**
     * Cell side in pixels, a quarter of the device width: a 1080 px wide screen gives 270 px.
     */
    private int itemW = DeviceInfoUtil.getWidth(mContext)/4;

    public CategoriesAdapter(Context context) {
        super(context);
    }

    @Override
    public String getHeaderId(int i) {
        // The parent title serves as the header id, so items with the same supCateTitle fall under
        // one header.
        return mDatas.get(i).supCateTitle;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.cate_header_layout, null);
            viewHolder = new HeaderViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HeaderViewHolder) convertView.getTag();
        }
        // Only the first header hides its spacer; every later header keeps it above its title.
        if(position == 0){
            viewHolder.space.setVisibility(View.GONE);
        }else{
            viewHolder.space.setVisibility(View.VISIBLE);
        }
        viewHolder.supCateName.setText(getItem(position).supCateTitle);

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.cate_item_layout, null);
            viewHolder = new ItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        // New square params are set on every bind, whether the view is new or reused.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemW, itemW);
        viewHolder.cateIcon.setLayoutParams(params);
        SubCategorie subCategorie = getItem(position);
        GlideImageManager.getInstance().displayImage(mContext, subCategorie.pic, 0, viewHolder.cateIcon);
        // The item is stored under tag_0 so the shared click listener can tell which cell was
        // tapped.
        convertView.setTag(R.id.tag_0, subCategorie);
        convertView.setOnClickListener(mOnClickListener);
        return convertView;
    }

    /**
     * One listener serves all cells. It passes the item's item field as the "content" extra, which
     * JPSortListActivity reads as its item. mContext must be an Activity for the cast.
     */
    private View.OnClickListener mOnClickListener = new SingleClickEvent() {
        @Override
        public void singleClick(View v) {
            SubCategorie subCategorie = (SubCategorie) v.getTag(R.id.tag_0);
            JPSortListActivity.startSortListAct((Activity) mContext, subCategorie.title, subCategorie.link, subCategorie.item);
        }
    };

    private static class HeaderViewHolder{
        private View space;
        private TextView supCateName;
        HeaderViewHolder(View convertView) {
            space = convertView.findViewById(R.id.space);
            supCateName = (TextView) convertView.findViewById(R.id.supCateName);
        }
    }

    private static class ItemViewHolder{
        private ImageView cateIcon;
        ItemViewHolder(View convertView) {
            cateIcon = (ImageView) convertView.findViewById(R.id.cateIcon);
        }
    }
}
