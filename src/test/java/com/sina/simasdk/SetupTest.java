/*
 * Checks initWithParams: a null config is refused. Once the SDK is set up, a second call still
 * reports success but neither sets the SDK up again nor stores its pk.
 */
package com.sina.simasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sina.military.SdkCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {
    @Test
    public void setupNeedsAConfigAndIsDoneOnce() {
        Context app = RuntimeEnvironment.getApplication();

        assertFalse(SNLogManager.initWithParams(app, null));
        assertTrue(SNLogManager.initWithParams(app, new SIMAConfig().setPk("pk")));
        // The later pk "other" is not stored: only one bip_pk variable call is logged.
        assertTrue(SNLogManager.initWithParams(app, new SIMAConfig().setPk("other")));

        assertEquals(1, SdkCalls.startingWith("SetupSDK").size());
        assertEquals(1, SdkCalls.startingWith("/var/set {\"bip_pk\"").size());
    }
}
