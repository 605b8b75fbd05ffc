package com.albetor.sdk.task;

/**
 * A piece of SDK work that TaskExecutor runs in the background and that tells its callback how
 * it ended.
 */
public abstract class Task implements Runnable {

    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    protected Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
