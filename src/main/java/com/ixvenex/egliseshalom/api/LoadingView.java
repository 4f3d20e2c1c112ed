/*
 * Contract for a view that shows and hides a loading indicator.
 */
package com.ixvenex.egliseshalom.api;

public interface LoadingView {
    void showLoading();

    void hideLoading();
}
