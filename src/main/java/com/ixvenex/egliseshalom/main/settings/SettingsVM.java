/*
 * Holds the keep-screen preference in memory while the settings view is open: it is loaded from
 * FavoriteStore on construction, changed through setKeepScreen and written back when the view is
 * destroyed.
 */
package com.ixvenex.egliseshalom.main.settings;

import android.content.Context;

import com.ixvenex.egliseshalom.base.vm.BaseViewModel;
import com.ixvenex.egliseshalom.data.FavoriteStore;

public class SettingsVM extends BaseViewModel {
    private boolean isKeepScreen;

    public SettingsVM(Context context) {
        super(context);

        checkSettings();
    }

    private void checkSettings() {
        if (FavoriteStore.isKeepScreen()) {
            setKeepScreen(true);
        } else {
            setKeepScreen(false);
        }
    }

    public boolean isKeepScreen() {
        return isKeepScreen;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The value is persisted only here, so a change made with setKeepScreen is stored only
        // once onDestroyView runs.
        FavoriteStore.setKeepScreen(isKeepScreen);

    }

    public void setKeepScreen(boolean keepScreen) {
        this.isKeepScreen = keepScreen;
    }
}
