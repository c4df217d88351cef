/*
 * Static facade over the core singletons. Init, logger registration and uid go to
 * SNLogManagerCore, activity resume and pause go to SNSessionMonitor, and the SIMA logger name
 * comes from SIMALogger. initWithParams is what registers the SIMA logger and starts the session
 * monitor with the core as its listener.
 */
package com.sina.simasdk;

import android.app.Activity;
import android.content.Context;

import com.sina.simasdk.core.SIMALogger;
import com.sina.simasdk.core.SNLogManagerCore;
import com.sina.simasdk.core.session.SNSessionMonitor;

/**
 * @ClassName: SNLogManager.java
 * @PackageName :com.sina.simasdk
 * @Description  SNLogManager
 */

public class SNLogManager {
    public static boolean initWithParams(Context context, SIMAConfig param) {
       return SNLogManagerCore.getInstance().initWithParams(context,param);
    }

    public static void onActivityResumed(Activity activity) {
        SNSessionMonitor.getInstance().onResume(activity);
    }

    public static void onActivityPaused(Activity activity) {
        SNSessionMonitor.getInstance().onPause(activity);
    }

    public static boolean addLogger(ISNLogger logger) {
        return SNLogManagerCore.getInstance().addLogger(logger);
    }

    public static void setUid(String uid){
        SNLogManagerCore.getInstance().setUid(uid);
    }

    /**
     * This is the name that SNLogManagerCore.sendto matches against when routing to this logger.
     */
    public static String getSIMALoggerName(){
        return SIMALogger.getInstance().getName();
    }
}
