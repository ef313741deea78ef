package com.belnotix.appcenter.widget;

import android.content.Context;
import android.util.AttributeSet;

// The daimajia banner slider, under the app center's name
public class SliderLayout extends com.daimajia.slider.library.SliderLayout {

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
