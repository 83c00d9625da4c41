// Stand-in for the smarteist autoimageslider's SliderView (com.smarteist.autoimageslider, early API);
// no registry serves that library. One slide: an image and its click listener; SliderLayout shows it.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.widget.ImageView;

public class SliderView {

    public interface OnSliderClickListener {
        void onSliderClick(SliderView sliderView);
    }

    final ImageView imageView;

    public SliderView(Context context) {
        imageView = new ImageView(context);
    }

    public void setImageDrawable(int resId) {
        imageView.setImageResource(resId);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    public void setOnSliderClickListener(final OnSliderClickListener listener) {
        imageView.setOnClickListener(v -> listener.onSliderClick(this));
    }
}
