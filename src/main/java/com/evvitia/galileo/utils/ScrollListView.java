package com.evvitia.galileo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView che avvisa quando lo scorrimento arriva in fondo o in cima alla lista
 */
public class ScrollListView extends ListView {

    public interface OnBottomReachedListener {
        void onBottomReached();
    }

    public interface OnTopReachedListener {
        void onTopReached();
    }

    private OnBottomReachedListener bottom_listener = null;
    private OnTopReachedListener top_listener = null;
    private boolean at_top = false;
    private boolean at_bottom = false;

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBottomReachedListener(OnBottomReachedListener listener) {
        bottom_listener = listener;
    }

    public void setOnTopReachedListener(OnTopReachedListener listener) {
        top_listener = listener;
    }

    // called by the list on every layout and scroll, also when the OnScrollListener is someone else's:
    // each listener is told once when its end comes into view
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        boolean top = getChildCount() > 0 && getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0;
        boolean bottom = getChildCount() > 0 && getLastVisiblePosition() == getCount() - 1 && getChildAt(getChildCount() - 1).getBottom() <= getHeight();
        boolean top_reached = top && !at_top;
        boolean bottom_reached = bottom && !at_bottom;
        at_top = top;
        at_bottom = bottom;

        if (bottom_reached && bottom_listener != null)
            bottom_listener.onBottomReached();

        if (top_reached && top_listener != null)
            top_listener.onTopReached();
    }
}
