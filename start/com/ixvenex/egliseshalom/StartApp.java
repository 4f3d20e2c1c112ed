package com.ixvenex.egliseshalom;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * The start command (mvn test -Pstart): runs the app as Android would, with the stand-ins of stubs/, and
 * leaves a screenshot of the main screen in target/screenshots/main.png. It drives no job.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * At w360dp-h640dp-xhdpi (2 px per dp) the screenshot is about 720x1280 px.
     */
    @Test
    public void start() throws Exception {
        // launch has already started the server, the media side and the music service.
        final Activity activity = Host.launch().get();
        // Give the first screen's content a moment to arrive from the stand-in server.
        Host.idleUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return hasFilledList(activity.getWindow().getDecorView());
            }
        }, 5000);
        // Half a second more of looper and wall time for content that arrives after the first
        // rows.
        Host.idleUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return false;
            }
        }, 500);
        File file = Host.screenshot(activity, "main");
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * True for any RecyclerView in the tree with at least one child.
     */
    private static boolean hasFilledList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 0) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasFilledList(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
