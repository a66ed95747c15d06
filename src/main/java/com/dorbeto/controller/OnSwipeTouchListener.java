/*
 * Feeds every touch a view receives to a GestureDetector and turns each fling into a call to one
 * of four empty hooks that a subclass overrides. The static direction method does the sorting and
 * is shared with SimpleGestureFilter, which passes its own thresholds.
 */
package com.dorbeto.controller;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that reports flings as swipes to the top, bottom, left or right.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        // onDown must return true: onTouch returns the detector's result, and a false on the down
        // event would stop the view from getting the rest of the gesture, so no fling would be
        // seen.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                switch (direction(e1, e2, velocityX, velocityY, SWIPE_THRESHOLD, SWIPE_VELOCITY_THRESHOLD)) {
                    case SimpleGestureFilter.SWIPE_UP: onSwipeTop(); return true;
                    case SimpleGestureFilter.SWIPE_DOWN: onSwipeBottom(); return true;
                    case SimpleGestureFilter.SWIPE_LEFT: onSwipeLeft(); return true;
                    case SimpleGestureFilter.SWIPE_RIGHT: onSwipeRight(); return true;
                    default: return false;
                }
            }
        });
    }

    /**
     * The SimpleGestureFilter direction of a fling along its longer axis, or 0 when it is too
     * short or too slow.
     */
    static int direction(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, int minDistance, int minVelocity) {
        // The detector can report a fling without its starting event; that counts as no swipe.
        if (e1 == null) {
            return 0;
        }
        float diffX = e2.getX() - e1.getX();
        float diffY = e2.getY() - e1.getY();
        // The longer axis wins, and a tie such as 200 by 200 goes to the vertical branch. Both
        // limits are strict, so exactly 100 pixels is too short. Example: from (300, 900) to (300,
        // 200), diffY is -700, so the result is SWIPE_UP.
        if (Math.abs(diffX) > Math.abs(diffY)) {
            if (Math.abs(diffX) > minDistance && Math.abs(velocityX) > minVelocity) {
                return diffX > 0 ? SimpleGestureFilter.SWIPE_RIGHT : SimpleGestureFilter.SWIPE_LEFT;
            }
        } else if (Math.abs(diffY) > minDistance && Math.abs(velocityY) > minVelocity) {
            return diffY > 0 ? SimpleGestureFilter.SWIPE_DOWN : SimpleGestureFilter.SWIPE_UP;
        }
        return 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeTop() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeBottom() {
    }
}
