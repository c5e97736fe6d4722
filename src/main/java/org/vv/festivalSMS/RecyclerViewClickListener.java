/*
 * Turns taps and long presses on a RecyclerView into item callbacks. Every touch event is passed
 * to a GestureDetector, and its gesture listener finds the row under the touch point and reports
 * that view and its adapter position to the listener. The decoration never intercepts, so
 * scrolling and the rows' own touch handling still work.
 */
package org.vv.festivalSMS;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on a RecyclerView's rows into onItemClick and onItemLongClick with
 * the row's adapter position.
 */
public class RecyclerViewClickListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public RecyclerViewClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // findChildViewUnder returns null for a touch on empty space, such as below the
                // last row, and then no callback is made.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerViewClickListener.this.listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
                // Returning true marks the tap as consumed within the detector only; it does not
                // stop the RecyclerView from handling the event.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerViewClickListener.this.listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Every event goes to the detector, but false is returned so the RecyclerView keeps
        // scrolling normally and onTouchEvent is never called.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    /**
     * Left empty because onInterceptTouchEvent never claims the gesture.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
