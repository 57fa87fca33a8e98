package com.yunxi.android.mvc;

/**
 * Stand-in for the "yunxi" framework's AsyncWorker (not served by any registry): a unit of work
 * that BaseActivity.executeTask runs, execute() off the main thread and callback() on it.
 */
public interface AsyncWorker<T> {
    T execute() throws Exception;

    void callback(T result) throws Exception;
}
