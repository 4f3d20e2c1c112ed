/*
 * Extends the base onCreate: once the base layout and content frame exist, it runs the preCreate
 * hook, inflates the subclass layout into the content frame, then lets the subclass bind views and
 * attach events.
 */
package com.ixvenex.egliseshalom.base.ui;

import android.os.Bundle;

public abstract class BaseContentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preCreate();
        inflateContent();
        bindViews();
        initEvents();
    }

    protected void preCreate() {}

    private void inflateContent() {
        getLayoutInflater().inflate(setupLayout(), contentFrame);
    }

    protected abstract int setupLayout();

    protected abstract void bindViews();

    protected abstract void initEvents();
}
