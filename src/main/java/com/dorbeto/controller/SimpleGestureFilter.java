/*
 * Serves as the listener of its own GestureDetector. The activity must pass its touch events in
 * through onTouchEvent; flings sorted by OnSwipeTouchListener.direction, and double taps, go on to
 * the SimpleGestureListener.
 */
package com.dorbeto.controller;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touches an activity passes on into swipes and double taps for its
 * SimpleGestureListener.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {

    /**
     * direction also returns these codes, and it uses 0 to mean no swipe, so none of them may be
     * 0.
     */
    public static final int SWIPE_UP = 1;
    public static final int SWIPE_DOWN = 2;
    public static final int SWIPE_LEFT = 3;
    public static final int SWIPE_RIGHT = 4;

    private static final int SWIPE_MIN_DISTANCE = 100;
    private static final int SWIPE_MIN_VELOCITY = 100;

    private final SimpleGestureListener listener;
    private final GestureDetector detector;

    public SimpleGestureFilter(Activity context, SimpleGestureListener listener) {
        this.listener = listener;
        this.detector = new GestureDetector(context, this);
    }

    public void onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int direction = OnSwipeTouchListener.direction(e1, e2, velocityX, velocityY, SWIPE_MIN_DISTANCE, SWIPE_MIN_VELOCITY);
        // A fling that is too short or too slow returns false, which leaves it unconsumed, and the
        // listener is not called.
        if (direction == 0) {
            return false;
        }
        listener.onSwipe(direction);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        listener.onDoubleTap();
        return true;
    }
}
