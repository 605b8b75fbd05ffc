/*
 * Declares a title, banner URL and list of AdapterGoodsBean entries, but only the title can be
 * read or set.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;
import java.util.List;

public class JPSpecialTopicListBean implements Serializable{
	/**
	 * Pinned stream version for Serializable.
	 */
	private static final long serialVersionUID = 1L;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;
	private String banner_url;
	private List<AdapterGoodsBean> lists;
}
