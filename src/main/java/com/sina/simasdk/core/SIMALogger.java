/*
 * Singleton logger that turns SIMA events into JSON and hands them to the cross-platform bridge at
 * "/biplog/act/jit". It also forwards session starts and stops to that bridge as lifecycle calls.
 * A flag records whether a stop was reported, so a start is forwarded only after a preceding stop.
 */
package com.sina.simasdk.core;

import com.sina.crossplt.CpltUtil;
import com.sina.simasdk.ISNLogger;
import com.sina.simasdk.event.SIMABaseEvent;
import com.sina.simasdk.event.SNBaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: SIMALogger.java
 * @PackageName :com.sina.simasdk.core
 * @Description  SIMALogger
 */

public class SIMALogger implements ISNLogger {
    private static SIMALogger simaInstance = new SIMALogger();
    /**
     * Starts false, so the first session start after construction does not invoke
     * "/lifecycle/start"; only a stop sets it.
     */
    private boolean mIsSessionEnd = false;

    public static SIMALogger getInstance() {
        return simaInstance;
    }

    private SIMALogger() {
        mIsSessionEnd = false;
    }

    /**
     * Trace: start with the flag false does nothing; stop sets the flag and invokes
     * "/lifecycle/stop"; the next start clears it and invokes "/lifecycle/start". Repeated stops
     * each invoke stop again.
     */
    public void onSessionChange(boolean isStart) {
        if(isStart && mIsSessionEnd){
            mIsSessionEnd = false;
            CpltUtil.invoke("/lifecycle/start", "");
        }else if(!isStart) {
            mIsSessionEnd = true;
            CpltUtil.invoke("/lifecycle/stop", "");
        }
    }

    @Override
    public String getName() {
        return "SIMALogger";
    }

    @Override
    public void send(SNBaseEvent event) {
        // Events that are not SIMABaseEvent are dropped without any output.
        if (event instanceof SIMABaseEvent) {
            SIMABaseEvent simaEvent = (SIMABaseEvent)(event);
            JSONObject logObj = new JSONObject();
            JSONObject paramObj = new JSONObject();
            try {
                // A null value from any getter leaves its key out of the object.
                paramObj.put("et",simaEvent.getEventType());
                paramObj.put("ek",simaEvent.getEventName());
                paramObj.put("method",simaEvent.getEventMethod());
                paramObj.put("channel",simaEvent.getEventChannel());
                paramObj.put("src",simaEvent.getEventSrc());
                paramObj.put("timestamp",simaEvent.getTimestamp());
                paramObj.put("attribute",simaEvent.getCustomAttribute());
                logObj.put("param",paramObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This runs even after a JSONException, so the sent object may lack some fields or the
            // whole "param" entry.
            CpltUtil.invoke("/biplog/act/jit", logObj.toString());
        }
    }

}
