/*
 * Base fragment for data-bound screens: onCreateView inflates the layout's binding, and
 * onViewCreated creates a fresh view model, puts it in the binding, sets up the options menu from
 * it and lets the subclass find views. Lifecycle callbacks, menu creation and menu clicks are
 * forwarded to the view model. The data request in loadDataIfVisible depends on the user-visible
 * hint and two flags, and is made at most once per created view.
 */
package com.ixvenex.egliseshalom.base.ui;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixvenex.egliseshalom.base.vm.BaseViewModel;

public abstract class BaseBindingFragment extends Fragment {

    protected Context context;

    protected ViewDataBinding binding;
    protected BaseViewModel viewModel;
    /**
     * Reset in onCreateView, so each newly created view may request data once.
     */
    private boolean dataLoaded;
    private boolean firstLoad = true;

    private void initViewModel() {
        viewModel = createViewModel();
        bindViewModel();
    }

    protected void bindViewModel() {
        // Binding variable id 1 holds the view model
        binding.setVariable(1, viewModel);
    }

    /**
     * Runs from onViewCreated and setUserVisibleHint; it calls getData(1) only while the fragment
     * is visible to the user, firstLoad is false and dataLoaded is false, then sets dataLoaded.
     */
    private void loadDataIfVisible() {
        if (getUserVisibleHint() && !firstLoad && !dataLoaded) {
            viewModel.getData(1);
            dataLoaded = true;
        }
    }

    private void setupMenu() {
        if (viewModel.isHasMenuOption())
            setHasOptionsMenu(true);
        else
            setHasOptionsMenu(false);
    }

    protected abstract BaseViewModel createViewModel();

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        dataLoaded = false;
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViewModel();
        setupMenu();
        initViews(view);
        loadDataIfVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // viewModel is created only in onViewCreated, so lifecycle calls arriving before a view
        // exists find it null.
        if (viewModel != null)
            viewModel.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewModel != null)
            viewModel.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (viewModel != null)
            viewModel.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel != null)
            viewModel.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewModel != null)
            viewModel.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (viewModel.isHasMenuOption()) {
            // Clears items added by the activity or other fragments before inflating this view
            // model's menu.
            menu.clear();
            inflater.inflate(viewModel.getMenuLayout(), menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        viewModel.onOptionsItemSelected(item);
        // Fragment's default returns false, so after the view model sees the click it still goes
        // on to other handlers.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view and view model exist; requiring isResumed means
        // onViewCreated has already run.
        if (isVisibleToUser && isResumed()) {
            loadDataIfVisible();
        }
    }
}
