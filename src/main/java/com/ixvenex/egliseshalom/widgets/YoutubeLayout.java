package com.ixvenex.egliseshalom.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * The player sheet: maximized it fills its place, minimized only its top bar (64dp) shows at the
 * bottom. A vertical drag anywhere on it moves it between the two.
 */
public class YoutubeLayout extends RelativeLayout {

    public interface DragCallback {
        void onExpanded();

        /** offset 0 = minimized, 1 = maximized. */
        void onSlide(float offset);

        void onCollapsed();
    }

    private final int barHeight;
    private final int touchSlop;
    private DragCallback dragCallback;
    private float downY;
    private float downTranslation;

    public YoutubeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 64dp in pixels: at density 3.0 that is 192 px.
        barHeight = (int) (64 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragCallback(DragCallback dragCallback) {
        this.dragCallback = dragCallback;
    }

    public void maximize() {
        settle(true);
    }

    public void minimize() {
        settle(false);
    }

    /** How far down the minimized sheet is moved. */
    private int range() {
        // Translation 0 is maximized, range() minimized. A 1000 px sheet with a 192 px bar gives
        // 808.
        return getHeight() - barHeight;
    }

    private void slideTo(float translation) {
        // Clamped to 0..range(), so the sheet never rises above its place nor sinks below its bar.
        setTranslationY(Math.max(0, Math.min(range(), translation)));
        reportSlide();
    }

    private void reportSlide() {
        invalidate();
        // The offset is 1 at translation 0 and 0 at range(): 404 of 808 gives 0.5. dragCallback
        // must be set before any move.
        dragCallback.onSlide(1 - getTranslationY() / range());
    }

    /** Draws only what is still within the sheet's bounds: the tabs below it stay in sight. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Moved down 808 of 1000 px, only the top 192 px, the bar, are drawn.
        canvas.clipRect(0, 0, getWidth(), getHeight() - getTranslationY());
        super.dispatchDraw(canvas);
    }

    /** Below its bounds the moved sheet is not there: a touch there goes to the views under it. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is filtered. Later events of a gesture begun on the sheet still come
        // here, even below it.
        return (event.getActionMasked() != MotionEvent.ACTION_DOWN || event.getY() < getHeight() - getTranslationY())
                && super.dispatchTouchEvent(event);
    }

    private void settle(final boolean expand) {
        // View.animate() returns the same animator each time, so a new settle replaces a running
        // one. The update listener makes onSlide follow every frame.
        animate().translationY(expand ? 0 : range())
                .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        reportSlide();
                    }
                })
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // withEndAction runs only when the animation ends, not when a drag cancels
                        // it. A cancelled settle reports neither state.
                        if (expand) dragCallback.onExpanded();
                        else dragCallback.onCollapsed();
                    }
                });
    }

    /** Takes over the touch from the children once it moves vertically past the touch slop. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Raw Y, because the sheet itself moves while dragged and view-local Y would shift
            // with it. Recorded on the down, so a drag taken over later measures from where the
            // finger went down.
            downY = event.getRawY();
            downTranslation = getTranslationY();
        }
        // Only a vertical move past the slop is taken. Taps and sideways moves stay with the
        // children.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getRawY() - downY) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                downTranslation = getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Stops a running settle so it does not pull against the drag.
                animate().cancel();
                slideTo(downTranslation + event.getRawY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Released above halfway it maximizes, otherwise it minimizes. With range 808, 403
                // expands and 404 collapses.
                settle(getTranslationY() < range() / 2);
                break;
        }
        // Every event is consumed, so the rest of the gesture comes here.
        return true;
    }
}
