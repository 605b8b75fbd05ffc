/*
 * Builds one composite home block from a MultiBlock bean. setData clears the reusable
 * BlockContainer target and stacks a full-size MultiBgView for the background colour or image. On
 * top of it goes a vertical LinearLayout holding the views MultiViewMaker builds for each child
 * block, in list order. Banner children also have their BannerManager started and kept in bmList,
 * so the list always matches the banners of the last setData call.
 */
package com.pelvolin.haohuo.goods.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.goods.bean.BlockBannerBean;
import com.pelvolin.haohuo.goods.bean.BlockMultiBean;
import com.pelvolin.haohuo.goods.bean.BlockWebBean;
import com.pelvolin.haohuo.goods.bean.MultiBaseBean;
import com.pelvolin.haohuo.goods.bean.MultiBlock;
import com.pelvolin.haohuo.goods.view.MultiBgView;
import com.pelvolin.haohuo.goods.view.customViewPaint.BlockContainer;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;

import java.util.ArrayList;
import java.util.List;

public class MultiBlockManager {
    private Context mContext;
    public BlockContainer target;
    public LinearLayout multiContainer;
    /**
     * Holds the BannerManager of each banner added by the last setData; cleared at the start of
     * each call.
     */
    public List<BannerManager> bmList = new ArrayList<BannerManager>();
    private MultiViewMaker maker;

    public MultiBlockManager(Context context) {
        this.mContext = context;
        init();
    }

    private void init() {
        target = new BlockContainer(mContext);
        maker = new MultiViewMaker(mContext);
    }

    /**
     * multiBlock.blocks must be non-null and its elements must be MultiBaseBean subclasses, or the
     * loop below throws.
     */
    public void setData(MultiBlock multiBlock) {
        // Clearing first lets a repeated call replace the previous content instead of stacking on
        // it.
        target.removeAllViews();
        bmList.clear();

        //背景色
        final MultiBgView bgView = new MultiBgView(mContext);
        // -1, -1 is MATCH_PARENT both ways; added first, so it sits beneath the block views.
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(-1, -1);
        target.addView(bgView, p);
        if (!TextUtils.isEmpty(multiBlock.block_background_color)) {
            try {
                String color = multiBlock.block_background_color;

                // e.g. "0xFF3366" becomes "#FF3366"; any string containing "0x" has its first two
                // characters replaced by "#". An unparseable value is caught and logged, keeping
                // the default background.
                if (color.contains("0x"))
                    color = "#" + color.substring(2);
                bgView.setBackgroundColor(Color.parseColor(color.trim()));
            } catch (Exception e) {
                e.printStackTrace();
                JPLog.e("0504", "多样式背景色解析异常");
            }
        }

        //背景图
        if (!TextUtils.isEmpty(multiBlock.block_background_image)) {
            // The bitmap arrives asynchronously, which is why bgView is final; a null resource
            // leaves the background unchanged.
            GlideImageManager.getInstance().loadImageAsBitmap(AppEngine.getApplication(), multiBlock.block_background_image,new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null) bgView.setBg(resource);
                }
            });
        }

        multiContainer = new LinearLayout(mContext);
        multiContainer.setOrientation(LinearLayout.VERTICAL);
        // MATCH_PARENT width and WRAP_CONTENT height, so the block grows with its children.
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(-1, -2);
        target.addView(multiContainer, fp);

        for (int i = 0; i < multiBlock.blocks.size(); i++) {
            MultiBaseBean block = (MultiBaseBean) multiBlock.blocks.get(i);
            // MultiViewMaker adds a top divider only when pos is non-zero, so the first child
            // never gets one. Types not matched below still take up an index.
            block.pos = i;

            if (block instanceof BlockBannerBean) {
                addBanner((BlockBannerBean) block);
            } else if (block instanceof BlockWebBean) {
                addWeb((BlockWebBean) block);
            } else if (block instanceof BlockMultiBean) {
                addMulti((BlockMultiBean) block);
            }
        }
    }

    /**
     * The boolean is false when the bean has no slides; setData ignores it.
     */
    private boolean addBanner(BlockBannerBean banner) {
        boolean isAddBanner = false;

        View bannerView = maker.getBannerView(banner);
        if (bannerView != null) {
            multiContainer.addView(bannerView);
            isAddBanner = true;

            // Relies on getBannerView storing its BannerManager under R.id.tag_0 on the returned
            // view.
            BannerManager bnm = (BannerManager) bannerView.getTag(R.id.tag_0);
            bnm.autoScrollBanner();
            bmList.add(bnm);
        }

        return isAddBanner;
    }

    private boolean addWeb(BlockWebBean web) {
        boolean isAddWeb = false;

        // A null view means an empty link_url, and nothing is added.
        View webView = maker.getWebView(web);
        if (webView != null) {
            multiContainer.addView(webView);
            isAddWeb = true;
        }
        return isAddWeb;
    }

    private boolean addMulti(BlockMultiBean multi) {
        boolean isAddMulti = false;

        // A null view means no children, or a first child with no subs.
        View multiView = maker.getMultiView(multi);
        if (multiView != null) {
            multiContainer.addView(multiView);
            isAddMulti = true;
        }
        return isAddMulti;
    }
}
