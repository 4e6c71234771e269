/*
 * Checks that SilentPushReceiver, given an intent whose payload extra holds a small JSON string,
 * writes that payload to the log under its own tag, which the test reads back through
 * Robolectric's ShadowLog.
 */
package com.syvevia.kondzilla;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.syvevia.kondzilla.pushnotification.SilentPushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SilentPushReceiverTest {

    @Test
    public void logsThePayloadExtra() {
        Intent intent = new Intent().putExtra(".extra.payload", "{\"kit\":\"42\"}");
        new SilentPushReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);

        // The match is exact, so the log line must be the onReceive prefix followed by the raw
        // payload string.
        assertTrue(ShadowLog.getLogsForTag("SilentPushReceiver").stream()
                .anyMatch(log -> log.msg.equals("onReceive: {\"kit\":\"42\"}")));
    }
}
