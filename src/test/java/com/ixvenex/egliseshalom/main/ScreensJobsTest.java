/*
 * Drives the main activity's other screens: now playing, favorites, queue, settings and search.
 * Menu items are clicked through Robolectric's activity shadow, search goes through the SearchView
 * in the window's decor, and the sheet's action button opens a popup picked with pickPopupItem.
 * The PlaybackManager singleton and FavoriteStore hold the shared state. To open the audio player,
 * a test sets the playlist with setVideos and then posts PlayAudioEvent on EventBus. Songs point
 * to .wav files on the local server at port 8790.
 */
package com.ixvenex.egliseshalom.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Switch;

import com.ixvenex.egliseshalom.AppTest;
import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.common.PopupMenus;
import com.ixvenex.egliseshalom.core.AppSetup;
import com.ixvenex.egliseshalom.data.FavoriteStore;
import com.ixvenex.egliseshalom.databinding.ItemSongBinding;
import com.ixvenex.egliseshalom.databinding.ItemSongQueueBinding;
import com.ixvenex.egliseshalom.main.favorite.FavoriteFragment;
import com.ixvenex.egliseshalom.main.player.QueueFragment;
import com.ixvenex.egliseshalom.main.search.SearchFragment;
import com.ixvenex.egliseshalom.main.settings.SettingsFragment;
import com.ixvenex.egliseshalom.model.Video;
import com.ixvenex.egliseshalom.player.PlaybackManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Now playing, favorites, queue, settings and search, opened from the main menu and the sheet.
 */
public class ScreensJobsTest extends AppTest {

    /**
     * Type 3 with a src on the local server, the same shape of audio item the player tests use.
     */
    private static Video song(String id) {
        Video video = new Video();
        video.id = id;
        video.title = "Hymn " + id;
        video.type = 3;
        video.src = "http://localhost:8790/media/" + id + ".wav";
        return video;
    }

    private void assertToast(int messageId) {
        assertEquals(activity.getString(messageId), ShadowToast.getTextOfLatestToast());
    }

    /**
     * idle lets the fragment transaction and any posted work finish before the test looks at the
     * screen.
     */
    private void menu(int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    private int playingIndex() {
        return PlaybackManager.getInstance().getIndex();
    }

    @Test
    public void nowPlayingMenuFavoritesDownloadsAndShares() {
        // The event opens the audio player on the one-song list, and idle lets the sheet show it.
        PlaybackManager.getInstance().setVideos(new ArrayList<>(Arrays.asList(song("a"))), 0);
        EventBus.getDefault().post(new PopupMenus.PlayAudioEvent());
        idle();
        View action = activity.findViewById(R.id.c_btn_action);
        // The favorite item toggles: the first pick adds the song with the favorited toast, and
        // the second removes it with unfavorite.
        click(action);
        pickPopupItem(R.id.action_favorite);
        assertToast(R.string.favorited);
        assertTrue(FavoriteStore.isFavorite("a"));
        click(action);
        pickPopupItem(R.id.action_favorite);
        assertToast(R.string.unfavorite);
        assertFalse(FavoriteStore.isFavorite("a"));

        // Download first asks for confirmation. The negative button leaves the DownloadManager
        // with no request.
        click(action);
        pickPopupItem(R.id.action_download);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        DownloadManager downloads = activity.getApplicationContext().getSystemService(DownloadManager.class);
        assertEquals(0, shadowOf(downloads).getRequestCount());
        // The positive button queues one request for the song's src, saved to a file named after
        // its id in the folder the assertion names.
        click(action);
        pickPopupItem(R.id.action_download);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals("http://localhost:8790/media/a.wav", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/studio.example/downloads/a.wav"));

        // Share sends the title as EXTRA_TEXT inside the chooser.
        click(action);
        pickPopupItem(R.id.action_share);
        Intent send = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hymn a", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favoritesPlayDeleteAndEmptyState() {
        // b was added last, so it is listed first and a is in row 1.
        FavoriteStore.addFavorite(song("a"));
        FavoriteStore.addFavorite(song("b"));
        menu(R.id.action_favorites);
        FavoriteFragment favorites = fragment(FavoriteFragment.class);
        RecyclerView list = favorites.recyclerView;
        assertTrue(texts(row(list, 0)).startsWith("Hymn b|"));

        // Tapping row 1 plays a in the audio layout. Playback starts asynchronously, so the
        // session state is polled until it is PLAYING.
        click(row(list, 1));
        assertEquals("a", PlaybackManager.getInstance().getCurrent().id);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lo_audio).getVisibility());
        waitFor(() -> MediaControllerCompat.getMediaController(activity).getPlaybackState().getState()
                == PlaybackStateCompat.STATE_PLAYING);

        // Deleting row 0 removes b from the store and from the adapter at once, with the deleted
        // toast.
        click(((ItemSongBinding) DataBindingUtil.getBinding(row(list, 0))).actionButton);
        pickPopupItem(R.id.action_delete);
        assertToast(R.string.deleted);
        assertEquals("a", FavoriteStore.getAll().get(0).id);
        assertEquals(1, list.getAdapter().getItemCount());

        // Removing the last favorite empties the store, and the empty view appears after the list
        // updates, so it is polled.
        click(((ItemSongBinding) DataBindingUtil.getBinding(row(list, 0))).actionButton);
        pickPopupItem(R.id.action_delete);
        assertTrue(FavoriteStore.getAll().isEmpty());
        waitFor(() -> favorites.getView().findViewById(R.id.tv_no_data).isShown());
    }

    @Test
    public void queueListsThePlaylistRemovesAndRefusesTheLast() {
        // The sheet must first be laid out and fully open (height above 0, no translation) before
        // the queue menu item minimizes it, which shows as a positive translationY.
        PlaybackManager.getInstance().setVideos(new ArrayList<>(Arrays.asList(song("a"), song("b"), song("c"))), 0);
        EventBus.getDefault().post(new PopupMenus.PlayAudioEvent());
        View sheet = activity.findViewById(R.id.youtubeLayout);
        waitFor(() -> sheet.getHeight() > 0 && sheet.getTranslationY() == 0);
        menu(R.id.action_queue);
        waitFor(() -> sheet.getTranslationY() > 0);
        RecyclerView list = fragment(QueueFragment.class).recyclerView;
        // Queue rows are numbered from 1, so row 2 reads "3|Hymn c|".
        assertTrue(texts(row(list, 2)).startsWith("3|Hymn c|"));

        // Tapping a queue row jumps playback to that index.
        click(row(list, 2));
        assertEquals(2, playingIndex());
        assertEquals("c", PlaybackManager.getInstance().getCurrent().id);

        click(((ItemSongQueueBinding) DataBindingUtil.getBinding(row(list, 0))).moreButton);
        pickPopupItem(R.id.action_delete);
        assertToast(R.string.removed);
        assertEquals(2, list.getAdapter().getItemCount());

        // A song added to the manager outside the queue screen still shows in its list after idle.
        PlaybackManager.getInstance().addVideo(song("d"));
        idle();
        assertEquals(3, list.getAdapter().getItemCount());

        // With a one-song playlist, deleting its only row is refused with the
        // cannot_remove_this_song toast, and the row stays.
        PlaybackManager.getInstance().setVideos(new ArrayList<>(Arrays.asList(song("e"))), 0);
        idle();
        click(((ItemSongQueueBinding) DataBindingUtil.getBinding(row(list, 0))).moreButton);
        pickPopupItem(R.id.action_delete);
        assertToast(R.string.cannot_remove_this_song);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void settingsKeepScreenIsStoredOnCloseAndApplied() {
        menu(R.id.action_settings);
        View page = fragment(SettingsFragment.class).getView();
        Switch keepScreen = page.findViewById(R.id.sw_keep_screen);
        // Toggling the switch does not store the setting yet; it is saved when the page closes.
        assertFalse(keepScreen.isChecked());
        keepScreen.performClick();
        assertFalse(FavoriteStore.isKeepScreen());

        // Back saves the flag, hides content_second and sets FLAG_KEEP_SCREEN_ON on the window.
        click(page.findViewById(R.id.c_btn_back));
        assertTrue(FavoriteStore.isKeepScreen());
        assertEquals(View.GONE, activity.findViewById(R.id.content_second).getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Reopening settings reads the stored value back into the switch.
        menu(R.id.action_settings);
        assertTrue(((Switch) fragment(SettingsFragment.class).getView().findViewById(R.id.sw_keep_screen)).isChecked());
    }

    /**
     * Depth-first search of the view tree for the first SearchView, or null if there is none. For
     * a view that is not a ViewGroup, the loop condition fails at once.
     */
    private SearchView searchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SearchView found = searchView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The search item is added to the toolbar after the menu is built, so this waits for it.
     * Clicking it expands the SearchView, and setQuery with submit true starts the search.
     */
    private void search(String keyword) {
        View decor = activity.getWindow().getDecorView();
        waitFor(() -> decor.findViewById(R.id.action_search) != null);
        click(decor.findViewById(R.id.action_search));
        searchView(decor).setQuery(keyword, true);
        idle();
    }

    @Test
    public void searchListsMatchesAndOpensOneInThePlayer() {
        // "prayer" gives five results, and row 1 is the title checked here.
        search("prayer");
        RecyclerView list = fragment(SearchFragment.class).recyclerView;
        assertTrue(texts(row(list, 1)).startsWith("Prayer That Moves Mountains|"));
        assertEquals(5, list.getAdapter().getItemCount());

        // A search result opens in the video layout, with its embed page loaded into the web view.
        click(row(list, 1));
        assertEquals("vShalom0023", PlaybackManager.getInstance().getCurrent().id);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lo_video).getVisibility());
        assertTrue(shadowOf((android.webkit.WebView) activity.findViewById(R.id.web_view)).getLastLoadData().data
                .contains("embed/vShalom0023"));

        // Once the URL points to a missing path, the next search fails with the 404 message in a
        // toast.
        AppSetup.youtubeUrl = "http://localhost:8790/nothing";
        search("hymn");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("HTTP 404"));
    }
}
