/*
 * Records which goods and ad ids in a ListView's visible rows have been seen, and passes only ids
 * not seen before to a callback in each pass. Seen ids build up in comma-delimited builders that
 * start with ",", so the ",id," test matches whole ids only: with ",12,", id "1" looks for ",1,"
 * and finds nothing. setOnExposureCallBack must be called first, or expose does nothing.
 * exposeDelayed runs expose(true) after 100 ms, clearing the history so all visible ids are
 * reported again.
 */
package com.pelvolin.haohuo.utils;

import android.text.TextUtils;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelvolin.haohuo.statist.bean.ExposeDataBean;

public class ExposedData {

	private StringBuilder sbString = new StringBuilder(",");
	private StringBuilder allAdString = new StringBuilder(",");
	private StringBuilder onceString = new StringBuilder();
	private StringBuilder onceAdString = new StringBuilder();
	private ListView mListView;	
	private OnExposureCallBack mExposureCallBack;
	private ListAdapter mAdapter;
	
	public interface OnExposureCallBack{		
		void onExposed(String data,String dataAd);
	}	

	public ExposedData(ListView mListView){
		this.mListView = mListView;
	}

	public void setOnExposureCallBack(OnExposureCallBack exposureCallBack) {
		this.mExposureCallBack = exposureCallBack;
	}

	public void expose(boolean clear) {
		if (mExposureCallBack==null) {
			JPLog.e("", "statist exposed callback is null");
			return;
		}
		if (mAdapter==null) {
			// The adapter is read on the first call and reused after that.
			this.mAdapter = mListView.getAdapter();
		}
		if(clear){
			// Deleting from index 1 keeps the leading comma that the whole-id match needs.
			sbString.delete(1, sbString.length());
			allAdString.delete(1, allAdString.length());
		}

		// The per-pass builders are emptied so they hold only ids that are new in this pass.
		onceString.delete(0, onceString.length());
		onceAdString.delete(0, onceAdString.length());

		int first = mListView.getFirstVisiblePosition();
		int last = mListView.getLastVisiblePosition();
		for (int i = first; i <= last; i++) {
			// Skips positions past the adapter's count and rows that are not ExposeDataBean.
			if(mAdapter==null||i>=mAdapter.getCount()||!(mAdapter.getItem(i) instanceof ExposeDataBean)){
				continue;
			}
			ExposeDataBean bean = (ExposeDataBean) mAdapter.getItem(i);
			if (bean.getGds_list() != null
					&& bean.getGds_list().size() != 0) {
				JPLog.i("", "statist exposed gds_list = "
						+ bean.getGds_list().toString());
				for (String str : bean.getGds_list()) {
					if (!TextUtils.isEmpty(str)) {
						String keyString = str + ",";
						if (!sbString.toString().contains("," + keyString)) {
							onceString.append(keyString);
							sbString.append(keyString);
						}
					}
				}
			}
			if (bean.getAds_list() != null
					&& bean.getAds_list().size() != 0) {
				JPLog.i("", "statist exposed ads_list = "
						+ bean.getAds_list().toString());
				for (String str : bean.getAds_list()) {
					if (!TextUtils.isEmpty(str)) {
						String keyString = str + ",";
						if (!allAdString.toString().contains("," + keyString)) {
							onceAdString.append(keyString);
							allAdString.append(keyString);
						}
					}
				}
			}
		}

		if (!TextUtils.isEmpty(onceString.toString()) || !TextUtils.isEmpty(onceAdString)) {
			String data ="";
			String dataAd="";
			if(onceString.length()>0){
				// Drops the trailing comma, e.g. "5,7," becomes "5,7".
				data = onceString.toString().substring(0, onceString.length() - 1);
			}
			if(onceAdString.length()>0){
				dataAd = onceAdString.toString().substring(0, onceAdString.length() - 1);
			}
			JPLog.d("", "statist exposed data = " + data + "-- dataAd = "+dataAd);
			// A list with no new ids is passed as an empty string.
			if(!TextUtils.isEmpty(data) || !TextUtils.isEmpty(dataAd))
				mExposureCallBack.onExposed(data, dataAd);
		}
		JPLog.i("", "statist exposed all keys = " + sbString.toString());
	}
	
	public void exposeDelayed(){
		mListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				expose(true);
			}
		}, 100);
	}
}
