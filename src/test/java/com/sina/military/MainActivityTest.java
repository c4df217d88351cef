/*
 * Starts MainActivity under Robolectric and checks the SDK's log lines for what start-up did. The
 * SDK was set up twice, the statistics variables were stored, and one session was opened, with no
 * lifecycle route called.
 */
package com.sina.military;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startSetsUpTheSdkAndOpensASession() {
        // The same host preparation that AppStart.start does, run before the activity is created.
        AppStart.hostInstall();
        Robolectric.buildActivity(MainActivity.class).setup();

        List<String> calls = SdkCalls.all();
        assertTrue(calls.contains("SetupSDK {\"plt\":\"aphone\",\"debug\":\"1\","
                + "\"account_entry\":\"sina_military_app\",\"account_pin\":\"YOUR_ACCOUNT_PIN\"}"));
        assertTrue(calls.contains("SetupSDK {\"plt\":\"aphone\"}"));
        // The manifest's versionName is 2.1; the APK has no channel entry.
        assertTrue(calls.contains("/var/set {\"chwm\":\"515_0\",\"bip_pk\":\"YOUR_SIMA_PK\","
                + "\"bip_uk\":\"SinaMilitary_2.1\",\"uid\":\"\"} -> "));
        // setup() creates and resumes the activity, so exactly one session id is stored and one
        // _SessionStart event is logged.
        assertEquals(1, SdkCalls.startingWith("/var/set {\"bip_session_id\":").size());
        assertEquals(1, SdkCalls.startingWith("/biplog/act/jit {\"param\":{\"et\":\"sys\",\"ek\":\"_SessionStart\"").size());
        assertEquals(0, SdkCalls.startingWith("/lifecycle/").size());
    }
}
