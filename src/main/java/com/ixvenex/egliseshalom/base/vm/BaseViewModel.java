/*
 * Holds the screen's context and gives every hook a default that does nothing. That means no data
 * load, no menu and empty lifecycle callbacks, so subclasses override only what they need.
 */
package com.ixvenex.egliseshalom.base.vm;

import android.content.Context;
import android.databinding.BaseObservable;
import android.view.MenuItem;

/**
 * Observable view model of a screen; BaseBindingFragment forwards its lifecycle and menu here.
 */
public class BaseViewModel extends BaseObservable {

    protected Context self;

    public BaseViewModel(Context context) {
        self = context;
    }

    public void getData(int page) {
    }

    public boolean isHasMenuOption() {
        return false;
    }

    /**
     * 0 means no menu layout; an override should go with isHasMenuOption returning true.
     */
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
