package com.ixvenex.egliseshalom;

import android.app.Application;
import android.os.Handler;

import com.ixvenex.egliseshalom.core.AppContext;
import com.ixvenex.egliseshalom.core.AppSetup;
import com.ixvenex.egliseshalom.data.Database;
import com.ixvenex.egliseshalom.util.AdHelper;
import com.ixvenex.egliseshalom.widgets.textview.FontHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the single Application object in a static so static helpers can reach it; getInstance()
 * returns null until onCreate has run.
 */
public class AppController extends Application {
    private static AppController instance;

    private Timer timer;
    private final long delayMs = 2000;
    public volatile boolean inBackground;
    private String deepLink;

    private TimerTask timerTask;
    private Handler handler = new Handler();

    public static AppController getInstance() {
        return instance;
    }

    /**
     * Cancels the pending timer and clears inBackground, so the next refresh shows an interstitial
     * again.
     */
    public static void stopSession() {
        if(getInstance().inBackground) {
        }
        getInstance().stopTimer();
    }

    public static void startSession() {
        getInstance().startTimer();
    }

    // Runs now and then again every three minutes.
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshSession();
            // Re-posts itself on the main-thread handler every 180000 ms (3 * 60 * 1000), so the
            // cycle runs for the life of the process.
            handler.postDelayed(refreshTask, 3 * 60 * 1000);
        }
    };

    /**
     * An interstitial is shown only while inBackground is false, that is before two seconds have
     * passed since startTimer.
     */
    private void refreshSession() {
        if (!inBackground) {
            AdHelper.showInterstitial(this);
        }
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getDeepLink() {
        return deepLink;
    }

    /**
     * Each call makes a new Timer and drops the old reference without cancelling it, so calls
     * should alternate with stopTimer.
     */
    public void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Written from the Timer thread and read on the main thread, hence volatile.
                inBackground = true;
            }
        };
        timer.schedule(timerTask, delayMs);
    }

    public void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        inBackground = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before the init calls below, because static fields such as those in
        // ApiConfig read getInstance() when their class first loads.
        instance = this;

        Database.init(this);
        AppContext.init(this);
        AppSetup.init();
        FontHelper.getInstance().init(this);

        AdHelper.loadInterstitial(this);

        refreshTask.run();
    }
}
