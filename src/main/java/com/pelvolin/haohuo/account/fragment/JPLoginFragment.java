/*
 * Runs a login screen with an account field, a password field, clear icons, a show-password
 * checkbox, a dropdown of saved accounts and a submit button that starts an asynchronous login
 * through LoginManager. A text watcher copies both fields into username and password and turns
 * submit on or off; submit resets the captcha state and calls commonLogin, which builds a callback
 * with initCallback and keeps the returned task in loginTask. The callback branches on the
 * response code, and code 2110 opens an ImageDialog whose commit calls commonLogin again with the
 * dialog's own progress bar. loginTask, verifyid, validatecode, imageDialog and the accounts list
 * are shared by the listeners, the popup adapter and the callback.
 */
package com.pelvolin.haohuo.account.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.JPUserRegisterPhoneActivity;
import com.pelvolin.haohuo.account.bean.UserBean;
import com.pelvolin.haohuo.account.login.ImageDialog;
import com.pelvolin.haohuo.account.login.OnLoginListener;
import com.pelvolin.haohuo.account.manager.LoginManager;
import com.pelvolin.haohuo.basic.fragment.BaseFragment;
import com.pelvolin.haohuo.basic.manager.BaseCallBack;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.statist.JPUmeng;
import com.pelvolin.haohuo.utils.JPApiPrefs;
import com.pelvolin.haohuo.utils.JPDialogUtils;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.lib.event.click.SingleClickEvent;
import com.pelvolin.lib.utils.MyAsyncTask;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorInflater;

import java.util.List;

public class JPLoginFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener, View.OnFocusChangeListener, OnLoginListener {
    /**
     * Page identifier passed to JPStatistParams in onResume, onPause and setUserVisibleHint.
     */
    private String page_name = "page_login";
    private Context mContext;
    private EditText nameEdit, passEdit;
    private ImageView accountClear, passwordOpen, passwordClear, accountOpen;
    private CheckBox showPassword;
    private TextView findPassText;
    private RelativeLayout submitBtn;
    private ProgressBar mProggressBar;
    /**
     * Rebuilt by initCallback before each request, so it always refers to the progress bar that
     * the current request showed.
     */
    private BaseCallBack loginCallBack;
    /**
     * Holds the current login request; commonLogin starts a new one only when this is null or
     * FINISHED, so at most one request runs at a time.
     */
    private MyAsyncTask<Void, Void, MapBean> loginTask;
    /**
     * isInitPopup makes initPopup run once; isShowing mirrors the popup, set true when it is shown
     * and false in onDismiss.
     */
    private boolean isAccountEditOnFocus, isPasswordEditOnFocus, isInitPopup, isShowing;
    /**
     * Saved accounts from JPApiPrefs; the code prefills the last entry and lists entries from the
     * end, so later entries appear first.
     */
    private List<String> accounts;
    private PopupWindow mPopup;
    private AccountAdapter mAccountAdapter;
    private ListView mListView;
    private ImageDialog imageDialog;
    /**
     * Kept current by the text watcher; username is trimmed, password is kept exactly as typed.
     */
    private String username, password;
    /**
     * When non-empty, it takes priority over the saved-account prefill and is used only once, in
     * the first onResume, which then sets it to null.
     */
    private String mMobile = null;
    private int push_noti = 0;
    /**
     * Makes the always-hidden soft input mode apply only on the first resume that has no mobile.
     */
    private boolean isShowSoft = true;
    /**
     * Sent with every login request; a normal submit clears both, and the captcha flow fills them.
     */
    private String validatecode = "", verifyid = "";

    /**
     * Puts the mobile, push_noti and source into the arguments bundle; onCreate reads this bundle,
     * so the fragment must be created here or given the same keys.
     */
    public static final BaseFragment newInstance(String mobile, int push_noti, String source) {
        JPLoginFragment mFragment = new JPLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mMobile", mobile);
        bundle.putInt("push_noti", push_noti);
        bundle.putString("source", source);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mMobile = getArguments().getString("mMobile");
        push_noti = getArguments().getInt("push_noti", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent and stored in the inherited view field, which the
        // accounts_open click later uses to find the popup anchor.
        view = inflater.inflate(R.layout.login_act, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        nameEdit = (EditText) view.findViewById(R.id.login_inputAccount);
        nameEdit.addTextChangedListener(textChangedListener);
        nameEdit.setOnFocusChangeListener(this);
        accountClear = (ImageView) view.findViewById(R.id.account_clear);
        accountClear.setOnClickListener(onClickListener);

        passwordClear = (ImageView) view.findViewById(R.id.password_clear);
        passwordClear.setOnClickListener(onClickListener);
        passwordOpen = (ImageView) view.findViewById(R.id.password_open);
        accountOpen = (ImageView) view.findViewById(R.id.accounts_open);
        accountOpen.setOnClickListener(onClickListener);

        passEdit = (EditText) view.findViewById(R.id.login_inputPass);
        passEdit.addTextChangedListener(textChangedListener);
        passEdit.setOnFocusChangeListener(this);
        showPassword = (CheckBox) view.findViewById(R.id.login_show_password);
        showPassword.setOnCheckedChangeListener(onCheckedChangeListener);
        findPassText = (TextView) view.findViewById(R.id.login_findpass);
        findPassText.setOnClickListener(onClickListener);
        submitBtn = (RelativeLayout) view.findViewById(R.id.login_submit);
        submitBtn.setOnClickListener(onClickListener);
        // Stays disabled until the text watcher sees both fields non-empty.
        submitBtn.setEnabled(false);

        mProggressBar = (ProgressBar) view.findViewById(R.id.progress);
        mProggressBar.setVisibility(View.GONE);
        setContent();
    }

    private void setContent() {
        String account = "";
        // Example: with saved accounts [a, b] and no mobile, the account field is prefilled with
        // b; with no accounts, both arrow icons are hidden.
        accounts = JPApiPrefs.getInstance(mContext).getAccounts();

        if (accounts.size() != 0) {
            account = accounts.get(accounts.size() - 1);
        } else {
            accountOpen.setVisibility(View.GONE);
            passwordOpen.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mMobile) && !TextUtils.isEmpty(account)) {
            // Setting the text fires the text watcher, so username is updated here too.
            nameEdit.setText(account);
        }
    }

    /**
     * Dismisses any earlier dialog so only one captcha dialog is open at a time.
     */
    private void showDialog(String imageUrl) {
        if (imageDialog != null) {
            imageDialog.dismiss();
        }
        imageDialog = new ImageDialog(mContext, R.style.MyDialog, imageUrl);
        imageDialog.show();
        imageDialog.setClicklistener(new ImageDialog.ImageCodeListener() {
            @Override
            public void close(ProgressBar bar) {
                imageDialog.dismiss();
                // Clearing verifyid means the next 2110 response opens a fresh dialog instead of
                // only showing a toast.
                verifyid = "";
                validatecode = "";
                // Unlike the public cancleTask, this cancels loginTask whatever its status.
                cancleTask(bar);
            }

            @Override
            public void commit(String code, ProgressBar bar) {
                validatecode = code;
                // Retries the login with the typed code; commonLogin ignores the call while a
                // request is still running.
                commonLogin(bar);
            }

            @Override
            public void clear(ProgressBar bar) {
                cancleTask(bar);
            }
        });
    }

    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // Changing the transformation method moves the cursor, so it is put back at the
                // end using the cached password length.
                passEdit.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
            } else {
                passEdit.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
            }
            if (!TextUtils.isEmpty(password)) {
                passEdit.setSelection(password.length());
            }

            JPStatistical.getInstance().actionStatist("click_account_login_eyes", "");
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (accounts.size() != 0) {
            String account = accounts.get(accounts.size() - 1);
        } else {
            // With no saved accounts left, an open dropdown is closed.
            if (mPopup != null && isShowing) {
                mPopup.dismiss();
            }
        }
        // Without a mobile, the cached username is restored. With a mobile, the mobile is filled
        // in, focus moves to the password with the keyboard shown, and mMobile is cleared so later
        // resumes take the first branch.
        if (TextUtils.isEmpty(mMobile)) {
            if (!TextUtils.isEmpty(username)) {
                nameEdit.setText(username);
            }
            if (isShowSoft) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                isShowSoft = false;
            }
        } else {
            nameEdit.setText(mMobile);
            passEdit.requestFocus();
            JPUtils.getInstance().showSoftInput(passEdit);
            mMobile = null;
        }

        // Page info is reported only while the fragment is visible to the user.
        if (getUserVisibleHint()) {
            JPStatistParams.getInstance().setPageInfo(true, page_name, "");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports page info with the inherited starttime and endtime in three steps: a true flag,
        // the page statistic, then a false flag.
        if (getUserVisibleHint()) {
            JPStatistParams.getInstance().setPageInfo(true, page_name, "");
            JPStatistical.getInstance().pageStatic(starttime, endtime);
            JPStatistParams.getInstance().setPageInfo(false, page_name, "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running login request when the fragment is destroyed.
        cancleTask();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            JPStatistParams.getInstance().setPageInfo(true, page_name, "");
        } else {
            // On becoming hidden, reports only if the inherited starttime is non-empty.
            if (!TextUtils.isEmpty(starttime)) {
                JPStatistParams.getInstance().setPageInfo(true, page_name, "");
                JPStatistical.getInstance().pageStatic(starttime, endtime);
                JPStatistParams.getInstance().setPageInfo(false, page_name, "");
            }
        }
    }

    private TextWatcher textChangedListener = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        // Shared by both fields, so it re-reads both whichever one changed; emptying either field
        // disables submit and cancels a running login.
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            username = nameEdit.getText().toString().trim();
            password = passEdit.getText().toString();
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                submitBtn.setEnabled(true);
                submitBtn.setClickable(true);
            } else {
                submitBtn.setEnabled(false);
                cancleTask();
            }

            // A clear icon is shown only for a focused, non-empty field; onFocusChange applies the
            // same rule when focus moves.
            if (isAccountEditOnFocus && !TextUtils.isEmpty(username)) {
                accountClear.setVisibility(View.VISIBLE);
            } else {
                accountClear.setVisibility(View.GONE);
            }

            if (isPasswordEditOnFocus && !TextUtils.isEmpty(password)) {
                passwordClear.setVisibility(View.VISIBLE);
            } else {
                passwordClear.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Reloads the accounts and builds the list and the popup; the true flag makes the popup
     * focusable, and the dismiss listener resets isShowing and the arrow.
     */
    private void initPopup() {
        accounts = JPApiPrefs.getInstance(mContext).getAccounts();
        mListView = new ListView(getActivity());
        mAccountAdapter = new AccountAdapter();
        mListView.setAdapter(mAccountAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setDivider(null);
        mListView.setSelector(R.color.login_account_item_bg);

        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        mPopup = new PopupWindow(mListView, width, height, true);
        mPopup.setOutsideTouchable(true);
        mPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_popup_bg));
        mPopup.setOnDismissListener(this);
    }

    /**
     * Closes the dropdown only if it exists and is showing.
     */
    @Override
    public void disPopWindow() {
        if (mPopup != null && mPopup.isShowing())
            mPopup.dismiss();
    }

    /**
     * Keeps the focus flags used by the text watcher in step and shows or hides the matching clear
     * icon.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        switch (v.getId()) {
            case R.id.login_inputAccount:// 用户名
                if (hasFocus) {
                    isAccountEditOnFocus = true;
                    if (!TextUtils.isEmpty(username)) {
                        accountClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    isAccountEditOnFocus = false;
                    accountClear.setVisibility(View.GONE);
                }
                break;
            case R.id.login_inputPass:// 密码
                if (hasFocus) {
                    isPasswordEditOnFocus = true;
                    if (!TextUtils.isEmpty(password)) {
                        passwordClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    isPasswordEditOnFocus = false;
                    passwordClear.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Undoes what opening did: resets isShowing, restores the account text colour that was greyed
     * on open, and plays the closing arrow animation.
     */
    @Override
    public void onDismiss() {
        isShowing = false;
        nameEdit.setTextColor(getResources().getColor(R.color.black_des));
        Animator anim = AnimatorInflater.loadAnimator(getActivity(), R.anim.login_name_arrow_close);
        anim.setTarget(accountOpen);
        anim.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPopup.dismiss();
        // getItem maps the row back to the reversed list index, so the chosen account, not the
        // stored order, fills the field.
        nameEdit.setText((String) mAccountAdapter.getItem(position));
        passEdit.requestFocus();
        //强制显示键盘
        InputMethodManager imm = (InputMethodManager) passEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is forced open only when the input method manager reports it is not active.
        if (!imm.isActive()) {
            imm.showSoftInput(passEdit, InputMethodManager.SHOW_FORCED); //此处使用InputMethodManager.SHOW_FORCED强制显示键盘
            //强制不隐藏 即使按返回键也不隐藏
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Every clickable view in the fragment uses this listener, which dispatches by view id.
     */
    private View.OnClickListener onClickListener = new SingleClickEvent() {

        @Override
        public void singleClick(View v) {
            switch (v.getId()) {
                case R.id.clear_item:
                    // The row position was stored as the tag in getView and is resolved through
                    // the adapter's reversed mapping before the account is deleted.
                    String name = (String) mAccountAdapter.getItem((Integer) v.getTag());
                    String nameToEdit = nameEdit.getText().toString();
                    JPApiPrefs.getInstance(mContext).deleteAccount(name);
                    accounts = JPApiPrefs.getInstance(mContext).getAccounts();
                    mAccountAdapter.notifyDataSetChanged();
                    // If the deleted account is the one in the field, the field is cleared too.
                    if (name.equals(nameToEdit)) {
                        nameEdit.setText("");
                    }
                    // When the last account is deleted, the popup is closed and both arrows are
                    // hidden, as in setContent.
                    if (accounts.size() == 0) {
                        if (isShowing) {
                            mPopup.dismiss();
                        }
                        nameEdit.requestFocus();
                        accountOpen.setVisibility(View.GONE);
                        passwordOpen.setVisibility(View.GONE);
                    }
                    break;

                case R.id.accounts_open:
                    // The popup is built on the first open when accounts exist; with none, mPopup
                    // stays null and the click does nothing.
                    if (!isInitPopup && accounts != null && accounts.size() > 0) {
                        isInitPopup = true;
                        initPopup();
                    }
                    if (mPopup != null) {
                        if (!isShowing) {
                            nameEdit.setTextColor(getResources().getColor(R.color.common_grey_cc));
                            // Anchored just below the login_divider view in the inflated layout.
                            mPopup.showAsDropDown(view.findViewById(R.id.login_divider), 0, 0);
                            isShowing = true;
                        } else {
                            mPopup.dismiss();
                        }
                    }
                    // isShowing is true here only if the popup was just opened, so this plays only
                    // the open animation; the close animation runs in onDismiss.
                    if (accountOpen != null && isShowing) {
                        Animator anim = AnimatorInflater.loadAnimator(getActivity(), R.anim.login_name_arrow_open);
                        anim.setTarget(accountOpen);
                        anim.start();
                    }
                    break;

                case R.id.account_clear:
                    nameEdit.setText("");
                    nameEdit.requestFocus();
                    accountClear.setVisibility(View.GONE);
                    cancleTask();
                    break;

                case R.id.password_clear:
                    passEdit.setText("");
                    passEdit.requestFocus();
                    passwordClear.setVisibility(View.GONE);
                    cancleTask();
                    break;

                case R.id.login_submit:
                    JPUtils.getInstance().hideSoftInput(v);
                    JPStatistical.getInstance().actionStatist("click_account_login_btn", username);
                    // Clearing the captcha state and dropping the dialog reference makes a 2110
                    // reply to this submit open a new dialog.
                    validatecode = "";
                    verifyid = "";
                    imageDialog = null;
                    // A null bar selects the main progress bar and locks the submit button while
                    // the request runs.
                    commonLogin(null);
                    break;

                case R.id.login_findpass:
                    JPUmeng.onEvent(mContext, "click_login_forget");
                    JPUtils.getInstance().hideSoftInput(v);
                    cancleTask();
                    JPUserRegisterPhoneActivity.startUserRegisterPhoneAct(getActivity(), 1);
                    break;
            }
        }
    };

    /**
     * Lists at most five accounts, newest first. Example: accounts [a..g] gives 5 rows, showing g,
     * f, e, d, c for positions 0 to 4.
     */
    class AccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return (accounts.size() < 5) ? accounts.size() : 5;
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(accounts.size() - position - 1);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are not used, so every row returns 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; the first row hides its divider, and the clear
            // icon carries its position as a tag for the clear_item click.
            View v = View.inflate(mContext, R.layout.jp_account_popup_item, null);
            if (position == 0) {
                v.findViewById(R.id.item_divider).setVisibility(View.GONE);
            }
            TextView accountItem = (TextView) v.findViewById(R.id.account_item);
            accountItem.setText((String) getItem(position));
            ImageView clearItem = (ImageView) v.findViewById(R.id.clear_item);
            clearItem.setTag(position);
            clearItem.setOnClickListener(onClickListener);
            return v;
        }
    }

    /**
     * Acts only on a RUNNING task, so a task that has not started yet is left alone; it restores
     * the progress bar and the submit button.
     */
    public void cancleTask() {
        if (loginTask != null && AsyncTask.Status.RUNNING.equals(loginTask.getStatus())) {
            if (mProggressBar != null && mProggressBar.isShown()) {
                mProggressBar.setVisibility(View.GONE);
            }
            submitBtn.setClickable(true);
            loginTask.cancel(true);
            loginTask = null;
        }
    }

    private void cancleTask(ProgressBar bar) {
        if (bar != null && bar.isShown()) {
            bar.setVisibility(View.GONE);
        }
        if (loginTask != null) {
            loginTask.cancel(true);
            loginTask = null;
        }
    }

    private void commonLogin(final ProgressBar bar) {
        // A null bar means a submit from the form, which locks the button; a non-null bar belongs
        // to the captcha dialog.
        if (loginTask == null || AsyncTask.Status.FINISHED.equals(loginTask.getStatus())) {
            if (bar != null) {
                bar.setVisibility(View.VISIBLE);
            } else {
                submitBtn.setClickable(false);
                mProggressBar.setVisibility(View.VISIBLE);
            }
            // The callback must exist before the request, because requestLoginData receives it.
            initCallback(bar);
            loginTask = LoginManager.getInstance().requestLoginData(username, password, verifyid, validatecode, loginCallBack);
        }
    }

    private void initCallback(final ProgressBar bar) {
        loginCallBack = new BaseCallBack() {
            @Override
            public void handleResponse(String code, MapBean response) {
                // Hides the same indicator that commonLogin showed, chosen by the bar captured for
                // this request.
                if (bar != null) {
                    bar.setVisibility(View.GONE);
                } else {
                    mProggressBar.setVisibility(View.GONE);
                    submitBtn.setClickable(true);
                }
                // When the inherited handle returns true, only the fixed network toast is shown
                // and the response is not read further.
                if (handle(code, response)) {
                    JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试", mContext);
                } else {
                    String msg = response.getMsg();
                    // Code 1000 closes any captcha dialog and shows the server message.
                    if ("1000".equals(code)) {
                        if (imageDialog != null) {
                            imageDialog.dismiss();
                        }
                        JPUtils.getInstance().showShort(msg, mContext);
                    } else if ("2110".equals(code)) {
                        String url = response.getString("imgurl");
                        if (imageDialog == null) {
                            verifyid = response.getString("verifyid");
                            showDialog(url);
                        } else {
                            if (TextUtils.isEmpty(verifyid)) {
                                verifyid = response.getString("verifyid");
                                showDialog(url);
                            } else {
                                JPUtils.getInstance().showShort(msg, mContext);
                            }
                        }
                    } else if ("2210".equals(code)) {
                        // Code 2210 closes the dialog, shows the message, and opens the identify
                        // dialog with the username and the UserBean from the response.
                        if (imageDialog != null) {
                            imageDialog.dismiss();
                        }
                        JPUtils.getInstance().showShort(msg, mContext);
                        JPDialogUtils.getInstance().showIdentifyDialog(getActivity(), username, (UserBean) response.get("userBean"));
                    } else {
                        // Any other code closes the captcha dialog and shows the server message.
                        if (imageDialog != null) {
                            imageDialog.dismiss();
                        }
                        JPUtils.getInstance().showShort(msg, mContext);
                    }
                }
            }
        };
    }

}
