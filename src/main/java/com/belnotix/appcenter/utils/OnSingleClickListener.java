/*
 * Drops any tap that comes within 1000 ms of the last tap let through and passes the rest to
 * onSingleClick. The timing uses elapsedRealtime, which keeps counting during deep sleep.
 */
package com.belnotix.appcenter.utils;

import android.os.SystemClock;
import android.view.View;

// A click listener that lets through one click a second
public abstract class OnSingleClickListener implements View.OnClickListener {

    private long mLastClickTime = 0;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        // For example, with taps at 5000 and 5600 ms the gap is 600, so the second tap is dropped.
        // A dropped tap does not move the window. The first tap always passes, because the field
        // starts at 0.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        onSingleClick(v);
    }
}
