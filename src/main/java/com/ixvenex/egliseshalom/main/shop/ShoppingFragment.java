/*
 * Displays the shopping layout and nothing more: the view, data and listener hooks are all empty,
 * so the screen is static.
 */
package com.ixvenex.egliseshalom.main.shop;

import android.os.Bundle;
import android.view.View;

import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.base.ui.BaseFragment;

public class ShoppingFragment extends BaseFragment {


    /**
     * Created with an empty argument bundle, as the screen takes no input.
     */
    public static ShoppingFragment newInstance() {

        Bundle args = new Bundle();
        ShoppingFragment fragment = new ShoppingFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.shopping_fragment;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {

    }
}
