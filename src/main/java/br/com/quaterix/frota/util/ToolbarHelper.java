/*
 * Colors an AppCompat activity's status bar and installs its toolbar view as the action bar, with
 * an up arrow that finishes the activity. The layout must be set before setupToolbar, which finds
 * the toolbar by id.
 */
package br.com.quaterix.frota.util;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.quaterix.frota.R;

public class ToolbarHelper {

    private AppCompatActivity activity;

    public ToolbarHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Same flag-then-color steps as PresentationActivity, but with colorPrimaryBlueDark; below API
     * 21 nothing changes.
     */
    public void applyStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryBlueDark));
        }
    }

    public void setupToolbar()
    {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);

        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set after setSupportActionBar so this listener is the one in effect, making the up arrow
        // close the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
