/*
 * An abstract base for list adapters that holds the context, the goods list and flags describing
 * which screen the list is on. Subclasses read the flags to vary their rows, and the setters only
 * store them without refreshing the list. JPAppRecoAdapter extends it but keeps its own activity
 * and list.
 */
package com.pelvolin.haohuo.goods.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.pelvolin.haohuo.goods.bean.AdapterGoodsBean;

import java.util.ArrayList;
import java.util.List;

public abstract class JPBaseAdapter extends BaseAdapter {

    protected Activity mContext;
    protected List<AdapterGoodsBean> list;

    /**
     * All mode flags start false; isYuGaoList has no setter here, so only subclasses can change
     * it.
     */
    protected boolean isSearchList = false;
    protected boolean isBrowserRecordList = false; //浏览历史记录
    protected boolean isPageHome = false;
    protected boolean isYuGaoList = false;
    protected boolean isSategory = false;
    protected boolean isBrandList = false;
    protected boolean isCollection = false; //收藏商品列表
    /**
     * Both string lists start empty rather than null, so subclasses can add to them without a null
     * check.
     */
    protected List<String> gds_list = new ArrayList<String>();
    protected List<String> ads_list = new ArrayList<String>();
    protected int width;
    protected LayoutInflater layoutInflater;

    public void setSearchList(boolean isSearchList) {
        this.isSearchList = isSearchList;
    }

    public void setBrowserRecordList(boolean isBrowserRecordList) {
        this.isBrowserRecordList = isBrowserRecordList;
    }

    public void setIsBrandList(boolean isBrandList) {
        this.isBrandList = isBrandList;
    }

    public void setPageHome(boolean isPageHome) {
        this.isPageHome = isPageHome;
    }

    public void setSategory(boolean isSategory) {
        this.isSategory = isSategory;
    }

    public void setCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }

}
