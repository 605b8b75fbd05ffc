/*
 * Base fragment that sets up shared helpers when it is created and records times when it becomes
 * visible or hidden. onCreate fills TAG, context and prefs from the host activity, so a subclass
 * that uses them must call super.onCreate first. starttime is stamped on resume while the
 * visibility hint is true, or when the hint turns true. endtime is stamped on pause, or when the
 * hint turns false. request is an empty hook that subclasses fill in.
 */
package com.pelvolin.haohuo.basic.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.utils.ConfigPrefs;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.lib.utils.NetWorkUtil;

import java.lang.reflect.Field;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class BaseFragment extends Fragment {
	protected ConfigPrefs prefs;
	public String TAG;

	public Activity context;
	protected Handler mHandler = new Handler();

	public boolean isShowRefreshHeaderIconFromNet;
	public View view;
	public String starttime = "", endtime = "";

	@Override
	public void onDetach() {
		super.onDetach();
		// Sets Fragment's private mChildFragmentManager field to null by reflection. If the
		// support library has no field of that name, or access is refused, the exception is
		// wrapped in a RuntimeException, so the detach fails with a crash.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = this.getClass().getSimpleName();
		context = getActivity();
		prefs = ConfigPrefs.getInstance(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		endtime = JPUtils.getInstance().getSystemCurrentTime(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			starttime = JPUtils.getInstance().getSystemCurrentTime(getActivity());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			starttime = JPUtils.getInstance().getSystemCurrentTime(getActivity());
		} else {
			endtime = JPUtils.getInstance().getSystemCurrentTime(getActivity());
		}
	}

	/**
	 * 请求接口数据
	 */
	public void request(int from){
	};

  /**
	 * 如果需要处理底部bar 事件的类都需要继承这个接口 实现里面的方法
	 */
	public interface BottomItemClickLinstener {
		public void disposeBottomBarBtn(int id);
	}

	/**
	 * Returns the login state read from UserPrefs. When the user is not logged in, it also starts
	 * the login activity by its class name, so a caller can simply stop on false.
	 */
	protected boolean isLogin() {
		boolean isLogin = UserPrefs.getInstance(getActivity()).isLogin();
		if (!UserPrefs.getInstance(getActivity()).isLogin()) {
			Controller.startActivity("com.pelvolin.haohuo.account.JPUserLoginActivity");
		}
		return isLogin;
	}

	protected void showCommonFailureToast() {
		if (NetWorkUtil.isNetWorkAvailable(context)) {
			JPUtils.getInstance().showShort("加载失败，请稍后重试", context);
		} else {
			JPUtils.getInstance().showShort(R.string.network_error, context);
		}
	}
}
