package com.ixvenex.egliseshalom.bus.events;

import com.ixvenex.egliseshalom.common.PopupMenus;

/**
 * Posted by PlaybackManager. EventBus delivers it to the subscribers of its supertype too
 * (QueueSongVM waits for ReservedTwo).
 */
public class PlaylistUpdateEvent extends PopupMenus.ReservedTwo {
}
