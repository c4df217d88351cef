package com.sina.simasdk.event;

/**
 * @ClassName: SIMACommonEvent.java
 * @PackageName :com.sina.simasdk.event
 * @Description  A SIMA event of a given name (ek) and type (et)
 */

public class SIMACommonEvent extends SIMABaseEvent {
    public SIMACommonEvent(String eventName, String eventType) {
        super(eventName, eventType);
    }
}
