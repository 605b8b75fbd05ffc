/*
 * Turns block beans into views sized as fractions of the device width. Each getter returns a
 * BlockContainer with 4dp dividers, or null when the bean has nothing to show. Banners delegate to
 * a BannerManager kept in the view's tag. Web blocks use a WebView that stays hidden until its
 * page finishes loading. Multi blocks build a row of children whose subs are stacked in rows or
 * columns of images or MultiAreaViews. Each sub view carries its bean in a tag for the shared
 * click listener.
 */
package com.pelvolin.haohuo.goods.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.goods.bean.BlockBannerBean;
import com.pelvolin.haohuo.goods.bean.BlockMultiBean;
import com.pelvolin.haohuo.goods.bean.BlockMultiChildBean;
import com.pelvolin.haohuo.goods.bean.BlockMultiChildSubBean;
import com.pelvolin.haohuo.goods.bean.BlockWebBean;
import com.pelvolin.haohuo.goods.view.customViewPaint.BlockContainer;
import com.pelvolin.haohuo.goods.view.customViewPaint.MultiAreaView;
import com.pelvolin.haohuo.statist.JPUmeng;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.lib.event.click.SingleClickEvent;
import com.pelvolin.lib.utils.DeviceInfoUtil;
import com.pelvolin.lib.utils.Utils;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

import java.util.HashMap;

@Instrumented
public class MultiViewMaker {
    private Context mContext;
    /**
     * space is 4dp converted to pixels; deviceWidth is read once, so later width changes are not
     * picked up.
     */
    public int space, deviceWidth;

    public MultiViewMaker(Context mContext) {
        this.mContext = mContext;
        deviceWidth = DeviceInfoUtil.getWidth(mContext);
        space = Utils.dip2px(mContext, 4);
    }

    /**
     * Sets both divider heights to space; each getter decides separately whether to call
     * addTopDivider.
     */
    public BlockContainer createContainer() {
        BlockContainer divider = new BlockContainer(mContext);
        divider.topDividerHeight = space;
        divider.bottomDividerHeight = space;
        return divider;
    }

    public View getBannerView(BlockBannerBean banner) {
        BlockContainer view = null;
        if (banner.slides == null || banner.slides.isEmpty()) {
            return view;
        }

        view = createContainer();
        final BannerManager bnm = new BannerManager(mContext, null);
        // switch_enabled equal to 1 turns switching on; any other value turns it off.
        bnm.setData(banner.slides, banner.switch_enabled == 1 ? true : false);

        // Width is a fraction of the screen, truncated: 1080 * 0.5 gives 540px.
        int w = (int) (deviceWidth * banner.width);
        int h = FrameLayout.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(w, h);
        // The divider is added only when margins are on and this is not the first block of its
        // MultiBlock.
        if (banner.margin_enabled == 1 && banner.pos != 0) {
            view.addTopDivider();
        }
        view.addView(bnm.getBannerView(), p);
        // MultiBlockManager reads this tag to start auto-scroll and track the banner.
        view.setTag(R.id.tag_0, bnm);

        return view;
    }

    public View getWebView(BlockWebBean web) {
        BlockContainer view = null;
        if (TextUtils.isEmpty(web.link_url)) {
            return view;
        }

        view = createContainer();
        // Starts GONE; onPageFinished below makes it visible.
        view.setVisibility(View.GONE);

        int w = (int) (deviceWidth * web.width);
        int h = FrameLayout.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(w, h);

        final WebView webView = new WebView(mContext);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebviewInstrumentation.loadUrl(webView, web.link_url);

        final BlockContainer finalView = view;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("pifa://")) {
                    Controller.startActivityForUri(url);
                } else {
                    WebviewInstrumentation.loadUrl(view, url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Once the container is visible, later page loads schedule nothing; the 300ms
                // delay applies only to the first reveal.
                if (finalView.getVisibility() != View.VISIBLE) {
                    finalView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finalView.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                }
            }
        });

        if (web.margin_enabled == 1 && web.pos != 0) {
            view.addTopDivider();
        }
        view.addView(webView, p);

        return view;
    }

    public View getMultiView(final BlockMultiBean multi) {
        BlockContainer view = null;
        // Only the first child's subs are checked here; later children with null subs get no
        // views, because subSize becomes 0.
        if (multi.childs == null || multi.childs.isEmpty()) {
            return view;
        }

        BlockMultiChildBean child = multi.childs.get(0);
        if (child.subs == null || child.subs.isEmpty()) {
            return view;
        }

        view = createContainer();
        LinearLayout multiView = new LinearLayout(mContext);
        multiView.setOrientation(LinearLayout.HORIZONTAL);

        int w = (int) (deviceWidth * multi.width);
        // Height also scales with the device width, so a block keeps its aspect ratio across
        // screens.
        int h = (int) (deviceWidth * multi.height);
        int childSize = multi.childs.size();
        for (int j = 0; j < childSize; j++) {
            BlockMultiChildBean childMulti = multi.childs.get(j);
            // With margins on, the gaps between children are removed before splitting: w=1080, two
            // children, space=12 leaves 1068, and a 0.5 child gets (int)(534+0.5)=534. The +0.5f
            // rounds half up.
            int maxChildWidth = multi.margin_enabled == 1 ? w - (childSize - 1) * space : w;
            int maxChildHeight = multi.margin_enabled == 1 ? w : w;
            int cW = (int) ((maxChildWidth * childMulti.width) + 0.5f);
            int cH = (int) ((maxChildHeight * childMulti.height) + 0.5f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cW, cH);

            if (multi.margin_enabled == 1 && j > 0) {
                lp.leftMargin = space;
            }

            // blockType 8 adds 36dp to each child, each sub and the outer height, and uses
            // MultiAreaView instead of ImageView.
            if(multi.blockType == 8){
                lp.height += Utils.dip2px(mContext, 36);
            }

            // "col" stacks subs vertically; any other value, including null, lays them out
            // horizontally.
            boolean isSubCol = "col".equals(childMulti.cell);
            LinearLayout childView = new LinearLayout(mContext);
            childView.setOrientation(isSubCol ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            multiView.addView(childView, lp);

            int subSize = childMulti.subs == null ? 0 : childMulti.subs.size();
            for (int k = 0; k < subSize; k++) {
                BlockMultiChildSubBean subMulti = childMulti.subs.get(k);
                int maxSubWidth = cW;
                int maxSubHeight = cH;
                // The gap is subtracted only along the stacking axis: width for rows, height for
                // columns.
                if(multi.margin_enabled == 1) {
                    if(!isSubCol) {
                        maxSubWidth = cW - (subSize - 1) * space;
                    } else {
                        maxSubHeight = cH - (subSize - 1) * space;
                    }
                }
                int sW = (int) ((maxSubWidth * subMulti.width) + 0.5f);
                int sH = (int) ((maxSubHeight * subMulti.height) + 0.5f);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(sW, sH);
                // The gap goes before every sub but the first, on the side matching the stacking
                // direction.
                if (multi.margin_enabled == 1 && k > 0) {
                    if (isSubCol)
                        llp.topMargin = space;
                    else
                        llp.leftMargin = space;
                }
                if(multi.blockType == 8){
                    MultiAreaView multiAreaView = new MultiAreaView(mContext);
                    multiAreaView.setData(subMulti);
                    multiAreaView.setTag(R.id.tag_span_0, subMulti);
                    multiAreaView.setOnClickListener(multiClickListener);
                    llp.height += Utils.dip2px(mContext, 36);
                    childView.addView(multiAreaView, llp);
                }else {
                    ImageView imageView = new ImageView(mContext);
                    // The grey background shows until the image is drawn; FIT_XY stretches the
                    // image to the computed size.
                    imageView.setBackgroundColor(Color.parseColor("#f8f8f8"));
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The click listener reads this tag to find the sub's url.
                    imageView.setTag(R.id.tag_span_0, subMulti);
                    imageView.setOnClickListener(multiClickListener);
                    childView.addView(imageView, llp);

                    GlideImageManager.getInstance().displayImage(mContext, subMulti.pic, 14, imageView);
                }
            }
        }

        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(w, h);
        if(multi.blockType == 8) {
            p.height += Utils.dip2px(mContext, 36);
        }
        if (multi.margin_enabled == 1 && multi.pos != 0) {
            view.addTopDivider();
        }
        view.addView(multiView, p);

        return view;
    }

    /**
     * One listener is shared by every sub view; it does nothing when the tag is missing or the url
     * is empty. Otherwise it logs a click_home_category event with the intent's title extra, then
     * starts the intent built from the url.
     */
    private View.OnClickListener multiClickListener = new SingleClickEvent() {

        @Override
        public void singleClick(View v) {
            Object bmcsObj = v.getTag(R.id.tag_span_0);
            if (bmcsObj != null) {
                BlockMultiChildSubBean subMulti = (BlockMultiChildSubBean) bmcsObj;
                if (!TextUtils.isEmpty(subMulti.url)) {
                    Intent intent = Controller.createIntentForUri(subMulti.url);
                    HashMap<String, String> props = new HashMap<String, String>();
                    props.put("title", intent.getStringExtra("title"));
                    JPUmeng.onEvent(mContext, "click_home_category", props);
                    Controller.startActivity(intent);
                }
            }
        }
    };
}
