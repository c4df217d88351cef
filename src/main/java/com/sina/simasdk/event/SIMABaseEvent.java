/*
 * Carries one event's name, type and optional method, and records the wall-clock time in
 * milliseconds at which the event object is built. The timestamp is therefore fixed when the event
 * is created, not when it is sent.
 */
package com.sina.simasdk.event;

import org.json.JSONObject;

/**
 * @ClassName: SIMABaseEvent.java
 * @PackageName :com.sina.simasdk.event
 * @Description  An event that SIMALogger sends: its key (ek), type (et) and method, stamped when made
 */

public class SIMABaseEvent extends SNBaseEvent {
    private String mEventName;
    private String mEventType;
    private String mEventMethod;
    private String mEventChannel;
    private String mEventSrc;
    private JSONObject mCustomAttribute;
    private long mTimestamp;

    public SIMABaseEvent(String eventName, String eventType) {
        mEventName = eventName;
        mEventType = eventType;
        // Taken once here, and no setter changes it. The same event sent twice keeps one
        // timestamp, which LoggerTest relies on when it matches both sent records with
        // click.getTimestamp().
        mTimestamp = System.currentTimeMillis();
    }

    public String getEventName() {
        return mEventName;
    }

    public String getEventType() {
        return mEventType;
    }

    public String getEventMethod() {
        return mEventMethod;
    }

    public void setEventMethod(String eventMethod) {
        mEventMethod = eventMethod;
    }

    public String getEventChannel() {
        return mEventChannel;
    }

    public String getEventSrc() {
        return mEventSrc;
    }

    public JSONObject getCustomAttribute() {
        return mCustomAttribute;
    }

    public long getTimestamp() {
        return mTimestamp;
    }
}
