/*
 * Base screen for the app's activities: onCreate picks a root layout from the subclass's NavType,
 * sets up the toolbar when that branch calls for it, and binds the shared content frame and
 * progress bar. The activity registers itself as the loading view of the ApiCallbacks singleton on
 * create and again on every resume, so showLoading and hideLoading toggle the progress bar of the
 * activity last resumed. While resumed it also listens for connectivity changes and reports them
 * in a snackbar anchored on the content frame.
 */
package com.ixvenex.egliseshalom.base.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.api.LoadingView;
import com.ixvenex.egliseshalom.network.ApiCallbacks;
import com.ixvenex.egliseshalom.util.NetworkHelper;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity implements LoadingView {

    protected Toolbar toolbar;

    protected TextView     titleView;
    public    Context      context;
    protected FrameLayout contentFrame;
    protected ProgressBar  progressBar;
    protected RelativeLayout coordinatorLayout;

    /**
     * NAVI, NORMAL and MENU_LEFT each call setupToolbar, and only NAVI adds the back arrow; NONE
     * skips setupToolbar, so toolbar, titleView and coordinatorLayout stay null for it.
     */
    private void setupContentView() {
        if (getNavType() == NavType.MENU_LEFT) {
            setContentView(R.layout._base_drawer);
            setupToolbar();
        } else if (getNavType() == NavType.NAVI) {
            setContentView(R.layout._base_nav);
            setupToolbar();
            setupNavigation();
        } else if (getNavType() == NavType.NORMAL) {
            setContentView(R.layout._base_nav);
            setupToolbar();
        }
        else if (getNavType()==NavType.NONE){
            setContentView(R.layout._base_content);
        }
    }

    private void bindBaseViews() {
        contentFrame = (FrameLayout) findViewById(R.id.content_main);
        progressBar = (ProgressBar) findViewById(R.id.progress);
    }

    /**
     * Needs bindBaseViews to have run, because the snackbar is anchored on contentFrame.
     */
    public void showMessage(int messageId) {
        Snackbar.make(contentFrame, getString(messageId), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showLoading() {
        setProgressVisible(true);
    }

    @Override
    public void hideLoading() {
        setProgressVisible(false);
    }

    /**
     * The layout chosen in setupContentView must contain the coordinatorLayout and toolbar ids,
     * and the toolbar must contain the title view.
     */
    protected void setupToolbar() {
        coordinatorLayout = (RelativeLayout)findViewById(R.id.coordinatorLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.tb_tv_title);
        // Use the toolbar as the action bar
        setSupportActionBar(toolbar);

        // Hide the default title; the layout has its own title view
        getSupportActionBar().setTitle("");
    }

    /**
     * Must run after setupToolbar, since it uses the action bar and toolbar set there; tapping the
     * arrow finishes this activity.
     */
    protected void setupNavigation() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = BaseActivity.this;
        ApiCallbacks.getInstance().setLoadingView(this);
        // getNavType is called only after initData, so it can depend on fields set there, but no
        // views exist yet during initData.
        initData();
        setupContentView();
        bindBaseViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again because another activity may have taken over the singleton's loading view
        // while this one was paused.
        ApiCallbacks.getInstance().setLoadingView(this);
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver fires right after
        // registration and a connectivity snackbar appears on each resume.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(networkReceiver);
    }

    protected abstract NavType getNavType();

    protected abstract void initData();

    /**
     * isShown also checks ancestors, so with a hidden parent the bar counts as not shown: showing
     * sets VISIBLE again, and hiding leaves its own visibility unchanged.
     */
    public void setProgressVisible(boolean isVis) {
        if (isVis) {
            if (!progressBar.isShown()) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (progressBar.isShown()) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    public enum NavType {
        NAVI, NORMAL, MENU_LEFT,NONE
    }

    /**
     * Registered while the activity is in front; it reports the current state through the
     * snackbar.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The state comes from NetworkHelper, not from the intent extras.
            if (NetworkHelper.isOnline()) {
                showMessage(R.string.msg_network_connected);
            } else {
                showMessage(R.string.msg_network_notify);
            }
        }
    };
}
