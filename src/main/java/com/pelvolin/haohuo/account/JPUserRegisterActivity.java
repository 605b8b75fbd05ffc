/*
 * Runs the first registration step. The user types an 11-character phone number and a code,
 * requests that code from the server, and submits both to move on to the registration info screen.
 * Typing a full number into the focused phone field starts a mobile check, and a "1000" reply to
 * that check enables the get-code button. A "2110" reply to get-code opens an image-code dialog,
 * and the dialog's text and verifyid are sent with the next get-code request. A "1000" get-code
 * reply starts a 60-second countdown: a Timer thread posts ticks to the main-thread handler. Each
 * of the three requests is an AsyncTask kept in a field, and a new one starts only when none
 * exists or the last one has finished.
 */
package com.pelvolin.haohuo.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.bean.UserBean;
import com.pelvolin.haohuo.account.manager.LoginManager;
import com.pelvolin.haohuo.account.manager.LoginRefreshManager;
import com.pelvolin.haohuo.account.manager.UserManager;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.fragment.TitleBar;
import com.pelvolin.haohuo.basic.manager.BaseCallBack;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.JPDialogUtils;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUrl;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.lib.event.click.SingleClickEvent;
import com.pelvolin.lib.utils.MyAsyncTask;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.Subscriber;

/**
 * Also listens for focus changes on both edit fields, so a clear icon shows only beside the field
 * that has focus and is not empty.
 */
public class JPUserRegisterActivity extends BaseActivity implements View.OnFocusChangeListener {
	private View loadingView;
	private ProgressBar mProggressBar;
	private EditText phoneEdit;
	private EditText inputCode;
	/**
	 * Get-code button, which shares its name with the getValidateCode method. It is enabled only
	 * by a "1000" mobile-check reply or by the countdown reaching zero.
	 */
	private TextView getValidateCode;  
	private RelativeLayout submitBtn;
	private TextView submitText;
	/**
	 * Set by onFocusChange and read by the text watcher. getMobileCheck runs only while the phone
	 * field has focus, so typing in the code field never re-checks the number.
	 */
	private boolean isPhoneEditOnFocus;
	private boolean isCodeEditOnFocus;
	private ImageView phoneClean;
	private ImageView codeClean;
	private BaseCallBack registerCallback;
	private BaseCallBack checkMobileCallback;
	/**
	 * Rebuilt by initCallBack before each get-code request, so the reply knows whether it came
	 * from the main screen or from the image-code dialog.
	 */
	private MyAsyncTask.CallBack<MapBean> mCallBack;;
	private String page_name = "page_register";
	/**
	 * True when the screen was opened with isAnima. It switches on bottom slide transitions and
	 * the close icon, and turns off swipe-back.
	 */
	private boolean anima = false;
	private Context mContext;
	private AsyncTask<Void,Void,MapBean> checkMobileTask;
	/**
	 * The boolean is passed on as the isAnima extra, which onCreate reads back into anima.
	 */
	public static void startUserRegisterAct(Activity paramAct,boolean paramBoolean){
		Intent localIntent = new Intent(paramAct,JPUserRegisterActivity.class);
		localIntent.putExtra("isAnima", paramBoolean);
		paramAct.startActivity(localIntent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so the flag is already set while base-class code runs inside
		// it.
		anima = getIntent().getBooleanExtra("isAnima", false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jp_register);
		if(anima){
			this.setSwipeBackEnable(false);
		}
		
		// Paired with unRegister in onDestroy.
		LoginRefreshManager.getInstance().register(this);
		mContext = this;
		initViews();
		
	} 
	@Override
	public void singleClick(View v) {
		switch (v.getId()) {
		case R.id.user_register_clean:
			phoneEdit.setText("");
			inputCode.setText("");
			phoneEdit.requestFocus();
			phoneClean.setVisibility(View.GONE);
			cancleCheckTask();
			break;
		case R.id.user_register_validate_tv:
			// Clears the image-code state. The dialog reference is set to null without dismissing
			// it, so a "2110" reply to this request takes the first-dialog branch and shows a new
			// dialog.
			validatecode = "";
			verifyid = "";
			dialog = null;
			// Null arguments make the reply use the shared loadingView and the main code field
			// instead of the dialog's widgets.
			initCallBack(null, null, null);
			getValidateCode(null);
			JPStatistical.getInstance().actionStatist("click_reg_requet_verifycode",mobile);
			break;
		case R.id.user_register_validate_code_clean: 
			inputCode.setText("");
			inputCode.requestFocus();
			codeClean.setVisibility(View.GONE);
			break;
		case R.id.user_register_submit:  
			// Sends the code typed on the main screen (validateCode), not the image-dialog text.
			checkRegisterCode();
			JPStatistical.getInstance().actionStatist("click_reg_nextstep1_btn",mobile); 
			JPUtils.getInstance().hideSoftInput(v); 
			break;
		default:
			break;
		} 
	}
    private TimerTask task;
	/**取消获取验证码任务*/
	private void cancleCheckTask() {
		if (task != null) task.cancel();
		handler.removeMessages(1);
		TIME = 60;
		getValidateCode.setText("获取验证码");
		getValidateCode.setEnabled(false);
		submitBtn.setEnabled(false);
		// Only a running mobile check is cancelled, and only then is the loading view hidden.
		if (checkMobileTask != null && AsyncTask.Status.RUNNING.equals(checkMobileTask.getStatus())) {
			if (loadingView != null && loadingView.isShown()) loadingView.setVisibility(View.GONE);
			checkMobileTask.cancel(true);
			checkMobileTask = null;
		}
	}
	/**
	 * Seconds left on the countdown. It is decremented on the Timer thread and displayed by the
	 * handler.
	 */
	private int TIME = 60;
	/**
	 * One Timer for the activity's life. After stopTimeTask cancels it, scheduling on it would
	 * throw IllegalStateException, which is why it is stopped only in onDestroy.
	 */
	private Timer timer = new Timer();
	/**
	 * First tick runs at once and shows 59. After 59 more ticks, one per second, TIME reaches 0
	 * and the handler re-enables the button.
	 */
	private void startTimeTask() {
		TIME = 60;
		task = new TimerTask() {
			public void run() {
				// Runs on the Timer thread, so the views are updated only through the handler
				// message.
				TIME--;
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		timer.schedule(task, 0, 1000);
		getValidateCode.setEnabled(false);
	}
	private void stopTimeTask() {
		if (timer == null) return;
		if (task != null) task.cancel();
		timer.cancel();
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.user_register:
			if(hasFocus){
				isPhoneEditOnFocus = true;
				// Uses the mobile and validateCode values cached by the text watcher, not the live
				// field text.
				if(!TextUtils.isEmpty(mobile)){
					phoneClean.setVisibility(View.VISIBLE);
				}
			}else{
				phoneClean.setVisibility(View.GONE);
				isPhoneEditOnFocus = false;
			}
			break;
		case R.id.user_register_validate_code:
			if(hasFocus){
				isCodeEditOnFocus = true;
				if(!TextUtils.isEmpty(validateCode))
					codeClean.setVisibility(View.VISIBLE);
			}else{
				isCodeEditOnFocus = false;
				codeClean.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {  
		super.onResume(); 
		JPStatistParams.getInstance().setPageInfo(true,page_name, "");
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPStatistParams.getInstance().setPageInfo(true,page_name, ""); 
		// Sends the page record between marking the page entered and left. starttime and endtime
		// are inherited fields.
		JPStatistical.getInstance().pageStatic(starttime, endtime);
		JPStatistParams.getInstance().setPageInfo(false,page_name, "");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Timer thread, cancels every pending request, dismisses the dialog window and
		// drops queued handler messages, so nothing touches views after destroy.
		stopTimeTask();
		cancleTask();
		if (checkMobileTask != null) checkMobileTask.cancel(true);
		if (registerTask != null) registerTask.cancel(true);
		if (dialog != null) dialog.dismiss();
		LoginRefreshManager.getInstance().unRegister(this);
		if(handler != null){
			handler.removeMessages(0); 
			handler.removeMessages(1); 
		}
	}
	/**校验手机号*/
	public void getMobileCheck() {
		// A pending or running check makes this call a no-op.
		if (checkMobileTask == null || AsyncTask.Status.FINISHED.equals(checkMobileTask.getStatus())) {
			loadingView.setVisibility(View.VISIBLE);
			initCheckMobileCallBack();
			checkMobileTask = LoginManager.getInstance().requestMobileChcekInfo(mobile,"1",checkMobileCallback);
		}
	}
	/**
	 * 初始化校验手机号的回调
	 */
	private void initCheckMobileCallBack(){
		checkMobileCallback = new BaseCallBack() {  
			@Override
			public void handleResponse(String code, MapBean response) {
				loadingView.setVisibility(View.GONE);
				// When handle returns true, only the network toast shows. Otherwise the reply code
				// picks the branch.
				if (handle(code, response)) {  
					JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试",mContext);
				} else {
					String msg = response.getMsg();
					if ("1000".equals(code)) {
						// Unlocks get-code for this number and moves focus to the code field.
						getValidateCode.setEnabled(true);
						inputCode.requestFocus();
					}else if("2002".equals(code)){
						JPUtils.getInstance().hideSoftInput(phoneEdit);
						// The handler is passed along. Its message 0 clears both fields and
						// refocuses the phone field.
						JPDialogUtils.getInstance().showPhoneUsed(JPUserRegisterActivity.this,msg,handler,mobile);
					}else if("2100".equals(code)){
						JPUtils.getInstance().hideSoftInput(phoneEdit);
						JPDialogUtils.getInstance().showNoRegistPhoneUsed(JPUserRegisterActivity.this,msg,handler,mobile);
					}else{
						JPUtils.getInstance().showShort(msg,mContext); 
					}
				}
			}
		};
	}
	/**
	 * Image-code dialog. Null means none has been shown since the last main-screen get-code click.
	 * The close button dismisses it but keeps the reference.
	 */
	CustomDialog dialog;
	/**
	 * 初始化获取验证码的回调，回调中处理验证结果
	 */
	private void initCallBack(final ProgressBar progressBar,final EditText etCode,final ImageView closeClear) {  
		mCallBack = new BaseCallBack() {
			public void handleResponse(String code, MapBean response) {

				JPLog.i(JPUserRegisterActivity.this.TAG, "response  httpcode=" + response.getHttpCode());
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
					etCode.requestFocus();
				} else {
					loadingView.setVisibility(View.GONE);
					JPUtils.getInstance().showSoftInput(inputCode);
				}
				if (handle(code, response)) {
					JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试", mContext);
				} else {
					String info = response.getMsg();
					if ("1000".equals(code)) {
						if (dialog != null) dialog.dismiss();
						if (inputCode != null) inputCode.requestFocus();
						startTimeTask();
						JPUtils.getInstance().showShort(info, mContext);
					} else if ("2002".equals(code)) {
						if (dialog != null) dialog.dismiss();
						JPDialogUtils.getInstance().showPhoneUsed(JPUserRegisterActivity.this, info, handler, mobile);
					} else if ("2100".equals(code)) {
						if (dialog != null) dialog.dismiss();
						JPDialogUtils.getInstance().showNoRegistPhoneUsed(JPUserRegisterActivity.this, info, handler, mobile);
					} else if ("2110".equals(code)) {
						// "2110" has three cases: no dialog yet shows one with the new verifyid; a
						// dialog whose verifyid was cleared by its close button is replaced;
						// otherwise the typed image code was wrong.
						String url = response.getString("imgurl");
						if (dialog == null) {
							verifyid = response.getString("verifyid");
							showCodeDialog(url);
						} else if (TextUtils.isEmpty(verifyid)) {
							verifyid = response.getString("verifyid");
							if (dialog != null) dialog.dismiss();
							showCodeDialog(url);
						} else {
							// The input is cleared but the same dialog and verifyid stay.
							clearTextContent(etCode, closeClear);
							JPUtils.getInstance().showShort("验证码错误，请重新输入", mContext);
						}
					} else {
						clearTextContent(etCode,closeClear); 
						JPUtils.getInstance().showShort(info, mContext);
					}
				}
			}
		};
	}
	/**清除输入的文字*/
	private void clearTextContent(EditText etCode, ImageView closeClear) {
		// Main-screen replies pass nulls, so on that path nothing is cleared and only the toast
		// shows.
		if (etCode != null && closeClear != null) {
			etCode.setText("");
			etCode.requestFocus();
			closeClear.setVisibility(View.GONE);
		}
	}
	/** 初始化元素*/
	private void initViews() {
		TitleBar titleBar = getTitleBar();
		titleBar.showCenterText(R.string.register_text);
		if(anima){
			titleBar.setTitleLeftImg(true, R.drawable.top_closse_blackbtn);
		}else{
			titleBar.setTitleLeftImg(true, R.drawable.top_back_blackbtn);
		}
		phoneEdit = (EditText) findViewById(R.id.user_register);
		inputCode = (EditText) findViewById(R.id.user_register_validate_code);
		// One watcher serves both fields and recomputes both values on every change.
		phoneEdit.addTextChangedListener(textChangedListener);
		inputCode.addTextChangedListener(textChangedListener);
		loadingView = findViewById(R.id.loading);
		phoneClean = (ImageView) findViewById(R.id.user_register_clean);
		codeClean = (ImageView) findViewById(R.id.user_register_validate_code_clean);
		getValidateCode = (TextView) findViewById(R.id.user_register_validate_tv);    
		submitBtn = (RelativeLayout) findViewById(R.id.user_register_submit);
		submitText = (TextView) findViewById(R.id.user_register_text);
		mProggressBar = (ProgressBar) findViewById(R.id.progress);
		mProggressBar.setVisibility(View.GONE);
		submitBtn.setEnabled(false);  
		phoneEdit.setOnFocusChangeListener(this);
		inputCode.setOnFocusChangeListener(this);
		phoneClean.setOnClickListener(this);
		codeClean.setOnClickListener(this);
		getValidateCode.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Phone field takes digits only; the code field takes any text.
		inputCode.setInputType(InputType.TYPE_CLASS_TEXT);
	}

	/**
	 * Trimmed phone text, refreshed by the watcher and again before each request.
	 */
	private String mobile = "";

	private void showCodeDialog(final String imageUrl) {
		CustomDialog.Builder localBuilder = new CustomDialog.Builder(this);
		View view = LayoutInflater.from(mContext).inflate(R.layout.jp_verification_code, null);
		localBuilder.setView(view);
		localBuilder.setTitleVisible(false);
		final RelativeLayout submit = (RelativeLayout) view.findViewById(R.id.register_validate_commit);
		ImageView close = (ImageView) view.findViewById(R.id.close_code_image);
		final ImageView image = (ImageView) view.findViewById(R.id.register_validate_image);
		final ImageView closeClear = (ImageView) view.findViewById(R.id.register_validate_code_clean);
		final EditText etCode = (EditText) view.findViewById(R.id.register_validate_code_input);
		// Shadows the screen's progress bar. The dialog's own bar is what gets handed to
		// initCallBack.
		final ProgressBar mProggressBar = (ProgressBar)view.findViewById(R.id.progress);
		
		submit.setEnabled(false);
		String url=imageUrl;
		JPUtils.getInstance().showCodeImage(image, url);
		image.setOnClickListener(new SingleClickEvent() {
			
			@Override
			public void singleClick(View arg0) {
				// Reloads the image from the same URL. verifyid is not changed.
				JPUtils.getInstance().showCodeImage(image, imageUrl);
			}
		});
		etCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Untrimmed while typing; submit stores the trimmed text.
				validatecode = etCode.getText().toString();
				if (TextUtils.isEmpty(validatecode)) {
					submit.setEnabled(false);
					closeClear.setVisibility(View.GONE);
				} else {
					submit.setEnabled(true);
					closeClear.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		closeClear.setOnClickListener(new View.OnClickListener() {    

			@Override
			public void onClick(View arg0) {  
				etCode.setText("");
				etCode.requestFocus();
				closeClear.setVisibility(View.GONE);
				submit.setEnabled(false);
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				validatecode = etCode.getText().toString().trim();
				// The callback is rebuilt with the dialog's widgets first, so the reply spins and
				// clears inside the dialog.
				initCallBack(mProggressBar,etCode,closeClear);
				getValidateCode(mProggressBar);
			} 
		});
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The reference is kept while verifyid is cleared, so a later "2110" takes the
				// dismiss-and-reshow branch.
				if(dialog!=null)dialog.dismiss();
				validatecode = "";
				verifyid = "";
			}
		});
		// Assigned before show so that get-code replies can dismiss it.
		dialog = localBuilder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	private AsyncTask<Void,Void,MapBean> codeTask;
	/**获取验证码*/
	public void getValidateCode(ProgressBar progressBar) {
		// Ignored while a previous request is pending or running.
		if (codeTask == null || AsyncTask.Status.FINISHED.equals(codeTask.getStatus())) {
			JPLog.i(TAG, "getValidateCode requestData");
			if (progressBar != null) {//显示加载进度条，若progressBar不为null，则显示对应的进度条；否则就显示默认的进度条。
				progressBar.setVisibility(View.VISIBLE);
			} else {
				loadingView.setVisibility(View.VISIBLE);
			}
			mobile = phoneEdit.getText().toString().trim();
			// On a first request verifyid and validatecode are empty. After a dialog submit they
			// carry the image id and the typed text.
			codeTask = UserManager.getInstance().requestValidateData(JPUrl.Register_Mobile_Code,mobile,verifyid,validatecode, mCallBack);
		}
	}
	private AsyncTask<Void,Void,MapBean> registerTask;
	/** 校验注册手机号与验证码*/
	private void checkRegisterCode() {
		if(registerTask == null || AsyncTask.Status.FINISHED.equals(registerTask.getStatus())){
			mProggressBar.setVisibility(View.VISIBLE);
			mobile = phoneEdit.getText().toString().trim();
			initRegisterCallback();
			// Starts the check with 0 and the code typed on the main screen. The reply is handled
			// by the callback built just above.
			registerTask = UserManager.getInstance().requestCheckCode(0,mobile,validateCode,registerCallback);
		}
	}
	/**
	 * 初始化验证手机号与验证码的回调方法
	 * 成功->跳转注册下一步
	 */
	private void initRegisterCallback() {
		registerCallback = new BaseCallBack() {
			@Override
			public void handleResponse(String code, MapBean response) {
				mProggressBar.setVisibility(View.GONE);
				if (handle(code, response)) {  
					JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试",mContext);
					clearCodeInput();
				} else {
					String msg = response.getMsg();
					if ("1000".equals(code)) {
						// This screen stays open. It closes only on the UserBean or
						// forget_password events below.
						JPUserRegisterInfoActivity.startUserRegisterInfoAct(JPUserRegisterActivity.this,mobile,validateCode);
					} else {
						JPUtils.getInstance().showShort(msg,mContext);  
						clearCodeInput();
					}
				}
			}
		};
	} 
	/**清除验证码输入框内容*/
	private void clearCodeInput() {
		codeClean.setVisibility(View.GONE);
		inputCode.setText("");
		inputCode.requestFocus(); 
		JPUtils.getInstance().showSoftInput(inputCode);
	}
	
	private TextWatcher textChangedListener = new TextWatcher() {
		// Guards against re-entry: clearing inputCode below fires this same watcher again.
		private boolean isChanged = false;
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			mobile = phoneEdit.getText().toString().trim();
			validateCode = inputCode.getText().toString().trim();
			if (TextUtils.isEmpty(mobile) || !isPhoneEditOnFocus) {
				phoneClean.setVisibility(View.GONE);
			}else{ 
				phoneClean.setVisibility(View.VISIBLE);
			}
			if (TextUtils.isEmpty(validateCode) || !isCodeEditOnFocus) {
				codeClean.setVisibility(View.GONE);
			}else{ 
				codeClean.setVisibility(View.VISIBLE);
			}
			// Example: "13800138000" is 11 characters. If the phone field has focus the number is
			// checked, and submit turns on only once the code field is non-empty.
			if (!TextUtils.isEmpty(mobile) && mobile.trim().length() == 11) {
				if(isPhoneEditOnFocus)getMobileCheck();
				if(!TextUtils.isEmpty(validateCode)){
					submitBtn.setEnabled(true);
				} else {
					submitBtn.setEnabled(false);
				}
			}else {//手机号不满足要求
				// Example: deleting one digit leaves 10 characters. The countdown and check are
				// reset and the code field is cleared. The nested callback caused by that clearing
				// sees isChanged true and does nothing.
				if (!isChanged) {
					cancleCheckTask();
					isChanged = true;
					if(isPhoneEditOnFocus){
						inputCode.setText("");
					}
					isChanged = false;
				}
			}
		}
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
		@Override
		public void afterTextChanged(Editable arg0) {}
	}; 
	/**
	 * Code typed on the main screen. Not to be confused with validatecode, which holds the
	 * image-dialog text.
	 */
	private String validateCode;//验证码
	
	@Override 
	public void onBackPressed() {
		if (phoneEdit != null) JPUtils.getInstance().hideSoftInput(phoneEdit);
		super.onBackPressed();
	}
	/**销毁获取验证码的任务*/
	private void cancleTask() {
		if (codeTask != null) {//取消获取验证码任务
			codeTask.cancel(true);
			codeTask = null;
		}
	}
	String validatecode = "";
	/**
	 * Returned by a "2110" reply and sent with the next get-code request. Emptied whenever the
	 * dialog is closed or a main-screen request starts.
	 */
	String verifyid = "";
	@Subscriber
	public void updateLoginUI(UserBean user) {
		finish();
	}
	@Subscriber(tag = "forget_password")
	public void setPasswordSuccess(String tag){		
		finish();
	}
	@Override
	protected void startAnimation() {//打开界面时的动画
		// A true flag slides the screen in from the bottom; otherwise the base transition is used.
		if(anima){
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_none);
		}else{
			super.startAnimation();
		}
	}
	
	@Override
	protected void endAnimation() {//关闭界面时的动画
		if(anima){
			// Mirrors startAnimation, sliding out to the bottom.
			overridePendingTransition(R.anim.push_bottom_none, R.anim.push_bottom_out);
		}else{
			super.endAnimation();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {    
			switch (msg.what) {
				case 0:   
					InputMethodManager inputManager = (InputMethodManager) phoneEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
					// Forces the keyboard up only when the input method is not active, then resets
					// both fields.
					if(!inputManager.isActive()){
						inputManager.showSoftInput(phoneEdit, InputMethodManager.SHOW_FORCED);  
						inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
					} 
					phoneEdit.setText("");
					inputCode.setText("");
					phoneEdit.requestFocus();
					phoneClean.setVisibility(View.GONE);
					codeClean.setVisibility(View.GONE);
					break;
				case 1:
					// Shows the seconds left after each Timer tick.
					getValidateCode.setText(TIME + "s后重新获取");
					getValidateCode.setEnabled(false);
					// At zero the task is cancelled, so no more ticks arrive, and the button is
					// re-enabled with the retry label.
					if (TIME <= 0) {
						TIME = 0;
						task.cancel();
						getValidateCode.setEnabled(true);
						getValidateCode.setText("重新获取");
					}
				default:
					break;
			}
		} 
	};
	
	

	
}
