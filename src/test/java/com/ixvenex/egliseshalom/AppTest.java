package com.ixvenex.egliseshalom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixvenex.egliseshalom.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the launcher activity the way the start command does, and closes it after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<? extends Activity> controller;
    protected MainActivity activity;

    @Before
    public void launch() {
        controller = Host.launch();
        // The launcher has to be MainActivity, or this cast fails.
        activity = (MainActivity) controller.get();
    }

    /**
     * Stops the music service too: it outlives the activity and would play on into the next test.
     */
    @After
    public void close() {
        MediaControllerCompat.getMediaController(activity).getTransportControls().stop();
        // Runs the queued main-thread work so the stop is handled before the activity is torn
        // down.
        idle();
        // pause, stop, destroy: the order the system takes an activity down in.
        controller.pause().stop().destroy();
    }

    protected static void idle() {
        // Runs only the tasks due now. Delayed ones wait for waitFor's clock advance.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock too (layout passes wait for the next frame), until the
     * condition holds; answers of the stand-in server come from background threads.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds, each 20 ms of looper clock plus 20 ms of real sleep: about 10 s of
        // each before failing.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // The real sleep gives background threads time to post their answers.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more, so a timeout fails here.
        assertTrue(condition.getAsBoolean());
    }

    protected void click(View view) {
        // performClick answers false when the view has no click listener. The test then fails
        // instead of going on.
        assertTrue(view.performClick());
        idle();
    }

    protected <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // null when no fragment of that type is attached.
        return null;
    }

    /**
     * Waits until the list has row position, scrolls to it and returns its view.
     */
    protected static View row(RecyclerView list, int position) {
        // Waits until position is below the item count before scrolling to it.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        // The holder exists only after a layout pass, which waitFor's clock advance lets run.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The texts of the visible TextViews in view, each followed by "|".
     */
    protected static String texts(View view) {
        // A hidden or gone view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Visible TextViews "A" then "B", in child order, give "A|B|".
            return ((TextView) view).getText() + "|";
        }
        String texts = "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts += texts(((ViewGroup) view).getChildAt(i));
            }
        }
        return texts;
    }

    /**
     * Picks the item of the popup menu opened last, as a tap on it would.
     */
    protected static void pickPopupItem(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(itemId);
        // Calls the listener directly, so the menu need not be on screen.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        idle();
    }

    protected Intent nextStartedActivity() {
        // Each call takes the next started intent off the queue, and null comes once none is left.
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }
}
