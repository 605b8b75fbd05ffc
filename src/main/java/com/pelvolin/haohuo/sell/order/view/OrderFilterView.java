/*
 * A period filter shown as a full-screen dropdown PopupWindow rather than as children of this
 * FrameLayout. showPopupWin stores the presenter, marks the presenter's current period, shows the
 * popup under the anchor and turns the arrow icon. Tapping one of the two options dismisses the
 * popup and reports period 1 or 2 to the presenter. Tapping the top row or the backdrop only
 * dismisses it. showPopupWin must run before an option is tapped, because onClick uses the
 * presenter it stores.
 */
package com.pelvolin.haohuo.sell.order.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.Space;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.order.manager.OrderListActivityPresenter;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 
 *  @类名称 OrderFilterView.java
 *  @类描述 订单列表筛选器视图
 */
public class OrderFilterView extends FrameLayout implements View.OnClickListener {
    private PopupWindow        popupWin;
    private RelativeLayout     line1RelativeLayout;
    private TextView                    lastmonthView;
    private TextView                    historyView;
    /**
     * One drawable instance is moved between the two rows to mark whichever period is selected.
     */
    private Drawable           selectDrawable;
    private View                        bgView;
    private ImageView                   arrowView;
    private OrderListActivityPresenter  mPresenter;
    public Space                        mSpace;

    public OrderFilterView(Context context) {
        super(context);
        initView();
    }

    public OrderFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    /**
     * 
     * @Title: initView
     * @Description 设置视图控件
     */
    private void initView() {

         // The inflated layout is never added to this view; it becomes the PopupWindow's content.
         View view = LayoutInflater.from(getContext()).inflate(R.layout.sell_order_list_headitem_new, null);
         mSpace=(Space)view.findViewById(R.id.mSpace);
        
         selectDrawable = getResources().getDrawable(R.drawable.icon_check_select);
         // -1 is MATCH_PARENT for both width and height, so the popup covers the screen below its
         // anchor.
         popupWin = new PopupWindow(view, -1, -1);

         popupWin.setTouchable(true);
         // Focusable, outside-touchable and a background drawable together let an outside touch or
         // the back key dismiss the popup.
         popupWin.setFocusable(true);
         popupWin.setOutsideTouchable(true);
         popupWin.setBackgroundDrawable(new ColorDrawable());
         // Style 0 shows and hides the popup without a window animation.
         popupWin.setAnimationStyle(0);
         line1RelativeLayout = (RelativeLayout) view.findViewById(R.id.line1RelativeLayout);
         lastmonthView = (TextView) view.findViewById(R.id.line2text);
         historyView = (TextView) view.findViewById(R.id.line3text);
         arrowView=(ImageView)view.findViewById(R.id.sell_order_list_head_arrow);
		 bgView=view.findViewById(R.id.bgView);

         lastmonthView.setOnClickListener(this);
         historyView.setOnClickListener(this);
        
         
         // The top row acts as a close control and reports no selection.
         line1RelativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWin.dismiss();
            }
        });
         
		 // A tap on the dimmed backdrop closes the popup and reports no selection.
		 bgView.setOnClickListener(new OnClickListener() {
			    @Override
			    public void onClick(View v) {
			        popupWin.dismiss();
			    }
			});

    }

    /**
     * 
     * @Description 显示当前的popwindow，根据传过来的数据进行数据
     * @param activityPresenter
     * @param mainView
     *            下拉显示的锚点视图
     */
    public void showPopupWin(OrderListActivityPresenter activityPresenter, View mainView) {
        mPresenter = activityPresenter;
        // The period is read again on every show, so the check mark follows the presenter's latest
        // state.
        int nowPeriod = activityPresenter.getPeriod();
        setInfo(nowPeriod);
        popupWin.showAsDropDown(mainView);
   
        // The arrow turns from 0 to -180 degrees over 350 ms, and each show starts the animation
        // again from 0.
        ObjectAnimator.ofFloat(arrowView, "rotation", 0F,-180).setDuration(350).start();
    }

    /**
     * 
     * @Description 往popupwindow中设置信息
     * @param nowPeriod
     */
    private void setInfo(int nowPeriod) {
        // Only periods 1 and 2 are handled. Any other value keeps the colors and check mark from
        // the previous show.
        if (nowPeriod == 1) {
            lastmonthView.setTextColor(getResources().getColor(R.color.common_app));
            historyView.setTextColor(Color.parseColor("#333333"));
            lastmonthView.setCompoundDrawablesWithIntrinsicBounds(null, null, selectDrawable, null);
            historyView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (nowPeriod == 2) {
            lastmonthView.setTextColor(Color.parseColor("#333333"));
            historyView.setTextColor(getResources().getColor(R.color.common_app));
            lastmonthView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            historyView.setCompoundDrawablesWithIntrinsicBounds(null, null, selectDrawable, null);
        }
    }

    /**
     * 
     * @Description 按钮点击回调事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The popup is dismissed before the presenter is told, so the presenter's handling runs
        // with the popup already closing.
        popupWin.dismiss();
        // Only lastmonthView and historyView use this listener: the line2text id maps to period 1
        // and any other id maps to period 2.
        int position = v.getId() == R.id.line2text ? 1 : 2;
        mPresenter.clickOrderFilterView(position);
    }

}
