package com.pelvolin.haohuo.goods.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.goods.bean.SlideBean;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter implements View.OnClickListener {

    private List<SlideBean> codemap;

    public ImagePagerAdapter(List<SlideBean> codemap) {
        this.codemap = codemap;
    }

    public void setData(List<SlideBean> codemap) {
        this.codemap = codemap;
        notifyDataSetChanged();
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void finishUpdate(View container) {

    }

    public int getCount() {
        // For example, 3 slides report Integer.MAX_VALUE pages, 1 slide reports 1 page with no
        // looping, and an empty list reports none.
        return codemap.size() > 1 ? Integer.MAX_VALUE : codemap.size();
    }

    public Object instantiateItem(ViewGroup view, int position) {
        // Position 7 with 3 slides gives 7 % 3 = 1, the second slide.
        int relPos = position % codemap.size();
        View imageLayout = View.inflate(view.getContext(), R.layout.item_pager_image, null);
        view.addView(imageLayout, 0);
        setViewData(view.getContext(), relPos, imageLayout);
        return imageLayout;
    }

    private void setViewData(Context mContext, int relPos, View imageLayout) {
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        String pic_url = codemap.get(relPos).pic;
        // The container's context must be an Activity for this cast.
        GlideImageManager.getInstance().displayImage((Activity) mContext, pic_url, 1, imageView);
        // The one shared onClick reads the tapped slide back from this tag.
        imageView.setTag(R.id.image, codemap.get(relPos));
        imageView.setOnClickListener(this);
    }

    public boolean isViewFromObject(View view, Object object) {
        // Pages are the inflated layouts themselves, so a view matches only the object that
        // instantiateItem returned for it.
        return view.equals(object);
    }

    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    public Parcelable saveState() {
        return null;
    }

    public void startUpdate(View container) {

    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(v.getContext(), "banner");
        SlideBean bannerMap = (SlideBean) v.getTag(R.id.image);
        String type = bannerMap.type;
        String actionUrl = bannerMap.url;
        String id = bannerMap.id;
        String cube_position = bannerMap.x_record;
        String activityname = bannerMap.activityname;
        String server_jsonstr = bannerMap.server_jsonstr;

        JPStatistical.getInstance().cubeStatist(activityname, server_jsonstr, cube_position);
        JPLog.i("", "banner type=" + type + " url=" + actionUrl);
        // Without a type the statistics are still recorded, but nothing opens.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // Types "1", "2", "3" and "17" need a url; any other type opens even with an empty url.
        if ("1".equals(type) || "2".equals(type) || "3".equals(type) || "17".equals(type)) {
            if (TextUtils.isEmpty(actionUrl)) {
                return;
            }
        }
        String jumpUri = "pifa://pelvolin?type=" + type + "&content=" + actionUrl;
        Controller.startActivityForUri(jumpUri);

    }
}
