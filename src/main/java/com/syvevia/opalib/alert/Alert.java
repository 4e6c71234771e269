/*
 * Shows a simple dialog with a title, a message and one button that only closes it.
 */
package com.syvevia.opalib.alert;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.syvevia.opalib.activity.OpalibActivity;

public class Alert {

    public static void showMessage(String title, String message, String button) {
        // Building the dialog is posted to the main looper so callers on any thread can use it,
        // since Android views must be created on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(OpalibActivity.mainActivity);

                builder.setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(button, new DialogInterface.OnClickListener() {
                            // Left empty because the positive button of an AlertDialog dismisses
                            // the dialog by itself.
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create()
                        .show();
            }
        });
    }
}
