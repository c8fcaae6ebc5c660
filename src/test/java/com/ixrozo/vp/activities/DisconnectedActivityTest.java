/*
 * Checks that cancel on DisconnectedActivity finishes it and leaves MainActivity on top, and that
 * the status label restarts the app at SplashActivity, which reaches MainActivity again after its
 * 4 s delay because a language is stored.
 */
package com.ixrozo.vp.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixrozo.vp.AppTestBase;

import org.junit.Test;

public class DisconnectedActivityTest extends AppTestBase {

    @Test
    public void cancelClosesAndStatusStartsTheAppAgain() throws Exception {
        startMain();
        device.open("DisconnectedActivity");
        Activity screen = device.top();
        device.tap("txtCancel", 1);
        assertTrue(screen.isFinishing());
        assertTrue(device.top() instanceof MainActivity);

        device.open("DisconnectedActivity");
        device.tap("txtStatus", 1);
        assertTrue(device.top() instanceof SplashActivity);
        device.waitFor(4.1);
        assertTrue(device.top() instanceof MainActivity);
    }
}
