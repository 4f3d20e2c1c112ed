package com.ixvenex.egliseshalom.suuplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The view a SuuPlayerController renders video into, through the SurfaceView it holds.
 */
public class SuuPlayerView extends FrameLayout {
    /**
     * Package-private: SuuPlayerController sets it as the player's video surface.
     */
    final SurfaceView surfaceView;
    /** Set by the SuuPlayerController that renders into this view. */
    PlayerController controller;
    private boolean useHandControl;

    public SuuPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black shows around the video and before the surface draws.
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Off by default. With it on, a SuuPlayerController must already be built with
                // this view, since controller is used without a null check.
                if (useHandControl) {
                    if (controller.isPlaying()) controller.pause();
                    else controller.play();
                }
            }
        });
    }

    /**
     * When true, a tap on the view toggles play and pause.
     */
    public void setUseHandControl(boolean useHandControl) {
        this.useHandControl = useHandControl;
    }
}
