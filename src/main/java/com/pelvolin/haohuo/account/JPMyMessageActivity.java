/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more, plus a
 * multi-select edit mode for deleting them. getMessageList asks ReadCountMessageManager for a
 * page, and callBack either replaces the list (page 1) or appends to it (later pages), then
 * advances page. A long press enters edit mode, where the check state lives on each JPMessageBean.
 * The title-bar right text then sends the checked ids through delMessages, and on code "1000"
 * delCallBack reloads from page 1 and returns to list mode. The fields page, endlist, mode and
 * list are shared by both callbacks and all the list listeners.
 */
package com.pelvolin.haohuo.account;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.bean.JPMessageBean;
import com.pelvolin.haohuo.account.manager.ReadCountMessageManager;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.fragment.TitleBar;
import com.pelvolin.haohuo.basic.manager.ContentCallBack;
import com.pelvolin.haohuo.goods.JPWebViewActivity;
import com.pelvolin.haohuo.goods.adapter.JPMessageAdapter;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.view.ContentLayout;
import com.pelvolin.haohuo.view.listview.RefreshListView;
import com.pelvolin.lib.utils.NetWorkUtil;
import com.pelvolin.lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class JPMyMessageActivity extends BaseActivity implements View.OnClickListener, TitleBar.TitleItemClickLinstener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, RefreshListView.OnRefreshListener, RefreshListView.OnLoadListener {
	private final String page_name = "page_message";
	private ContentCallBack callBack;
	private ContentCallBack delCallBack;
	private ContentLayout content_layout;

	private JPMessageAdapter mAdapter;
	private RefreshListView mListView;

	/**
	 * Next page to request: set to 1 by a reset and advanced only after a non-empty "1000"
	 * response.
	 */
	private int page;
	/**
	 * Becomes true when the first page has fewer than 10 items or a response is empty; while true,
	 * onLoad requests nothing.
	 */
	private boolean endlist;
	private AsyncTask<Void, Void, MapBean> task;
	private AsyncTask<Void, Void, MapBean> delTask;

	private TextView tvSelectNumber, tvSelectAll, tvCancel;
	private RelativeLayout llMessageSelect;
	private List<JPMessageBean> list = new ArrayList<>(), Dellist = new ArrayList<>();
	enum DISPLAYMODE {
		list, edit
	}

	/**
	 * Starts in list mode; changeMode is the only place that switches it.
	 */
	private DISPLAYMODE mode = DISPLAYMODE.list;

	public static void startMyMessageAct(Activity paramAct) {
		Intent intent = new Intent(paramAct, JPMyMessageActivity.class);
		// Started for a result with request code 0.
		paramAct.startActivityForResult(intent, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jp_message_list);

		initView();
		// First load shows the progress layer and resets paging to page 1.
		getMessageList(true, true);
	}

	public void initView() {
		getTitleBar().showCenterText(R.string.my_message);

		mListView = (RefreshListView) findViewById(R.id.message_list);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		
		llMessageSelect = (RelativeLayout) findViewById(R.id.jp_message_rldelete);
		tvCancel = (TextView) findViewById(R.id.jp_message_tvcancel);
		tvSelectNumber = (TextView) findViewById(R.id.jp_message_tvselect_number);
		tvSelectAll = (TextView) findViewById(R.id.jp_message_tvselect_all);
		tvCancel.setOnClickListener(this);
		tvSelectAll.setOnClickListener(this);

		content_layout = (ContentLayout) findViewById(R.id.content_layout);
		initCallBack();
		initDelCallBack();
		content_layout.getEmptyMainView().setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_nomessage, 0, 0);
		content_layout.getEmptyTipsView().setVisibility(View.GONE);
		content_layout.setOnReloadListener(new ContentLayout.OnReloadListener() {

			@Override
			public void onReload() {
				getMessageList(true, true);
			}
		});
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
		// Page info is set active before the page statistic is recorded with starttime and
		// endtime, and cleared afterwards.
		JPStatistical.getInstance().pageStatic(starttime, endtime);
		JPStatistParams.getInstance().setPageInfo(false, page_name, "");
	}

	@Override
	public void singleClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.jp_message_tvcancel:
			if (mode == DISPLAYMODE.edit) {
				cancleAllData();
				changeMode(DISPLAYMODE.list);
			}
			break;
		case R.id.jp_message_tvselect_all:
			// The button's own label decides the action: "全选" checks every bean and flips the
			// label to "全不选", and any other label unchecks all.
			if (tvSelectAll.getText().toString().trim().equals("全选")) {
				selectAllData();
				tvSelectAll.setText("全不选");
			} else {
				cancleAllData();
				tvSelectAll.setText("全选");
			}
			break;
		}
	}

	private void selectAllData() {
		for (JPMessageBean bean : list) {
			bean.setChecked(true);
		}
		setSelectNumber();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Both branches set the same colour; only clickability depends on the count, so deleting is
	 * possible once at least one bean is checked.
	 */
	public void setSelectNumber() {
		if (getSelectNumber() == 0) {
			getTitleBar().setRightTextColor(getResources().getColor(R.color.black_des));
			getTitleBar().setRightTextClickable(false);
		} else {
			getTitleBar().setRightTextColor(getResources().getColor(R.color.black_des));
			getTitleBar().setRightTextClickable(true);
		}
		tvSelectNumber.setText("已选择" + getSelectNumber() + "项");
	}

	/**
	 * Scans the whole list on every call, so each toggle costs one pass over the loaded messages.
	 */
	private int getSelectNumber() {
		int count = 0;
		for (JPMessageBean bean : list) {
			if (bean.isChecked()) {
				count++;
			}
		}
		return count;
	}

	private void cancleAllData() {
		for (JPMessageBean bean : list) {
			bean.setChecked(false);
		}
		setSelectNumber();
		mAdapter.notifyDataSetChanged();
	}

	private void initCallBack() {
		callBack = new ContentCallBack(content_layout) {
			@Override
			public void handleResponse(String code, MapBean response) {
				// Stops the refresh/load indicators before any check, so they end even when
				// handleHttpCode or an error path returns early.
				mListView.onComplete();
				if (handleHttpCode())
					return;
				if (!TextUtils.isEmpty(code)) {
					if ("1000".equals(code)) {
						content_layout.setViewLayer(1);

						// This local list shadows the field; initList later stores it in the
						// field.
						List<JPMessageBean> list = (List<JPMessageBean>) response.getOfType("data");
						if (!Utils.isEmpty(list)) {
							if (page == 1) {
								mListView.onRefreshComplete();
								initList(list);
								// A short first page ends paging, e.g. 7 items sets endlist, so
								// onLoad never asks for page 2.
								if (list.size() < 10) {
									endlist = true;
								}
							} else if (page > 1) {
								addMoreList(list);
								if (mAdapter != null) {
									mAdapter.notifyDataSetChanged();
								}
							}

							setSwitchLayer(false);
							// Advancing only on success means a failed or empty load-more does not
							// skip a page number.
							page++;

						} else {
							handleEmpty();
						}
					} else {
						handleEmpty();
					}
				} else {
					handleError();
				}
				// Checked after every branch, because handleEmpty also sets endlist.
				if (endlist) {
					mListView.isEnd();
				}
			}

			@Override
			public void handleEmpty() {
				// An empty later page also stops further loading.
				endlist = true;
				super.handleEmpty();
				content_layout.getEmptyMainView().setText(R.string.nomessage);
			}

		};
	}

	private void getMessageList(boolean isShowProgress, boolean reset) {
		// Only one list request runs at a time; a refresh or load-more that arrives while one is
		// running is dropped.
		if (task == null || AsyncTask.Status.FINISHED.equals(task.getStatus())) {
			if (isShowProgress) {
				content_layout.setViewLayer(0);
			}

			if (reset) {
				page = 1;
				endlist = false;
			}
			task = ReadCountMessageManager.getInstance().requestMessageListData(callBack, JPAPP.uid, page);
		}
	}

	public void initDelCallBack() {
		delCallBack = new ContentCallBack(content_layout) {

			@Override
			public void handleResponse(String code, MapBean response) {
				// Hides the loading view that delMessages showed, whatever the outcome.
				content_layout.getLoadingView().setVisibility(View.GONE);
				if ("1000".equals(code)) {
					JPUtils.getInstance().showShort("删除消息成功", mContext);
					// Reloads from page 1 before leaving edit mode, so the removed messages
					// disappear and checks are cleared by the fresh beans.
					getMessageList(true, true);
					changeMode(DISPLAYMODE.list);

				} else if (!TextUtils.isEmpty(response.getMsg())) {
					JPUtils.getInstance().showShort(response.getMsg(), mContext);
				} else if (!NetWorkUtil.isNetWorkAvailable(mContext)) {
					JPUtils.getInstance().showShort(R.string.refresh_network_invalidate, mContext);
				} else {
					JPUtils.getInstance().showShort("删除失败", mContext);
				}
			}
		};
	}

	public void delMessages(String ids) {
		// Ignores a second delete while one is still running.
		if (delTask == null || AsyncTask.Status.FINISHED.equals(delTask.getStatus())) {
			content_layout.getLoadingView().setVisibility(View.VISIBLE);
			delTask = ReadCountMessageManager.getInstance().requestDelMessage(delCallBack, ids);
		}
	}

	private void initList(List<JPMessageBean> list) {
		// The field and the adapter now share one list object; on later refreshes the adapter is
		// reused and the view scrolls back to the top.
		this.list = list;
		if (mAdapter == null) {
			mAdapter = new JPMessageAdapter(JPMyMessageActivity.this, list);
			mListView.setAdapter(mAdapter);

		} else {
			mAdapter.setList(list);
			mAdapter.notifyDataSetChanged();
			mListView.setSelection(0);
		}
	}

	@Override
	public void disposeTitleBarBtn(int resId) {
		switch (resId) {
		case R.id.jp_title_right_text:// 删除
			if (getSelectNumber() > 0) {
				// Joins the checked ids with a trailing comma, e.g. mids 3 and 8 give "3,8,".
				StringBuffer sb = new StringBuffer();
				for (JPMessageBean bean : list) {
					if (bean.isChecked()) {
						sb.append(bean.getMid());
						sb.append(",");
						Dellist.add(bean);
					}
				}
				delMessages(sb.toString());
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in edit mode clears every check and returns to list mode instead of leaving; the
		// true return consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && mode == DISPLAYMODE.edit) {
			cancleAllData();
			changeMode(DISPLAYMODE.list);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (mode == DISPLAYMODE.edit) {
			JPMessageBean bean = list.get(position);
			changeSelectState(bean);
		} else {
			JPMessageBean bean = list.get(position);
			changeSelectState(bean);
			// A long press in list mode checks the pressed item and then enters edit mode, so
			// selection starts with that message.
			changeMode(DISPLAYMODE.edit);
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JPMessageBean bean = list.get(position);
		if (mode == DISPLAYMODE.edit) {
			changeSelectState(bean);
		} else {
			JPWebViewActivity.startWebViewAct(mContext, bean.getJumpURL(), 0, false, -1);
			// Marks the bean read locally; the adapter redraws 2000 ms later, after the web page
			// has opened.
			bean.setIsRead("1");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mAdapter.notifyDataSetChanged();
				}
			}, 2000);

		}
	}

	public void changeSelectState(JPMessageBean bean) {
		bean.setChecked(!bean.isChecked());
		// Keeps the select-all label in step with manual toggles, e.g. checking the last unchecked
		// bean switches it to "全不选".
		if (getSelectNumber() == list.size()) {
			tvSelectAll.setText("全不选");
		} else {
			tvSelectAll.setText("全选");
		}
		mAdapter.notifyDataSetChanged();
		setSelectNumber();
	}

	private void changeMode(DISPLAYMODE mode) {
		this.mode = mode;
		if (mode == DISPLAYMODE.edit) {
			llMessageSelect.setVisibility(View.VISIBLE);
			llMessageSelect.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 拦截事件
					return true;
				}
			});
			getTitleBar().setRightText(mContext.getResources().getString(R.string.fav_edit_del), null, getResources().getColor(R.color.black_des));
			// Turns off refresh and load-more while selecting, so a reload cannot replace beans
			// that carry the user's checks.
			mListView.setIsOnRefresh(false);
			mListView.setIsOnLoad(false);
			mAdapter.setShow(true);
			mAdapter.notifyDataSetChanged();
		} else {
			mListView.setIsOnRefresh(true);
			mListView.setIsOnLoad(true);
			llMessageSelect.setVisibility(View.GONE);
			// Leaving edit mode hides the delete text rather than changing it.
			getTitleBar().setRightTextVisi(false);
			mAdapter.setShow(false);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoad() {
		// Finishes the footer right away when no request is made, so it does not stay in its
		// loading state.
		if (!endlist && mode != DISPLAYMODE.edit) {
			getMessageList(false, false);
		} else {
			mListView.onLoadComplete();
		}
	}

	@Override
	public void onRefresh() {
		if (mode != DISPLAYMODE.edit) {
			getMessageList(false, true);
		}
	}

	private void addMoreList(List<JPMessageBean> list) {
		// Nothing is appended until the first page has created the adapter.
		if (list == null || mAdapter == null)
			return;
		for (int i = 0; i < list.size(); i++) {
			mAdapter.addMore(list.get(i));
		}
	}

	protected void showCommonFailureToast() {
		// Picks the message from the current network state: a retry hint when connected, a network
		// error otherwise.
		if (NetWorkUtil.isNetWorkAvailable(mContext)) {
			JPUtils.getInstance().showShort("加载失败，请稍后重试", mContext);
		} else {
			JPUtils.getInstance().showShort(R.string.network_error, mContext);
		}
	}
}
