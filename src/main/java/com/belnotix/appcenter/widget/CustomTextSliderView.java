/*
 * Builds each slider page from the custom_slider_view layout. The banner's description goes into
 * its text view, and the image view is handed to the base slider.
 */
package com.belnotix.appcenter.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belnotix.appcenter.R;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

// A banner of the slider: its image, and its description when it has one
public class CustomTextSliderView extends BaseSliderView {

    public CustomTextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_slider_view, null);
        ((TextView) view.findViewById(R.id.tv_description)).setText(getDescription());
        // The base class's bindEventAndShow loads this slide's image into iv_banner and attaches
        // the slide's click handling. The layout must be inflated first.
        bindEventAndShow(view, view.findViewById(R.id.iv_banner));
        return view;
    }
}
