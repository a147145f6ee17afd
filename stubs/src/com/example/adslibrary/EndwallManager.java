// Stand-in for the "more apps" promotion service: fetches nothing; its exit dialog closes the app.
package com.example.adslibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class EndwallManager {

    private String title;

    public void start(Activity activity, String url, String title, int titleColor, int buttonColor, int textColor) {
        this.title = title;
    }

    public void showDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
