/*
 * Holds one process-wide playlist of Video items with a current index, plus a separate queue with
 * its own index. next and previous wrap around at the ends, pick a random index under shuffle, and
 * leave the index unchanged under repeat. Replacing or adding items posts a PlaylistUpdateEvent
 * and then calls the listener directly, so a listener must be set before any of those calls.
 */
package com.ixvenex.egliseshalom.player;

import android.support.v4.media.MediaMetadataCompat;

import com.ixvenex.egliseshalom.bus.events.PlaylistUpdateEvent;
import com.ixvenex.egliseshalom.model.Video;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class PlaybackManager {
   public interface PlaylistListener {
      void onChanged();
   }

   public boolean shuffle = false;
   public boolean repeat = false;

   private ArrayList<Video> items;
   private ArrayList<Video> queue;
   private int index;
   private int queueIndex;
   private PlaylistListener listener;
   private static PlaybackManager instance;

   /**
    * The single instance is created on the first call.
    */
   public static PlaybackManager getInstance() {
      return null != instance ? instance : (instance = new PlaybackManager());
   }

   /**
    * Shuffle is checked before repeat, so with both on a random index is chosen. The wrap works
    * like this: with 3 items, index 2 moves to 0. A random pick may repeat the current index.
    */
   public void next() {
      if (shuffle) {
         randomIndex();
      } else if (!repeat) {
         if (getIndex() < getLastIndex()) {
            index++;
         } else {
            moveToFirst();
         }
      }
   }

   /**
    * Wraps the other way: with 3 items, index 0 moves to 2.
    */
   public void previous() {
      if (shuffle) {
         randomIndex();
      } else if (!repeat) {
         if (getIndex() > 0) {
            index--;
         } else {
            moveToLast();
         }
      }
   }

   /**
    * Applies the same shuffle, repeat and wrap rules as next, but to queue and queueIndex.
    */
   public void nextQueueItem() {
      if (shuffle) {
         randomQueueIndex();
         return;
      }
      if (!repeat) {
         if (getQueuePosition() < getQueueLastIndex()) {
            queueIndex++;
         } else {
            moveQueueToFirst();
         }
      }
   }

   public void previousQueueItem() {
      if (shuffle) {
         randomQueueIndex();
         return;
      }
      if (!repeat) {
         if (getQueuePosition() > 0) {
            queueIndex--;
         } else {
            moveQueueToLast();
         }
      }
   }

   public void setRepeat(boolean repeat) {
      this.repeat = repeat;
   }

   public void setShuffle(boolean shuffle) {
      this.shuffle = shuffle;
   }

   public void setIndex(int index) {
      this.index = index;
   }

   public int getIndex() {
      return index;
   }

   /**
    * An empty list gives -1.
    */
   public void moveToLast() {
      index = items.size() - 1;
   }

   public void moveToFirst() {
      index = 0;
   }

   /**
    * Random.nextInt throws IllegalArgumentException when the list is empty.
    */
   public void randomIndex() {
      index = new Random().nextInt(items.size());
   }

   public int getLastIndex() {
      return items.size() - 1;
   }

   /**
    * Throws IndexOutOfBoundsException when index lies outside the item list, for example after the
    * list has been cleared.
    */
   public Video getCurrent() {
      return getItems().get(index);
   }

   public ArrayList<Video> getItems() {
      if (null == items) {
         items = new ArrayList<>();
      }
      return items;
   }

   public int getQueuePosition() {
      return queueIndex;
   }

   /**
    * Replaces the whole queue. It does not reset queueIndex or notify the listener.
    */
   public void setQueueItem(Video video) {
      getQueue().clear();
      queue.add(video);
   }

   public void setQueue(ArrayList<Video> videos) {
      getQueue().clear();
      queue.addAll(videos);
   }

   /**
    * Reads queue directly, so getQueue or a queue setter must have run first.
    */
   public int getQueueLastIndex() {
      return queue.size() - 1;
   }

   public ArrayList<Video> getQueue() {
      if (null == queue) {
         queue = new ArrayList<>();
      }
      return queue;
   }

   public int getQueueIndex() {
      return queueIndex;
   }

   public void moveQueueToLast() {
      queueIndex = queue.size() - 1;
   }

   public void randomQueueIndex() {
      queueIndex = new Random().nextInt(queue.size());
   }

   public void moveQueueToFirst() {
      queueIndex = 0;
   }

   public void playVideos(ArrayList<Video> videos) {
      setVideos(videos, 0);
   }

   public void playVideo(Video video) {
      clearPlaylist();
      getItems().add(video);
      // Index 0 is always valid here, because exactly one item was just added.
      setIndexIfValid(0);
      notifyPlaylistChanged();
   }

   /**
    * If startRank is out of range, index keeps its previous value, because clearing does not reset
    * it. The listener is notified once the new index is set, so it reads the new current item.
    */
   public void setVideos(ArrayList<Video> videos, int startRank) {
      clearPlaylist();
      getItems().addAll(videos);
      setIndexIfValid(startRank);
      notifyPlaylistChanged();
   }

   /**
    * Reads items directly, so the list must already exist. The index is not moved.
    */
   public void addVideo(Video video) {
      items.add(video);
      notifyPlaylistChanged();
   }

   public void addVideos(ArrayList<Video> videos) {
      items.addAll(videos);
      notifyPlaylistChanged();
   }

   /**
    * Refuses to remove the only remaining item and returns false for it. It neither notifies the
    * listener nor adjusts the current index.
    */
   public boolean removeVideo(int index) {
      boolean removed = true;
      if (items.size() > 1) {
         items.remove(index);
      } else {
         removed = false;
      }

      return removed;
   }

   public void clearPlaylist() {
      if (getItems().size() > 0) {
         getItems().clear();
      }
   }

   /**
    * Every field comes from the current item: its image serves as both art and icon URI, and its
    * description as both subtitle and artist.
    */
   public MediaMetadataCompat getMetadata(long duration) {
      return new MediaMetadataCompat.Builder()
              .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, this.getCurrent().id)
              .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, this.getCurrent().title)
              .putString(MediaMetadataCompat.METADATA_KEY_TITLE, this.getCurrent().title)
              .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, this.getCurrent().image)
              .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, this.getCurrent().image)
              .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, this.getCurrent().description)
              .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, this.getCurrent().description)
              .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
              .build();
   }

   public void setListener(PlaylistListener listener) {
      this.listener = listener;
   }

   /**
    * An out-of-range value is ignored. For example, with 3 items, 5 or -1 leaves the index as it
    * was.
    */
   private void setIndexIfValid(int index) {
      if (index >= 0 && index < items.size()) {
         this.index = index;
      }
   }

   private void notifyPlaylistChanged() {
      // The bus event is posted before the listener runs. A null listener throws
      // NullPointerException after the event has already been posted.
      EventBus.getDefault().post(new PlaylistUpdateEvent());
      this.listener.onChanged();
   }
}
