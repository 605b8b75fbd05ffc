/*
 * Feeds a ListView with task rows built from a list of JPTaskBean, each row showing an icon, a
 * label and a points reward. getView inflates jp_task_item only when no view is recycled and
 * caches its child views in a HolderView kept in the view tag. It then passes the bean at that
 * position to setData, which picks one of two looks from the task's states value.
 */
package com.pelvolin.haohuo.goods.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.bean.JPTaskBean;

import java.util.ArrayList;

public class JPTaskAdapter extends JPBaseAdapter {

    private Context mContext;
    private ArrayList<JPTaskBean> taskList;

    private boolean show_line;

    public JPTaskAdapter(Context context, ArrayList<JPTaskBean> listtask, boolean show_line) {
        this.mContext = context;
        this.taskList = listtask;
        this.show_line = show_line;
    }

    @Override
    public int getCount() {
        return taskList.size();
    }

    @Override
    public Object getItem(int position) {
        return taskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;

        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.jp_task_item, null);


            holderView.icon = (ImageView) convertView.findViewById(R.id.jp_task_icon);
            holderView.label = (TextView) convertView.findViewById(R.id.jp_task_label);
            holderView.dou = (TextView) convertView.findViewById(R.id.jp_task_dou);
            holderView.right = (TextView) convertView.findViewById(R.id.jp_task_right);
            holderView.arrow = (ImageView) convertView.findViewById(R.id.jp_task_arrow);

            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        // setData runs for new and recycled rows alike and sets the visibility of the right text,
        // arrow and points view each time, so nothing carries over from the previous position.
        setData(holderView, position, taskList.get(position));
        return convertView;
    }

    /**
     * States "0" shows the getIcon() image, the arrow and the points text, with the label in
     * black. Any other value, including null, shows getIcons(), shows the right-hand text, greys
     * the label and hides the arrow and points. The points text is "+" plus getDou() plus "积分", so
     * a value of 5 gives "+5积分".
     */
    public void setData(HolderView holderView, int position, JPTaskBean task) {
        holderView.label.setText(task.getLabel());
        holderView.dou.setText("+" + task.getDou() + "积分");
        if ("0".equals(task.getStates())) {
            holderView.icon.setBackgroundResource(task.getIcon());
            holderView.right.setVisibility(View.GONE);
            holderView.arrow.setVisibility(View.VISIBLE);
            holderView.dou.setVisibility(View.VISIBLE);
            holderView.label.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            holderView.icon.setBackgroundResource(task.getIcons());
            holderView.right.setVisibility(View.VISIBLE);
            holderView.arrow.setVisibility(View.GONE);
            holderView.dou.setVisibility(View.GONE);
            holderView.label.setTextColor(mContext.getResources().getColor(R.color.common_grey_9b));
        }
    }

    private final class HolderView {
        private ImageView icon, arrow;
        private TextView label;
        private TextView dou;
        private TextView right;
    }

    /**
     * Returns the adapter's own list reference, so edits to it reach the rows on the next refresh.
     */
    public ArrayList<JPTaskBean> getTaskList() {
        return taskList;
    }

    /**
     * Replaces the reference only; callers must trigger notifyDataSetChanged for the change to
     * appear.
     */
    public void setTaskList(ArrayList<JPTaskBean> taskList) {
        this.taskList = taskList;

    }
}
