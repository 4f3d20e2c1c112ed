/*
 * Binds fragment_settings to a SettingsVM. initViews titles the header, sends back-button clicks
 * to the BackListener, and keeps the keep-screen switch in step with the view model.
 * createViewModel must run before initViews, because initViews reads settingsVM.
 */
package com.ixvenex.egliseshalom.main.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.base.ui.BaseBindingFragment;
import com.ixvenex.egliseshalom.base.vm.BaseViewModel;
import com.ixvenex.egliseshalom.databinding.FragmentSettingsBinding;
import com.ixvenex.egliseshalom.listener.BackListener;

/**
 * The keep-screen switch of SettingsVM; the back button closes the screen.
 */
public class SettingsFragment extends BaseBindingFragment implements View.OnClickListener {

    private SettingsVM settingsVM;
    private BackListener backListener;

    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Must be set before the back button is pressed, since onClick calls it without a null check.
     */
    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    protected BaseViewModel createViewModel() {
        settingsVM = new SettingsVM(context);
        return settingsVM;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void initViews(View view) {
        ((TextView) view.findViewById(R.id.c_tv_title)).setText(R.string.settings);
        view.findViewById(R.id.c_btn_back).setOnClickListener(this);
        // The cast is valid because getLayoutId returns fragment_settings, whose binding class is
        // FragmentSettingsBinding.
        Switch keepScreen = ((FragmentSettingsBinding) binding).swKeepScreen;
        // Set before the listener is attached, so loading the stored value does not write it
        // straight back.
        keepScreen.setChecked(settingsVM.isKeepScreen());
        keepScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved at once, with no separate save step.
                settingsVM.setKeepScreen(isChecked);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener, so any click here closes the screen.
        backListener.onBack();
    }
}
