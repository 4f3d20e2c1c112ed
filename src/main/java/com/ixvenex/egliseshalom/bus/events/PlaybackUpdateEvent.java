package com.ixvenex.egliseshalom.bus.events;

/**
 * Posted by MusicService; NowPlayingVM waits for it.
 */
public class PlaybackUpdateEvent {
}
