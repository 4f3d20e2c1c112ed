/*
 * Plays tracks from PlaybackManager's queue on one screen, either through an embedded web page or
 * through a native player. prepareVideo checks the chosen item's type. For types 0 and 2 it loads
 * generated HTML into the web view, and when the page finishes it reveals the page and taps it to
 * start. For other types it hands the id to the PlayerController. Player callbacks drive the
 * loading spinner, the play icon and a once-a-second progress updater. initViews must have run,
 * and the host must call setPlayerView and bindWebViews, before prepareVideo, which uses the title
 * view, the controller and the web views.
 */
package com.ixvenex.egliseshalom.main.player;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.ixvenex.egliseshalom.R;
import com.ixvenex.egliseshalom.base.ui.BaseFragment;
import com.ixvenex.egliseshalom.model.Video;
import com.ixvenex.egliseshalom.player.PlaybackManager;
import com.ixvenex.egliseshalom.suuplayer.PlayerController;
import com.ixvenex.egliseshalom.suuplayer.SuuPlayerController;
import com.ixvenex.egliseshalom.suuplayer.SuuPlayerView;
import com.ixvenex.egliseshalom.util.DurationFormatter;
import com.ixvenex.egliseshalom.util.VideoHelper;

public class VideoPlayerFragment extends BaseFragment implements View.OnClickListener, PlayerController.PlayerListener {
    private static final String TAG = VideoPlayerFragment.class.getSimpleName();
    public WebView webView;
    public RelativeLayout webContainer;
    public RelativeLayout placeholderLayout;
    public SuuPlayerView playerView;
    private PlayerController playerController;
    private View playPauseView;
    private ImageButton playButton;
    private ImageButton nextButton;
    private ImageButton prevButton;
    private ImageButton shuffleButton;
    private ImageButton repeatButton;
    private SeekBar progressSeekBar;
    private TextView startTimeText;
    private TextView totalTimeText;
    private TextView titleText;
    private TextView liveUnavailableText;
    private Video currentVideo;
    private ProgressBar loadingBar;
    /**
     * Loaded to clear the web view; onPageFinished treats this url as "no video" and hides the web
     * container.
     */
    private String blankPageUrl = "about:blank";
    private String currentUrl = "";
    private Handler handler = new Handler();
    /**
     * Re-posts itself every second, so once started it runs until stopProgressUpdates removes it;
     * each run writes the controller position to both the text and the seek bar.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            startTimeText.setText(DurationFormatter.format(playerController.getCurrentPosition()));
            progressSeekBar.setProgress((int) playerController.getCurrentPosition());
            handler.postDelayed(this, 1000);
        }
    };
    private String playbackState = "";
    private String PLAY_STATE = "play";
    private String PAUSE_STATE = "pause";

    // Simulates a tap in the centre of the web view
    private void clickWebView(WebView webview) {
        Log.e(TAG, "onClickWebview ");
        long downTime = SystemClock.uptimeMillis();
        // Down and up share downTime; the up is stamped 2 ms after the down's eventTime, which is
        // 100 ms after downTime, so the pair forms one short tap.
        long eventTime = downTime + 100;
        // A touch event dispatched to the view is in its own coordinates.
        float x = webview.getWidth()/2;
        float y = webview.getHeight()/2;
        int metaState = 0;
        MotionEvent motionEvent = MotionEvent.obtain(
                downTime,
                eventTime,
                MotionEvent.ACTION_DOWN,
                x,
                y,
                metaState
        );
        motionEvent.setSource(InputDevice.SOURCE_CLASS_POINTER);
        MotionEvent motionEvent2 = MotionEvent.obtain(
                downTime,
                eventTime + 2,
                MotionEvent.ACTION_UP,
                x,
                y,
                metaState
        );
        motionEvent2.setSource(InputDevice.SOURCE_CLASS_POINTER);
        webview.dispatchTouchEvent(motionEvent);
        webview.dispatchTouchEvent(motionEvent2);
        playbackState = PLAY_STATE;
    }
    private void loadHtml(String id) {
        // The context is cast to Activity, so the fragment must be attached to an activity when
        // this runs.
        String webData = VideoHelper.buildEmbedHtml((Activity) context, id);
        // The page's load then goes through the client installed in bindWebViews, which ends the
        // loading state and reveals the page.
        webView.loadData(webData, "text/html", "utf-8");
    }
    public static VideoPlayerFragment newInstance() {
        Bundle args = new Bundle();
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }
    private void setPlayIcon(boolean isPlaying) {
        if (isPlaying) playButton.setImageResource(R.drawable.ic_pause_black_24dp);
        else playButton.setImageResource(R.drawable.ic_play);
    }
    /**
     * While loading, only the spinner shows. Once loading ends, a visible web view gets the
     * overlay view that taps it. Otherwise, or when no web view is bound, the native play button
     * shows.
     */
    private void setLoadingState(boolean isLoading) {
        if (isLoading) {
            loadingBar.setVisibility(View.VISIBLE);
            playPauseView.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
        } else {

            loadingBar.setVisibility(View.GONE);
            if (webView!=null) {
                if (webView.isShown()) {
                    playPauseView.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
                }
                else {
                    playPauseView.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                }
            }
            else {
                playPauseView.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * The web container and the placeholder are shown in turn: one becomes visible and the other
     * gone.
     */
    private void setWebVisible(boolean isVisible) {
        if (isVisible) {
            webContainer.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            placeholderLayout.setVisibility(View.GONE);
        } else {
            webContainer.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            placeholderLayout.setVisibility(View.VISIBLE);
        }
    }
    private void togglePlayback() {
        if (playerController.isPlaying()) {
            playerController.pause();
            setPlayIcon(false);
        } else {
            playerController.play();
            setPlayIcon(true);
        }
    }
    private void playPrevious() {
        PlaybackManager.getInstance().previous();
        // Prepared as a tapped row is, so the item's type picks the web page or the native player.
        prepareVideo(PlaybackManager.getInstance().getIndex());
    }

    private void playNext() {
        PlaybackManager.getInstance().next();
        prepareVideo(PlaybackManager.getInstance().getIndex());
    }
    private void startProgressUpdates() {
        // The first update runs one second from now; total time and seek bar max are read once
        // here, from the duration the controller knows at this call.
        handler.postDelayed(progressUpdater, 1000);
        //set total time
        totalTimeText.setText(DurationFormatter.format(playerController.getDuration()));
        progressSeekBar.setMax((int) playerController.getDuration());
    }
    private void stopProgressUpdates() {
        handler.removeCallbacks(progressUpdater);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.layout_player_video;
    }
    public void prepareVideo(int position){
        Log.e(TAG,"preparing "+position);
        // An empty queue returns before any view is touched, leaving the previous track's views as
        // they were.
        if (PlaybackManager.getInstance().getItems().size()<=0){
            return ;
        }
         currentVideo = PlaybackManager.getInstance().getItems().get(position);
        if (currentVideo !=null){
            // The spinner is shown first; for web items onPageFinished clears it, and for native
            // items onPlaybackStarted or onError does.
            setLoadingState(true);
            titleText.setText(currentVideo.title);
            Log.e(TAG,"type "+currentVideo.type+" id video: "+currentVideo.id);
            // Types 2 and 0 are played through the embedded web page
            if (currentVideo.type == 2 || currentVideo.type == 0){
                if (currentVideo.id!=null){
                    // Native playback is paused before the page loads, so the two sources do not
                    // play together.
                    if(playerController.isPlaying()) playerController.pause();
                    // The placeholder stands in the web container, with the native view hidden,
                    // until onPageFinished calls setWebVisible and swaps in the web view.
                    setPlaceholderVisible(true);
                    liveUnavailableText.setVisibility(View.GONE);
                    loadHtml(currentVideo.id);
                    Log.e(TAG,currentVideo.id);
                } else{
                    // A web-type item with no id is handled as an unavailable live stream: the
                    // player is stopped, all video views are hidden and the notice is shown.
                    setPlaceholderVisible(false);
                    stopPlayback();
                    liveUnavailableText.setVisibility(View.VISIBLE);
                    setLoadingState(false);
                }
            } else{
                // Clearing the web side first loads the blank page, which unloads any embedded
                // video before the native player starts.
                setPlaceholderVisible(false);
                setWebVisible(false);
                liveUnavailableText.setVisibility(View.GONE);
                // C.TYPE_OTHER is ExoPlayer's content type for sources that are not DASH, HLS or
                // SmoothStreaming.
                playerController.loadVideo(currentVideo.id, C.TYPE_OTHER);
            }
        }
    }
    @Override
    protected void initViews(View view) {
        progressSeekBar = (SeekBar) view.findViewById(R.id.srb_progress);
        startTimeText = (TextView) view.findViewById(R.id.txt_start_time);
        totalTimeText = (TextView) view.findViewById(R.id.txt_total_time);
        shuffleButton = (ImageButton) view.findViewById(R.id.btn_shuffer);
        playButton = (ImageButton) view.findViewById(R.id.btn_play);
        playPauseView = view.findViewById(R.id.btn_play_pause);
        repeatButton = (ImageButton) view.findViewById(R.id.btn_repeat);
        nextButton = (ImageButton) view.findViewById(R.id.btn_next);
        prevButton = (ImageButton) view.findViewById(R.id.btn_prev);
        loadingBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        liveUnavailableText = (TextView) view.findViewById(R.id.tvLiveNotAvailable);
        liveUnavailableText.setVisibility(View.GONE);
        // A view keeps only its last click listener, so the anonymous listeners set below replace
        // this fragment for next and prev, while shuffle and repeat stay on this fragment's
        // onClick.
        shuffleButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNext();
            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPrevious();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
        // The overlay forwards taps as a simulated touch on the web view, and only while that view
        // is on screen.
        playPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    if (webView.isShown()) clickWebView(webView);
                }
            }
        });
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // A seek is issued only when the user lets go, not at each drag step; the bar's
            // progress uses the same units the updater writes from getCurrentPosition.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                playerController.seekTo(seekBar.getProgress());
            }
        });
    }
    /**
     * Stores the web views the host owns and installs the client whose callbacks drive the loading
     * state and visibility; prepareVideo and the show and hide helpers rely on these fields.
     */
    public void bindWebViews(WebView webView, RelativeLayout webContainer, RelativeLayout placeHolderLayout) {
        this.webView = webView;
        this.webContainer = webContainer;
        this.placeholderLayout = placeHolderLayout;
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e(TAG, "onPageFinished url" + url);
                // A real page is revealed and tapped at its centre to start the embedded video;
                // the blank page means the view was cleared or failed, so the placeholder returns.
                // In both cases loading ends here.
                if (!url.equals(blankPageUrl)) {
                    setWebVisible(true);
                    clickWebView(view);
                } else setWebVisible(false);
                setLoadingState(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e(TAG, "onPageStarted url" + url);
                setLoadingState(true);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error falls back to the blank page, whose onPageFinished then hides the
                // web container and ends the loading state.
                view.loadUrl(blankPageUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url in the same view and returning true keeps link navigation inside
                // this web view rather than handing it to another app.
                view.loadUrl(url);
                Log.e(TAG, "shouldOverrideUrlLoading url" + url);
                return true;
            }
        });
    }
    @Override
    public void onError(ExoPlaybackException error) {
        // A native player error only ends the spinner; the selected track is left as it is.
        setLoadingState(false);
    }
    public void setPlayerView(SuuPlayerView playerView) {
        this.playerView = playerView;
        // Each call builds a new controller for the given view and registers this fragment as its
        // listener, so the player callbacks below reach this screen.
        this.playerView.setUseHandControl(true);
        playerController = new SuuPlayerController(context, this.playerView);
        playerController.setListener(this);
    }
    @Override
    protected void initData() {
    }
    @Override
    protected void setListeners() {
    }
    @Override
    public void onClick(View v) {
    }
    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady) {
    }
    @Override
    public void onLoadingChanged(boolean isLoading) {
    }
    @Override
    public void onBufferingUpdate(int percent) {
    }
    @Override
    public void onPrepared() {
        startProgressUpdates();
    }
    @Override
    public void onPlaybackStarted() {
        setPlayIcon(true);
        setLoadingState(false);
        startProgressUpdates();
    }
    @Override
    public void onPlaybackStopped() {
        stopProgressUpdates();
    }
    @Override
    public void onCompletion() {

    }
    @Override
    public void onStop() {
        super.onStop();
        // Pauses the native player and blanks the web page once the fragment is no longer visible.
        stopPlayback();
    }
    /**
     * Switches between the web side and the native player view. With true, the web container shows
     * its placeholder and the native view is hidden. With false, the web page is blanked, the web
     * container and placeholder are hidden, and the native view is shown.
     */
    void setPlaceholderVisible(boolean isVisible) {
        if (isVisible) {
            webContainer.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            placeholderLayout.setVisibility(View.VISIBLE);
        } else {
            if (webView != null) {
                webView.loadUrl(blankPageUrl);
                webContainer.setVisibility(View.GONE);
                placeholderLayout.setVisibility(View.GONE);
            }
            if (playerView != null) playerView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Works like the false branch of setPlaceholderVisible but also hides the native view, leaving
     * no video surface visible.
     */
    void hideVideoViews() {
        if (webView != null) {
            webView.loadUrl(blankPageUrl);
            webContainer.setVisibility(View.GONE);
            placeholderLayout.setVisibility(View.GONE);
        }
        if (playerView != null) playerView.setVisibility(View.GONE);
    }
    public void stopPlayback() {
        // The pause is skipped when the controller is missing or idle, so stopPlayback can run
        // before setPlayerView has been called.
        if (playerController != null && playerController.isPlaying()) {
            playerController.pause();
        }
        hideVideoViews();
    }
}
