/*
 * Animates a view's height between a fixed collapsed height and its full height, optionally
 * rotating an indicator image, swapping its drawable, and notifying callbacks. Setters return this
 * so they can be chained. view() registers a one-shot layout listener that records the full
 * height, works out the starting state and applies the default-collapsed setting. That listener
 * reads its fields only when it runs, not when view() is called. view() must be called before
 * expand(), collapse() or a click toggle, since those use the view directly.
 */
package com.evvitia.galileo.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.evvitia.galileo.R;

public class ViewCollapser {
    private View v = null;
    private ImageView v_indicator = null;

    private int collapsed_indicator_drawable = 0;
    private int expanded_indicator_drawable = 0;
    /**
     * Full height taken from the first layout pass and used as the start value of every collapse
     * animation. It stays 0 until that listener has run.
     */
    private int view_total_height = 0;
    /**
     * Used both as the length of the height animation and, halved, as the delay before the
     * indicator drawable is swapped.
     */
    private int duration_ms = 500;
    /**
     * Height the view rests at when collapsed. A value of 0 also makes collapse() finish by
     * setting the view GONE.
     */
    private int collapsed_height_px = 0;
    private boolean default_collapsed = false;

    /**
     * Flipped at the start of expand() and collapse(), not at the end, so a click during an
     * animation toggles back the other way.
     */
    private boolean collapsed = false;

    private ExpandCallback expanded_callback = null;
    private CollapseCallback collapsed_callback = null;
    private ReadyCallback ready_callback = null;

    /**
     * onBeforeExpand runs synchronously when expand() starts. onAfterExpand runs from the
     * animation's end listener.
     */
    public interface ExpandCallback {
        void onBeforeExpand();

        void onAfterExpand();
    }

    public interface CollapseCallback {
        void onBeforeCollapse();

        void onAfterCollapse();
    }

    public interface ReadyCallback {
        void onReady();
    }

    public interface AdjustHeightCallback {
        void onCompletetd();
    }

    public ViewCollapser() {

    }

    public ViewCollapser view(View view) {
        this.v = view;
        // A GONE view is not laid out and would report height 0. It is made INVISIBLE so the
        // layout pass measures it while it stays hidden.
        final boolean was_gone = (v.getVisibility() == View.GONE);

        if (was_gone) {
            v.setVisibility(View.INVISIBLE);
        }

        ViewTreeObserver observer = this.v.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    view_total_height = v.getHeight();
                    Log.i("ActImmobili", view_total_height + " total");
                    Log.i("ActImmobili", was_gone + " was_gone");
                    // The height has been captured, so the original GONE state is restored.
                    if (was_gone) {
                        v.setVisibility(View.GONE);
                    }

                    // For example, a visible view laid out at 240px starts expanded. A view that
                    // was GONE, or has height 0, starts collapsed.
                    if (v.getVisibility() == View.VISIBLE && view_total_height > 0) {
                        collapsed = false;
                    } else {
                        collapsed = true;
                    }

                    // Overrides the state decided above: the view is resized to
                    // collapsed_height_px and marked collapsed, whatever its visibility was.
                    if (default_collapsed) {
                        ViewGroup.LayoutParams lp = v.getLayoutParams();
                        lp.height = collapsed_height_px;
                        v.setLayoutParams(lp);
                        collapsed = true;
                    }

                    // The Handler is bound to the looper of the thread running the layout
                    // listener, and onReady fires after a fixed 700 ms delay.
                    if (ready_callback != null) {
                        (new Handler()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ready_callback.onReady();
                            }
                        }, 700);
                    }

                    Log.i("ActImmobili", collapsed + " collapsed");

                    // Removing the listener keeps this one-shot, so later layouts neither
                    // overwrite view_total_height nor collapse the view again.
                    v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        return this;
    }

    public ViewCollapser duration(int duration_ms) {
        this.duration_ms = duration_ms;
        return this;
    }

    /**
     * Each tap on the given view picks the direction from the current flag.
     */
    public ViewCollapser click(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCollapsed()) {
                    expand();
                } else {
                    collapse();
                }
            }
        });

        return this;
    }

    public ViewCollapser indicator(ImageView indicator) {
        this.v_indicator = indicator;
        return this;
    }

    public ViewCollapser collapsedIndicatorDrawable(int collapsed_indicator_drawable) {
        this.collapsed_indicator_drawable = collapsed_indicator_drawable;
        return this;
    }

    public ViewCollapser expandedIndicatorDrawable(int expanded_indicator_drawable) {
        this.expanded_indicator_drawable = expanded_indicator_drawable;
        return this;
    }

    public ViewCollapser collapsedHeight(int collapsed_height_px) {
        this.collapsed_height_px = collapsed_height_px;
        return this;
    }

    public ViewCollapser onExpand(ExpandCallback expanded_callback) {
        this.expanded_callback = expanded_callback;
        return this;
    }

    public ViewCollapser onReady(ReadyCallback ready_callback) {
        this.ready_callback = ready_callback;
        return this;
    }

    public ViewCollapser onCollapse(CollapseCallback collapsed_callback) {
        this.collapsed_callback = collapsed_callback;
        return this;
    }


    public ViewCollapser defaultCollapsed(boolean default_collapsed) {
        this.default_collapsed = default_collapsed;
        return this;
    }

    public void expand() {
        // Measures at the current exact width with unspecified height to get the content's natural
        // height. For example, at width 1080 with content needing 600px, the target is 600.
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targtetHeight = v.getMeasuredHeight();

        collapsed = false;

        if (expanded_callback != null) {
            expanded_callback.onBeforeExpand();
        }

        // fillAfter keeps the rotated end frame on the indicator until clearAnimation() is called
        // in the end listener.
        Animation rotate = AnimationUtils.loadAnimation(v.getContext(), R.anim.rotate);
        rotate.setFillAfter(true);

        if (v_indicator != null) {
            v_indicator.startAnimation(rotate);
        }

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Swaps the drawable halfway through the animation. With the default 500 ms, that
                // is after 250 ms.
                if (expanded_indicator_drawable != 0) {
                    v_indicator.setImageResource(expanded_indicator_drawable);
                }
            }
        }, duration_ms / 2);

        // A collapse to height 0 leaves the view GONE, so it must be visible again before it can
        // grow.
        v.setVisibility(View.VISIBLE);

        // Each animation frame writes the interpolated value into the layout height and requests a
        // layout, growing the view from the collapsed height to the measured one.
        ValueAnimator a = ValueAnimator.ofInt(collapsed_height_px, targtetHeight);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.getLayoutParams().height = (int) animation.getAnimatedValue();
                v.requestLayout();
            }
        });

        a.setInterpolator(new DecelerateInterpolator());
        a.setDuration(duration_ms);
        a.start();

        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end, the indicator rotation is cleared and the final drawable is set
                // again, then listeners are told the expansion finished.
                v.clearAnimation();

                if (v_indicator != null) {
                    v_indicator.clearAnimation();

                    if (expanded_indicator_drawable != 0) {
                        v_indicator.setImageResource(expanded_indicator_drawable);
                    }
                }

                if (expanded_callback != null) {
                    expanded_callback.onAfterExpand();
                }
            }
        });
    }

    public void collapse() {
        // Marked collapsed before animating, so isCollapsed() is already true while the view
        // shrinks.
        collapsed = true;
        if (collapsed_callback != null) {
            collapsed_callback.onBeforeCollapse();
        }

        Animation rotate = AnimationUtils.loadAnimation(v.getContext(), R.anim.rotate);
        rotate.setFillAfter(true);

        if (v_indicator != null) {
            v_indicator.startAnimation(rotate);
        }

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (collapsed_indicator_drawable != 0) {
                    v_indicator.setImageResource(collapsed_indicator_drawable);
                }
            }
        }, duration_ms / 2);

        // Starts from the height recorded at first layout, not the view's current height. If the
        // content size has changed since then, the animation begins from the old value.
        ValueAnimator a = ValueAnimator.ofInt(view_total_height, collapsed_height_px);
        a.setInterpolator(new DecelerateInterpolator());
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.getLayoutParams().height = (int) animation.getAnimatedValue();
                v.requestLayout();
            }
        });

        a.setInterpolator(new DecelerateInterpolator());
        a.setDuration(duration_ms);
        a.start();

        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a collapsed height of 0 hides the view so it takes no space. A nonzero
                // height leaves that strip of the view showing.
                if (collapsed_height_px == 0) {
                    v.setVisibility(View.GONE);
                }
                v.clearAnimation();

                if (v_indicator != null) {
                    v_indicator.clearAnimation();
                    if (collapsed_indicator_drawable != 0) {
                        v_indicator.setImageResource(collapsed_indicator_drawable);
                    }
                }

                if (collapsed_callback != null) {
                    collapsed_callback.onAfterCollapse();
                }
            }
        });
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * measure(0, 0) passes UNSPECIFIED for both dimensions, so this returns the view's natural
     * height, ignoring any parent limits.
     */
    private int getHeightOfView(View view) {
        view.measure(0, 0);
        return view.getMeasuredHeight();
    }
}
