/*
 * Gives every screen one way to run background work. executeTask can show a loading dialog, runs
 * the worker's execute on a shared thread pool, then posts back to the main thread, where it
 * closes the dialog and calls callback or the error handlers. Subclasses may hide the title and
 * change how an RpcException is shown. A per-activity Helper exposes the app's private preferences
 * file.
 */
package com.garsator.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garsator.widgets.LoadingProgressDialog;
import com.yunxi.android.mvc.AsyncWorker;
import com.yunxi.core.android.rpc.exception.RpcException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the app's screens: runs AsyncWorkers off the main thread and hands their results and
 * errors back on it.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Static, so one cached pool serves every activity; idle threads are reused, tasks run
     * concurrently and finish in no fixed order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so everything posted through it runs on the UI thread, where views
     * and toasts may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected Helper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this check runs ahead of
        // super.onCreate and of any setContentView in a subclass.
        if (!showTitle()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        // Created after super.onCreate because Helper's field reads SharedPreferences through this
        // activity.
        helper = new Helper();
    }

    /** Whether the window shows its title. */
    protected boolean showTitle() {
        return true;
    }

    /**
     * Shows the loading dialog by default.
     */
    public <T> void executeTask(AsyncWorker<T> worker) {
        executeTask(worker, true);
    }

    /**
     * Runs worker.execute() on a background thread and worker.callback() with its result on the
     * main thread; showDialog shows the loading dialog meanwhile.
     */
    public <T> void executeTask(final AsyncWorker<T> worker, boolean showDialog) {
        // Created and shown on the caller's thread before the work starts; null when no dialog is
        // wanted, which the posted runnable checks.
        final LoadingProgressDialog dialog = showDialog ? new LoadingProgressDialog(this) : null;
        if (dialog != null) {
            dialog.show();
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception failure = null;
                try {
                    // Any Exception from execute is kept rather than thrown here, and result stays
                    // null, so the main thread decides how to report it.
                    result = worker.execute();
                } catch (Exception e) {
                    failure = e;
                }
                final T finalResult = result;
                final Exception finalFailure = failure;
                // Only the result and the failure cross threads; callback, when it runs, runs on
                // the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is closed before the isFinishing check, so it is dismissed
                        // even when the activity is closing and the callback is skipped.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (isFinishing()) {
                            return;
                        }
                        // Rethrowing the stored failure inside this try lets errors from execute
                        // and from callback share one set of handlers.
                        try {
                            if (finalFailure != null) {
                                throw finalFailure;
                            }
                            worker.callback(finalResult);
                        } catch (RpcException e) {
                            // RpcException goes to the overridable handler; every other Exception
                            // is logged and answered with one fixed toast.
                            handleRpcException(e);
                        } catch (Exception e) {
                            Log.e("BaseActivity", "task failed", e);
                            makeToast("操作失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the exception's message as a short toast; subclasses can override this to react
     * differently.
     */
    protected void handleRpcException(RpcException e) {
        makeToast(e.getMessage());
    }

    public void makeToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The generic findViewById takes its view type from the return type; a view of another type
     * throws ClassCastException here.
     */
    public TextView findTextViewById(int id) {
        return findViewById(id);
    }

    public Button findButtonById(int id) {
        return findViewById(id);
    }

    public EditText findEditTextById(int id) {
        return findViewById(id);
    }

    /**
     * Inner rather than static so its field can call this activity's getSharedPreferences; a new
     * one is made in each onCreate.
     */
    public class Helper {
        /**
         * Private preferences file named "app", opened through the owning activity.
         */
        private final Preferences preferences = new Preferences(getSharedPreferences("app", Context.MODE_PRIVATE));

        public Preferences getPreferences() {
            return preferences;
        }
    }

    /** The app's stored values. */
    public static class Preferences {
        private final SharedPreferences sharedPreferences;

        Preferences(SharedPreferences sharedPreferences) {
            this.sharedPreferences = sharedPreferences;
        }

        public void setDownloadId(long downloadId) {
            // apply() updates the in-memory values at once and writes to disk in the background,
            // without reporting a result.
            sharedPreferences.edit().putLong("download_id", downloadId).apply();
        }
    }
}
