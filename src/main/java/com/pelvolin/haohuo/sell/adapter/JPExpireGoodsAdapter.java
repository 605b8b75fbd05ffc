/*
 * Lists expired shopping-bag goods, one row per JPShoppingBagGoods, showing its image, title and
 * up to two attribute labels. getView inflates a row or reuses one through its ListItemView tag,
 * then setItemView binds the current item. getLableTextArr collects the labels. The list is held
 * by reference, so its size and order drive the rows directly.
 */
package com.pelvolin.haohuo.sell.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.JPShoppingBagGoods;
import com.pelvolin.haohuo.sell.view.GoodLablesView;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;

import java.util.ArrayList;
import java.util.List;

public class JPExpireGoodsAdapter extends BaseAdapter {
    private Activity mContext;
    private List<JPShoppingBagGoods> list;
    private LayoutInflater layoutInflater;

    public JPExpireGoodsAdapter(Activity context, List<JPShoppingBagGoods> list) {
        this.mContext = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, since its size is read here without
        // a check.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemView holderView = null;
        if (convertView == null) {
            holderView = new ListItemView();
            convertView = layoutInflater.inflate(R.layout.sell_shoppingbag_expire_item, null);
            holderView.goodsBottomLine = convertView.findViewById(R.id.jp_shoppingbag_expiregoods_line);
            holderView.goodsImg = (ImageView) convertView.findViewById(R.id.jp_shoppingbag_expiregoods_img);
            holderView.goodsTitle = (TextView) convertView.findViewById(R.id.jp_shoppingbag_expiregoods_title);
            holderView.goodsSku = (GoodLablesView) convertView.findViewById(R.id.jp_shoppingbag_expiregoods_goodsSku);
            convertView.setTag(holderView);
        } else {
            holderView = (ListItemView) convertView.getTag();
        }

        // Binding happens on every call, so a recycled row always shows the item at the current
        // position.
        setItemView(position, holderView);
        return convertView;
    }

    private void setItemView(int position, ListItemView holderView) {
        JPShoppingBagGoods bean = list.get(position);
        GlideImageManager.getInstance().displayImage(mContext,bean.getImages(),0,holderView.goodsImg);
        holderView.goodsTitle.setText(bean.getTitle());
        // Holds 0 to 2 labels. The label view is shown when there are labels, hidden otherwise.
        String[] LableTextArr = getLableTextArr(bean);
        if (LableTextArr.length != 0) {
            holderView.goodsSku.setVisibility(View.VISIBLE);
            holderView.goodsSku.setLables(1, LableTextArr, null, "  ");
            holderView.goodsSku.setTextSize(12f);
            holderView.goodsSku.setLableColor(mContext.getResources().getColor(R.color.common_grey_bb), 0);
        } else {
            holderView.goodsSku.setVisibility(View.GONE);
        }
    }

    /**
     * Collects av_fvalue and then av_zvalue, skipping empty ones. With fvalue "红色" and an empty
     * zvalue the result is ["红色"]; with both empty it is an empty array, which hides the label
     * view.
     */
    private String[] getLableTextArr(JPShoppingBagGoods bean) {
        String[] LableTextArr;
        List<String> arrList = new ArrayList<String>();
        if (!TextUtils.isEmpty(bean.getAv_fvalue()))
            arrList.add(bean.getAv_fvalue());
        if (!TextUtils.isEmpty(bean.getAv_zvalue()))
            arrList.add(bean.getAv_zvalue());
        LableTextArr = new String[arrList.size()];
        for (int i = 0; i < arrList.size(); i++) {
            LableTextArr[i] = arrList.get(i);
        }
        return LableTextArr;
    }

    /**
     * Caches a row's child views in its tag, so reused rows skip findViewById.
     */
    private final class ListItemView {
        private View goodsBottomLine;
        private ImageView goodsImg;
        private TextView goodsTitle;
        private GoodLablesView goodsSku;
    }
}
