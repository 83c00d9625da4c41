// Stand-in for the smarteist autoimageslider's SliderLayout (com.smarteist.autoimageslider, early
// API); no registry serves that library. Shows one slide at a time and, while attached to a window,
// moves on to the next (looping) every setScrollTimeInSec seconds. No indicator is drawn.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the first slide added straight away, then a main-looper Handler reposts the next runnable
 * every interval, wrapping with modulo (three slides: 2 goes to 0). Attaching to a window or
 * setting the interval restarts the timer, and detaching cancels it.
 */
public class SliderLayout extends FrameLayout {

    public enum Animations { FILL }

    private final List<SliderView> slides = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long intervalMs;
    private int current;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!slides.isEmpty()) {
                show((current + 1) % slides.size());
            }
            handler.postDelayed(this, intervalMs);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorAnimation(Animations animation) {
    }

    public void setScrollTimeInSec(int seconds) {
        intervalMs = seconds * 1000L;
        handler.removeCallbacks(next);
        if (isAttachedToWindow()) {
            handler.postDelayed(next, intervalMs);
        }
    }

    public void addSliderView(SliderView sliderView) {
        slides.add(sliderView);
        if (slides.size() == 1) {
            show(0);
        }
    }

    private void show(int index) {
        current = index;
        removeAllViews();
        addView(slides.get(index).imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(next);
        if (intervalMs > 0) {
            handler.postDelayed(next, intervalMs);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
