/*
 * Shows the browsing history stored in CacheManager under "browseRecord" as a list, or an
 * empty-state panel when nothing is stored. initData reads the cached list, reverses it for
 * display and binds it to a CustomPaintAdapter. The title bar's right text opens a confirmation
 * dialog; confirming empties the list, saves it back under the same key and reruns initData, which
 * then switches to the empty state. onResume and onPause report this page to the statistics
 * singletons, and a back press with a positive push_noti also starts the main activity.
 */
package com.pelvolin.haohuo.goods;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.basic.core.CacheManager;
import com.pelvolin.haohuo.basic.fragment.TitleBar;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.goods.bean.AdapterGoodsBean;
import com.pelvolin.haohuo.goods.view.customViewPaint.CustomPaintAdapter;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.ControllerUtil;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.haohuo.view.listview.RefreshListView;
import com.pelvolin.lib.utils.Utils;

import java.util.Collections;
import java.util.List;

/**
 * 浏览记录列表
 * 
 */
public class JPBrowsRecordListActivity extends BaseActivity implements TitleBar.TitleItemClickLinstener {

    /**
     * Page name reported to JPStatistParams in both onResume and onPause.
     */
    private final String page_name = "page_scan";

    private Context mContext;

    private Button goHome;

    private RefreshListView mListView;
    private CustomPaintAdapter adapter;
    /**
     * List read from the cache; initData reverses it in place and the clear-all dialog empties and
     * re-saves this same object.
     */
    private List<AdapterGoodsBean> browsList;
    private LinearLayout noBrowsRecoredView;

    /**
     * Starts this screen through Controller by its fully qualified class name, so the string has
     * to match this class's package and name.
     */
    public static void startBrowsRecordAct(Activity paramAct) {
        Controller.startActivity("com.pelvolin.haohuo.goods.JPBrowsRecordListActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jp_brows_list);
        getTitleBar().showCenterText(R.string.brows_record_title);

        this.mContext = this;

        // init must run first: initData uses mListView and noBrowsRecoredView, which init looks
        // up.
        init();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPStatistParams.getInstance().setPageInfo(true, page_name, "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPStatistParams.getInstance().setPageInfo(true, page_name, "");
        // Page info is marked active around pageStatic, which uses the inherited starttime and
        // endtime, and is marked inactive afterwards.
        JPStatistical.getInstance().pageStatic(starttime, endtime);
        JPStatistParams.getInstance().setPageInfo(false, page_name, "");
    }

    private void init() {
    	// The right-hand title text is the clear-all action that disposeTitleBarBtn handles.
    	getTitleBar().setRightText(this.mContext.getResources().getString(R.string.cleal_all), null, getResources().getColor(R.color.black_des));
        mListView = (RefreshListView) findViewById(R.id.jp_list);
        noBrowsRecoredView = (LinearLayout) findViewById(R.id.jp_brows_ll_nobrows);
        goHome = (Button) findViewById(R.id.jp_brows_go_home);
        // Registers this activity as the listener; singleClick handles the go-home id.
        goHome.setOnClickListener(this);
    }

    private void initData() {
    	// Unchecked cast of whatever is cached under the key; Utils.isEmpty picks the list branch
    	// or the empty-state branch.
    	browsList = (List<AdapterGoodsBean>) CacheManager.get("browseRecord");
        if (!Utils.isEmpty(browsList)) {
            // Reverses in place, so a cached [A, B, C] is displayed as C, B, A.
            Collections.reverse(browsList);
            // The adapter is built once; later calls, such as the one after clearing, only hand it
            // the new list.
            if(adapter==null) {
                adapter = new CustomPaintAdapter((Activity)mContext,browsList);
                adapter.setBrowserRecordList(true);
                mListView.setDividerHeight(0);
                mListView.setAdapter(adapter);
            }else {
                adapter.setList(browsList);
            }
            mListView.isEnd();
        } else {
            // Empty case: hide the list, show the placeholder and hide the clear-all text, since
            // there is nothing to clear.
            mListView.setVisibility(View.GONE);
            noBrowsRecoredView.setVisibility(View.VISIBLE);
            getTitleBar().setRightTextVisi(false);
        }
    }

    @Override
    public void singleClick(View v) {
    	switch (v.getId()) {
		case R.id.jp_brows_go_home:
			JPMainActivity.startMainAct(mContext, 1, true);
			// Finishing after opening the main activity keeps this screen from remaining on the
			// back stack.
			finish();
			break;
		}
    }

	@Override
	public void disposeTitleBarBtn(int resId) {
		switch(resId) {
		case R.id.jp_title_right_text:
			CustomDialog.Builder localBuilder = new CustomDialog.Builder(mContext);
			localBuilder.setTitleVisible(false)
			            .setMessage(R.string.sure_clear_brows)
			            .setPositiveButton(
			                            R.string.cleal_all,
			                            new DialogInterface.OnClickListener() {
			                                public void onClick(DialogInterface dialog,
						                            int which) {
						                        // Clearing and saving the empty list makes the
						                        // initData call below take the empty-state branch.
						                        if(browsList != null){
							                        browsList.clear();
							                        CacheManager.save("browseRecord", browsList);
							                        initData();
                                                    JPUtils.getInstance().showShort("删除成功",mContext);
						                        }
			                            	}
			                    		}).setNegativeButton(R.string.cancel,
			                            new DialogInterface.OnClickListener() {
			                                public void onClick(DialogInterface dialog,
						                            int which) {
			                                	dialog.dismiss();
			                            	}
			                    		});
			CustomDialog alert = localBuilder.create();
			// A touch outside the dialog dismisses it without clearing anything.
			alert.setCanceledOnTouchOutside(true);
			alert.show();
			break;
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // push_noti is inherited from BaseActivity; when positive, the main activity is started
        // before the normal back handling closes this screen.
        if(push_noti > 0){
            ControllerUtil.startMainActivity();
        }

        super.onBackPressed();
    }

}
