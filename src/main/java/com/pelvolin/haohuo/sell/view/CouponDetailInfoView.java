/*
 * Lists an item's coupon and promotion entries as rows, each with a styled icon label and text,
 * under a header when there is more than one entry. Rows that have something to open get an arrow
 * and a click listener. onClick uses type and coupon_type to choose between opening a link and
 * showing a dialog that lists the entry's info through CouponQuanAdapter or ZengpingAdapter.
 * goods_id, set through setGoods_id, is used only as the statistic parameter when a dialog opens.
 */
package com.pelvolin.haohuo.sell.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.sell.adapter.CouponQuanAdapter;
import com.pelvolin.haohuo.sell.adapter.ZengpingAdapter;
import com.pelvolin.haohuo.sell.bean.JPTemaiCouponBean;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.lib.utils.Utils;

import java.util.List;

public class CouponDetailInfoView extends LinearLayout implements  View.OnClickListener {

    private String goods_id ;
    public CouponDetailInfoView(Context context) {
        super(context);
        init();
    }

    public CouponDetailInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CouponDetailInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        setOrientation(VERTICAL);
    }

    /**
     * Appends to the existing children, so calling setData twice adds a second set of rows.
     */
    public void setData(List<JPTemaiCouponBean> info){
        if(info.size()>1){
            View msg = LayoutInflater.from(getContext()).inflate(R.layout.coupon_title_layout, null);
            addView(msg);
        }
        for(int i = 0;i<info.size();i++){
            JPTemaiCouponBean item = info.get(i);
            if (item != null) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.coupon_item_layout, null);
                TextView icon_tv = (TextView) view.findViewById(R.id.coupon_icon);
                TextView info_tv = (TextView) view.findViewById(R.id.coupon_info);
                ImageView array = (ImageView) view.findViewById(R.id.array);

                setIcon(icon_tv,item.icon);
                // desc is shown when non-empty, content otherwise, wrapped over as many lines as
                // needed.
                info_tv.setText(TextUtils.isEmpty(item.desc)?item.content:item.desc);
                info_tv.setEllipsize(null);
                info_tv.setSingleLine(false);
                // A row is clickable only for type 10 with a jump URL, or type 8 with a non-empty
                // info list. Other rows get an INVISIBLE arrow, which still takes up its space.
                if((item.type==10&&!TextUtils.isEmpty(item.jump_url))||(item.type==8&&(item.info!=null&&item.info.size()!=0))){
                    array.setVisibility(VISIBLE);
                    view.setTag(item);
                    view.setOnClickListener(this);
                }else{
                    array.setVisibility(INVISIBLE);
                }
                addView(view);
                // No divider is added after the item at the last index.
                if(i!=info.size()-1){
                    View div = new View(getContext());
                    div.setBackgroundResource(R.color.common_line);
                    // The divider is added first because addView assigns LinearLayout params, a
                    // MarginLayoutParams subclass. Before that, getLayoutParams returns null and
                    // the cast below would fail.
                    addView(div);
                    ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) div.getLayoutParams();
                    // The divider is 0.67dp high, with a 12dp margin below and 8dp on the right.
                    layoutParams.bottomMargin = Utils.dip2px(getContext(),12);
                    layoutParams.height = Utils.dip2px(getContext(),0.67f);
                    layoutParams.rightMargin = Utils.dip2px(getContext(),8);
                    div.setLayoutParams(layoutParams);
                }
            }
        }
    }

    private void setIcon(TextView icon_tv, JPTemaiCouponBean.IconStyle icon){
        if(icon!=null){
            // Each style part is optional; only the text is always set, possibly to null.
            if(!TextUtils.isEmpty(icon.text_color))
                icon_tv.setTextColor(getColorDecode(icon.text_color));
            icon_tv.setText(icon.text);
            if(!TextUtils.isEmpty(icon.border_color)){
                int strokeWidth = Utils.dip2px(getContext(),0.67f); // 边框宽度
                int strokeColor = getColorDecode(icon.border_color);
                int fillColor = getContext().getResources().getColor(R.color.white);//内部填充颜色
                GradientDrawable gd = new GradientDrawable();//创建drawable
                gd.setColor(fillColor);
                gd.setStroke(strokeWidth, strokeColor);
                // View.setBackground exists from API 16; older devices get only the white fill,
                // without the border.
                if(Build.VERSION.SDK_INT >= 16){
                    icon_tv.setBackground(gd);
                }else{
                    icon_tv.setBackgroundColor(fillColor);
                }
            }
            // A background color, applied last, replaces the bordered drawable set above.
            if(!TextUtils.isEmpty(icon.bg_color))
                icon_tv.setBackgroundColor(getColorDecode(icon.bg_color));
        }
    }

    private int getColorDecode(String text_color){
        // A "0x" prefix becomes "#ff", which makes the color fully opaque; for example, "0x336699"
        // becomes "#ff336699". Anything else goes to Color.parseColor as is, which throws
        // IllegalArgumentException on an unknown format.
        if(text_color.startsWith("0x")){
            return Color.parseColor(text_color.replace("0x","#ff"));
        }else{
            return Color.parseColor(text_color);
        }
    }

    @Override
    public void onClick(View v) {
        JPTemaiCouponBean bean = (JPTemaiCouponBean) v.getTag();
        if(bean!=null){
            // type 10 takes precedence over coupon_type. coupon_type 1 opens the gift list, 2 or 3
            // opens the coupon list, and any other value does nothing, so a type 8 row opens a
            // dialog only through its coupon_type.
            if(bean.type==10){
                clickYiKouJiaView(bean);
            } else if (bean.coupon_type == 1) {
                showCouponZengpingDialog(bean);
            } else if (bean.coupon_type == 3 || bean.coupon_type == 2) {
                showCouponQuanDialog(bean);
            }
        }
    }


    private void clickYiKouJiaView(JPTemaiCouponBean bean) {
        Controller.startActivityForUri(bean.jump_url);
    }

    private void showCouponQuanDialog(JPTemaiCouponBean bean) {
        // With nothing to list, no dialog is shown and no statistic is sent.
        if(bean==null||bean.info==null||bean.info.size()==0)
            return;
        JPStatistical.getInstance().actionStatist("click_temai_discount_manjain", goods_id);
        ListView listView = new ListView(getContext());
        listView.setFadingEdgeLength(0);
        listView.setDivider(null);
        listView.setCacheColorHint(getResources().getColor(R.color.white));
        CouponQuanAdapter adapter = new CouponQuanAdapter(getContext());
        listView.setAdapter(adapter);
        adapter.setData(bean.info);
        CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
        builder.setCancelable(true);
        builder.setView(listView);
        builder.setTitleColor(getContext().getResources().getColor(R.color.common_grey_4a));
        builder.setTitle(getResources().getString(R.string.coupon_quan));
        Dialog dialog = builder.create();
        dialog.show();
        // With more than three entries, the dialog height is fixed at 320dp, so the list scrolls
        // inside it.
        if(bean.info.size()>3){
            dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, Utils.dip2px(getContext(), 320));
        }
    }
    private void showCouponZengpingDialog(JPTemaiCouponBean bean) {
        if(bean==null||bean.info==null||bean.info.size()==0)
            return;
        JPStatistical.getInstance().actionStatist("click_temai_discount_manjain", goods_id);
        ListView listView = new ListView(getContext());
        listView.setFadingEdgeLength(0);
        listView.setDivider(null);
        listView.setCacheColorHint(getResources().getColor(R.color.white));
        ZengpingAdapter adapter = new ZengpingAdapter(getContext());
        listView.setAdapter(adapter);
        adapter.setData(bean.info);
        CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
        builder.setCancelable(true);
        builder.setView(listView);
        builder.setTitleColor(getContext().getResources().getColor(R.color.common_grey_4a));
        builder.setTitle(getResources().getString(R.string.coupon_zengping));
        Dialog dialog = builder.create();
        dialog.show();
        // The gift list is capped sooner, above two entries, at 310dp.
        if(bean.info.size()>2){
            dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, Utils.dip2px(getContext(), 310));
        }
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
