/*
 * An AsyncTask base that passes its result to an optional CallBack, held through a weak reference.
 * doExecute starts the task, and cancelTask both cancels it and drops the callback so no result
 * reaches it afterward. Subclasses supply doInBackground.
 */
package com.pelvolin.lib.utils;

import android.os.AsyncTask;
import android.os.Build;

import java.lang.ref.WeakReference;

/**
 * 自定义AsyncTask处理类
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private WeakReference<CallBack<Result>> callBack;

    /**
     * This form leaves callBack null, so onPostExecute discards results unless a subclass
     * overrides it.
     */
    public MyAsyncTask(){
        super();
    }

    public MyAsyncTask(CallBack<Result> callBack){
        super();
        this.callBack = new WeakReference<>(callBack);
    }

    public MyAsyncTask<Params, Progress, Result> doExecute(Params... params){
        if (Build.VERSION.SDK_INT >= 11){
            // From API 11 the task goes to the shared thread pool, so it runs in parallel with
            // other tasks instead of on the default serial executor.
            this.executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        }else {
            this.execute(params);
        }
        return this;
    }

    @Override
    protected void onPostExecute(Result result) {
        if (callBack != null){
            CallBack<Result> c = callBack.get();
            if (c != null){
                c.callBack(result);
            }
        }
    }

    public boolean cancelTask(boolean mayInterruptIfRunning){
        boolean result = cancel(mayInterruptIfRunning);
        callBack = null;
        return result;
    }

    public static boolean isFinish(AsyncTask<?,?,?> task){
        // A null task counts as finished, so callers can start a new one when none exists yet.
        return task == null || AsyncTask.Status.FINISHED.equals(task.getStatus());
    }

    public abstract static class CallBack<T>{
        public abstract void callBack(T t);
    }
}
