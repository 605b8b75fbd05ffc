/*
 * Shows one ordered goods row. The constructors inflate the row layout and cache its child views,
 * and `setInfo` then fills the image, title, option labels, price and quantity from a
 * `JPShopGoods`. The label strip is filled and made visible only when at least one option value is
 * non-empty. The price and quantity views are shown or hidden depending on whether their source
 * string is empty.
 */
package com.pelvolin.haohuo.sell.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.JPShopGoods;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;

import java.util.ArrayList;
import java.util.List;

public class SellOrderGoodsItemView extends FrameLayout implements View.OnClickListener {
    private ImageView goodsImg;
    private TextView goodsTitle;
    private GoodLablesView lables;
    private TextView goodsPrice;
    private TextView goodsNum;
    private View line ;
    public SellOrderGoodsItemView(Context context) {
        super(context);
        init();
    }

    public SellOrderGoodsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SellOrderGoodsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化View
     *
     */
    public void init() {

        // 把布局文件加载到当前View中
        View rootView = View.inflate(getContext(), R.layout.sell_new_order_confirm_item_goods, null);
        // `View.inflate` is given a null parent, so the root's own `layout_*` attributes are not
        // applied. `addView` without params gives the root FrameLayout default params, which are
        // `MATCH_PARENT` in both directions.
        addView(rootView);

        // 绑定布局和资源文件id
        goodsImg = (ImageView) findViewById(R.id.orderconfirm_list_goods_img);
        goodsTitle = (TextView) findViewById(R.id.orderconfirm_list_goods_title);
        lables = (GoodLablesView) findViewById(R.id.jp_order_detail_lables);
        goodsPrice = (TextView) findViewById(R.id.orderconfirm_goods_price);
        goodsNum = (TextView) findViewById(R.id.orderconfirm_goods_num);
        line = findViewById(R.id.orderconfirm_goods_bottomline);
    }

    public void setInfo(JPShopGoods bean) {

        GlideImageManager.getInstance().displayImage(getContext(), bean.getImages(), 0, goodsImg);

        goodsTitle.setText(bean.getTitle());

        // The array holds zero to two entries, in fvalue-then-zvalue order.
        String[] lableTextArr = getLableTextArr(bean);

        if(lableTextArr.length != 0){
            lables.setVisibility(View.VISIBLE);
            lables.setLables(1, lableTextArr ,null,"  ");
            lables.setTextSize(12.0f);
            lables.setLableColor(getContext().getResources().getColor(R.color.common_grey_bb), 0);
        }


        // The check uses the raw price, but the text shown carries a yuan sign. For example,
        // cprice "12.50" gives "¥12.50", while an empty or null price hides the view.
        setTextView(goodsPrice,bean.getCprice(),"\u00A5" + bean.getCprice());
        // The quantity is turned into a string only to test whether it is empty. For example, num
        // 3 is shown as "x3".
        setTextView(goodsNum,String.valueOf(bean.getNum()),"x"+bean.getNum());
    }


    /**
     * Collects `av_fvalue` and then `av_zvalue`, skipping any that is null or empty, and copies
     * them into an array sized to match. If both are empty, the result has length 0.
     */
    private String[] getLableTextArr(JPShopGoods bean) {
        List<String> list = new ArrayList<>();
        if(!TextUtils.isEmpty(bean.getAv_fvalue())){
            list.add(bean.getAv_fvalue());
        }
        if (!TextUtils.isEmpty(bean.getAv_zvalue())){
            list.add(bean.getAv_zvalue());
        }
        String[] lableTextArr = new String[list.size()];
        for(int i = 0; i < list.size(); i++){
            lableTextArr[i] = list.get(i);
        }
        return lableTextArr;
    }

    /**
     * Shows `tv` with `text` when `str` is non-empty; otherwise sets it to GONE so it takes no
     * space. Testing `str` separately lets a prefixed display text be gated on the bare value.
     */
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
