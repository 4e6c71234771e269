/*
 * Logs, at debug level, the string payload extra of each broadcast it receives, and takes no other
 * action.
 */
package com.syvevia.kondzilla.pushnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SilentPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("SilentPushReceiver", "onReceive: " + intent.getStringExtra(".extra.payload"));
    }
}
