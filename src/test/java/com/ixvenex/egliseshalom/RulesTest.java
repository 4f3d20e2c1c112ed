/*
 * Checks helper rules without opening a screen: how durations are formatted from milliseconds and
 * from YouTube's ISO 8601 strings, how a list view model reports appended rows to its RecyclerView
 * adapter, how the network callback turns an HTTP error or a refused connection into an onError
 * message, and how favorites and the keep-screen flag are kept in the database. The API test talks
 * to the server that Host.startStubs starts on localhost:8790, and it polls with AppTest.waitFor
 * because answers arrive on another thread.
 */
package com.ixvenex.egliseshalom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.ixvenex.egliseshalom.base.ui.ViewModelAdapter;
import com.ixvenex.egliseshalom.base.vm.BaseViewModelList;
import com.ixvenex.egliseshalom.data.Database;
import com.ixvenex.egliseshalom.data.FavoriteStore;
import com.ixvenex.egliseshalom.main.video.ItemVideoVM;
import com.ixvenex.egliseshalom.model.Video;
import com.ixvenex.egliseshalom.model.Youtube;
import com.ixvenex.egliseshalom.network.ApiCallbacks;
import com.ixvenex.egliseshalom.network.ApiResponse;
import com.ixvenex.egliseshalom.util.DurationFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Sets only the id and title, so every other Video field keeps its default.
     */
    private static Video video(String id, String title) {
        Video video = new Video();
        video.id = id;
        video.title = title;
        return video;
    }

    @Test
    public void durationsFormat() {
        // DurationFormatter.format takes milliseconds and drops the remainder: 245999 ms is
        // 245.999 s, cut to 245 s, which is 4 min 5 s, so "4:05". 3723000 ms is 3723 s, which is 1
        // h 2 min 3 s; hours show only when they are non-zero.
        assertEquals("0:00", DurationFormatter.format(0));
        assertEquals("4:05", DurationFormatter.format(245999));
        assertEquals("1:02:03", DurationFormatter.format(3723000));
        // getDuration reads ISO 8601 durations, and a missing part counts as zero, so "PT10M"
        // gives "10:00".
        Youtube youtube = new Youtube();
        assertEquals("1:02:03", youtube.getDuration("PT1H2M3S"));
        assertEquals("0:45", youtube.getDuration("PT45S"));
        assertEquals("10:00", youtube.getDuration("PT10M"));
    }

    @Test
    public void appendedRowsAreReportedAsThoseAdded() {
        Application app = RuntimeEnvironment.getApplication();
        BaseViewModelList list = new BaseViewModelList(app);
        final ViewModelAdapter adapter = new ViewModelAdapter(app, R.layout.item_video_all, list.getListData(), ItemVideoVM.class);
        final List<String> ranges = new ArrayList<>();
        // Each insertion notification is recorded as "start+count", so the assertion sees how the
        // adapter was told, not just its final size.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                ranges.add(positionStart + "+" + itemCount);
            }
        });
        // This listener is the only link between the view model and the adapter here: every
        // addListData reaches the adapter through updateItems with the insert flag.
        list.setDataListener((items, insert) -> adapter.updateItems(items, insert));
        // The first call inserts 2 rows at 0 ("0+2"). The second appends 3 rows after them at
        // position 2 ("2+3") instead of reporting the whole list as changed.
        list.addListData(Arrays.asList(video("a", "A"), video("b", "B")));
        list.addListData(Arrays.asList(video("c", "C"), video("d", "D"), video("e", "E")));
        assertEquals(Arrays.asList("0+2", "2+3"), ranges);
        assertEquals(5, adapter.getItemCount());
    }

    @Test
    public void apiErrorsEndInOnErrorWithAMessage() {
        Host.startStubs();
        final List<String> answers = new ArrayList<>();
        // The callback adds "success" or the error text to the list, so the list's size shows how
        // many answers have come back.
        ApiCallbacks.ResponseCallback callback = new ApiCallbacks.ResponseCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                answers.add("success");
            }

            @Override
            public void onError(String message) {
                answers.add(message);
            }
        };
        // A search request without a key gets a 400 from the local server, and the message carries
        // the status and then the body text.
        ApiCallbacks.getInstance().get("http://localhost:8790/youtube/v3/search?part=snippet", callback);
        AppTest.waitFor(() -> answers.size() == 1);
        assertTrue(answers.get(0), answers.get(0).startsWith("HTTP 400") && answers.get(0).contains("API key"));
        // Nothing listens on port 1, so the connection is refused and the exception text reaches
        // onError.
        ApiCallbacks.getInstance().get("http://localhost:1/feed", callback);
        AppTest.waitFor(() -> answers.size() == 2);
        assertTrue(answers.get(1), answers.get(1).contains("Connection refused"));
    }

    @Test
    public void favoritesAreKeptInTheDatabase() {
        // The id and title hold quotes, a semicolon and SQL words, so the round trip shows that
        // such text is stored and read back as written.
        Video quoted = video("it's", "Don't \"quote\" me; DROP TABLE favorites");
        quoted.src = "http://localhost:8790/media/a.wav";
        quoted.type = 3;
        FavoriteStore.addFavorite(video("v1", "First"));
        FavoriteStore.addFavorite(quoted);
        // Adding the same video twice still leaves two rows in total below, so a repeated id adds
        // no row.
        FavoriteStore.addFavorite(quoted);
        assertTrue(FavoriteStore.isFavorite("it's"));
        assertFalse(FavoriteStore.isFavorite("v2"));
        // A null id answers false instead of throwing.
        assertFalse(FavoriteStore.isFavorite(null));

        Database.init(RuntimeEnvironment.getApplication());
        ArrayList<Video> all = FavoriteStore.getAll();
        assertEquals(2, all.size());
        // The newest favorite comes first: quoted was added last and is at index 0, with its src
        // and type kept.
        assertEquals(quoted.title, all.get(0).title);
        assertEquals(quoted.src, all.get(0).src);
        assertEquals(3, all.get(0).type);

        FavoriteStore.removeFavorite("it's");
        assertEquals("v1", FavoriteStore.getAll().get(0).id);
        FavoriteStore.clearAll();
        assertTrue(FavoriteStore.getAll().isEmpty());

        // Keep-screen starts off, and setting it to true twice leaves a single true value.
        assertFalse(FavoriteStore.isKeepScreen());
        FavoriteStore.setKeepScreen(true);
        FavoriteStore.setKeepScreen(true);
        assertTrue(FavoriteStore.isKeepScreen());
        FavoriteStore.setKeepScreen(false);
        assertFalse(FavoriteStore.isKeepScreen());
    }
}
