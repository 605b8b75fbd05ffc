/*
 * Renders a list of delivery addresses in a ListView, one row per JPDeliverInfo, reusing row views
 * through a Holder cached in each view's tag. Each bind fills the name, the masked phone number
 * and the joined address, then decides the selection mark: an outside address (info) with an id
 * takes priority, and otherwise each entry's own select flag is used. The manager flag switches
 * every row between picking mode (select icon and edit button) and managing mode (director view).
 * Changing the list or info through the setters only takes effect after the caller calls
 * notifyDataSetChanged.
 */
package com.pelvolin.haohuo.goods.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.JPMallDeliverAddressActivity;
import com.pelvolin.haohuo.goods.bean.JPDeliverInfo;
import com.pelvolin.lib.utils.Utils;

import java.util.List;

public class JPAddressAdapter extends BaseAdapter{
    private List<JPDeliverInfo> list;
    private Activity activity;
    /**
     * The address currently chosen elsewhere; when it has a non-empty id, only the row whose id
     * matches gets the pressed select icon.
     */
    private JPDeliverInfo info;
    /**
     * When true, rows hide the select icon and edit area and show the director view instead.
     */
    private boolean manager = false;

    public JPAddressAdapter(Activity context, List<JPDeliverInfo> list, JPDeliverInfo info, boolean manager) {
        this.activity = context;
        this.list = list;
        this.info = info;
        this.manager = manager;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can be built before data arrives.
        return list != null ? list.size() : 0;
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

        Holder holder;
        // Recycled rows keep whatever state they last had, which is why every visibility and image
        // below is set in both branches rather than only when it differs from the layout default.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.jp_address_item, null);

            holder.selectImage = (ImageView) convertView.findViewById(R.id.address_select);
            holder.editAddress = (LinearLayout) convertView.findViewById(R.id.address_edit_ll);
            holder.editImage = (ImageView) convertView.findViewById(R.id.address_edit);
            holder.nameView = (TextView) convertView.findViewById(R.id.address_name);
            holder.telView = (TextView) convertView.findViewById(R.id.address_tel);
            holder.areaView = (TextView) convertView.findViewById(R.id.address_detail);
            holder.director = (TextView) convertView.findViewById(R.id.director);
            holder.defaultView = (TextView) convertView.findViewById(R.id.address_default);
            holder.address_top_line = (View) convertView.findViewById(R.id.address_top_line);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Only the first row hides its top divider, so the list does not start with a line.
        if (position == 0) {
            holder.address_top_line.setVisibility(View.GONE);
        } else {
            holder.address_top_line.setVisibility(View.VISIBLE);
        }

        String username = list.get(position).getUsername();
        String mobile = list.get(position).getMobile();
        // The listener is set again on every bind so that a recycled row opens the entry at its
        // current position, not the one it was first inflated for.
        holder.editImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                JPMallDeliverAddressActivity.startDeliverAddressAct(activity, 0, true, list.get(position), 0, -1);
            }
        });
        holder.nameView.setText(username);
        holder.telView.setText(Utils.convertHiddenText(mobile));
        // Province, city and town are joined with no separator and empty parts are skipped, then
        // the street address is appended; for example province "A", empty city, town "C" and addr
        // "D" give "ACD", which is passed through Utils.toDBC before display.
        String address_area = "";
        String address_detail = "";
        if (!TextUtils.isEmpty(list.get(position).getProvince())) {
            address_area += list.get(position).getProvince();
        }
        if (!TextUtils.isEmpty(list.get(position).getCity())) {
            address_area += list.get(position).getCity();
        }
        if (!TextUtils.isEmpty(list.get(position).getTown())) {
            address_area += list.get(position).getTown();
        }
        if (!TextUtils.isEmpty(list.get(position).getAddr())) {
            address_detail += list.get(position).getAddr();
        }
        holder.areaView.setText(Utils.toDBC(address_area + address_detail));
        // Entries whose select flag is "1" show the default label, whatever the chosen info is.
        if ("1".equals(list.get(position).getSelect())) {
            holder.defaultView.setVisibility(View.VISIBLE);
        } else {
            holder.defaultView.setVisibility(View.GONE);
        }
        // A chosen info with an id overrides the entries' own flags, so at most the matching row
        // is marked; without one, every entry flagged "1" is marked.
        if (info != null && !TextUtils.isEmpty(info.getId())) {
            if (info.getId().equals(list.get(position).getId())) {
                holder.selectImage.setImageResource(R.drawable.ic_commom_select_press);
            } else {
                holder.selectImage.setImageResource(R.drawable.ic_commom_select_nor);
            }
        } else {
            if ("1".equals(list.get(position).getSelect())) {
                holder.selectImage.setImageResource(R.drawable.ic_commom_select_press);
            } else {
                holder.selectImage.setImageResource(R.drawable.ic_commom_select_nor);
            }
        }

        if (manager) {
            holder.selectImage.setVisibility(View.GONE);
            holder.editAddress.setVisibility(View.GONE);
            holder.director.setVisibility(View.VISIBLE);
        } else {
            holder.selectImage.setVisibility(View.VISIBLE);
            holder.editAddress.setVisibility(View.VISIBLE);
            holder.director.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    public class Holder {
        public ImageView selectImage;
        public LinearLayout editAddress;
        public ImageView editImage;
        public TextView nameView;
        public TextView telView;
        public TextView areaView;
        public TextView defaultView;
        public View address_top_line;
        public TextView director;
    }

    public JPDeliverInfo getInfo() {
        return info;
    }

    public void setInfo(JPDeliverInfo info) {
        this.info = info;
    }

    public List<JPDeliverInfo> getList() {
        return list;
    }

    /**
     * Replaces the list without refreshing; call notifyDataSetChanged afterwards.
     */
    public void setList(List<JPDeliverInfo> list) {
        this.list = list;
    }
}
