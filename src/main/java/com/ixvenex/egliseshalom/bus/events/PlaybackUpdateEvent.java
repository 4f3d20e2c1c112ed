package com.ixvenex.egliseshalom.bus.events;

import com.ixvenex.egliseshalom.common.PopupMenus;

/**
 * Posted by MusicService. EventBus delivers it to the subscribers of its supertype too
 * (NowPlayingVM waits for ReservedOne).
 */
public class PlaybackUpdateEvent extends PopupMenus.ReservedOne {
}
