/*
 * Turns taps on a RecyclerView's rows into listener calls. Each touch event is fed to a
 * GestureDetector, which reports true only on the lift that ends a single tap. When that happens
 * over a row, the listener is called and the event is consumed. Scrolls, flings and long presses
 * are never confirmed as taps, so they pass through to the RecyclerView unchanged.
 */
package com.dev.puer.vk_guests.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap on a RecyclerView row with the row's view and adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener mListener;
    private final GestureDetector mGestureDetector;

    /**
     * The context may be null (the listener is created in field initializers of fragments).
     */
    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        // Returning true from onSingleTapUp makes the detector's onTouchEvent return true on the
        // ACTION_UP of a tap, which is the only signal used below.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
        // The row is looked up at this event's coordinates, so a tap is credited to the row under
        // the finger when it lifts.
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(child, view.getChildAdapterPosition(child));
            // Intercepting the event takes it away from the row's own views, so their click
            // handling does not also run for this tap.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
