// Stand-in for com.eyalbira.loadingdots (not served here): a plain, empty view in the splash layout.
package com.eyalbira.loadingdots;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LoadingDots extends LinearLayout {

    public LoadingDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
