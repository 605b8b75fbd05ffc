/*
 * Builds and shows the sell module's CustomDialog popups: an activity-over notice, two
 * customer-contact choosers, an upload-documents dialog, an address prompt and refund notices.
 * Each method creates a CustomDialog.Builder from the given context, sets title visibility, a
 * message or view and any buttons, then creates and shows the dialog. Button handlers dismiss the
 * dialog first, then start a phone call, a web view or a URI, using values read from ConfigPrefs
 * at click time. getInstance hands out one lazily made instance, and the methods share no state.
 * The list chooser depends on ContactAdapter keeping display labels and entry codes in step.
 */
package com.pelvolin.haohuo.sell.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.goods.JPMallDeliverAddressActivity;
import com.pelvolin.haohuo.sell.JPNewOrderConfirmActivity;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.ConfigPrefs;
import com.pelvolin.haohuo.utils.ControllerUtil;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.lib.utils.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class SellDialogUtils {
    /**
     * Holds the single shared instance. The class keeps no other fields.
     */
    private static SellDialogUtils mJPDialogUtils;

    public static SellDialogUtils getInstance() {
        // Created on the first call; every later call returns the same object.
        if (mJPDialogUtils == null) {
            mJPDialogUtils = new SellDialogUtils();
        }
        return mJPDialogUtils;
    }

    public void showActivityOverDialog(final Activity act ,String info) {
        // Skips a null or finishing activity, because showing a dialog on a window that is going
        // away can fail.
        if (act != null && !act.isFinishing()) {
            CustomDialog.Builder localBuilder = new CustomDialog.Builder(act);
            localBuilder.setTitleVisible(false).setMessage(info)
                    .setPositiveButton(R.string.sell_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the order-confirm screen sends the REFRESH_ORDERCONFIRM_ACTION
                            // broadcast when OK is pressed. Any other activity gets no broadcast.
                            if (act instanceof JPNewOrderConfirmActivity)
                                act.sendBroadcast(new Intent(SellCons.REFRESH_ORDERCONFIRM_ACTION));
                        }
                    });
            CustomDialog alert = localBuilder.create();
            // Touches outside the dialog do not close it.
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }
    }

    /**
     * This method has no null or finishing check, so the caller must pass a context that can still
     * show a dialog.
     */
    public void showContactDialog(final Context mContext) {
        CustomDialog.Builder builder = new CustomDialog.Builder(
                mContext);

        final View view = LayoutInflater.from(mContext).inflate(
                R.layout.sell_contact_dailog, null);
        builder.setTitleVisible(false);
        builder.setView(view);
        builder.setCancelable(true);
        final CustomDialog dialog = builder.create();
        // The dialog is shown before the click listeners are attached. That works because the
        // listeners go on the inflated view the dialog already holds, and clicks can only arrive
        // later.
        dialog.show();

        view.findViewById(R.id.tel_customer).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The statistic is recorded before the call starts. The phone number is
                        // read from ConfigPrefs when the button is clicked, not when the dialog is
                        // built.
                        JPStatistical.getInstance().actionStatist("click_claimdetails_popup-servicephone", "");//点击拨打客服电话埋点
                        SellUtils.getInstance().startServiceOnlinePhone(mContext, ConfigPrefs
                                .getInstance(mContext).getServiceOnlinePhone());
                    }
                });

        view.findViewById(R.id.online_customer).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Opens the web view with the online-service URL first and records the
                        // statistic afterwards, the reverse order of the phone button.
                        ControllerUtil.startWebViewActivity(ConfigPrefs.getInstance(mContext).getServiceOnlineUrl(), 0, false, -1);
                        JPStatistical.getInstance().actionStatist("click_claimdetails_popup-serviceonline", "");//点击在线客服埋点
                    }
                });

        // Cancel only dismisses the dialog.
        view.findViewById(R.id.cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

    }

    /**
     * entrys holds entry codes, not labels. ContactAdapter keeps only "1", "2" and "8", and a null
     * array gives an empty list.
     */
    public void showContactDialog(final Context mContext, String[] entrys) {
        CustomDialog.Builder builder = new CustomDialog.Builder(
                mContext);

        final View view = LayoutInflater.from(mContext).inflate(
                R.layout.sell_dialog_list, null);
        ListView list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(new ContactAdapter(mContext,entrys));
        builder.setTitleVisible(false);
        builder.setView(view);
        builder.setCancelable(true);
        final CustomDialog dialog = builder.create();
        dialog.show();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // getItemAtPosition returns the adapter's entry code, not the visible label. For
                // example, entrys {"1","5","2"} shows two rows; tapping row 1 yields "2" and opens
                // the web view.
                String customerServiceEntry = (String) parent.getItemAtPosition(position);
                if ("1".equals(customerServiceEntry)) {
                    SellUtils.getInstance().startServiceOnlinePhone(mContext, ConfigPrefs
                            .getInstance(mContext).getServiceOnlinePhone());
                } else if ("2".equals(customerServiceEntry)) {
                    ControllerUtil.startWebViewActivity(ConfigPrefs.getInstance(mContext).getServiceOnlineUrl(), 0, false, -1);
                } else if ("8".equals(customerServiceEntry)) {
                    String link = ConfigPrefs.getInstance(mContext).getServiceIpPhone();
                    // The link for entry "8" comes from ConfigPrefs at click time and is passed
                    // unchanged to Controller.startActivityForUri.
                    Controller.startActivityForUri(link);
                }
            }
        });

    }

    /**
     * The shown dialog is returned so the caller can dismiss it later. The caller supplies the
     * content view; the title is fixed.
     */
    public Dialog showUCDialog(Context mContext, View view) {
        CustomDialog.Builder builder = new CustomDialog.Builder(
                mContext);
        builder.setTitleVisible(true);
        builder.setTitle(mContext.getString(R.string.sell_upload_documents));
        builder.setView(view);
        builder.setCancelable(true);
        final Dialog diloag = builder.create();
        diloag.show();
        return diloag;
    }


    /**
     * A non-static inner class, so each adapter keeps a reference to the SellDialogUtils instance
     * that created it.
     */
    class ContactAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        String[] entrys;
        /**
         * lists holds display labels and shownEntrys holds the matching codes. addData always
         * appends to both together, so index i in one matches index i in the other.
         */
        List<String> lists = new ArrayList<String>();
        // entries that are actually shown, in the same order as lists
        List<String> shownEntrys = new ArrayList<String>();
        Context mContext;

        ContactAdapter(Context mContext, String[] entrys) {
            this.mContext = mContext;
            this.entrys = entrys;
            this.layoutInflater = LayoutInflater.from(mContext);
            // The rows are fixed once construction ends; nothing adds to them later.
            initData(entrys);
        }

        @Override
        public int getCount() {
            // The count comes from lists, which always has the same size as shownEntrys.
            return lists.size();
        }

        public Object getItem(int position) {
            // Returns the code, which the item-click handler uses to choose the action.
            return shownEntrys.get(position);
        }

        public long getItemId(int position) {
            // Every row reports id 0, so the click handler must rely on position, not id.
            return 0L;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holder;
            // A recycled row reuses its stored holder, so findViewById runs only once per new row.
            if (convertView == null) {
                holder = new HolderView();

                convertView = layoutInflater.inflate(R.layout.sell_contact_dailog_item, null);
                holder.name = (TextView) convertView
                        .findViewById(R.id.name);

                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }
            String nameTxt = lists.get(position);
            holder.name.setText(nameTxt);
            return convertView;
        }

        private void initData(String[] entrys) {
            // A null array leaves both lists empty, and the dialog then shows no rows.
            if (entrys == null) {
                return;
            }
            // Input order is kept and duplicates are not removed; {"1","1"} gives two phone rows.
            for (int i = 0; i < entrys.length; i++) {
                addData(entrys[i]);
            }
        }

        private void addData(String entry) {
            // Codes other than "1", "2" and "8" are skipped. The network type for "8" is read
            // once, when the adapter is built, so a later network change does not update the list.
            if ("1".equals(entry)) {
                lists.add("电话客服");
                shownEntrys.add(entry);
            } else if ("2".equals(entry)) {
                lists.add("在线客服");
                shownEntrys.add(entry);
            } else if ("8".equals(entry) && !"2g".equals(DeviceInfoUtil.getNetType(mContext))) {
                // network phone is hidden on 2G connections
                lists.add("网络电话");
                shownEntrys.add(entry);
            }
        }

        class HolderView {
            TextView name;
        }
    }


    /**
     * Skips a null or finishing activity. The confirm button opens the delivery-address screen and
     * then dismisses the dialog.
     */
    public void showEditAddressDialog(final  Activity mcontext) {
        if (mcontext != null && !mcontext.isFinishing()) {
            CustomDialog.Builder localBuilder = new CustomDialog.Builder(mcontext);
            localBuilder.setTitleVisible(false).setMessage("请填写收货地址")
                    .setPositiveButton("去填写", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // The arguments go to startDeliverAddressAct exactly as written.
                            JPMallDeliverAddressActivity.startDeliverAddressAct(mcontext, 1, false, null, 1, 9);
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

            });
            CustomDialog alert = localBuilder.create();
            // Unlike the activity-over dialog, a touch outside closes this one.
            alert.setCanceledOnTouchOutside(true);
            alert.show();
        }
    }

    /**
     * Checks only for null, not for a finishing activity, and offers a single acknowledge button.
     */
    public void showRefundDialog(final Context  mcontext, String msg) {
        if (mcontext!= null) {
            CustomDialog.Builder localBuilder = new CustomDialog.Builder(mcontext);
            localBuilder.setTitleVisible(false).setMessage(msg)
                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            CustomDialog alert = localBuilder.create();
            alert.setCanceledOnTouchOutside(true);
            alert.show();
        }
    }

    /**
     * The pos label and listener go to the builder's negative button, and the neg label and
     * mListener go to its positive button.
     */
    public void showRefundDialog(final Context mContext,String title ,String msg ,  String pos ,
                                                                DialogInterface.OnClickListener listener,String neg ,DialogInterface.OnClickListener mListener) {
        if (mContext!= null) {
            CustomDialog.Builder localBuilder = new CustomDialog.Builder(mContext);
            // A null or empty title hides the title bar instead of showing a blank one.
            if(!TextUtils.isEmpty(title)){
                localBuilder.setTitle(title);
                localBuilder.setTitleVisible(true);
            }else{
                localBuilder.setTitleVisible(false);
            }
            // A null or empty msg leaves the message unset.
            if(!TextUtils.isEmpty(msg)){
                localBuilder.setMessage(msg);
            }
            // An empty label leaves out its button. If both are empty the dialog has no buttons,
            // and a touch outside is then the way to close it.
            if(!TextUtils.isEmpty(pos)){
                localBuilder.setNegativeButton(pos, listener);
            }
            if(!TextUtils.isEmpty(neg)){
                localBuilder.setPositiveButton(neg, mListener);
            }
            CustomDialog alert = localBuilder.create();
            alert.setCanceledOnTouchOutside(true);
            alert.show();
        }
    }
}
