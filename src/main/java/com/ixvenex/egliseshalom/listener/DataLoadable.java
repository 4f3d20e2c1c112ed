/*
 * Receives a row's play and delete requests by row position.
 */
package com.ixvenex.egliseshalom.listener;

public interface DataLoadable {
    void onClickWatch(int position);

    void onClickDelete(int position);
}
