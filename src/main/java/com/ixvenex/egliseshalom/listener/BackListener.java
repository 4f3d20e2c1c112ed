/*
 * Callback a screen uses to ask its host to go back.
 */
package com.ixvenex.egliseshalom.listener;

public interface BackListener {
    void onBack();
}
