package com.ixvenex.egliseshalom;

import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.ISessionControllerCallback;
import android.media.session.ISessionManager;
import android.media.session.MediaController;
import android.os.Binder;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's media side under Robolectric: what a phone has and the host does not.
 */
public final class Device {
    private Device() {
    }

    /**
     * The system's media session service. Robolectric's drops what sessions and controllers send
     * each other, so transport controls and media buttons would never reach a session, nor its
     * metadata a controller; this one passes them on, as the phone's does. Call it before any
     * session is made; SessionController (bound in robolectric.properties) lets MediaController talk
     * to it. (ExoPlayer needs no codec for the stand-in's PCM WAV: its decoder bypass writes
     * audio/raw straight to the AudioTrack, AudioOutput below.)
     */
    public static void install() {
        // Every call the session manager makes to the system service now lands in this proxy. Only
        // createSession gets a working session; the rest get defaults from answer.
        Object sessionManager = RuntimeEnvironment.getApplication().getSystemService(Context.MEDIA_SESSION_SERVICE);
        ReflectionHelpers.setField(sessionManager, "mService", proxy(ISessionManager.class, new InvocationHandler() {
            @Override
            public Object invoke(Object self, Method method, Object[] args) throws Throwable {
                // args[1] is the callback the new session reports controller commands to.
                return method.getName().equals("createSession") ? session((ISessionCallback) args[1]) : answer(this, method, args);
            }
        }));
    }

    /**
     * One session: what it sets (setMetadata, setPlaybackState...) its controllers get (getMetadata...)
     * and are told (onMetadataChanged...); what a controller sends, X(package, args), reaches the
     * session's callback as onX(package, pid, uid, args).
     */
    private static Object session(final ISessionCallback callback) {
        // Keeps the last value of each setX under the name X, so getX on a controller returns it.
        final Map<String, Object> set = new HashMap<>();
        final List<ISessionControllerCallback> listeners = new ArrayList<>();
        final Object controller = proxy(ISessionController.class, new InvocationHandler() {
            @Override
            public Object invoke(Object self, Method method, Object[] args) throws Throwable {
                // Commands the controller sends as sendX (sendCommand, sendMediaButton) are
                // matched like plain ones such as play.
                String name = method.getName().replaceFirst("^send", "");
                if (name.equals("registerCallback")) {
                    // The callback is the second argument of registerCallback but the first of
                    // unregisterCallback.
                    listeners.add((ISessionControllerCallback) args[1]);
                    return null;
                }
                if (name.equals("unregisterCallback")) {
                    listeners.remove(args[0]);
                    return null;
                }
                // A value is returned only when it fits the return type. A getX before any setX,
                // or a command, falls through.
                Object value = set.get(name.replaceFirst("^get", ""));
                if (method.getReturnType().isInstance(value)) {
                    return value;
                }
                // The session takes a media button from a controller as an ACTION_MEDIA_BUTTON
                // intent that carries the KeyEvent.
                if (name.equals("MediaButton")) {
                    name = "MediaButtonFromController";
                    args = new Object[]{args[0], new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, (KeyEvent) args[1])};
                }
                for (Method target : ISessionCallback.class.getMethods()) {
                    // X(package, a, b) goes to onX(package, pid, uid, a, b), with case ignored:
                    // the target has two more parameters than were sent. Calls with no arguments
                    // match nothing.
                    if (args != null && target.getName().equalsIgnoreCase("on" + name) && target.getParameterCount() == args.length + 2) {
                        Object[] targetArgs = new Object[args.length + 2];
                        targetArgs[0] = args[0];
                        targetArgs[1] = Process.myPid();
                        targetArgs[2] = Process.myUid();
                        System.arraycopy(args, 1, targetArgs, 3, args.length - 1);
                        target.invoke(callback, targetArgs);
                        // Commands that report success answer true.
                        return method.getReturnType() == boolean.class ? true : null;
                    }
                }
                return answer(this, method, args);
            }
        });
        return proxy(ISession.class, new InvocationHandler() {
            @Override
            public Object invoke(Object self, Method method, Object[] args) throws Throwable {
                String name = method.getName();
                if (name.equals("getController")) {
                    return controller;
                }
                // Only the first argument is kept and passed on as onXChanged(value). It is stored
                // before listeners are told, so a getX from inside onXChanged sees the new value.
                if (name.startsWith("set") && args.length > 0) {
                    set.put(name.substring(3), args[0]);
                    for (Method told : ISessionControllerCallback.class.getMethods()) {
                        if (told.getName().equals("on" + name.substring(3) + "Changed")) {
                            for (ISessionControllerCallback listener : listeners) {
                                told.invoke(listener, args[0]);
                            }
                        }
                    }
                }
                return answer(this, method, args);
            }
        });
    }

    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        Object proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
        return type.cast(proxy);
    }

    /** Object's methods act on the handler; asBinder gives a binder; the rest answer 0, false or null. */
    private static Object answer(InvocationHandler handler, Method method, Object[] args) throws Exception {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(handler, args);
        }
        if (method.getName().equals("asBinder")) {
            return new Binder();
        }
        Class<?> type = method.getReturnType();
        // A one-element array of a primitive type holds that type's zero: 0, 0L, 0.0, false or
        // '\0'.
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }

    /** Robolectric's MediaController answers from fields its tests set; this runs the real one. */
    @Implements(MediaController.class)
    public static class SessionController {
    }

    /**
     * Robolectric's AudioTrack takes all data at once and counts it as played, so ExoPlayer would
     * reach the end as soon as the media is loaded. This one, as a phone's does, takes no more than
     * its buffer holds and plays it at the sample rate, by the system clock, while started.
     */
    @Implements(AudioTrack.class)
    public static class AudioOutput extends ShadowAudioTrack {
        @RealObject
        private AudioTrack track;
        private long written;
        private long played;
        private long startMs = -1;

        /**
         * Frames played are those before the last pause plus, while started, elapsed ms × rate /
         * 1000, never more than were written. At 44100 Hz, 500 ms after start adds 22050.
         */
        private long head() {
            long frames = played;
            if (startMs >= 0) {
                frames += (SystemClock.uptimeMillis() - startMs) * track.getSampleRate() / 1000;
            }
            return Math.min(written, frames);
        }

        /** How many of these bytes the buffer has room for. */
        private int take(int bytes) {
            int frameSize = track.getFormat().getFrameSizeInBytes();
            // Room is the buffer size less the frames written but not yet played. With a buffer of
            // 4096 frames of 2 bytes and 1000 pending, that is 3096 frames, 6192 bytes. A full
            // buffer takes 0.
            bytes = (int) Math.min(bytes, (track.getBufferSizeInFrames() - written + head()) * frameSize);
            written += bytes / frameSize;
            return bytes;
        }

        @Implementation
        protected void native_start() {
            // Playing resumes from played, and the clock counts from here.
            startMs = SystemClock.uptimeMillis();
        }

        @Implementation
        protected void native_pause() {
            // Freezes the head into played, so time spent paused does not count.
            played = head();
            startMs = -1;
        }

        @Implementation
        protected void native_stop() {
            native_pause();
        }

        @Implementation
        @Override
        protected void flush() {
            super.flush();
            // Both counts restart at zero along with the track's emptied buffer.
            written = played = 0;
        }

        @Implementation
        @Override
        protected int getPlaybackHeadPosition() {
            return (int) head();
        }

        @Implementation
        @Override
        protected int native_write_byte(byte[] data, int offset, int size, int format, boolean blocking) {
            // Only what fits is written. The smaller count returned tells ExoPlayer to write the
            // rest later.
            return super.native_write_byte(data, offset, take(size), format, blocking);
        }

        @Implementation
        @Override
        protected int native_write_native_bytes(ByteBuffer data, int position, int size, int format, boolean blocking) {
            return super.native_write_native_bytes(data, position, take(size), format, blocking);
        }
    }
}
