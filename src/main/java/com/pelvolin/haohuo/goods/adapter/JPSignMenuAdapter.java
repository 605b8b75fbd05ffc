/*
 * Feeds a ListView with sign-in menu rows built from a list of JPSignColumnBean. getView inflates
 * a row or reuses one, keeping its ViewHolder in the view tag. setdata then fills the row with an
 * icon loaded through GlideImageManager, a title, a description, an optional countdown and an
 * optional new-item label. The countdown compares the bean's end time with the "sign_system_time"
 * string kept in PreferencesManager, using getRestTime and then getRestDate. A single shared click
 * listener reads the bean back from the row's tag, clears the new label, starts navigation and
 * reports a statistics event.
 */
package com.pelvolin.haohuo.goods.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.goods.JPWebViewActivity;
import com.pelvolin.haohuo.goods.bean.JPSignColumnBean;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.PreferencesManager;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.lib.event.click.SingleClickEvent;

import java.util.List;

public class JPSignMenuAdapter extends BaseAdapter {

    private Context mContext;
    private List<JPSignColumnBean> SignMenuList;
    private ViewHolder holder;

    public JPSignMenuAdapter(Context context, List<JPSignColumnBean> listSignMenu) {
        mContext = context;
        SignMenuList = listSignMenu;
    }

    @Override
    public int getCount() {
        return SignMenuList.size();
    }

    @Override
    public Object getItem(int position) {
        return SignMenuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row inflates the layout and looks up its child views; a recycled row gets
        // its holder back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.jp_sign_item, null);

            initHolder(holder, convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on both paths, so a recycled row is fully overwritten with the data for the
        // new position.
        setdata(holder, SignMenuList.get(position));
        return convertView;
    }

    private void setdata(ViewHolder holder, JPSignColumnBean jpSignColumnBean) {
        GlideImageManager.getInstance().displayImage(mContext, jpSignColumnBean.getFredpic(), 3, holder.imgLogo);
        holder.sign_menu_item_title.setText(jpSignColumnBean.getTitle());
        holder.sign_menu_item_describe.setText(jpSignColumnBean.getRemark_des());
        String time = jpSignColumnBean.getFredetime();
        // The stored system time and the bean's end time are both strings; getRestTime turns them
        // into a millisecond gap, or 0 when no countdown applies.
        long restTime = getRestTime(PreferencesManager.getString("sign_system_time"), time);
        // restTime is 0 in several cases: when the end time is missing or non-numeric, when it
        // equals Integer.MAX_VALUE, or when it is not after the stored time. The countdown view is
        // then removed from the layout with GONE.
        if (restTime > 0) {
            holder.sign_menu_item_time.setVisibility(View.VISIBLE);
            holder.sign_menu_item_time.setText(getRestDate(restTime));
        } else {
            holder.sign_menu_item_time.setVisibility(View.GONE);
        }
        // The label shows only for beans with fredstate 1 whose title has not yet been stored as
        // true in PreferencesManager. The title string is the preference key, so beans with the
        // same title share one read flag.
        if (1 == jpSignColumnBean.getFredstate() && !PreferencesManager.getBoolean(jpSignColumnBean.getTitle() + "")) {
            holder.item_rootview.setTag(jpSignColumnBean.getTitle() + "");
            holder.sign_menu_newlabel.setVisibility(View.VISIBLE);
        } else {
            holder.sign_menu_newlabel.setVisibility(View.GONE);
        }
        // The click listener casts this tag back to JPSignColumnBean, so the tag must hold the
        // bean when the row is clicked.
        holder.item_rootview.setTag(jpSignColumnBean);
        holder.item_rootview.setOnClickListener(clickEvent);
    }

    /**
     * One listener instance serves every row, and all row-specific data comes from the clicked
     * view's tag.
     */
    SingleClickEvent clickEvent = new SingleClickEvent() {
        @Override
        public void singleClick(View v) {
            JPSignColumnBean jpSignColumnBean = (JPSignColumnBean) v.getTag();
            //处理标记已读
            View newLabel = v.findViewById(R.id.sign_menu_newlabel);
            // Hiding the label and storing true under the title means setdata keeps it hidden on
            // every later bind.
            if (newLabel.getVisibility() == View.VISIBLE) {
                newLabel.setVisibility(View.GONE);
                PreferencesManager.putBoolean(jpSignColumnBean.getTitle() + "", true);
            }
            //跳转
            if ("100".equals(jpSignColumnBean.getType())) {
                // Type "100" opens the link in JPWebViewActivity; any other type hands the link to
                // Controller.startActivityForUri.
                JPWebViewActivity.startWebViewAct(mContext, jpSignColumnBean.getLink(), 0, false, -1);
            } else {
                Controller.startActivityForUri(jpSignColumnBean.getLink());
            }
            //统计
            JPStatistical.getInstance().cubeStatist(jpSignColumnBean.getActivityname(), jpSignColumnBean.getServer_jsonstr(),jpSignColumnBean.getX_record());
        }
    };

    //时间转化
    public long getRestTime(String currentTime, String endTime) {
        // Both values are read as seconds and the gap is returned in milliseconds; for example,
        // end "1000" and current "400" give (1000 - 400) * 1000 = 600000. endTime must be
        // non-empty, pass JPUtils isNumeric and differ from "2147483647", otherwise the result is
        // 0.
        if (!TextUtils.isEmpty(endTime) && JPUtils.getInstance().isNumeric(endTime)
                && !("2147483647").equals(endTime)) {
            // An empty or non-numeric current time falls back to "0", so the whole end value
            // counts as remaining time.
            if (TextUtils.isEmpty(currentTime) || !JPUtils.getInstance().isNumeric(currentTime)) {
                currentTime = "0";
            }

            // An end time at or before the current time falls through to return 0, so the result
            // is never negative.
            if (Long.parseLong(endTime) > Long.parseLong(currentTime)) {
                return (Long.parseLong(endTime) - Long.parseLong(currentTime)) * 1000;
            }
        }
        return 0;
    }

    /**
     * Splits milliseconds into whole days, hours and minutes and drops the seconds. For example,
     * 90061000 gives 1 day, the remaining 3661000 gives 1 hour and the remaining 61000 gives 1
     * minute, so the text is "剩余01天01小时01分".
     */
    public String getRestDate(long restTime) {
        long ss = 1000;
        long mi = ss * 60;
        long hh = mi * 60;
        long dd = hh * 24;

        long day = restTime / dd;
        long hour = (restTime - day * dd) / hh;
        long minute = (restTime - day * dd - hour * hh) / mi;
        String restDate = "剩余" + add(day) + "天" + add(hour) + "小时" + add(minute) + "分";
        return restDate;

    }

    /**
     * Pads to at least two digits: 5 becomes "05", while 12 and 120 stay as they are.
     */
    private String add(long arg) {
        String result = String.valueOf(arg);
        if (result.length() <= 1) {
            result = "0" + result;
        }
        return result;
    }

    /**
     * Each child view is looked up once per inflated row, and later binds of that row reuse these
     * references.
     */
    private void initHolder(ViewHolder holder, View view) {
        holder.imgLogo = (ImageView) view.findViewById(R.id.sign_menu_item_icon);
        holder.sign_menu_item_title = (TextView) view.findViewById(R.id.sign_menu_item_title);
        holder.sign_menu_item_describe = (TextView) view.findViewById(R.id.sign_menu_item_describe);
        holder.item_rootview = (RelativeLayout) view.findViewById(R.id.sign_menu_item_root);
        holder.sign_menu_item_time = (TextView) view.findViewById(R.id.sign_menu_item_time);
        holder.sign_menu_newlabel = (ImageView) view.findViewById(R.id.sign_menu_newlabel);
    }

    /**
     * Only swaps the list reference; the list redraws after the caller triggers
     * notifyDataSetChanged.
     */
    public void setList(List<JPSignColumnBean> listSignMenu) {
        SignMenuList = listSignMenu;
    }

    static class ViewHolder {
        public ImageView imgLogo, sign_menu_newlabel;
        public TextView sign_menu_item_title, sign_menu_item_describe, sign_menu_item_time;
        public RelativeLayout item_rootview;
    }
}
