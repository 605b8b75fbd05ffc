/*
 * Full-screen image gallery: a ViewPager of zoomable PhotoViews over image URLs read from a JSON
 * "data" extra. handleIntent reads the extras first, then initView builds the pager and one of two
 * indicators chosen by show_mode. Image mode shows a row of thumbnails; the default mode shows
 * position text and one-time guide arrows. A single tap closes the gallery and a double tap
 * toggles zoom. When show_dialog is "1", a long press offers to save the image. Page changes and
 * thumbnail clicks both go through setCurrItem, which keeps the highlighted thumbnail in step with
 * the pager.
 */
package com.pelvolin.haohuo.sell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.util.DownloadImgUtils;
import com.pelvolin.haohuo.utils.ControllerUtil;
import com.pelvolin.haohuo.utils.JPApiPrefs;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.haohuo.view.photoview.PhotoView;
import com.pelvolin.haohuo.view.photoview.PhotoViewAttacher;
import com.pelvolin.lib.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 相册的基本功能实现
 */
public class JPTemaiDetailGalleryActivity extends Activity {

    private ViewPager mPager;

    private ArrayList<String> data;

    private LinearLayout mIndicator;

    /**
     * -1 means no start position; it stays -1 when the "index" extra is absent.
     */
    private int index = -1;
    private TextView position_indicator;

    /**
     * 点击图片开启画廊的两种模式
     */
    private static final int SHOW_PAGE_DEFAULT = 0; // 显示页面模式
    private static final int SHOW_PAGE_IMG = 1; // 显示图片模式
    /**
     * Loaded from JPApiPrefs in onCreate and saved as true once arrows have been shown, so they
     * appear in only one gallery opening.
     */
    private boolean isShowGuideArrow; //是否已经显示过引导箭头
    /**
     * Stays SHOW_PAGE_DEFAULT (0) when show_mode is absent; any value other than 0 or 1 builds
     * neither indicator.
     */
    private int current_show_model;// 当前的显示模式

    /**
     * The highlighted thumbnail; it is null until the first setCurrItem call.
     */
    private ViewHolder currHolder;

    /**
     * The index is stored as a string because handleIntent reads it with getStringExtra and parses
     * it. Each URL is wrapped as an object with key pic_url so that parseDataList can read it
     * back. A null list leaves "data" unset, so the gallery opens with no pages.
     */
    public static Intent getIntent(Context c, int index, ArrayList<String> list) {
        Intent intent = new Intent(c, JPTemaiDetailGalleryActivity.class);
        intent.putExtra("index", String.valueOf(index));
        intent.putExtra("list", list);
        if (list != null) {
            JSONArray array = new JSONArray();
            for (String url : list) {
                try {
                    array.put(new JSONObject().put("pic_url", url));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            intent.putExtra("data", array.toString());
        }
        return intent;
    }


    private View rightArrow;
    private View leftArrow;
    private String show_dialog;
    private int push_noti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sell_temai_detail_gallery);
        // Read before initView, because showGuideArrow, called from initView, depends on it.
        isShowGuideArrow = JPApiPrefs.getInstance(this).getIsShowGuideArrow();
        // handleIntent must run before initView: the mode, index and list it sets decide how the
        // pager and the indicator are built.
        handleIntent();
        initView();
    }

    private void initView() {
        leftArrow = findViewById(R.id.guide_left);
        rightArrow = findViewById(R.id.guide_right);
        position_indicator = (TextView) findViewById(R.id.positon_indicator);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new MyAdapter());
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                // Highlights the thumbnail whose child index equals the page index; this relies on
                // mIndicator holding one child per image, as showImageIndicator builds it.
                if (current_show_model == SHOW_PAGE_IMG) {// 图片显示模式，需要设置指示器
                    View itemIndicator = mIndicator.getChildAt(i);
                    ViewHolder holder = (ViewHolder) itemIndicator.getTag();
                    setCurrItem(holder);
                } else if (current_show_model == SHOW_PAGE_DEFAULT) { // 默认模式，需要显示文字
                    // Updates the position text, and hides the guide arrows once the user has
                    // changed page.
                    showImagePositon(i);
                    hiddenGuideArrow();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // Must be assigned before the setCurrentItem calls below, which can fire onPageSelected,
        // and that reads mIndicator in image mode.
        mIndicator = (LinearLayout) findViewById(R.id.indicator);
        if (current_show_model == SHOW_PAGE_IMG) {
            showImageIndicator();
        } else if (current_show_model == SHOW_PAGE_DEFAULT) {
            // With index -1 the pager stays on its first page.
            if (index > -1) {
                mPager.setCurrentItem(index, false);
            }
            showTextIndicator();
            showGuideArrow(mPager.getCurrentItem());
        }
    }

    private void showTextIndicator() {
        // 将布局变为 文字 指示器
        position_indicator.setVisibility(View.VISIBLE);
        // Uses the index field rather than the pager position; with index -1 showImagePositon
        // writes nothing, and the text keeps its layout value.
        showImagePositon(index);

    }

    private void showImageIndicator() {
        // 将布局变为 图片 指示器
        int dp_5 = Utils.dip2px(this, 5);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(dp_5, 0, dp_5, 0);
        for (int i = 0; i < data.size(); i++) {
            View itemIndicator = View.inflate(this, R.layout.sell_temai_detail_gallery_item_indicator, null);
            ViewHolder holder = new ViewHolder();
            holder.img = (ImageView) itemIndicator.findViewById(R.id.img);
            // setAlpha(int) takes 0 to 255, so 102 is about 40% opacity for unselected thumbnails,
            // and setCurrItem uses 255 for the selected one.
            holder.img.setAlpha(102);
            holder.imgIndicator = (LinearLayout) itemIndicator.findViewById(R.id.img_indicator);
            holder.index = i;
            itemIndicator.setTag(holder);
            itemIndicator.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    ViewHolder holder = (ViewHolder) v.getTag();
                    // Highlights first, then animates the pager; the onPageSelected call that
                    // follows highlights the same holder again, leaving the same result.
                    setCurrItem(holder);
                    mPager.setCurrentItem(holder.index, true);

                }
            });
            mIndicator.addView(itemIndicator, lp);
            GlideImageManager.getInstance().displayImage(this, data.get(i), 0, holder.img);
            if (i == index) {
                setCurrItem(holder);
            }
        }
        // The thumbnail row is shown only when a start index was given; with index -1 it is
        // hidden.
        if (index >= 0) {
            mPager.setCurrentItem(index);
            mIndicator.setVisibility(View.VISIBLE);
        } else {
            mIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * 显示图片序列描述文字
     *
     * @param i
     */
    protected void showImagePositon(int i) {
        // Example: i = 2 with five images formats the string with 3 and 5.
        if (data != null && i >= 0) {
            position_indicator.setText(getString(R.string.position_indicator, i + 1, data.size()));
        }

    }

    /**
     * 显示画廊引导箭头并更新引导标志
     */
    public void showGuideArrow(int positon) {
        // Arrows stay hidden once they have been shown, or when there is at most one image.
        // Otherwise the first page shows only the right arrow, the last page only the left, and
        // middle pages both; with three images, position 1 shows both.
        if (isShowGuideArrow || data == null || data.size() <= 1) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        } else {
            if (positon == 0) {
                leftArrow.setVisibility(View.GONE);
                rightArrow.setVisibility(View.VISIBLE);
            } else if (positon == data.size() - 1) {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.GONE);
            } else {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }
            JPApiPrefs.getInstance(this).setIsShowGuideArrow(true);
            isShowGuideArrow = true;
        }

    }

    /**
     * 隐藏画廊引导箭头
     */
    public void hiddenGuideArrow() {
        leftArrow.setVisibility(View.GONE);
        rightArrow.setVisibility(View.GONE);
    }

    /**
     * 解析跳转传入的数据
     */
    private void handleIntent() {

        // Integer.valueOf throws NumberFormatException for a non-numeric mode or index, and
        // nothing in onCreate catches it.
        String mode = getIntent().getStringExtra("show_mode");
        if (!TextUtils.isEmpty(mode))
            current_show_model = Integer.valueOf(mode);
        String position = getIntent().getStringExtra("index");
        if (!TextUtils.isEmpty(position))
            index = Integer.valueOf(position);
        // Only the exact value "1" enables long-press saving in the adapter.
        show_dialog = getIntent().getStringExtra("show_dialog");
        parseDataList(getIntent().getStringExtra("data"));

        // A value above zero marks a notification launch, checked in onBackPressed.
        push_noti = getIntent().getIntExtra("push_noti", 0);


    }

    private void parseDataList(String data2) {
        // 每一项中取 pic_url

        data = new ArrayList<String>();
        // A parse failure ends the loop, but URLs read before it stay in the list: an array whose
        // third entry lacks pic_url yields two images. A null or malformed string leaves an empty
        // list, never null.
        try {
            JSONArray list = new JSONArray(data2);
            for (int i = 0; i < list.length(); i++) {
                JSONObject tmp = list.getJSONObject(i);
                data.add(tmp.getString("pic_url"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets the previous thumbnail to alpha 102 with no background, then highlights the given
     * one, so at most one thumbnail is highlighted at a time.
     */
    private void setCurrItem(ViewHolder holder) {
        if (currHolder != null) {
            currHolder.img.setAlpha(102);
            currHolder.imgIndicator.setBackgroundResource(0);
        }
        holder.img.setAlpha(255);
        holder.imgIndicator.setBackgroundResource(R.drawable.sell_gallery_item_indicator);
        currHolder = holder;
    }

    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per parsed URL; there are zero pages when parsing found none.
            return data == null ? 0 : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // The inflated view itself is returned as the page key, which is why isViewFromObject
            // compares the two directly.
            PhotoView img = (PhotoView) View.inflate(getBaseContext(), R.layout.sell_temai_detail_gallery_item, null);
            ((ViewPager) container).addView(img);

            GlideImageManager.getInstance().displayImage(JPTemaiDetailGalleryActivity.this, data.get(position), 0, img);

            //单击关闭
            img.setOnViewTapListener(onViewTapListener);
            //双击放大缩小
            img.setOnPhotoDoubleClickListener(onDoubleTapListener);
            // 长按显示保存图片
            if ("1".equals(show_dialog)) {
                // The position is stored as the tag so that the shared long-click listener can
                // look up the URL.
                img.setTag(position);
                img.setOnLongClickListener(mLongClickListener);
            }

            return img;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);

        }

        /**
         * One instance is shared by all pages and acts on the view passed in. Example: at scale
         * 1.0 a double tap zooms to 2.0, and at 2.0 it goes back to 1.0.
         */
        PhotoViewAttacher.OnPhotoDoubleClickListener onDoubleTapListener = new PhotoViewAttacher.OnPhotoDoubleClickListener() {
            @Override
            public void onDoubleClick(View v, MotionEvent arg0) {
                if (v != null) {
                    float scale = ((PhotoView) v).getScale();
                    // 缩放小于1.382时放大到2倍，否则还原
                    if (scale < 1.382) {
                        ((PhotoView) v).setScale((float) 2, true);
                    } else {
                        ((PhotoView) v).setScale((float) 1, true);
                    }
                }
            }
        };

        PhotoViewAttacher.OnViewTapListener onViewTapListener = new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float arg1, float arg2) {
                // A single tap anywhere on the photo closes the gallery.
                finish();
            }
        };

        /**
         * 长按保存图片
         */
        View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                int pos = (int) view.getTag();
                String url = data.get(pos);
                // 保存图片
                DownloadImgUtils diu = DownloadImgUtils.getInstances();
                diu.showSaveImageDialog(JPTemaiDetailGalleryActivity.this, url);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        };
    }

    /**
     * Per-thumbnail state kept as the view tag: the highlight frame, the image whose alpha shows
     * selection, and the page index the thumbnail selects.
     */
    class ViewHolder {
        LinearLayout imgIndicator;
        ImageView img;
        int index;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; for notification launches, the main
        // activity is then started as well.
        super.onBackPressed();
        if (push_noti > 0) {
            ControllerUtil.startMainActivity();
            finish();
        }

    }

}
