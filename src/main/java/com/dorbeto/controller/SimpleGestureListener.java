/*
 * Callback for swipe gestures with a direction code and for double taps.
 */
package com.dorbeto.controller;

public interface SimpleGestureListener {
    void onSwipe(int direction);
    void onDoubleTap();
}
