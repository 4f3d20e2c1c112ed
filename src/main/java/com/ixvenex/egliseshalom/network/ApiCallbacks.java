/*
 * Keeps one shared client that runs each GET on a cached thread pool, reads the body or the error
 * body there, then posts the outcome to the main looper, where the callback runs. A count of
 * unanswered requests drives showLoading and hideLoading on the LoadingView set last. The count
 * has no locking: it goes up on the caller's thread and down on the main thread, so get belongs on
 * the main thread.
 */
package com.ixvenex.egliseshalom.network;

import android.os.Handler;
import android.os.Looper;

import com.ixvenex.egliseshalom.api.LoadingView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the HTTP GETs of the API calls off the main thread and answers on the main thread. The
 * loading view of the activity in front is shown while a request runs.
 */
public class ApiCallbacks {

    public interface ResponseCallback {
        void onSuccess(ApiResponse response);

        void onError(String message);
    }

    private static ApiCallbacks instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LoadingView loadingView;
    /**
     * Requests started and not yet answered; two gets and one answer leave 1, so loading stays
     * shown.
     */
    private int running;

    public static ApiCallbacks getInstance() {
        // Created lazily on first use and not synchronized, so it must be first called from one
        // thread.
        return null != instance ? instance : (instance = new ApiCallbacks());
    }

    /**
     * Replaces any earlier view; with null the count still changes but nothing is shown or hidden.
     */
    public void setLoadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    public void get(final String url, final ResponseCallback callback) {
        // Counted before the task is queued, so loading shows at once, even before the connection
        // opens.
        changeRunning(1);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    int code = connection.getResponseCode();
                    // Any code under 400 counts as success; a 404 goes to onError as "HTTP 404: "
                    // followed by the error body.
                    if (code < 400) {
                        body = read(connection.getInputStream());
                        error = null;
                    } else {
                        error = "HTTP " + code + ": " + read(connection.getErrorStream());
                    }
                } catch (IOException e) {
                    // A malformed url is also an IOException, so it ends here and reaches onError
                    // as the exception's text.
                    error = e.toString();
                }
                final String answer = body;
                final String message = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Lowered before the callback, so a callback that starts another get hides
                        // loading and then shows it again.
                        changeRunning(-1);
                        // Success depends only on there being no message: an empty 2xx body still
                        // gives onSuccess, with an ApiResponse whose isEmpty is true.
                        if (message == null) {
                            callback.onSuccess(new ApiResponse(answer));
                        } else {
                            callback.onError(message);
                        }
                    }
                });
            }
        });
    }

    private void changeRunning(int change) {
        running += change;
        if (loadingView == null) {
            return;
        }
        if (running > 0) {
            loadingView.showLoading();
        } else {
            loadingView.hideLoading();
        }
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream can be null when no error body came; the message then ends with "HTTP
        // 500: ".
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Decoded as UTF-8 whatever charset the response declares.
        return out.toString("UTF-8");
    }
}
