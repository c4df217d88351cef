/*
 * Checks that SNLogManager delivers events to its loggers: sendto reaches only the named logger,
 * and sendtoAll reaches each one. The SIMA logger turns a SIMA event into a /biplog/act/jit call
 * whose record merges the SDK variables with the event. All counts come from the SDK's log lines
 * through SdkCalls.
 */
package com.sina.simasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sina.military.SdkCalls;
import com.sina.simasdk.core.SNLogManagerCore;
import com.sina.simasdk.event.SIMACommonEvent;
import com.sina.simasdk.event.SNBaseEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    private final List<SNBaseEvent> received = new ArrayList<>();
    private final ISNLogger mine = new ISNLogger() {
        @Override
        public String getName() {
            return "Mine";
        }

        @Override
        public void send(SNBaseEvent event) {
            received.add(event);
        }
    };

    @Before
    public void setUp() {
        // Each test first sets the SDK up with pk "pk", so the sent records carry bip_pk.
        SNLogManager.initWithParams(RuntimeEnvironment.getApplication(), new SIMAConfig().setPk("pk"));
    }

    @Test
    public void eventsReachTheLoggersTheyAreSentTo() {
        SIMACommonEvent click = new SIMACommonEvent("click", "custom");
        click.setEventMethod("tap");

        assertTrue(SNLogManager.addLogger(mine));
        SNLogManager.setUid("u42");
        // Sent only to the SIMA logger, so Mine has received nothing yet.
        SNLogManagerCore.getInstance().sendto(SNLogManager.getSIMALoggerName(), click);
        assertEquals(0, received.size());
        SNLogManagerCore.getInstance().sendtoAll(click);

        assertEquals(1, received.size());
        assertTrue(SdkCalls.all().contains("/var/set {\"uid\":\"u42\"} -> "));
        List<String> sent = SdkCalls.startingWith("/biplog/act/jit {\"param\":{\"et\":\"custom\",\"ek\":\"click\","
                + "\"method\":\"tap\",\"timestamp\":" + click.getTimestamp() + "}} -> ");
        // Two records, one from sendto and one from sendtoAll, both carrying the timestamp fixed
        // when click was built.
        assertEquals(2, sent.size());
        assertEquals(2, SdkCalls.startingWith("record {\"bip_pk\":\"pk\",\"uid\":\"u42\",\"et\":\"custom\"").size());
    }

    @Test
    public void eachLoggerOnceAndOnlyEventsThatFitIt() {
        SNLogManager.addLogger(mine);
        // The second add of the same logger must not double delivery. An unknown name, a null
        // event and a non-SIMA event each produce no SIMA record.
        SNLogManager.addLogger(mine);
        SNLogManagerCore.getInstance().sendto("Nobody", new SIMACommonEvent("lost", "custom"));
        SNLogManagerCore.getInstance().sendto(SNLogManager.getSIMALoggerName(), null);
        SNLogManagerCore.getInstance().sendtoAll(new SNBaseEvent() { });

        assertEquals(1, received.size());
        assertEquals(0, SdkCalls.startingWith("/biplog/").size());
    }
}
