/*
 * Shows recommended apps that can be downloaded, some of them for points, and starts their
 * downloads. getView draws each row from its JPRecommendApp, and the entry's downing flag decides
 * whether the row is clickable and shows the in-progress state. A tap goes to MySingleClickEvent,
 * which chooses between a points dialog, a login prompt or a direct download; every download path
 * ends in downAPP. downAPP starts the file download with a notification, then reports it through
 * SignManager, keeping at most one report request in the task field at a time. Its result arrives
 * in callback, and cancleDownTask stops a pending request.
 */
package com.pelvolin.haohuo.goods.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.JPUserLoginActivity;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.download.DownloadHandler;
import com.pelvolin.haohuo.download.FileDownload;
import com.pelvolin.haohuo.download.NotifyAction;
import com.pelvolin.haohuo.goods.bean.JPRecommendApp;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.manager.SignManager;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.lib.event.click.SingleClickEvent;
import com.pelvolin.lib.utils.MyAsyncTask;

import java.util.ArrayList;

public class JPAppRecoAdapter extends JPBaseAdapter {

    private Activity mActivity;
    private ArrayList<JPRecommendApp> appList;
    /**
     * The single outstanding download report request; it is replaced only when null or finished,
     * and is cleared by cancleDownTask.
     */
    private AsyncTask<Void, Void, MapBean> task;

    public JPAppRecoAdapter(Activity context, ArrayList<JPRecommendApp> list) {
        this.mActivity = context;
        this.appList = list;
    }

    @Override
    public int getCount() {
        // No null check, so appList must be set before the list is shown.
        return appList.size();
    }

    @Override
    public Object getItem(int parameter) {
        // Returns the position itself, not the JPRecommendApp entry.
        return parameter;
    }

    @Override
    public long getItemId(int parameter) {
        return parameter;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            holder = new HolderView();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.jp_appreco_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.jp_app_icon);
            holder.name = (TextView) convertView.findViewById(R.id.jp_app_name);
            holder.des = (TextView) convertView.findViewById(R.id.jp_app_des);
            holder.score = (TextView) convertView.findViewById(R.id.jp_app_score);
            holder.size = (TextView) convertView.findViewById(R.id.jp_app_size);
            holder.line = (View) convertView.findViewById(R.id.jp_appreco_line);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        final JPRecommendApp app = appList.get(position);
        GlideImageManager.getInstance().displayImage(mActivity, app.getPic(), 0, holder.icon);
        holder.name.setText(app.getDisplayname());
        holder.des.setText(app.getDescription());
        // Rows already downloading are made unclickable and show "进行中" with the second icon. Other
        // rows show the score text in the app color, or "下载" in grey when there is none.
        if (!app.downing) {
            convertView.setClickable(true);
            if (!TextUtils.isEmpty(app.getScoreText())) {
                holder.score.setText(app.getScoreText());
                holder.score.setTextColor(mActivity.getResources().getColor(R.color.common_app));
            } else {
                holder.score.setText("下载");
                holder.score.setTextColor(mActivity.getResources().getColor(R.color.common_grey));
            }
            holder.score.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.app_down_icon, 0, 0);
        } else {
            convertView.setClickable(false);
            holder.score.setText("进行中");
            holder.score.setTextColor(mActivity.getResources().getColor(R.color.common_app));
            holder.score.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.app_down_icon2, 0, 0);
        }
        holder.size.setText(app.getPkgsize());
        // Only the last row hides its divider line.
        if (position == appList.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // A new listener is created on each bind so it holds this bind's holder, position and
        // entry; a recycled view would otherwise act on the entry it was first bound to.
        convertView.setOnClickListener(new MySingleClickEvent(convertView, holder, position, app));
        return convertView;
    }

    /**
     * Holds the row view, its holder and the entry so that dialog buttons can update that row
     * directly.
     */
    public class MySingleClickEvent extends SingleClickEvent {

        private View mView;
        private HolderView holder;
        private int position;
        private JPRecommendApp app;

        public MySingleClickEvent(View mView, HolderView holder, int position, JPRecommendApp app) {
            this.mView = mView;
            this.holder = holder;
            this.position = position;
            this.app = app;
        }

        @Override
        public void singleClick(View v) {
            // Three outcomes: a positive point with score text goes through the points flow; empty
            // score text or zero points downloads at once; a negative point with score text
            // matches neither branch, so the tap does nothing.
            if (app.getPoint() > 0 && !TextUtils.isEmpty(app.getScoreText())) {
                // An already installed app is dropped from the list, using the position captured
                // at bind time, and the list is refreshed.
                if (JPUtils.getInstance().apkIsInstall(mActivity, app.getPkgname())) {
                    JPUtils.getInstance().showShort("您已安装了该应用", mActivity);
                    appList.remove(position);
                    notifyDataSetChanged();
                } else {
                    if (JPAPP.isLogin) {
                        // For logged-in users the dialog explains how to earn points, and its
                        // button names the amount; for example a point of 50 gives "立即赚取+50积分".
                        String strMessage = "1.下载并安装；\n2.联网并打开应用试用；\n3.回到好货签到页，即可获取积分。";
                        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
                        builder.setTitle("三步赚积分");
                        builder.setMessage(strMessage);
                        builder.setPositiveButton("立即赚取+" + app.getPoint() + "积分", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // The row is switched to the in-progress look before downAPP runs,
                                // matching what getView draws once downing is true.
                                mView.setClickable(false);
                                holder.score.setText("进行中");
                                holder.score.setTextColor(mActivity.getResources().getColor(R.color.common_app));
                                holder.score.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.app_down_icon2, 0, 0);
                                downAPP(app);
                            }
                        });
                        CustomDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    } else {
                        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
                        builder.setTitle(R.string.notice_title_notice);
                        builder.setIcon(R.drawable.dialog_notice_icon);
                        builder.setMessage("您还未登录，要放弃赚取积分吗？");
                        builder.setPositiveButton("马上登录", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                JPUserLoginActivity.startUserLoginActivity(mActivity);
                            }
                        });
                        // The negative button still downloads, only without logging in first.
                        builder.setNegativeButton("放弃领积分", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                mView.setClickable(false);
                                holder.score.setText("进行中");
                                holder.score.setTextColor(mActivity.getResources().getColor(R.color.common_app));
                                holder.score.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.app_down_icon2, 0, 0);
                                downAPP(app);
                            }
                        });
                        CustomDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();
                    }
                }
            } else if (TextUtils.isEmpty(app.getScoreText()) || app.getPoint() == 0) {
                mView.setClickable(false);
                holder.score.setText("进行中");
                holder.score.setTextColor(mActivity.getResources().getColor(R.color.common_app));
                holder.score.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.app_down_icon2, 0, 0);
                downAPP(app);
            }
        }
    }

    /**
     * downing is set first so any redraw during the call already shows the row as in progress. An
     * empty link resets it and refreshes the list so the row becomes clickable again.
     */
    private void downAPP(JPRecommendApp app) {
        app.downing = true;
        String url = app.getAndroid_link();
        if (TextUtils.isEmpty(url)) {
            JPUtils.getInstance().showShort("下载地址为空，请刷新后再试", mActivity);
            app.downing = false;
            notifyDataSetChanged();
        } else {
            FileDownload fileDownload = new FileDownload(mActivity);
            // The notification action is built with an install intent looked up by the app's
            // display name.
            NotifyAction notifyAction = new NotifyAction(mActivity, app, JPUtils.getInstance().getInstallIntent(app.getDisplayname()));
            fileDownload.down(url, app.getDisplayname(), new DownloadHandler(notifyAction));
            // While an earlier report request is still running, no new request is sent for this
            // app, though its file download still starts.
            if (task == null || AsyncTask.Status.FINISHED.equals(task.getStatus())) {
                task = SignManager.requestDownload(callback, app.getAppid());
            }
        }
    }

    private final class HolderView {
        private ImageView icon;
        private TextView name;
        private TextView des;
        private TextView score;
        private TextView size;
        private View line;
    }

    /**
     * Appends without refreshing; call notifyDataSetChanged afterwards.
     */
    public void addMore(JPRecommendApp data) {
        appList.add(data);
    }

    /**
     * Cancels the pending report request with interruption and clears the field so the next
     * downAPP can start a new one.
     */
    public void cancleDownTask() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    /**
     * Only a code other than "1000" shows anything: the server's message if present, otherwise a
     * fixed failure toast. Success is silent.
     */
    MyAsyncTask.CallBack<MapBean> callback = new MyAsyncTask.CallBack<MapBean>() {
        @Override
        public void callBack(MapBean result) {
            if (!"1000".equals(result.getCode())) {
                if (!TextUtils.isEmpty(result.getMsg())) {
                    JPUtils.getInstance().showShort(result.getMsg(), mActivity);
                } else {
                    JPUtils.getInstance().showShort("获取下载地址失败，请刷新后再试", mActivity);
                }
            }
        }
    };

    public ArrayList<JPRecommendApp> getAppList() {
        return appList;
    }

    public void setAppList(ArrayList<JPRecommendApp> appList) {
        this.appList = appList;
    }
}
