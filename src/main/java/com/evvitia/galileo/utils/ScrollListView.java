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

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBottomReachedListener(OnBottomReachedListener listener) {
        bottom_listener = listener;
    }

    public void setOnTopReachedListener(OnTopReachedListener listener) {
        top_listener = listener;
    }

    // called by the list on every scroll, also when the OnScrollListener is someone else's
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getChildCount() == 0)
            return;

        if (bottom_listener != null && getLastVisiblePosition() == getCount() - 1 && getChildAt(getChildCount() - 1).getBottom() <= getHeight())
            bottom_listener.onBottomReached();

        if (top_listener != null && getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0)
            top_listener.onTopReached();
    }
}
