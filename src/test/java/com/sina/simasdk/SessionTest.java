/*
 * Drives SNLogManager's resume and pause hooks with one activity and checks the SDK's log lines.
 * Each resume opens a session with a new id and a _SessionStart event, while a pause logs
 * _SessionEnd and calls /lifecycle/stop.
 */
package com.sina.simasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.sina.military.SdkCalls;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @Test
    public void resumeStartsASessionAndPauseEndsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        SNLogManager.initWithParams(RuntimeEnvironment.getApplication(), new SIMAConfig().setPk("pk"));

        SNLogManager.onActivityResumed(activity);
        // The first resume sends no lifecycle call; only the pause and the resume after it do,
        // giving one stop and one start.
        assertEquals(0, SdkCalls.startingWith("/lifecycle/").size());
        SNLogManager.onActivityPaused(activity);
        SNLogManager.onActivityResumed(activity);

        List<String> ids = SdkCalls.startingWith("/var/set {\"bip_session_id\":");
        assertEquals(2, ids.size());
        // Each resume draws a fresh UUID, so the two stored session ids differ.
        assertNotEquals(ids.get(0), ids.get(1));
        assertEquals(1, SdkCalls.startingWith("/lifecycle/stop").size());
        assertEquals(1, SdkCalls.startingWith("/lifecycle/start").size());
        assertEquals(1, SdkCalls.startingWith("/biplog/act/jit {\"param\":{\"et\":\"sys\",\"ek\":\"_SessionEnd\"").size());
        assertEquals(2, SdkCalls.startingWith("/biplog/act/jit {\"param\":{\"et\":\"sys\",\"ek\":\"_SessionStart\"").size());
    }
}
