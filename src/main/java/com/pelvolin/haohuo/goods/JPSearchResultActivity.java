/*
 * Runs the goods search screen: a search box whose text filters a locally stored, comma-separated
 * keyword history shown in lv_history, a flow of hot-keyword tags loaded once at start, and a
 * paged result list with pull-to-refresh and load-more. A search starts from the search button,
 * the keyboard action, a history row or a tag. Each path sets keywords and goes through fresh or
 * refreshData, which reset page to 1 and call JPSearchManager.getSearchList with
 * SearchContentCallBack. That callback fills or extends the CustomPaintAdapter, advances page and
 * sets endlist, which onLoad checks before asking for the next page. Each handler switches the
 * history list, tag container and result list by hand; no single flag tracks which one is showing.
 */
package com.pelvolin.haohuo.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPQuickEnryActivity;
import com.pelvolin.haohuo.basic.manager.BaseCallBack;
import com.pelvolin.haohuo.basic.manager.ContentCallBack;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.goods.adapter.JPSearchHistoryAdapter;
import com.pelvolin.haohuo.goods.bean.AdapterGoodsBean;
import com.pelvolin.haohuo.goods.bean.HotKeyBean;
import com.pelvolin.haohuo.goods.bean.JPSearchBean;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.manager.JPSearchManager;
import com.pelvolin.haohuo.goods.persenter.BackToTopViewPersenter;
import com.pelvolin.haohuo.goods.view.BackToTopView;
import com.pelvolin.haohuo.goods.view.FlowLayout;
import com.pelvolin.haohuo.goods.view.customViewPaint.CustomPaintAdapter;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.JPApiPrefs;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.PreferencesManager;
import com.pelvolin.haohuo.view.ContentLayout;
import com.pelvolin.haohuo.view.listview.LoadListView;
import com.pelvolin.haohuo.view.listview.PullToRefreshLayout;
import com.pelvolin.lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class JPSearchResultActivity extends JPQuickEnryActivity implements PullToRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener {

    private static final String TAG = "JPSearchResultActivity";
    /**
     * Page name passed to the statistics calls in onResume and onPause, together with the current
     * keywords.
     */
    private String page_name = "page_search";

    /**
     * Current search term; it is sent with each list request, read from the "keyword" extra,
     * replaced by the hint once hot tags load, and overwritten by each history row, tag or typed
     * search.
     */
    private String keywords;
    /**
     * Scratch list of history entries that contain the typed text; containKey fills it and
     * fillEditview shows it.
     */
    private List<String> result;
    private ArrayList<JPSearchBean> sBeanList;
    private ImageView backBtn;
    private List<AdapterGoodsBean> resultBeanlist;
    private EditText searchEdit;
    private TextView searchBtn;
    private ListView lv_history;
    private ImageView jp_search_close_icon;

    /**
     * The stored history split on commas by fillView; containKey searches it, and while it is null
     * no filtering can match.
     */
    private String[] hisArrays;
    /**
     * Full history shown when the box is empty; fillView appends to it, so callers clear it first
     * to avoid doubling entries.
     */
    private List<String> result_history;
    private JPSearchHistoryAdapter historyAdapter;
    private LoadListView mListView;
    private ContentLayout mContentLayout;
    private PullToRefreshLayout mPullToRefreshLayout;

    /**
     * Set on every text change when the number of replaced characters differs from the number
     * inserted; a history click uses it to decide whether the shown results still match.
     */
    private boolean ischange;
    /**
     * Value of "has_more_page" that marks the last page of results.
     */
    public static final Integer NO_MORE_PAGE = 1;
    private Context mContext;
    /**
     * Only checked by initData: when the adapter exists and this array is non-empty, the adapter
     * is reattached instead of requesting data again.
     */
    protected JSONArray userListJosnAry = new JSONArray();
    private CustomPaintAdapter adapter;

    /**
     * Next page to request; fresh sets it to 1 and each non-empty response adds one.
     */
    private int page;
    /**
     * True once the server reports no more pages or returns an empty list; onLoad then stops
     * requesting and marks the list as ended.
     */
    private boolean endlist;
    private InputMethodManager inputManager;
    private BackToTopView mBackToTopView;
    private LinearLayout nolist_header_layout;
    private View nolist_header = null;
    /**
     * Fallback goods returned when the search itself has no results; together with resultBeanlist
     * it decides whether the no-result header is shown.
     */
    private List<AdapterGoodsBean> ext_goods;
    private View header_view, footer_view;
    private FlowLayout flTagContainer;
    private BaseCallBack hotTagCallback;
    private ContentCallBack callback;
    private String title;
    private View paddingView;


    public JPSearchResultActivity() {
    }

    /**
     * The intent carries no "keyword" extra, so keywords starts as null until the hot-tag response
     * copies the default hint into it.
     */
    public static void startSearchAct(Activity paramAct) {
        final Intent intent = new Intent(paramAct, JPSearchResultActivity.class);
        paramAct.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run first because initBackToTopView binds to mListView and fillView uses
        // lv_history. initContentLayoutView creates hotTagCallback before getHotTagData passes it
        // to the request.
        super.onCreate(savedInstanceState);

        mContext = this;

        init();
        initBackToTopView();
        fillView();
        initContentLayoutView();
        getHotTagData();
        setSwipeBackEnable(true);
    }

    @Override
    public int getConentViewLayoutId() {
        return R.layout.jp_search_result;
    }


    /**
     * Builds the two response callbacks and makes the error layout's reload action start again
     * from page 1 with the progress layer shown.
     */
    private void initContentLayoutView() {
        mContentLayout = (ContentLayout) findViewById(R.id.content_layout);
        mContentLayout.setOnReloadListener(new ContentLayout.OnReloadListener() {
            @Override
            public void onReload() {
                fresh(true);
            }
        });

        callback = new SearchContentCallBack(mContentLayout);
        hotTagCallback = new hotTagCallback();
    }

    /**
     * 初期化
     */
    private void init() {
        // Finds all views and wires the search box: the text watcher filters history as the user
        // types, the editor action runs the same code as tapping the search button, focus changes
        // swap the button label, and history rows start a search.
        keywords = getIntent().getStringExtra("keyword");
        backBtn = (ImageView) findViewById(R.id.jp_search_backbtn);
        searchBtn = (TextView) findViewById(R.id.jp_search_searchBtn);
        searchEdit = (EditText) findViewById(R.id.jp_search_result_edit);
        flTagContainer = (FlowLayout) findViewById(R.id.fl_tag_container);

        mListView = (LoadListView) findViewById(R.id.jp_list);
        mListView.setOnLoadListener(this);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.mPullToRefreshLayout);
        mPullToRefreshLayout.setOnRefreshListener(JPSearchResultActivity.this);
        result = new ArrayList<String>();
        result_history = new ArrayList<String>();
        lv_history = (ListView) findViewById(R.id.lv_history);

        jp_search_close_icon = (ImageView) findViewById(R.id.jp_search_close_icon);
        jp_search_close_icon.setOnClickListener(this);
        jp_search_close_icon.setVisibility(View.GONE);
        backBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        searchBtn.setClickable(true);
        searchEdit.setOnClickListener(this);

        //搜索栏输入文字监听器
        searchEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Spaces are stripped before testing, so text made only of spaces counts as empty
                // and brings back the full history and the tag container.
                String key = searchEdit.getText().toString().replaceAll(" +", "");
                if (!TextUtils.isEmpty(key)) {
                    jp_search_close_icon.setVisibility(View.VISIBLE);
                    fillEditview(key);
                } else {

                    //search changed
                    if (!"".equals(JPApiPrefs.getInstance(JPSearchResultActivity.this).getData())) {
                        result_history.clear();
                        fillView();
                        appear();
                    }

                    jp_search_close_icon.setVisibility(View.GONE);
                    containerVisiable(flTagContainer);
                }
                // For example, typing one letter gives before 0 and count 1, so ischange becomes
                // true; replacing a selected letter with one new letter gives 1 and 1, so it
                // becomes false.
                if (before != count) {
                    ischange = true;
                }else{
                    ischange = false;
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button reads cancel only when the box is empty and the hint still equals the
                // search string resource; once a hot-tag hint replaces it, an empty box keeps the
                // search label so the hint itself can be searched.
                if (TextUtils.isEmpty(s.toString()) && getString(R.string.search).equals(searchEdit.getHint())) {
                    searchBtn.setText(R.string.cancel_label);
                } else {
                    searchBtn.setText(R.string.search_label);
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            //回车键监听器
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action, whatever its actionId, goes through onClick on the search
                // button, so the button's current label decides whether this searches or goes
                // back.
                onClick(searchBtn);
                return true;
            }
        });

        searchEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap turns focus back on, because the search paths call setFocusable(false) on
                // the box after starting a search; returning false lets the EditText still handle
                // the touch.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    searchEdit.setFocusable(true);
                    searchEdit.setFocusableInTouchMode(true);
                    searchEdit.requestFocus();
                    searchBtn.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            //焦点变化监听器
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    searchEdit.setCursorVisible(true);

                    if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                        jp_search_close_icon.setVisibility(View.VISIBLE);
                    }
                    if (TextUtils.isEmpty(searchEdit.getText().toString().trim()) && getString(R.string.search).equals(searchEdit.getHint())) {
                        searchBtn.setText(R.string.cancel_label);
                    } else {
                        searchBtn.setText(R.string.search_label);
                    }
                } else {
                    // On focus loss the button always switches to cancel and the clear icon hides,
                    // regardless of what text remains.
                    searchEdit.setCursorVisible(false);
                    jp_search_close_icon.setVisibility(View.GONE);
                    searchBtn.setText(R.string.cancel_label);
                }

            }
        });

        inputManager = (InputMethodManager) searchEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);


        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                // Position 0 is the header view, so rows are shifted by one; the footer's position
                // is past getCount and is ignored.
                if (position > 0 && position <= historyAdapter.getCount()) {
                    keywords = (String) historyAdapter.getItem(position - 1);
                    searchEdit.setFocusable(false);
                    if (inputManager.isActive()) {
                        inputManager.hideSoftInputFromWindow(searchEdit.getApplicationWindowToken(), 0);

                    }
                    if (!TextUtils.isEmpty(searchEdit.getText())) {
                        // When the box already shows the chosen keyword and the last edit did not
                        // change its length, no request is made and the result list is only shown
                        // or hidden by whether cached results exist; any other case fetches again.
                        if (searchEdit.getText().toString().equals(keywords) && !(searchEdit.getText().toString().equals(keywords) && ischange)) {
                            if (Utils.isEmpty(resultBeanlist) && Utils.isEmpty(ext_goods)) {
                                if (Utils.isEmpty(ext_goods) && Utils.isEmpty(resultBeanlist)) {

                                    mListView.setVisibility(View.GONE);
                                    mBackToTopView.setVisibility(View.GONE);
                                }
                            } else {
                                mListView.setVisibility(View.VISIBLE);
                                mBackToTopView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            refreshData();
                            ischange = false;
                        }

                    } else {
                        refreshData();
                    }
                    // The keyword is written into the box before saveHistory, which reads the text
                    // from the box and puts it at the front of the stored history.
                    searchEdit.setText(keywords);
                    saveHistory("history", searchEdit);
                    searchBtn.setText(R.string.cancel_label);
                    jp_search_close_icon.setVisibility(View.GONE);
                    lv_history.setVisibility(View.GONE);
                    flTagContainer.setVisibility(View.GONE);
                }

            }
        });

        lv_history.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change in the history list closes the soft keyboard.
                if (inputManager.isActive()) {
                    inputManager.hideSoftInputFromWindow(lv_history.getWindowToken(), 0);

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        paddingView = findViewById(R.id.jpPaddingView);
        // The padding view is shown only on KITKAT and above when the base class supplied a tint
        // manager.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT&&mTintManager!=null){
            paddingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 回高
     */
    public void initBackToTopView() {
        // The back-to-top control is attached to the result list here, so init must have found
        // mListView first.
        mBackToTopView = (BackToTopView) findViewById(R.id.mBackToTopView);
        mBackToTopView.setmBackToTopViewPersenter(new BackToTopViewPersenter(mBackToTopView));
        mBackToTopView.getmBackToTopViewPersenter().blindScrollView(mListView, 1, 5);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPStatistParams.getInstance().setPageInfo(true, page_name, keywords);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Commas in the keyword are turned into spaces for the extra statistics field.
        String extend_params = "";
        if (!TextUtils.isEmpty(keywords)) {
            extend_params = keywords.replaceAll(",", " ");
        }
        // The page is marked active, its key info and timing are recorded, and it is then marked
        // inactive, in that order.
        JPStatistParams.getInstance().setPageInfo(true, page_name, keywords);
        JPStatistical.getInstance().addKeyPageInfo(page_name, extend_params);
        JPStatistical.getInstance().pageStatic(starttime, endtime);
        JPStatistParams.getInstance().setPageInfo(false, page_name, keywords);
    }

    /**
     * Shows the history header and footer only if at least one of them has been added to the list.
     */
    public void appear() {
        if (lv_history.getFooterViewsCount() != 0 || lv_history.getHeaderViewsCount() != 0) {
            header_view.setVisibility(View.VISIBLE);
            footer_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏历史记录的头部和底部
     */
    public void disappear() {
        if (lv_history.getHeaderViewsCount() > 0 || lv_history.getFooterViewsCount() > 0) {
            header_view.setVisibility(View.GONE);
            footer_view.setVisibility(View.GONE);
        }
    }

    /**
     * 读取历史记录填充历史列表
     */
    public void fillView() {
        // Each call appends every stored entry to result_history, so callers clear that list
        // first; an empty stored string leaves the list, header and adapter unchanged.
        lv_history.setVisibility(View.VISIBLE);
        String longhistory;
        try {
            longhistory = JPApiPrefs.getInstance(this).getData();
            if (!"".equals(longhistory)) {
                hisArrays = longhistory.split(",");
                for (int i = 0; i < hisArrays.length; i++) {
                    result_history.add(hisArrays[i]);
                }
                // Duplicates are dropped keeping the first occurrence; because saveHistory puts
                // new terms first, the newest use of a term wins.
                result_history = removeAlike(result_history);
                historyAdapter = new JPSearchHistoryAdapter(JPSearchResultActivity.this, result_history);
                // More than ten entries are cut to the first ten; with exactly ten or fewer the
                // whole list is used.
                if (result_history.size() > 10) {
                    historyAdapter = new JPSearchHistoryAdapter(JPSearchResultActivity.this,
                            listCopy(result_history));
                }
                // The header and footer are added only once; later calls reuse them.
                if (lv_history.getHeaderViewsCount() == 0) {
                    header_view = getLayoutInflater().inflate(R.layout.search_history_top, null);
                    lv_history.addHeaderView(header_view);
                }
                addView();
                lv_history.setAdapter(historyAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //填充试图
    public void fillEditview(String key) {
        // Matches replace the adapter and hide the tags; with no match the adapter is removed and
        // the header and footer hidden. The footer with its clear button is hidden in both cases
        // while filtering.
        result.clear();
        if (containKey(key, result)) {
            result = removeAlike(result);
            historyAdapter = new JPSearchHistoryAdapter(JPSearchResultActivity.this, result);
            if (result.size() > 10) {
                historyAdapter = new JPSearchHistoryAdapter(JPSearchResultActivity.this,
                        listCopy(result));
            }
            lv_history.setAdapter(historyAdapter);
            appear();
            flTagContainer.setVisibility(View.GONE);
        } else {
            result.clear();
            lv_history.setAdapter(null);
            disappear();
        }
        // footer_view is null until fillView has added it, so it is checked first.
        if (footer_view != null) {
            footer_view.setVisibility(View.GONE);
        }
    }

    //取前10条关键字
    public List<String> listCopy(List<String> list) {
        // Expects at least ten items; both callers only use it when the list holds more than ten.
        List<String> data = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            data.add(list.get(i));
        }
        return data;
    }

    //去除list中相同的字符串
    public List<String> removeAlike(List<String> list) {
        // Works in place and returns the same list: for each index i it walks from the end down to
        // i+1 and removes any equal string. For example ["a","b","a","c","b"] becomes
        // ["a","b","c"].
        for (int i = 0; i < list.size() - 1; i++) {//external loop
            for (int j = list.size() - 1; j > i; j--) {//internal loop
                if (list.get(j).equals(list.get(i)))
                    list.remove(j);
            }
        }
        return list;
    }

    /**
     * 添加带清空历史记录按钮的底部
     */
    public void addView() {
        // The clear button deletes the stored history, detaches the adapter, empties
        // result_history and hides the header and footer; the footer view itself stays in the
        // list.
        if (lv_history.getFooterViewsCount() == 0) {
            footer_view = getLayoutInflater().inflate(R.layout.search_history_footer, null);
            Button search_history_clear = (Button) footer_view.findViewById(R.id.search_history_clear);
            search_history_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JPApiPrefs.getInstance(JPSearchResultActivity.this).setRemoveData();
                    lv_history.setAdapter(null);
                    result_history.clear();
                    disappear();
                }
            });
            lv_history.addFooterView(footer_view);
        }
    }

    /**
     * 判断对应关键字是否存在存放list中
     */
    public boolean containKey(String key, List<String> result) {
        // A plain substring test against every stored entry, case-sensitive; for example key "sh"
        // matches both "shoes" and "fresh". The passed list is cleared and refilled, and false is
        // returned when nothing matches or no history was ever loaded.
        if (hisArrays == null) {
        } else {
            result.clear();
            for (int i = 0; i < hisArrays.length; i++) {
                if (hisArrays[i].contains(key)) {
                    result.add(hisArrays[i]);
                }
            }
            if (result.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 保存历史记录
     */
    public void saveHistory(String field, EditText editText) {
        // Spaces are removed first, so "red  shoe" is stored as "redshoe".
        String text = editText.getText().toString().replaceAll(" +", "");
        String longhistory = JPApiPrefs.getInstance(this).getData();
        // Nothing is saved if the stored value is null. Saving is also skipped when the stored
        // string is exactly this term plus a comma. Otherwise the term and a comma go in front, so
        // "b,a," becomes "c,b,a," after searching "c". Duplicates are removed only when the
        // history is read.
        if (longhistory != null && !longhistory.equals(text + ",")) {
            StringBuilder sb = new StringBuilder(longhistory);
            sb.insert(0, text + ",");
            JPApiPrefs.getInstance(this).setAddData(sb.toString());

        }
    }

    //对搜索关键字做判断
    private void checkInputText(View v) {
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
        // An empty box falls back to the hint text, which is then written into the box so the
        // shown text matches the term searched.
        keywords = searchEdit.getText().toString().replaceAll(" +", "");
        if (keywords.equals("") || keywords.length() == 0) {
            keywords = searchEdit.getHint().toString();
            searchEdit.setText(keywords);
        }
        refreshData();
    }

    /**
     * 刷新关键字数据
     */
    private void refreshData() {
        // Link matching is tried only when sBeanList holds entries; otherwise, or when no entry's
        // item is in the keyword, a normal search from page 1 runs.
        int type = -1;
        if ((sBeanList != null && sBeanList.size() != 0)) {
            type = getLinkType(keywords);
        }
        if (type == -1) {
            fresh(true);
        } else {
            String str = "";
            String content = keywords;
            // The part after the last slash is kept, ignoring one trailing slash; for example
            // "shop/12/" becomes "12". For type 0, "12?shop_id=5" becomes "12_5". The result is
            // appended to that entry's jump string and opened through Controller.
            if (content.endsWith("/")) {
                content = content.substring(0, content.length() - 1);
            }
            int pos = content.lastIndexOf("/");
            content = content.substring(pos + 1);
            if (type == 0) {
                content = content.replace("?shop_id=", "_");
            }
            str = sBeanList.get(type).getJump().toString().trim() + content;
            JPLog.i("jiong", "qimi=" + str);
            Intent mIntent = Controller.createIntentForUri(str);
            Controller.startActivity(mIntent);
        }
    }

    /**
     * Returns the index of the first entry whose item occurs in the string, so entry order decides
     * which type wins when several match.
     */
    private int getLinkType(String str) {
        int i;
        for (i = 0; i < sBeanList.size(); i++) {
            if (str.contains(sBeanList.get(i).getItem())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The pageIndex argument only reaches getData, and the request itself is sent with the page
     * field.
     */
    protected void initData(Integer pageIndex) {
        if (adapter != null && userListJosnAry != null
                && userListJosnAry.length() > 0) {
            setListAdapter(adapter);
            JPLog.i("JPSearchResultActivity", "resotre the fragment");
        } else {
            getData(pageIndex, true);
        }
    }

    protected void setListAdapter(BaseAdapter adapter) {
        // Dividers are set to zero height each time an adapter is attached.
        mListView.setDividerHeight(0);
        mListView.setAdapter(adapter);
    }

    /**
     * Appends to the existing adapter; nothing happens if no first page has created the adapter
     * yet.
     */
    private void addMoreList(List<AdapterGoodsBean> list) {
        if (list != null && adapter != null) {
            adapter.addMore(list);
        }

    }

    private void initListView(List<AdapterGoodsBean> list) {


        // The no-result header appears only when the real result list is empty and fallback goods
        // exist. It is inflated and added once, with the list pulled up by 8dp and its padding
        // cleared, and later calls only toggle its layout.
        if (!Utils.isEmpty(ext_goods) && Utils.isEmpty(resultBeanlist)) {
            if (mListView.getHeaderViewsCount() == 0) {
                nolist_header = getLayoutInflater().inflate(
                        R.layout.search_nolist_header, null);
                TextView nolist_text = (TextView) nolist_header.findViewById(R.id.jp_nolist_text);
                TextView tv = (TextView) nolist_header.findViewById(R.id.jp_blocks_header_title);
                nolist_header_layout = (LinearLayout) nolist_header.findViewById(R.id.nolist_header_layout);

                tv.setText(title);
                nolist_text.setText("抱歉,没有找到符合条件的商品");
                mListView.addHeaderView(nolist_header);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mListView.getLayoutParams();
                params.topMargin = -Utils.dip2px(mContext, 8);
                mListView.setLayoutParams(params);
                mListView.setPadding(0,0,0,0);

            }
            nolist_header_layout.setVisibility(View.VISIBLE);
        } else {
            if (nolist_header != null) {
                nolist_header_layout.setVisibility(View.GONE);
            }
        }

        // The adapter is created once and reused; later first pages replace its list and jump back
        // to the top.
        if (adapter == null) {
            adapter = new CustomPaintAdapter(this, list);

            adapter.setSearchList(true);
            setListAdapter(adapter);
        } else {
            adapter.setList(list);
            adapter.notifyDataSetChanged();
            mListView.setSelection(0);
        }
    }

    public void setNolistImg(int drawableImg) {
    }

    private void getData(int pageIndex, boolean isShowProgress) {
        // Layer 0 of the content layout is shown only when a progress display is asked for;
        // pull-to-refresh and load-more pass false.
        if (isShowProgress) {
            mContentLayout.setViewLayer(0);

        }
        // The page sent is the field, not pageIndex, so callers must set page before calling.
        JPSearchManager.getSearchList(keywords, page, callback);

    }

    private void getHotTagData() {
        JPLog.i("jiong", "USER_GROUP=" + PreferencesManager.getString("goods_utype", ""));
        JPSearchManager.getHotTag("http://api.shopping.example/goods/search/keywords", PreferencesManager.getString("user_group",
                ""), JPUtils.getInstance().getAppPlatFormParam(mContext), hotTagCallback);
    }

    /**
     * Switches the content layout to layer 1 and shows the results and back-to-top control only
     * when the history list is hidden.
     */
    public void showHistoryIfNeed() {
        if (lv_history.getVisibility() == View.VISIBLE) {
            mContentLayout.setViewLayer(1);
            mListView.setVisibility(View.GONE);
            mBackToTopView.setVisibility(View.GONE);
        } else {
            mContentLayout.setViewLayer(1);
            mListView.setVisibility(View.VISIBLE);
            mBackToTopView.setVisibility(View.VISIBLE);
        }
    }

    private void fresh(boolean isShowProgress) {
        // Resets paging before the request so the response is handled as a first page and replaces
        // the list.
        page = 1;
        endlist = false;
        getData(page, isShowProgress);
    }

    @Override
    public void singleClick(View v) {
        // singleClick receives the clicks from the listeners set in init; the search button acts
        // on its current label text, searching for the search label and going back for the cancel
        // label.
        switch (v.getId()) {
            case R.id.jp_search_searchBtn:
                if (getResources().getString(R.string.search_label).equals(
                        searchBtn.getText().toString())) { // "搜索" 按钮
                    // Focus is dropped before the search, then the history is saved and reloaded
                    // so the new term appears when the box is next opened; the history and tags
                    // are then hidden.
                    searchEdit.setFocusable(false);
                    checkInputText(searchEdit);
                    saveHistory("history", searchEdit);

                    result_history.clear();
                    fillView();

                    lv_history.setVisibility(View.GONE);
                    flTagContainer.setVisibility(View.GONE);
                    JPStatistParams.getInstance().setPage_extend_params(keywords);
                    JPStatistical.getInstance().actionStatist("click_search_button", keywords);
                    searchBtn.setText(R.string.cancel_label);

                } else if (getResources().getString(R.string.cancel_label).equals(
                        searchBtn.getText().toString())) { // "取消" 按钮
                    onBackPressed();
                }
                break;
            case R.id.jp_search_result_edit:
                String key = searchEdit.getText().toString().replaceAll(" +", "");

                // Tapping the box opens the history: the full list when the box is empty, the
                // matching entries otherwise. With no stored history it is hidden. The results are
                // hidden in every case.
                if (!"".equals(JPApiPrefs.getInstance(JPSearchResultActivity.this).getData())) {

                    if (TextUtils.isEmpty(key)) {
                        result_history.clear();
                        fillView();
                        appear();

                    } else {
                        fillEditview(key);

                    }
                    lv_history.setVisibility(View.VISIBLE);
                } else {
                    result_history.clear();
                    fillView();
                    disappear();
                    lv_history.setVisibility(View.GONE);
                }

                mListView.setVisibility(View.GONE);
                mBackToTopView.setVisibility(View.GONE);
                break;
            case R.id.jp_search_close_icon:
                // Clearing the text fires the text watcher, which restores the full history; focus
                // and the keyboard are then given back to the box.
                searchEdit.setText("");
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
                searchBtn.setVisibility(View.VISIBLE);
                containerVisiable(flTagContainer);
                if (inputManager.isActive()) {
                    inputManager.showSoftInput(searchEdit, 0);

                }

                mListView.setVisibility(View.GONE);
                mBackToTopView.setVisibility(View.GONE);
                break;
            default:
                break;
        }


    }

    public void onLoad() {
        // Requests the next page only while more pages remain; after the end it only marks the
        // list as ended.
        if (!endlist) {
            getData(page, false);
        } else {
            mListView.isEnd();
        }

    }

    @Override
    public void onRefresh() {
        fresh(false);
    }

    /**
     * An empty container stays hidden, so the tag area appears only after hot tags have been
     * added.
     */
    private void containerVisiable(ViewGroup viewGroup) {
        if (viewGroup.getChildCount() > 0) {
            viewGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the results and back-to-top control while the history list is showing.
     */
    private void setDisappearLv() {
        if (lv_history.getVisibility() == View.VISIBLE) {
            mListView.setVisibility(View.GONE);
            mBackToTopView.setVisibility(View.GONE);
        }
    }

    View.OnClickListener mostSearchClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A hot tag sets the keyword and starts a fresh search without link matching, then
            // saves the term and hides the history, tags and clear icon.
            TextView tv = (TextView) v;
            searchEdit.setText(tv.getText().toString());
            keywords = tv.getText().toString();
            searchEdit.setFocusable(false);
            if (inputManager.isActive()) {
                inputManager.hideSoftInputFromWindow(searchEdit.getApplicationWindowToken(), 0);

            }

            fresh(true);
            searchEdit.setText(keywords);
            saveHistory("history", searchEdit);

            searchBtn.setText(R.string.cancel_label);
            jp_search_close_icon.setVisibility(View.GONE);
            lv_history.setVisibility(View.GONE);

            flTagContainer.setVisibility(View.GONE);
        }
    };

    class SearchContentCallBack extends ContentCallBack {

        public SearchContentCallBack(ContentLayout contentLayout) {
            super(contentLayout);
        }

        /**
         * Refresh and paging state are closed before handleHttpCode, so they finish even when that
         * method ends handling early.
         */
        @Override
        public void handleResponse(String code, MapBean response) {
            JPSearchResultActivity.this.mPullToRefreshLayout.onRefreshComplete();
            JPSearchResultActivity.this.mListView.onPage(page);

            if (handleHttpCode()) {
                return;
            }
            // With code "1000" the data list is used; if it is empty, ext_goods is shown instead
            // and kept for the no-result header. resultBeanlist keeps the original list, so it
            // stays empty in the fallback case.
            if ("1000".equals(code)) {
                mContentLayout.setViewLayer(1);
                List<AdapterGoodsBean> list = (List<AdapterGoodsBean>) response.getOfType("data");
                resultBeanlist = list;
                final Integer hasMore = (Integer) response.getOfType("has_more_page");
                if (NO_MORE_PAGE.equals(hasMore)) {
                    endlist = true;
                } else {
                    endlist = false;
                }
                if (Utils.isEmpty(list)) {
                    ext_goods = (List<AdapterGoodsBean>) response.getOfType("ext_goods");
                    list = ext_goods;
                }
                title = (String) response.getOfType("ext_title");
                if (!Utils.isEmpty(list)) {
                    // Page 1 replaces the list and resets the end marker and back-to-top counts;
                    // later pages append. page is then advanced.
                    if (page == 1) {
                        initListView(list);
                        mListView.unEnd();
                        mBackToTopView.getmBackToTopViewPersenter().setAllCount(response.getInt("total_count"));
                        mBackToTopView.getmBackToTopViewPersenter().setCheckScroolData(list);
                    } else if (page > 1) {
                        addMoreList(list);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    page++;
                    setSwitchLayer(false);
                } else {
                    // An empty page on any page number ends paging and shows the empty state.
                    endlist = true;
                    handleEmpty();
                }
            } else if ("2002".equals(code)) {
                // Code "2002" shows the empty state and returns early, skipping the end marker and
                // the history check below.
                setSwitchLayer(true);
                handleEmpty();
                return;
            } else {
                handleError();
            }
            // Runs after the code "1000" branch and after any other code except "2002", so a last
            // page also marks the list as ended.
            if (endlist) {
                mListView.isEnd();
            }
            showHistoryIfNeed();
        }
    }

    /**
     * Handles the hot-keyword response: the default keyword becomes both the hint and the current
     * keywords, and the search button switches to the search label.
     */
    class hotTagCallback extends BaseCallBack {

        @Override
        public void handleResponse(String code, MapBean response) {
            if (handleHttpCode()) {
                return;
            }
            if ("1000".equals(code)) {
                String text_hint = (String) response.getOfType("def_keywords", "");
                searchEdit.setHint(text_hint);
                ArrayList<HotKeyBean> hotKeywords = (ArrayList<HotKeyBean>) response.getOfType("hot_keywords");
                keywords = text_hint;
                searchBtn.setText(R.string.search_label);
                // Tags are appended after a leading label view; existing children are not removed
                // first. Entries with is_red equal to 1 get the highlighted background and text
                // color, and every tag uses mostSearchClick.
                if (hotKeywords.size() != 0) {
                    flTagContainer.setVisibility(View.VISIBLE);

                    final TextView most = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout
                            .tv_most_searched, flTagContainer, false);
                    flTagContainer.addView(most);
                    for (int i = 0; i < hotKeywords.size(); i++) {
                        TextView tv = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout
                                .tag_content, flTagContainer, false);
                        tv.setText(hotKeywords.get(i).getText());
                        if (hotKeywords.get(i).getIs_red() == 1) {
                            tv.setBackgroundResource(R.drawable.common_appstroke_transbg_normal);
                            tv.setTextColor(getResources().getColor(R.color.text_hangup_sel));
                        }
                        tv.setOnClickListener(mostSearchClick);
                        flTagContainer.addView(tv);
                    }
                }
            }
        }


    }
}
