/*
 * Shows one shop's block on the order-confirmation screen: shop name, ship-from address, postage,
 * one `SellOrderGoodsItemView` per goods, a line per gift, and the shop subtotal. `setInfo` does
 * all of the filling; a null bean leaves the views as inflated. Goods rows and gift lines are
 * appended to their containers, not replaced, each time `setInfo` runs.
 */
package com.pelvolin.haohuo.sell.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.JPGiftInfo;
import com.pelvolin.haohuo.sell.bean.JPShopGoods;
import com.pelvolin.haohuo.sell.bean.JPShopInfo;
import com.pelvolin.lib.utils.Utils;

import java.util.List;

public class SellOrderItemView extends FrameLayout implements View.OnClickListener {
    private TextView shopName;
    private TextView shopAddress;
    private LinearLayout orderconfrim_goods_layout;
    private LinearLayout orderconfrim_gift_layout;
    private LinearLayout mLastItem;
    private TextView postage;
    private TextView remote;
    private TextView price;

    public SellOrderItemView(Context context) {
        super(context);
        init();
    }

    public SellOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SellOrderItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化View
     *
     */
    public void init() {

        // 把布局文件加载到当前View中
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.sell_new_order_confirm_item, this, false);
        addView(rootView);

        // 绑定布局和资源文件id
        shopName = (TextView) findViewById(R.id.orderconfrim_shopname);
        shopAddress = (TextView) findViewById(R.id.orderconfrim_address);
        orderconfrim_goods_layout = (LinearLayout) findViewById(R.id.orderconfrim_goods_layout);
        orderconfrim_gift_layout = (LinearLayout) findViewById(R.id.orderconfrim_gift_layout);
        mLastItem = (LinearLayout) findViewById(R.id.orderconfirm_lastItem);
        postage = (TextView) findViewById(R.id.orderconfirm_postage);
        remote = (TextView) findViewById(R.id.orderconfirm_remote);
        price = (TextView) findViewById(R.id.orderconfirm_price);

    }

    public void setInfo(JPShopInfo bean) {

        if(bean != null){
            shopName.setText(bean.getShop_name());
        // The address is written only when non-empty, wrapped as "从<addr>发货". Otherwise the text
        // from the layout stays.
        if (!TextUtils.isEmpty(bean.getShop_addr()))
            shopAddress.setText("从"+bean.getShop_addr()+"发货");

            // Postage counts as charged unless it is empty, "0" or "0.00". For example, "8" shows
            // "¥8" and the remote line shows the postage explanation if there is one. Only those
            // exact zero strings count as free, so "0.0" would show "¥0.0".
            if (!TextUtils.isEmpty(bean.getPostage()) && !"0".equals(bean.getPostage()) && !"0.00".equals(bean.getPostage())){
                postage.setText("\u00A5"+bean.getPostage());
                setTextView(remote,bean.getPostage_explain(),bean.getPostage_explain());
            }else{
                // When postage is free, the explanation takes the price's place, falling back to
                // "包邮". The remote line is then hidden because its text would only repeat what is
                // shown.
                if (!TextUtils.isEmpty(bean.getPostage_explain()))
                    postage.setText(bean.getPostage_explain());
                else
                    postage.setText("包邮");

                remote.setVisibility(GONE);
            }

            List<JPShopGoods> goods = bean.getGoods();
            // A null goods list adds no rows. Each goods item gets its own row view, filled before
            // it is added.
            if(goods != null){
                for(int i = 0 ; i < goods.size() ; i++){
                    SellOrderGoodsItemView goodsItem = new  SellOrderGoodsItemView(getContext());
                    goodsItem.setInfo(goods.get(i));
                    orderconfrim_goods_layout.addView(goodsItem);// 增加 子View
                }
            }

            List<JPGiftInfo> giftInfos = bean.getGiftList();
            // Gift lines are built only for a non-empty list, and only then is the gift container
            // made visible.
            if(!Utils.isEmpty(giftInfos)){
                int count = giftInfos.size();
                // The 3dp bottom gap is converted to pixels once, outside the loop, and applied to
                // every gift line.
                int botmPadding = Utils.dip2px(getContext(), 3.0f);
                orderconfrim_gift_layout.setVisibility(VISIBLE);
                for(int i = 0 ; i < count; i++){
                    TextView tvGift = new TextView(getContext());
                    tvGift.setTextSize(13);
                    tvGift.setTextColor(0xff666666);
                    tvGift.setPadding(0, 0, 0, botmPadding);
                    // A non-empty tag is shown as a bracketed prefix followed by two spaces. For
                    // example, tag "A" and title "B" give "[A]  B".
                    if (!TextUtils.isEmpty(giftInfos.get(i).getTag())){
                        tvGift.setText("["+giftInfos.get(i).getTag()+"]  " + giftInfos.get(i).getTitle());
                    }else{
                        tvGift.setText(giftInfos.get(i).getTitle());
                    }

                    // Each gift stays on a single line and is cut with an ellipsis at the end.
                    tvGift.setSingleLine(true);
                    tvGift.setEllipsize(TextUtils.TruncateAt.END);
                    orderconfrim_gift_layout.addView(tvGift);
                }
            }

            price.setText("\u00A5"+bean.getShop_subtotal());
        }
    }


    private void setTextView(TextView tv , String str,String text){
        if (!TextUtils.isEmpty(str)){
            tv.setVisibility(VISIBLE);
            tv.setText(text);
        }else{
            tv.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
