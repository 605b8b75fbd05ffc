/*
 * Wraps two JPSearchNet requests in MyAsyncTask: the request runs in doInBackground, the MapBean
 * result goes to the supplied CallBack, and the task returned by doExecute is handed back to the
 * caller.
 */
package com.pelvolin.haohuo.goods.manager;

import android.os.AsyncTask;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.net.JPSearchNet;
import com.pelvolin.haohuo.utils.ApiUrlUtils;
import com.pelvolin.lib.utils.MyAsyncTask;

public class JPSearchManager {

	/**
	 * Every search page asks for 20 items; only the page number varies between calls.
	 */
	private static final int DEFAULT_PAGE_SIZE = 20;

	public static AsyncTask<Void, Void, MapBean> getSearchList(
			final String keyword, final int page,
			MyAsyncTask.CallBack<MapBean> callBack) {
		MyAsyncTask<Void, Void, MapBean> task = new MyAsyncTask<Void, Void, MapBean>(
				callBack) {
			@Override
			protected MapBean doInBackground(Void... params) {
				// The search URL is looked up inside the background task on each call.
				String url = ApiUrlUtils.getInstance(AppEngine.getApplication()).getSearchUrl();
				return JPSearchNet.requestSearchListForJson(url, keyword,
						page, DEFAULT_PAGE_SIZE);
			}
		};
		return task.doExecute();
	}

	public static AsyncTask<Void, Void, MapBean> getHotTag(
			final String url, final String user_group, final String platform,
			MyAsyncTask.CallBack<MapBean> callBack) {
		MyAsyncTask<Void, Void, MapBean> task = new MyAsyncTask<Void, Void, MapBean>(
				callBack) {
			@Override
			protected MapBean doInBackground(Void... params) {
				return JPSearchNet.requestHotTagInfo(url, user_group ,platform);
			}
		};
		return task.doExecute();
	}
}
