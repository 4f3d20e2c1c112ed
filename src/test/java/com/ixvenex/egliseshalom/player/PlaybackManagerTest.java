/*
 * Tests the PlaybackManager singleton's playlist rules: how setVideos treats its index, and how
 * next and previous move under wrap, repeat and shuffle. Because the singleton keeps its flags and
 * listener between tests, setUp clears shuffle and repeat and installs a listener that records the
 * current id on each change.
 */
package com.ixvenex.egliseshalom.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvenex.egliseshalom.model.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaybackManagerTest {
    private final PlaybackManager manager = PlaybackManager.getInstance();
    private final List<String> seen = new ArrayList<>();

    /**
     * Items with an id and a title only, with no src. MusicServiceTest uses them too.
     */
    static ArrayList<Video> videos(String... ids) {
        ArrayList<Video> list = new ArrayList<>();
        for (String id : ids) {
            Video video = new Video();
            video.id = id;
            video.title = "Title " + id;
            list.add(video);
        }
        return list;
    }

    @Before
    public void setUp() {
        manager.setShuffle(false);
        manager.setRepeat(false);
        manager.setListener(new PlaybackManager.PlaylistListener() {
            @Override
            public void onChanged() {
                seen.add(manager.getCurrent().id);
            }
        });
    }

    @Test
    public void setVideosNotifiesWithTheNewCurrentItem() {
        manager.setVideos(videos("a", "b", "c", "d"), 3);
        // A shorter list: the old index 3 would be past its end.
        manager.setVideos(videos("x", "y"), 1);
        // Out of range: the index stays where it was.
        manager.setVideos(videos("p", "q", "r"), 7);
        // Each setVideos notifies once. Index 3 of a..d gives d, index 1 of x,y gives y, and index
        // 7 on p,q,r is out of range, so the index stays at 1 and gives q.
        assertEquals(Arrays.asList("d", "y", "q"), seen);
    }

    @Test
    public void nextAndPreviousWrapOrFollowRepeatAndShuffle() {
        // From the last index, next wraps to 0 and previous wraps back to 2.
        manager.setVideos(videos("a", "b", "c"), 2);
        manager.next();
        assertEquals(0, manager.getIndex());
        manager.previous();
        assertEquals(2, manager.getIndex());
        manager.previous();
        assertEquals(1, manager.getIndex());

        // With repeat on, next and previous keep the current index, 1.
        manager.setRepeat(true);
        manager.next();
        manager.previous();
        assertEquals(1, manager.getIndex());

        // Shuffle wins over repeat and picks any index of the list.
        manager.setShuffle(true);
        // Over 200 shuffled moves, each of the three indexes must come up at least once.
        boolean[] picked = new boolean[3];
        for (int i = 0; i < 200; i++) {
            manager.next();
            picked[manager.getIndex()] = true;
        }
        assertTrue(picked[0] && picked[1] && picked[2]);
    }
}
