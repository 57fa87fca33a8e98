package com.yunxi.android.mvc;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the "yunxi" framework's VCodeTimeService (not served by any registry): the
 * verification-code countdown. startTimer() calls onReset, then timeRemaining(seconds) once a
 * second from 60 down to 1 on the main thread, then onTimeOut.
 */
public class VCodeTimeService {
    private static final int SECONDS = 60;

    public interface OnVCodeTimeListener {
        void onReset();

        void onTimeOut();

        void timeRemaining(int seconds);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnVCodeTimeListener listener;
    private int remaining;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining > 0) {
                if (listener != null) {
                    listener.timeRemaining(remaining);
                }
                remaining--;
                handler.postDelayed(this, 1000);
            } else if (listener != null) {
                listener.onTimeOut();
            }
        }
    };

    public void setOnTimeListener(OnVCodeTimeListener listener) {
        this.listener = listener;
    }

    public void startTimer() {
        handler.removeCallbacks(tick);
        if (listener != null) {
            listener.onReset();
        }
        remaining = SECONDS;
        tick.run();
    }
}
