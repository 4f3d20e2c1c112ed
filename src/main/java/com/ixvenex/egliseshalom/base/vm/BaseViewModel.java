package com.ixvenex.egliseshalom.base.vm;

import android.content.Context;
import android.databinding.BaseObservable;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Observable view model of a screen; BaseBindingFragment forwards its lifecycle and menu here.
 */
public class BaseViewModel extends BaseObservable {

    protected Context self;
    protected Bundle bundle;

    public BaseViewModel(Context context) {
        self = context;
    }

    public BaseViewModel(Context context, Bundle bundle) {
        this(context);
        this.bundle = bundle;
    }

    public void getData(int page) {
    }

    public boolean isHasMenuOption() {
        return false;
    }

    public int getMenuLayout() {
        return 0;
    }

    public void onOptionsItemSelected(MenuItem item) {
    }

    public void onDestroy() {
    }

    public void onDestroyView() {
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
