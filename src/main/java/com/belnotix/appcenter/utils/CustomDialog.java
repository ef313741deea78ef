/*
 * Shows the promoted apps from Share.al_ad_data in a three-column grid with an exit button. On a
 * tap of that button, the dialog closes itself and then reports the tap to the caller's
 * onExitListener. The caller decides what exiting means, such as finishing the activity.
 */
package com.belnotix.appcenter.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.belnotix.appcenter.R;
import com.belnotix.appcenter.adapter.DialogImageAdapter;

// The app center's exit dialog: the promoted apps, and a button that exits
public class CustomDialog extends Dialog {

    private final Activity activity;
    /**
     * Must not be null, because the exit button calls it without a check.
     */
    private final onExitListener listener;

    public CustomDialog(Activity activity, onExitListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit);
        RecyclerView rvApps = findViewById(R.id.rv_apps);
        // The grid and its adapter take the Activity rather than the dialog's context, so the item
        // views are built with the activity's theme.
        rvApps.setLayoutManager(new GridLayoutManager(activity, 3));
        rvApps.setAdapter(new DialogImageAdapter(activity, Share.al_ad_data));
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so it is not left attached to an
                // activity that the listener may finish.
                dismiss();
                listener.exit();
            }
        });
    }

    public interface onExitListener {
        void exit();
    }
}
