package com.ixvenex.egliseshalom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import com.ixvenex.egliseshalom.player.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app under Robolectric, shared by the start command (StartApp) and the
 * tests: the stand-in server, the music service that a bindService reaches, the device's media side,
 * the launcher activity from the manifest, and screenshots. It drives no job of the app itself.
 */
public final class Host {
    public static final String MUSIC_SERVICE = "com.ixvenex.egliseshalom.player.MusicService";

    // The framework's service binder holds its service only weakly (API 35): keep the one bound here alive.
    private static MusicService musicService;

    private Host() {
    }

    /** Starts the API stand-in (stubs/server) on the port the build sets; idempotent. */
    public static void startStubs() {
        // Calling again returns the server already running, whatever port is passed.
        stubs.ApiServer.start(Integer.getInteger("stubs.port", 8790));
    }

    /** Lets a bindService on MusicService (MediaBrowserCompat.connect) reach a real, created service. */
    public static MusicService bindMusicService(Application app) {
        ComponentName component = new ComponentName(app, MUSIC_SERVICE);
        // This is the action MediaBrowserCompat binds with, so onBind answers as it does for a
        // browser.
        Intent intent = new Intent("android.media.browse.MediaBrowserService").setComponent(component);
        // create() runs onCreate before the binder is taken.
        musicService = Robolectric.buildService(MusicService.class, intent).create().get();
        IBinder binder = musicService.onBind(intent);
        // From here on, a bindService for this component connects to this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(component, binder);
        return musicService;
    }

    /** Does the host's part, then starts the launcher activity of the manifest, as Android would. */
    public static ActivityController<? extends Activity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        startStubs();
        Device.install();
        bindMusicService(app);
        // When the package manager gives no launch intent, the first MAIN/LAUNCHER activity found
        // is used. Finding none at all is an error.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("no launcher activity in the manifest");
            }
            intent = main.setClassName(app, found.get(0).activityInfo.name);
        }
        Class<? extends Activity> launcher;
        try {
            launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // setup() takes the activity through create, start, postCreate, resume and visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
        // Runs what those steps posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Runs the main looper until the condition holds or timeoutMs passes (answers of the stand-in server
     * arrive from background threads). Returns whether the condition held.
     */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        // The deadline is wall-clock time. Each round advances the looper 20 ms and sleeps 20 ms
        // so server threads can answer. The condition is checked before the deadline, so even a
        // timeout of 0 gets one round.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag for the caller and reports the condition as not met.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Draws the activity's window into target/screenshots/NAME.png (needs @GraphicsMode(NATIVE)). */
    public static File screenshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        // The decor view must have been laid out: a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory.
        File file = new File("target/screenshots", name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }
}
