package com.ixvenex.egliseshalom.bus.events;

/**
 * Posted by PlaybackManager; QueueSongVM waits for it.
 */
public class PlaylistUpdateEvent {
}
