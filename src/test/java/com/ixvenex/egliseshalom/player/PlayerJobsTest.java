/*
 * Drives the player sheet (YoutubeLayout) in the main activity. The tests cover videos opened from
 * a list row or by event, native playback of a clip, the web embed when the music service cannot
 * be bound, live items without an id, the audio controls, shuffle and repeat, the volume popup,
 * the media notification, and dragging the sheet. Each test loads items into the PlaybackManager
 * singleton and then posts an EventBus event: PlayAudioEvent for the audio player, or IntValue(0)
 * for the video player. Session states are read through the activity's MediaControllerCompat, and
 * checks on playback or animation are polled with waitFor.
 */
package com.ixvenex.egliseshalom.player;

import static android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED;
import static android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvenex.egliseshalom.AppTest;
import com.ixvenex.egliseshalom.Host;
import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.common.PopupMenus;
import com.ixvenex.egliseshalom.main.MainActivity;
import com.ixvenex.egliseshalom.main.player.VideoPlayerFragment;
import com.ixvenex.egliseshalom.model.Video;
import com.ixvenex.egliseshalom.widgets.YoutubeLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The player sheet's jobs, from the launcher activity, with the stand-in's 3 s tones.
 */
public class PlayerJobsTest extends AppTest {
    private final PlaybackManager manager = PlaybackManager.getInstance();

    /** The service outlives the activity: stop it, or its player goes on to the next test. */
    private static Video item(String id, int type, String src) {
        // Type and src are set as given, so a null src builds an item the service cannot play.
        Video video = new Video();
        video.id = id;
        video.title = "Hymn " + id;
        video.type = type;
        video.src = src;
        return video;
    }

    private static Video song(String id) {
        // Type 3 with a .wav src on the local server, whose clips last 3 s.
        return item(id, 3, "http://localhost:8790/media/" + id + ".wav");
    }

    /** Plays the list from its first item, as favorites and the queue do. */
    private void listen(Video... songs) {
        manager.setVideos(new ArrayList<>(Arrays.asList(songs)), 0);
        EventBus.getDefault().post(new PopupMenus.PlayAudioEvent());
    }

    /** Opens the list's first item in the video player, as a list row does. */
    private void watch(Video... videos) {
        manager.setVideos(new ArrayList<>(Arrays.asList(videos)), 0);
        EventBus.getDefault().post(new PopupMenus.IntValue(0));
    }

    /** The view of the sheet (the tab pages hold views of the same ids). */
    private <T extends View> T view(int id) {
        return activity.findViewById(R.id.youtubeLayout).findViewById(id);
    }

    /**
     * Both layouts use the same ids, so video controls are looked up in VideoPlayerFragment's view
     * and audio controls in the sheet's lo_audio.
     */
    private View videoPart(int id) {
        return fragment(VideoPlayerFragment.class).getView().findViewById(id);
    }

    private View audioPart(int id) {
        return view(R.id.lo_audio).findViewById(id);
    }

    /**
     * The resource id the button's drawable was made from, used to tell the play icon from the
     * pause icon.
     */
    private static int icon(View button) {
        return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
    }

    private int sessionState() {
        return MediaControllerCompat.getMediaController(activity).getPlaybackState().getState();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * setProgress alone does not count as a user seek. Calling onStopTrackingTouch acts as the
     * finger being lifted, which is where the listener seeks.
     */
    private static void seek(View bar, int ms) {
        ((SeekBar) bar).setProgress(ms);
        shadowOf((SeekBar) bar).getOnSeekBarChangeListener().onStopTrackingTouch((SeekBar) bar);
    }

    @Test
    public void videoRowOpensTheSheetAndNextPreviousLoadItsNeighbours() {
        click(activity.findViewById(R.id.lnLibrary));
        // The tapped row is index 2 of the library list, which becomes the manager's list.
        click(row((RecyclerView) activity.findViewById(R.id.rcv_videos), 2));
        YoutubeLayout sheet = activity.findViewById(R.id.youtubeLayout);
        waitFor(() -> sheet.getVisibility() == View.VISIBLE && sheet.getTranslationY() == 0);
        assertEquals(View.VISIBLE, view(R.id.lo_video).getVisibility());
        assertEquals(View.GONE, view(R.id.lo_audio).getVisibility());
        assertEquals(manager.getItems().get(2).title, text(videoPart(R.id.tv_title)));
        assertEmbeds(2);
        // Next loads row 3, and two previous steps go back through 2 to 1.
        click(videoPart(R.id.btn_next));
        assertEmbeds(3);
        click(videoPart(R.id.btn_prev));
        click(videoPart(R.id.btn_prev));
        assertEmbeds(1);
    }

    /** The web view holds the embed page of that row of the list. */
    private void assertEmbeds(int row) {
        String page = shadowOf((WebView) view(R.id.web_view)).getLastLoadData().data;
        assertTrue(page, page.contains("embed/" + manager.getItems().get(row).id));
    }

    @Test
    public void nativeVideoLoadsPlaysShowsTimesPausesAndSeeks() {
        // Next from a web video prepares the native one by its type.
        watch(item("v", 0, null), item("http://localhost:8790/media/clip.wav", 3, null));
        // performClick returns true only when a listener is set. The second item carries the
        // clip's URL in its id with no src, and next shows the progress bar while player_view
        // prepares it.
        assertTrue(videoPart(R.id.btn_next).performClick());
        assertEquals(View.VISIBLE, videoPart(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.player_view).getVisibility());
        idle();
        View play = videoPart(R.id.btn_play);
        waitFor(() -> play.getVisibility() == View.VISIBLE && icon(play) == R.drawable.ic_pause_black_24dp);
        assertEquals(View.GONE, videoPart(R.id.progress_bar).getVisibility());
        // The 3 s clip shows as "0:03". The string comparison works because the elapsed time keeps
        // the fixed "0:0x" shape within the clip.
        assertEquals("0:03", text(videoPart(R.id.txt_total_time)));
        waitFor(() -> text(videoPart(R.id.txt_start_time)).compareTo("0:01") >= 0);

        click(play);
        assertEquals(R.drawable.ic_play, icon(play));
        click(play);
        assertEquals(R.drawable.ic_pause_black_24dp, icon(play));
        waitFor(() -> text(videoPart(R.id.txt_start_time)).compareTo("0:02") >= 0);
        // After seeking to 0, the elapsed time drops back to 0:00 or 0:01.
        seek(videoPart(R.id.srb_progress), 0);
        waitFor(() -> text(videoPart(R.id.txt_start_time)).matches("0:0[01]"));
    }

    @Test
    public void videoOpensWhenTheMusicServiceIsOutOfReach() {
        // A fresh activity then cannot bind the music service, and the web video still loads its
        // embed page.
        shadowOf(activity.getApplication()).declareComponentUnbindable(new ComponentName(activity, Host.MUSIC_SERVICE));
        ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class).setup();
        watch(item("v", 0, null));
        idle();
        WebView web = other.get().findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("embed/v"));
        // The extra activity is taken through the rest of its lifecycle so it does not outlive the
        // test.
        other.pause().stop().destroy();
    }

    @Test
    public void liveEntryWithoutIdSaysNotAvailable() {
        // A type 2 item with a null id shows the not-available text and hides both the web player
        // and the native player.
        watch(item(null, 2, null));
        idle();
        assertEquals(View.VISIBLE, videoPart(R.id.tvLiveNotAvailable).getVisibility());
        assertEquals(View.GONE, view(R.id.lo_youtube).getVisibility());
        assertEquals(View.GONE, view(R.id.player_view).getVisibility());
    }

    @Test
    public void audioPlaysShowsItsTimesTogglesMovesAndSeeks() {
        // c has no src and is reached later by stepping back from a.
        listen(song("a"), song("b"), item("c", 3, null));
        assertEquals(View.VISIBLE, view(R.id.lo_audio).getVisibility());
        assertEquals(View.VISIBLE, audioPart(R.id.progress_bar).getVisibility());
        View play = audioPart(R.id.btn_play);
        // The progress bar hides once the session reports PLAYING. The audio player shows
        // two-digit minutes ("00:03"), unlike the video player's "0:03".
        waitFor(() -> sessionState() == STATE_PLAYING);
        assertEquals(View.GONE, audioPart(R.id.progress_bar).getVisibility());
        assertEquals(R.drawable.ic_pause_black_24dp, icon(play));
        assertEquals("Hymn a", text(audioPart(R.id.tv_title)));
        assertEquals("00:03", text(audioPart(R.id.txt_total_time)));
        SeekBar bar = (SeekBar) audioPart(R.id.srb_progress);
        // The seek bar counts milliseconds, so a value over 1000 means more than 1 s has played.
        waitFor(() -> bar.getProgress() > 1000);

        click(play);
        waitFor(() -> sessionState() == STATE_PAUSED && icon(play) == R.drawable.ic_play);
        click(play);
        waitFor(() -> sessionState() == STATE_PLAYING);
        // After a seek to 2000 ms, the session's reported position reaches at least 2000.
        seek(bar, 2000);
        waitFor(() -> MediaControllerCompat.getMediaController(activity).getPlaybackState().getPosition() >= 2000);

        click(audioPart(R.id.btn_next));
        waitFor(() -> text(audioPart(R.id.tv_title)).equals("Hymn b") && sessionState() == STATE_PLAYING);
        click(audioPart(R.id.btn_prev));
        waitFor(() -> text(audioPart(R.id.tv_title)).equals("Hymn a") && sessionState() == STATE_PLAYING);
        // c has no src: the service does not fall over and the sheet shows a stopped player.
        click(audioPart(R.id.btn_prev));
        waitFor(() -> sessionState() == STATE_PAUSED);
        assertEquals("c", manager.getCurrent().id);
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(R.drawable.ic_play, icon(play));
    }

    @Test
    public void shuffleAndRepeatToggleTheirFlagsIconsAndToastsAndSteerNext() {
        listen(song("a"), song("b"));
        View shuffle = audioPart(R.id.btn_shuffer);
        View repeat = audioPart(R.id.btn_repeat);
        // Each shuffle click flips the flag, swaps the icon and shows a toast matching the new
        // state.
        click(shuffle);
        assertTrue(manager.shuffle);
        assertEquals(R.drawable.ic_player_shuffle_selected, icon(shuffle));
        assertEquals(activity.getString(R.string.shuffer), ShadowToast.getTextOfLatestToast());
        click(shuffle);
        assertEquals(R.drawable.ic_player_shuffle, icon(shuffle));
        assertEquals(activity.getString(R.string.no_shuffe), ShadowToast.getTextOfLatestToast());

        // With repeat on, next keeps a current, as PlaybackManagerTest shows for the manager
        // alone.
        click(repeat);
        assertEquals(R.drawable.ic_player_repeat_all_pressed, icon(repeat));
        assertEquals(activity.getString(R.string.repeat), ShadowToast.getTextOfLatestToast());
        waitFor(() -> sessionState() == STATE_PLAYING);
        click(audioPart(R.id.btn_next));
        waitFor(() -> sessionState() == STATE_PLAYING);
        assertEquals("a", manager.getCurrent().id);
        // A second repeat click turns repeat off, and shuffle is still off from the two clicks
        // above.
        click(repeat);
        assertTrue(!manager.repeat && !manager.shuffle);
        assertEquals(activity.getString(R.string.no_repeat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void actionButtonOffersVolume() {
        listen(song("a"));
        // The action popup offers a Volume item, and picking it leaves the music stream's volume
        // as it was.
        click(view(R.id.c_btn_action));
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertEquals("Volume", ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.action_volumn).getTitle().toString());
        pickPopupItem(R.id.action_volumn);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void notificationShowsTheTitleItsActionsWorkAndItGoesOnStop() throws Exception {
        listen(song("a"));
        waitFor(() -> sessionState() == STATE_PLAYING);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // While playing, the notification shows the title and three actions, the middle one being
        // Pause.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Hymn a", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(3, notification.actions.length);
        assertEquals("Pause", notification.actions[1].title);

        // Sending the middle action's intent pauses playback. The notification is then posted
        // again with Play in that slot, so the action is read again from the manager before it is
        // sent to resume.
        notification.actions[1].actionIntent.send();
        waitFor(() -> sessionState() == STATE_PAUSED);
        notification.actions[1] = shadowOf(notifications).getAllNotifications().get(0).actions[1];
        assertEquals("Play", notification.actions[1].title);
        notification.actions[1].actionIntent.send();
        waitFor(() -> sessionState() == STATE_PLAYING);

        // A video stops the audio, and with it goes the notification.
        watch(item("v", 0, null));
        waitFor(() -> shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void tabMinimizesAndDragMovesTheSheetAndFadesTheBar() {
        listen(song("a"));
        YoutubeLayout sheet = activity.findViewById(R.id.youtubeLayout);
        View bar = view(R.id.c_toolbar);
        // When the sheet is fully open, its toolbar is fully transparent.
        waitFor(() -> sheet.getTranslationY() == 0 && bar.getAlpha() == 0);
        click(activity.findViewById(R.id.lnLatest));
        // Minimized, the sheet moves down by its height less 64 dp. For example, with a height of
        // 800 px at density 1 it sits at 736, with the bar fully opaque.
        float bottom = sheet.getHeight() - 64 * activity.getResources().getDisplayMetrics().density;
        waitFor(() -> sheet.getTranslationY() == bottom && bar.getAlpha() == 1);
        // Below the bar the tabs take touches again.
        View library = activity.findViewById(R.id.lnLibrary);
        int[] tab = new int[2];
        library.getLocationOnScreen(tab);
        // A tap on the Library tab below the bar reaches the tab, and the pager moves to page 1.
        touch(MotionEvent.ACTION_DOWN, tab[0] + 10, tab[1] + 10);
        touch(MotionEvent.ACTION_UP, tab[0] + 10, tab[1] + 10);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pagger)).getCurrentItem());

        // A finger on the bar pulls it up 60% of the way: it follows, and on release it opens.
        int[] at = new int[2];
        sheet.getLocationOnScreen(at);
        float y = at[1] + 20;
        touch(MotionEvent.ACTION_DOWN, 200, y);
        touch(MotionEvent.ACTION_MOVE, 200, y - 20);
        touch(MotionEvent.ACTION_MOVE, 200, y - bottom * 0.6f);
        // The bar's alpha follows how far the sheet is dragged, so after 60% of the distance it is
        // about 0.4, checked within 0.05.
        assertEquals(0.6f, 1 - bar.getAlpha(), 0.05f);
        touch(MotionEvent.ACTION_UP, 200, y - bottom * 0.6f);
        waitFor(() -> sheet.getTranslationY() == 0 && bar.getAlpha() == 0);
    }

    /**
     * Each event is sent at the current uptime through the decor view, so both the sheet and the
     * tabs can receive it, and idle runs what it posts.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }
}
