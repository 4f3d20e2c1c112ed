package com.ixvenex.egliseshalom.base.vm;

import android.content.Context;
import android.databinding.BaseObservable;

import com.ixvenex.egliseshalom.listener.ItemListener;

/**
 * View model of one list row; ViewModelAdapter builds one per bound row with its position.
 */
public class BaseItemViewModel extends BaseObservable {

    /**
     * The context the row was built with. listener stays null until setListener is called.
     */
    protected Context self;
    protected int position;
    protected ItemListener listener;

    public BaseItemViewModel(Context context, int position) {
        self = context;
        this.position = position;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the item by default; the rows shown here read their item in the constructor.
     */
    public void setData(Object item) {
    }
}
