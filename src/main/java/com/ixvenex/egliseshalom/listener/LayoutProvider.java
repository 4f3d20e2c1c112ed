/*
 * Supplies the layout manager for a list screen's RecyclerView.
 */
package com.ixvenex.egliseshalom.listener;

import android.support.v7.widget.RecyclerView;

public interface LayoutProvider {
    RecyclerView.LayoutManager getLayoutManager();
}
