/*
 * Builds a logistics detail list from one JPLogisticsBean. Position 0 is a header row with the
 * goods image, item count, progress, courier company, waybill number and contact phone. Each later
 * position shows one tracking message from bean.getMsgs(). getCount adds one row for the header,
 * getItemViewType separates the header from message rows, and getView inflates or reuses a view
 * for each type, handing the header to setupViews. The header's copy and dial actions go through
 * the system clipboard and an ACTION_DIAL intent, and showTelDialog offers both for the contact
 * number. orderNo is only sent along with click statistics.
 */
package com.pelvolin.haohuo.sell.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.JPLogisticsBean;
import com.pelvolin.haohuo.sell.bean.JPLogisticsMsgBean;
import com.pelvolin.haohuo.sell.view.SellDeliveryMsgView;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.haohuo.view.CustomDialog;

import java.util.Map;

public class JPDeliveryAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Cached row count, recomputed on every getCount call rather than kept in step with the bean.
     */
    int mCount = 0;
    /**
     * Source of both the header fields and the message rows; getCount and setupViews dereference
     * it directly, so it must not be null.
     */
    JPLogisticsBean bean;

    String info;
    private String orderNo;

    public JPDeliveryAdapter(Context context, JPLogisticsBean bean, String info, String orderNo) {
        this.mContext = context;
        this.bean = bean;
        this.info = info;
        this.orderNo = orderNo;
    }

    @Override
    public int getCount() {

        // A null or empty message list still yields one row, so the header always appears. With 3
        // messages the count is 4: the header plus positions 1..3.
        if (bean.getMsgs() == null || bean.getMsgs().isEmpty())
            mCount = 1;
        else
            mCount = bean.getMsgs().size() + 1;

        return mCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChildViewHolder mChildViewHolder;
        SellDeliveryMsgHolder deliveryMsgHolder;

        // Type 0 is only position 0, the header; every other position is a message row.
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.sell_deliver_item_child, null);
                mChildViewHolder = new ChildViewHolder();
                mChildViewHolder.goodsImage = (ImageView) convertView.findViewById(R.id.order_list_goods_img);// 商品图片
                mChildViewHolder.goodNum = (TextView) convertView.findViewById(R.id.sell_goods_num);// 多件商品

                mChildViewHolder.logistics_progress = (TextView) convertView.findViewById(R.id.logistics_progress);// 物流进度
                mChildViewHolder.logistics_company = (TextView) convertView.findViewById(R.id.logistics_company);// 物流公司
                mChildViewHolder.logistics_no = (TextView) convertView.findViewById(R.id.logistics_no);// 运单编号
                mChildViewHolder.sell_order_no_copy = (TextView) convertView.findViewById(R.id.sell_order_no_copy);// 运单编号复制
                mChildViewHolder.logistics_tel = (TextView) convertView.findViewById(R.id.logistics_tel);// 查询电话
                mChildViewHolder.defaultTrace = (TextView) convertView.findViewById(R.id.defaultTrace);// 无物流信息时显示
                mChildViewHolder.tipsLayout = (LinearLayout) convertView.findViewById(R.id.sell_deliver_tips_layout);
                mChildViewHolder.sell_deliver_tips_txt = (TextView) convertView.findViewById(R.id.sell_deliver_tips_txt);
                mChildViewHolder.sell_deliver_notreceived = (TextView) convertView.findViewById(R.id.sell_deliver_notreceived);
                convertView.setTag(mChildViewHolder);
            } else {
                // Rebinding a recycled view is safe because the ListView only passes back a view
                // of the same type, and each type's view carries its own holder class in its tag.
                mChildViewHolder = (ChildViewHolder) convertView.getTag();
            }
            // The header is rebound on every call, whether the view is new or reused.
            setupViews(mChildViewHolder);
        } else if (getItemViewType(position) == 1) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.sell_deliver_item_content, null);
                deliveryMsgHolder = new SellDeliveryMsgHolder();
                deliveryMsgHolder.sell_delivery_msg_view = (SellDeliveryMsgView) convertView.findViewById(R.id.sell_delivery_msg_view);
                convertView.setTag(deliveryMsgHolder);
            } else {
                deliveryMsgHolder = (SellDeliveryMsgHolder) convertView.getTag();
            }

            // position - 1 skips the header, so position 1 reads message index 0 and position 3
            // reads index 2.
            JPLogisticsMsgBean msg = (JPLogisticsMsgBean) bean.getMsgs().get(position - 1);
            deliveryMsgHolder.sell_delivery_msg_view.setupViews(msg);
            //设置物流信息的颜色及可见性
            if (position == 1) {
                // Position 1 is the newest message. It gets the red dot, the app colour for its
                // content and a visible top line. Every other row gets the white dot, grey text
                // and no top line.
                deliveryMsgHolder.sell_delivery_msg_view.sellDeliveryIndicationView.iv_point_white.setImageResource(R.drawable.sell_icon_wuliu_red);
                deliveryMsgHolder.sell_delivery_msg_view.content.setTextColor(
                        mContext.getResources().getColor(R.color.common_app));
                deliveryMsgHolder.sell_delivery_msg_view.time.setTextColor(
                        mContext.getResources().getColor(R.color.common_grey_4a));//灰
                deliveryMsgHolder.sell_delivery_msg_view.sellDeliveryIndicationView.top_line.setVisibility(View.VISIBLE);
                //只有一条且没有时间的物流信息时，用content_error显示其内容
                if (bean.getMsgs().size() == 1 && TextUtils.isEmpty(msg.getTime())) {
                    // When the only message has no time, its text is also placed in content_error,
                    // which is made visible.
                    deliveryMsgHolder.sell_delivery_msg_view.content_error.setText(msg.getContext());
                    deliveryMsgHolder.sell_delivery_msg_view.content_error.setVisibility(View.VISIBLE);
                }
            } else {
                deliveryMsgHolder.sell_delivery_msg_view.sellDeliveryIndicationView.iv_point_white.setImageResource(R.drawable.sell_icon_wuliu_white);
                deliveryMsgHolder.sell_delivery_msg_view.sellDeliveryIndicationView.top_line.setVisibility(View.GONE);
                deliveryMsgHolder.sell_delivery_msg_view.content.setTextColor(
                        mContext.getResources().getColor(R.color.common_grey_4a));//灰
                deliveryMsgHolder.sell_delivery_msg_view.time.setTextColor(
                        mContext.getResources().getColor(R.color.common_grey_4a));//灰
            }

            // The last message row shows the bottom line. With 3 messages, position 3 equals
            // size() and gets it.
            if (position == bean.getMsgs().size()) {
                deliveryMsgHolder.sell_delivery_msg_view.bottom_line.setVisibility(View.VISIBLE);
            } else {
                deliveryMsgHolder.sell_delivery_msg_view.bottom_line.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Fills the header row from the bean. It sets the goods image and count, progress, tips, the
     * not-received button, and then either hides the courier fields or fills them. The "no trace"
     * text is handled last.
     */
    public void setupViews(ChildViewHolder mChildViewHolder) {
        /**
         *动态设置子项图片商品数量
         */
        GlideImageManager.getInstance().displayImage(mContext, bean.getImage(), 0, mChildViewHolder.goodsImage);
        // The count is shown as a number followed by 件商品, so 2 becomes "2件商品".
        StringBuffer buffer = new StringBuffer();
        buffer.append(String.valueOf(bean.getGoodsCount()));
        buffer.append("件商品");
        mChildViewHolder.goodNum.setText(buffer.toString());

        /**
         * 物流进度,物流公司，运单编号，查询电话
         */
        Map<String, String> data = bean.getStatus_data();
        String status = "物流进度：";
        // A non-empty status_value is formatted through a string resource and coloured grey from
        // index 5 onward. A five-character label such as 物流进度： therefore keeps the TextView's own
        // colour. Without a value, only the bare label is shown.
        if (!TextUtils.isEmpty(data.get("status_value"))) {
            status = String.format(mContext.getString(R.string.sell_logistics_progress), data.get("status_value"));
            setupText(mChildViewHolder.logistics_progress, status, 5,
                    mContext.getResources().getColor(R.color.common_grey_4a));//灰
        } else {
            mChildViewHolder.logistics_progress.setText(status);
        }

        //物流提示显示
        if (!TextUtils.isEmpty(bean.getTips())) {
            // The tips layout is only made visible here, when tips are present.
            mChildViewHolder.tipsLayout.setVisibility(View.VISIBLE);
            mChildViewHolder.sell_deliver_tips_txt.setText(bean.getTips());
        }
        //没收到点击按钮显示
        if (1 == bean.getIsShowBtn() && !TextUtils.isEmpty(bean.getDialogTips())) {
            // The not-received button appears only when isShowBtn is 1 and there is dialog text to
            // show.
            mChildViewHolder.sell_deliver_notreceived.setVisibility(View.VISIBLE);
            mChildViewHolder.sell_deliver_notreceived.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each tap on the button is recorded with the order number before the dialog
                    // opens.
                    JPStatistical.getInstance().actionStatist(
                            "click_temai_logisticsdetails_noreceipt", orderNo);
                    CustomDialog.Builder localBuilder = new CustomDialog.Builder(mContext);

                    localBuilder.setTitleVisible(false).setMessage(bean.getDialogTips()).setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("咨询物流公司", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // ACTION_DIAL opens the dialer with the company contact filled in; it
                            // does not place the call.
                            Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getComcontact()));
                            mContext.startActivity(intentPhone);
                            JPStatistical.getInstance().actionStatist(
                                    "click_temai_logisticsdetails_noreceipt_consult", orderNo);
                        }
                    });
                    CustomDialog alert = localBuilder.create();
                    // Tapping outside the dialog dismisses it, like the cancel button.
                    alert.setCanceledOnTouchOutside(true);
                    alert.show();
                }
            });
        }

        // A status_type of exactly "1" hides the company, phone, waybill number and copy button.
        // It also skips the default-trace handling below, which lives only in the else branch.
        if (!TextUtils.isEmpty(data.get("status_type")) && data.get("status_type").equals("1")) {
            mChildViewHolder.logistics_company.setVisibility(View.GONE);
            mChildViewHolder.logistics_tel.setVisibility(View.GONE);
            mChildViewHolder.logistics_no.setVisibility(View.GONE);
            mChildViewHolder.sell_order_no_copy.setVisibility(View.GONE);
        } else {
            mChildViewHolder.logistics_company.setVisibility(View.VISIBLE);
            mChildViewHolder.logistics_tel.setVisibility(View.VISIBLE);
            mChildViewHolder.logistics_no.setVisibility(View.VISIBLE);
            String company = "物流公司：";
            if (!TextUtils.isEmpty(bean.getCompanyname())) {
                // Company, waybill number and phone follow the same pattern as progress. A present
                // value is formatted and coloured from index 5; a missing one shows only the
                // five-character label.
                company = String.format(mContext.getString(R.string.sell_logistics_company), bean.getCompanyname());
                setupText(mChildViewHolder.logistics_company, company, 5,
                        mContext.getResources().getColor(R.color.common_grey_4a));//灰
            } else {
                mChildViewHolder.logistics_company.setText(company);
            }

            String logisticsNo = "运单编号：";
            if (!TextUtils.isEmpty(bean.getExpress_no())) {
                logisticsNo = String.format(mContext.getString(R.string.sell_logistics_no), bean.getExpress_no());
                setupText(mChildViewHolder.logistics_no, logisticsNo, 5,
                        mContext.getResources().getColor(R.color.common_grey_4a));//灰
                // The copy button exists only when there is a waybill number. The else branch
                // hides it so a missing number cannot be copied.
                mChildViewHolder.sell_order_no_copy.setVisibility(View.VISIBLE);
                mChildViewHolder.sell_order_no_copy.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        android.text.ClipboardManager cmb = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the raw waybill number, not the formatted label text.
                        cmb.setText(bean.getExpress_no());
                        JPUtils.getInstance().showShort("复制成功", mContext);
                    }
                });
            } else {
                mChildViewHolder.logistics_no.setText(logisticsNo);
                mChildViewHolder.sell_order_no_copy.setVisibility(View.GONE);
            }

            String logistics_tel = "查询电话：";
            if (!TextUtils.isEmpty(bean.getComcontact())) {
                logistics_tel = String.format(mContext.getString(R.string.sell_logistics_tel), bean.getComcontact());
                // The phone value uses its own colour and becomes clickable, opening showTelDialog
                // to dial or copy.
                setupText(mChildViewHolder.logistics_tel, logistics_tel, 5,
                        mContext.getResources().getColor(R.color.sell_logistics_tel_color));
                mChildViewHolder.logistics_tel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTelDialog(bean.getComcontact());
                    }
                });
            } else {
                mChildViewHolder.logistics_tel.setText(logistics_tel);
            }


            // With no tracking messages, the header shows the bean's defaultTrace, or the fixed
            // text 暂时没有跟踪记录 when that is empty.
            if (bean.getMsgs() == null || bean.getMsgs().isEmpty()) {
                mChildViewHolder.defaultTrace.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(bean.getDefaultTrace())) {
                    mChildViewHolder.defaultTrace.setText(bean.getDefaultTrace());
                } else {
                    mChildViewHolder.defaultTrace.setText("暂时没有跟踪记录");
                }
            } else {
                mChildViewHolder.defaultTrace.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reuses an inflated two-button layout and relabels its buttons as dial and copy for the given
     * number. Both actions dismiss the dialog first.
     */
    public void showTelDialog(final String tel) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitleVisible(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.sell_upload_documents_dailog, null);
        TextView gallery = (TextView) view.findViewById(R.id.gallery);
        gallery.setText("拨打电话");
        TextView photograph = (TextView) view.findViewById(R.id.photograph);
        photograph.setText("复制电话");
        builder.setView(view);
        builder.setCancelable(true);
        // The dialog is created before the listeners are attached so that both handlers can
        // capture it and dismiss it.
        final Dialog dialog = builder.create();
        view.findViewById(R.id.gallery).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                mContext.startActivity(intentPhone);
            }
        });

        view.findViewById(R.id.photograph).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(tel);
                JPUtils.getInstance().showShort("复制成功", mContext);
            }
        });
        dialog.show();
    }

    @Override
    public int getItemViewType(int position) {
        return getMItemViewType(position);
    }

    public int getMItemViewType(int position) {
        // Zero and negative positions map to the header type 0; all positive positions map to type
        // 1.
        return position <= 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values returned by getItemViewType, 0 and 1, so the ListView keeps a
        // separate recycle pool for each type.
        return 2;
    }

    /**
     * Colours text from index num to its end and leaves the first num characters unstyled. It does
     * nothing for empty text or a null view. num must not exceed text.length(), or setSpan throws
     * IndexOutOfBoundsException.
     */
    public void setupText(TextView tv, String text, int num, int color) {
        if (!TextUtils.isEmpty(text) && tv != null) {
            SpannableString sp = new SpannableString(text);

            ForegroundColorSpan fcs = new ForegroundColorSpan(color);
            sp.setSpan(fcs, num, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv.setText(sp);
        }
    }

    /**
     * Holds the header row's views, looked up once at inflation and stored in the view's tag.
     */
    private class ChildViewHolder {
        private ImageView goodsImage;// 商品图片
        private TextView goodNum;// 几件商品

        private TextView logistics_progress;// 物流进度
        private TextView logistics_company;// 物流公司
        private TextView logistics_no;// 运单编号
        private TextView sell_order_no_copy;// 运单编号复制
        private TextView logistics_tel;// 查询电话
        private TextView defaultTrace;// 无物流信息时显示
        private LinearLayout tipsLayout;
        private TextView sell_deliver_tips_txt;
        private TextView sell_deliver_notreceived;
    }

    /**
     * Holds the single custom view that renders one tracking message.
     */
    class SellDeliveryMsgHolder {
        SellDeliveryMsgView sell_delivery_msg_view;
    }
}
