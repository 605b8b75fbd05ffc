/*
 * Batches locally stored statistics records and crash logs and uploads them from one background
 * HandlerThread, as a process-wide singleton. init() must run before postHandler(), because
 * sendMsg only queues work once mHandler exists and started is true. A TIMER message fires after a
 * random start delay and then every policy_time seconds. Each tick reloads records from the
 * database into fixed-size blocks in mData and starts a REQUEST chain that uploads one block per
 * requestDelay, plus a CRASHLOG chain that sends one crash entry per delay. Every message rereads
 * the policy from StatistPrefs and overwrites the tuning fields below, so their initial values
 * only hold until the first message.
 */
package com.pelvolin.haohuo.statist;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.pelvolin.haohuo.db.JPDBUtils;
import com.pelvolin.haohuo.goods.bean.PolicyBean;
import com.pelvolin.haohuo.statist.bean.StatistBean;
import com.pelvolin.haohuo.statist.manager.ProduceManager;
import com.pelvolin.haohuo.statist.manager.RequestManager;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.lib.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class StatistHanlder {

    private Context mContext;
    private HandlerThread mHandlerThread;
    private MyStatistHandler mHandler;

    private final int MESSAGE_TYPE_TIMER = 1;    //定时发送
    private final int MESSAGE_TYPE_REQUEST = 2;  //准备发送

    private final int MESSAGE_TYPE_CRASHLOG = 3; //准备发送crash日志

    private boolean started = false;
    /**
     * Block size for uploads and the divisor in the group count, so the policy's dataBlock must be
     * positive.
     */
    private int STATIST_COUNT = 300;

    private PolicyBean mPolicy;
    private int DB_QUERY_LIMIT = 1500;
    private int DB_QUERY_LIMIT_EXPOSURE = 10000;
    private long policytime = 1000 * 60;
    private long requestDelay = 2000;//多次请求统计请求延时
    /**
     * Upload queue: each inner list is one block holding records of a single status key, consumed
     * from the front by REQUEST messages.
     */
    private List<List<StatistBean>> mData = new ArrayList<>();
    private int mCurrentSendTimes;//当前已发送次数
    private int policy_exposureFre = 3;//曝光发送频率，每 policy_exposureFre 次定时加载发 1 次


    private ArrayList<String> crashList;

    private StatistHanlder(Context context) {
        mContext = context;
    }

    private static volatile StatistHanlder instance;

    /**
     * Double-checked locking over the volatile instance; only the context from the first call is
     * kept, and later arguments are ignored.
     */
    public static StatistHanlder getInstance(final Context context) {
        if (instance == null) {
            synchronized (StatistHanlder.class) {
                if (instance == null) {
                    instance = new StatistHanlder(context);
                }
            }
        }
        return instance;
    }

    /**
     * 加载crash数据
     */
    private void loadCrashData() {

        if (ProduceManager.needSendData("bi_sendcrash")) {//允许上传

            crashList = CrashHandler.getInstance().readCrashLog(-1);
            if (crashList != null && !crashList.isEmpty()) {

                // Crash entries go out one per CRASHLOG message, each requestDelay apart, until
                // crashList is empty.
                sendMsg(MESSAGE_TYPE_CRASHLOG, requestDelay);
            }
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {

        // The queue is rebuilt from scratch on every tick, so blocks still queued from the
        // previous tick are discarded here.
        if (mData != null) {
            mData.clear();
        } else {
            mData = new ArrayList<>();
        }

        loadData(JPDBUtils.getInstance().getBaseStatist(DB_QUERY_LIMIT));

        // With exposureFre 3 the exposure query runs on ticks 0, 3, 6 and so on, because the
        // counter is incremented only after this method returns; a frequency of 0 would throw on
        // the modulo.
        if (mCurrentSendTimes % policy_exposureFre == 0) {
            //曝光
            loadData(JPDBUtils.getInstance().getExposureStatist(DB_QUERY_LIMIT_EXPOSURE));
        }

        if (mData != null && !mData.isEmpty()) {
            // Dropping any pending REQUEST keeps a single upload chain; a second chain would drain
            // mData twice as fast.
            mHandler.removeMessages(MESSAGE_TYPE_REQUEST);
            sendMsg(MESSAGE_TYPE_REQUEST, requestDelay);
        }
    }

    /**
     * Splits each status key's records from the query into blocks of STATIST_COUNT and appends
     * them to mData in key iteration order.
     */
    private void loadData(String sql) {
        Map<Integer, List<StatistBean>> data = JPDBUtils.getInstance().queryStatisticalLog(sql);
        Set<Integer> keys = data.keySet();
        if (keys == null || keys.isEmpty()) {
            return;
        }

        Iterator<Integer> iter = keys.iterator();
        while (iter.hasNext()) {
            Integer key = iter.next();
            List<StatistBean> tempList = data.get(key);
            int size = tempList.size();
            // Ceiling division: 650 records with a block size of 300 give 3 groups (300, 300, 50);
            // an empty list gives 0 and adds nothing.
            int tempSize = (size % STATIST_COUNT == 0) ? (size / STATIST_COUNT) : (size / STATIST_COUNT + 1);
            JPLog.e("", "mCurrentSendTimes = " + mCurrentSendTimes + ", statist status =" + key + " size =" + size + " group =" + tempSize);
            if (tempSize > 0) {
                for (int i = 1; i <= tempSize; i++) {
                    List<StatistBean> temp = getGroupList(tempList, i);
                    mData.add(temp);
                }
            }
        }

    }

    /**
     * Returns the i-th block, counting from 1: start is (i - 1) * STATIST_COUNT and end is capped
     * at the list size, so for 650 records i = 3 copies indices 600 to 649.
     */
    private List<StatistBean> getGroupList(List<StatistBean> list, int i) {

        List<StatistBean> templist = new ArrayList<>();
        int start = (i - 1) * STATIST_COUNT;
        int end = (i * STATIST_COUNT <= list.size()) ? i * STATIST_COUNT : list.size();
        for (int j = start; j < end; j++) {
            templist.add(list.get(j));
        }

        return templist;
    }

    /**
     * Runs the runnable on the statistics thread; init() must have run first, since mHandler is
     * used without a null check.
     */
    public void postTask(Runnable runnable) {
        if (runnable != null) {
            mHandler.post(runnable);
        }
    }

    public void init() {
        mHandlerThread = new HandlerThread("StatistHanlder");
        mHandlerThread.start();
        mHandler = new MyStatistHandler(mHandlerThread.getLooper());
    }

    /**
     * Only the first call while stopped schedules a timer; later calls just refresh mPolicy.
     */
    public void postHandler() {
        mPolicy = StatistPrefs.getInstance(mContext).getPolicy();
        if (!started) {
            started = true;
            mCurrentSendTimes = 0;
            JPLog.d("", "send new statist log! start");
            // policy_start is in seconds and must be positive for nextInt: with 60 the first tick
            // fires after 0 to 59000 ms.
            long temp = new Random().nextInt((int) mPolicy.getPolicy_start()) * 1000;
            sendMsg(MESSAGE_TYPE_TIMER, temp);
            JPLog.i("", "statist policy random = " + temp);
        }
    }

    /**
     * started is cleared first so a running message cannot reschedule through sendMsg; a pending
     * CRASHLOG message is not removed and still runs once, but it cannot queue another.
     */
    public void removeHandler() {
        started = false;
        mCurrentSendTimes = 0;
        if (mHandler != null) {
            JPLog.d("", "send new statist log! stop");
            mHandler.removeMessages(MESSAGE_TYPE_TIMER);
            mHandler.removeMessages(MESSAGE_TYPE_REQUEST);
        }
    }

    private class MyStatistHandler extends Handler {

        public MyStatistHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Time values in the policy are seconds and are converted to milliseconds here, e.g.
            // policy_time 60 gives a 60000 ms timer period.
            mPolicy = StatistPrefs.getInstance(mContext).getPolicy();
            policytime = mPolicy.getPolicy_time() * 1000;
            requestDelay = mPolicy.getPolicy_reqTime() * 1000;
            DB_QUERY_LIMIT = mPolicy.getPolicy_readnums();
            STATIST_COUNT = mPolicy.getPolicy_dataBlock();
            DB_QUERY_LIMIT_EXPOSURE = mPolicy.getPolicy_exposure();
            policy_exposureFre = mPolicy.getPolicy_exposureFre();

            JPLog.i("", "statist policy = " + mPolicy.toString());
            switch (msg.what) {
                case MESSAGE_TYPE_TIMER:
                    if (NetWorkUtil.isNetWorkAvailable(mContext)) {
                        JPLog.d("", "load new statist log!");
                        loadData();

                        loadCrashData();

                    } else {
                        JPLog.d("", "load new statist log! pause");
                    }

                    // The timer is rescheduled and the counter advanced whether or not the network
                    // was up, so the exposure cadence counts ticks, not successful loads.
                    sendMsg(MESSAGE_TYPE_TIMER, policytime);
                    mCurrentSendTimes++;

                    break;
                case MESSAGE_TYPE_REQUEST:
                    if (mData != null && !mData.isEmpty()) {
                        if (NetWorkUtil.isNetWorkAvailable(mContext)) {
                            JPLog.d("", "send new statist log!");
                            // Blocks leave in FIFO order; the first record's status stands for the
                            // whole block, which holds because each block comes from a single
                            // status key.
                            List<StatistBean> temp = mData.remove(0);
                            if (temp != null && !temp.isEmpty()) {
                                RequestManager.uploadStatistLog(mContext, temp.get(0).getStatus(), temp);
                            }
                        } else {
                            JPLog.d("", "send new statist log! pause");
                        }
                        // The chain keeps polling at requestDelay while blocks remain, even
                        // offline, and ends on its own once mData is empty.
                        sendMsg(MESSAGE_TYPE_REQUEST, requestDelay);
                    } else {
                        JPLog.d("", "send new statist log! end");
                    }

                    break;

                case MESSAGE_TYPE_CRASHLOG:
                    if (crashList != null && !crashList.isEmpty()) {

                        // Each entry is removed before it is passed on under the
                        // "crash_exception_info" action, so this list sends it at most once.
                        String json = crashList.remove(0);

                        JPLog.d("", "send crash statist log! " + json);
                        JPStatistical.getInstance().actionStatist("crash_exception_info", json);
                        sendMsg(MESSAGE_TYPE_CRASHLOG, requestDelay);
                    }

                    break;

            }
        }
    }

    /**
     * Does nothing before init() or while stopped, which is how removeHandler halts every
     * self-rescheduling chain.
     */
    private void sendMsg(int what, long delayMillis) {
        if (mHandler != null && started) {
            Message message = mHandler.obtainMessage(what);
            mHandler.sendMessageDelayed(message, delayMillis);
        }
    }

}
