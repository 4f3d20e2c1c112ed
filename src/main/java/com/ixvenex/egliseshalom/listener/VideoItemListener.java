/*
 * Row listener told the media type and position of a click.
 */
package com.ixvenex.egliseshalom.listener;

import com.ixvenex.egliseshalom.common.PopupMenus;

public interface VideoItemListener extends ItemListener {
    void onItemClicked(PopupMenus.MediaType mediaType, int position);
}
