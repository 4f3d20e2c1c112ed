/*
 * List screen with its own title bar: on top of the binding fragment's flow, initViews loads slide
 * animations, finds the progress bar, list and two content frames, wires the back and action
 * buttons, and lets the subclass set up the RecyclerView. The view model, cast to
 * BaseViewModelList, supplies the layout manager and sends item updates back through updateItems.
 * The back button goes to a BackListener set from outside, and the action button opens a popup
 * menu whose resource id comes from getPopupMenuId.
 */
package com.ixvenex.egliseshalom.base.ui;

import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.base.vm.BaseViewModelList;
import com.ixvenex.egliseshalom.common.PopupMenus;
import com.ixvenex.egliseshalom.listener.BackListener;
import com.ixvenex.egliseshalom.listener.DataListener;
import com.ixvenex.egliseshalom.listener.MenuItemListener;

import java.util.List;

public abstract class BaseListNavFragment extends BaseBindingFragment implements View.OnClickListener,DataListener,
        MenuItemListener {

    public         RecyclerView    recyclerView;
    protected      FrameLayout     contentFrame;
    protected      FrameLayout     secondaryFrame;
    protected      ImageButton     backButton;
    protected      ImageButton     actionButton;
    protected      TextView        titleView;
    protected      ProgressBar     progressBar;
    protected      Animation       slideInAnimation;
    protected      Animation       slideOutAnimation;
    /**
     * Null until setBackListener is called, and the back button does nothing until then.
     */
    private        BackListener    backListener;

    private BaseViewModelList listViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout._base_list_fragment_nav;
    }

    private void loadAnimations() {
        slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
        slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
    }

    /**
     * Usable only after initViews has found titleView.
     */
    public void setTitle(int titleId) {
        titleView.setText(getString(titleId));
    }

    protected abstract void initRecyclerView(RecyclerView recyclerView);

    @Override
    protected void initViews(View view) {
        loadAnimations();
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_data);
        recyclerView.setLayoutManager(listViewModel.getLayoutManager());
        contentFrame = (FrameLayout) view.findViewById(R.id.content);
        secondaryFrame = (FrameLayout) view.findViewById(R.id.content1);
        bindTitleViews(view);
        initRecyclerView(recyclerView);
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public void updateItems(List<?> items, boolean insert) {
        ((BaseAdapter) recyclerView.getAdapter()).updateItems(items, insert);
    }

    /**
     * GONE also frees the button's space in the title bar, unlike INVISIBLE.
     */
    public void setActionVisible(boolean isVis) {
        if (isVis) {
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Subclasses override this to give the action button's menu resource; the default 0 is passed
     * to PopupMenus unchanged.
     */
    protected int getPopupMenuId(){
        return 0;
    }

    /**
     * The title bar ids must exist in the layout; both buttons share this fragment's onClick.
     */
    protected void bindTitleViews(View view) {
        actionButton = (ImageButton) view.findViewById(R.id.c_btn_action);
        backButton = (ImageButton) view.findViewById(R.id.c_btn_back);
        titleView = (TextView) view.findViewById(R.id.c_tv_title);
        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    @Override
    protected void bindViewModel() {
        listViewModel = (BaseViewModelList) viewModel;
        listViewModel.setDataListener(this);
        binding.setVariable(1, listViewModel);
    }

    protected void showActionMenu(){
        // Passes this fragment as the MenuItemListener for the popup.
        PopupMenus.showPopupMenu(context, actionButton, getPopupMenuId(), this);
    }

    @Override
    public void onMenuItemSelected(MenuItem menuItem) {

    }

    @Override
    public void onClick(View v) {
        // The buttons are told apart by reference, so only the two views bound in bindTitleViews
        // trigger anything.
        if (v == backButton) {
            if (backListener != null) {
                backListener.onBack();
            }
        } else if (v == actionButton) {
            showActionMenu();
        }
    }
}
