/*
 * Checks BaseActivity.executeTask on a SettingActivity. A worker that throws an RpcException has
 * its message shown as a toast and never reaches callback. The default call shows a
 * LoadingProgressDialog and closes it afterwards, while passing false shows none. The same worker
 * object runs again on a second call, and an exception thrown inside callback ends as the toast
 * "操作失败".
 */
package com.garsator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.garsator.AppTestSupport;
import com.garsator.modules.main.activity.SettingActivity;
import com.garsator.widgets.LoadingProgressDialog;
import com.yunxi.android.mvc.AsyncWorker;
import com.yunxi.core.android.rpc.exception.RpcException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @Test
    public void executeTaskReportsFailuresAsToastsAndRunsEachCallAnew() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final AtomicInteger runs = new AtomicInteger();
        AsyncWorker<Void> rpcFailure = new AsyncWorker<Void>() {
            @Override
            public Void execute() throws Exception {
                runs.incrementAndGet();
                throw new RpcException("服务器忙");
            }

            @Override
            public void callback(Void result) {
                throw new AssertionError("callback after a failure");
            }
        };

        activity.executeTask(rpcFailure);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingProgressDialog && loading.isShowing());
        // settle runs the main looper until the failure is posted back, and by then the loading
        // dialog must be closed.
        assertTrue(AppTestSupport.settle(() -> "服务器忙".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(loading.isShowing());

        activity.executeTask(rpcFailure, false);
        // runs reaching 2 shows that the same AsyncWorker instance can be executed again.
        assertTrue(AppTestSupport.settle(() -> runs.get() == 2));
        // The call with false added no dialog, so the list still holds only the first loading
        // dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        activity.executeTask(new AsyncWorker<String>() {
            @Override
            public String execute() {
                return "done";
            }

            @Override
            public void callback(String result) {
                throw new IllegalStateException(result);
            }
        }, false);
        assertTrue(AppTestSupport.settle(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast())));
    }
}
