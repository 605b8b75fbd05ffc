/*
 * Favourites screen with two pages, goods and brand, each a JPFavorListFragment (newInstance 0 and
 * 1), shown in a ViewPager under a tab indicator. The title's right text toggles edit mode: its
 * displayed label decides whether to enter or leave. Edit mode locks the back button, swipe-back,
 * paging, tab clicks and back presses, and tells the current fragment. Selecting a page shows the
 * right text only if that fragment has data, and allows swipe-back only on page 0 when push_noti
 * is not positive. Static helpers build the launch intents.
 */
package com.pelvolin.haohuo.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.basic.fragment.TitleBar;
import com.pelvolin.haohuo.goods.fragment.JPFavorListFragment;
import com.pelvolin.haohuo.goods.view.ControlScrollViewPager;
import com.pelvolin.haohuo.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表
 * 
 */
public class JPFavorListActivity extends BaseActivity implements TitleBar.TitleItemClickLinstener, ViewPagerIndicator.OnVPICommonListener {

	private ViewPagerIndicator mIndicator;
    private ControlScrollViewPager mViewPager;
    private JPFavorFragmentAdapter mFragmentAdapter;
    /**
     * Created in the adapter's constructor, so it, and getCurrentFragment, work only after
     * initViews has built the adapter.
     */
    private List<JPFavorListFragment> mFragments;
    /**
     * False while editing; onBackPressed then ignores the press.
     */
    private boolean mCanBack = true;
    
	public static void startFavorListAct(Activity paramAct) {
		startFavorListAct(paramAct, 0, 0);
	}
	
	public static void startFavorListAct(Activity paramAct, int flag) {
		startFavorListAct(paramAct, 0, flag);
	}
	
	/**
	 * Both shorter overloads end here with push_noti 0.
	 */
	public static void startFavorListAct(Context paramAct, int push_noti, int flag) {
        Intent intent = new Intent(paramAct, JPFavorListActivity.class);
        intent.putExtra("push_noti",push_noti);
        intent.putExtra("flag",flag);
        paramAct.startActivity(intent);
    }
	
	/**
	 * With push_noti 0 the intent carries no extras and no NEW_TASK flag; any non-zero value adds
	 * both extras and the flag.
	 */
	public static Intent getFavorListActIntent(Context mContext, int push_noti, String source){
		Intent intent = new Intent(mContext, JPFavorListActivity.class);
		if(push_noti != 0){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("push_noti",push_noti);
		    intent.putExtra("source",source);
		}
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jp_favor);
		getTitleBar().showCenterText(R.string.favor_title);
		// mContext is the field inherited from BaseActivity.
		mContext = this;
		
		
		initViews();
	}

	private void initViews(){
		// Starts with the edit label, then hides it until a selected page reports data.
		changeTitleEditText(false);
		getTitleBar().setRightTextVisi(false);
		mViewPager = (ControlScrollViewPager)findViewById(R.id.jp_favor_viewpager);
		mIndicator = (ViewPagerIndicator)findViewById(R.id.jp_favor_indicator);
		mIndicator.setClickTabEnable(true);
		mFragmentAdapter = new JPFavorFragmentAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mFragmentAdapter);
		mViewPager.setCurrentItem(0);
		// With only two pages, this limit keeps both fragments attached.
		mViewPager.setOffscreenPageLimit(2);//缓存页面
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				JPFavorListFragment f = mFragments.get(position);
				if(f.hasData()){
					getTitleBar().setRightTextVisi(true);
				}else{
					getTitleBar().setRightTextVisi(false);
				}

				// For example, with push_noti 0, page 0 enables swipe-back and page 1 disables it;
				// a positive push_noti disables it on every page.
				if(push_noti>0){
					setSwipeBackEnable(false);
				}else {
					if(position == 0){
						setSwipeBackEnable(true);
					}else{
						setSwipeBackEnable(false);
					}
				}

			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Binds the two tab labels, goods then brand, to mViewPager; the order matches the
		// fragment list.
		mIndicator.setParams(0, 0, new String[]{getResources().getString(R.string.favor_goods), getResources().getString(R.string.favor_brand)}, mViewPager, true, true, this, null,1);
	}

    private JPFavorListFragment getCurrentFragment() {
        return mFragments.get(mViewPager.getCurrentItem());
    }

    /**
     * Forwards the style flag to whichever fragment is on the current page.
     */
    public  void setBottomDelStyle(boolean b){
    	getCurrentFragment().setBottomDelStyle(b);
    }
    
    class JPFavorFragmentAdapter extends FragmentStatePagerAdapter {

        public JPFavorFragmentAdapter(FragmentManager fm) {
            super(fm);
            mFragments = new ArrayList<JPFavorListFragment>();
            JPFavorListFragment goodsFavorFrag = JPFavorListFragment.newInstance(0);
            JPFavorListFragment brandFavorFrag = JPFavorListFragment.newInstance(1);

            mFragments.add(goodsFavorFrag);
            mFragments.add(brandFavorFrag);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances held in mFragments rather than creating new ones.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

    }
    
	
    //vp指示器
	@Override
	public void refreshTabPosition(int position) {
	}

	@Override
	public void doStatisticalWhenClickTab(int position) {
	}

	@Override
	public void clickTab(int position, boolean isCurrTab) {
	}

	public void changeTitleEditText(boolean isEdit){
		if(!isEdit){
            getTitleBar().setRightText(getResources().getString(R.string.fav_edit), null, getResources().getColor(R.color.black_des));
		}else{
            getTitleBar().setRightText(getResources().getString(R.string.cancel), null, getResources().getColor(R.color.black_des));
		}
	}

	/**
	 * Every control gets the negation: entering edit mode hides the back button and blocks
	 * swipe-back, paging, tab clicks and back presses.
	 */
	public void changeEditStatus(boolean edit){
        getTitleBar().setBackBtn(!edit);
		setSwipeBackEnable(!edit);
        mViewPager.setScrollEnable(!edit);
        mCanBack =!edit;
        mIndicator.setClickTabEnable(!edit);
	}
	
	/**
	 * Order: relabel the title text, lock the controls, then tell the current fragment.
	 */
	public void enterEditDelete(boolean enter){
        changeTitleEditText(enter);
		changeEditStatus(enter);
        getCurrentFragment().editDelete(enter);
	}

	@Override
	public void disposeTitleBarBtn(int resId) {
		switch (resId){
		    case R.id.jp_title_right_text:
                // Decides by the displayed label: the fav_edit text enters edit mode, and anything
                // else (the cancel label) leaves it.
                if(getResources().getString(R.string.fav_edit).equals(getTitleBar().getRightTextContent())) {
                    enterEditDelete(true);
                } else {
                    enterEditDelete(false);
                }
                break;
		}
	}

    @Override
    public void onBackPressed() {
        // While editing, the press is swallowed. Otherwise the screen closes, and a positive
        // push_noti also starts the main activity.
        if(mCanBack){
            super.onBackPressed();
            if(push_noti>0){
            	JPMainActivity.startMainAct(this);
            }
        }
    }

}
