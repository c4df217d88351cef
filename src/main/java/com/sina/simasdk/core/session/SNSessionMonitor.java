package com.sina.simasdk.core.session;

import android.app.Activity;

import java.util.UUID;

/**
 * @ClassName: SNSessionMonitor.java
 * @PackageName :com.sina.simasdk.core.session
 * @Description  Opens a session when an activity resumes and ends it when the activity pauses
 */

public class SNSessionMonitor {
    public interface SNSessionListener {
        void onSessionStart();

        void onSessionEnd();
    }

    private static SNSessionMonitor monitorInstance = new SNSessionMonitor();
    private SNSessionListener mListener;
    private String mSessionId;

    public static SNSessionMonitor getInstance() {
        return monitorInstance;
    }

    /**
     * Until this is called, resumes and pauses are not told to anyone.
     */
    public void start(SNSessionListener listener) {
        mListener = listener;
    }

    public void onResume(Activity activity) {
        if (mListener != null && mSessionId == null) {
            mSessionId = UUID.randomUUID().toString();
            mListener.onSessionStart();
        }
    }

    public void onPause(Activity activity) {
        if (mListener != null && mSessionId != null) {
            mSessionId = null;
            mListener.onSessionEnd();
        }
    }

    /**
     * The open session's id, or null while none is open.
     */
    public String getSessionId() {
        return mSessionId;
    }
}
