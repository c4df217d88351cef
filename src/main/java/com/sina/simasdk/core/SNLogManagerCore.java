/*
 * Holds the registered loggers and sets up the cross-platform bridge. Init passes platform
 * settings to CpltUtil.SetupSDK, pushes configuration through "/var/set", registers the SIMA
 * logger, and then starts the session monitor with this object as its listener. Events are routed
 * either to one logger by name or to every registered logger. Session callbacks update
 * SIMALogger's lifecycle state, publish the session id, and send a system "_SessionStart" or
 * "_SessionEnd" event.
 */
package com.sina.simasdk.core;

import android.content.Context;

import com.sina.crossplt.CpltUtil;
import com.sina.simasdk.ISNLogger;
import com.sina.simasdk.SIMAConfig;
import com.sina.simasdk.core.session.SNSessionMonitor;
import com.sina.simasdk.event.SIMACommonEvent;
import com.sina.simasdk.event.SNBaseEvent;
import com.sina.simasdk.utils.SNPackageUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName: SNLogManagerCore.java
 * @PackageName :com.sina.simasdk.core
 * @Description  SNLogManagerCore Core Class
 */

public class SNLogManagerCore implements SNSessionMonitor.SNSessionListener {
    private static SNLogManagerCore logInstance = new SNLogManagerCore();
    /**
     * Created in the constructor and never reassigned, so the null checks below always pass.
     * Entries are unique by identity and kept in registration order.
     */
    private List<ISNLogger> mListLogger;

    public static SNLogManagerCore getInstance() {
        return logInstance;
    }

    private SNLogManagerCore() {
        mListLogger = new ArrayList<ISNLogger>();
    }

    public boolean initWithParams(Context context, SIMAConfig param) {
        boolean isInitSuc = true;
        // Setup runs only while the list is empty. After SIMALogger is added, later calls return
        // true without doing anything, and so does a call made after any logger was added through
        // addLogger.
        if(mListLogger.isEmpty()) {
            JSONObject paramObj = new JSONObject();
            try {
                paramObj.put("plt", "aphone");
                // A null param throws here; the exception is caught and init returns false.
                if(param.isDebug){
                    paramObj.put("debug", 1);
                }
                CpltUtil.SetupSDK(context, paramObj.toString());
                configSIMA(param);

                SNPackageUtils.getInstance();
                SNPackageUtils.setContext(context);
                // addLogger also returns true for a logger that is already present. The session
                // monitor starts only when registration succeeds.
                if(!addLogger(SIMALogger.getInstance())){
                    isInitSuc = false;
                }else {
                    SNSessionMonitor.getInstance().start(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Steps that finished before the exception, such as SetupSDK, are not undone.
                isInitSuc = false;
            }
        }
        return isInitSuc;
    }

    public void setUid(String uid){
        JSONObject jsUid = new JSONObject();
        try {
            // putOpt skips a null uid, so "/var/set" then receives an empty object.
            jsUid.putOpt("uid", uid);
            setupParam(jsUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean addLogger(ISNLogger logger) {
        if (mListLogger != null) {
            // Comparison is by reference, so two distinct but equal loggers are both added.
            for (ISNLogger log : mListLogger) {
                if (log == logger) {
                    return true;
                }
            }
            return mListLogger.add(logger);
        }
        return false;
    }

    /**
     * The first logger whose name matches wins. Returns null for a null or unknown name, and
     * sendto then drops the event.
     */
    private ISNLogger getLogger(String strLogName) {
        if (mListLogger != null && strLogName != null) {
            for (ISNLogger log : mListLogger) {
                if ((strLogName.equals(log.getName()))) {
                    return log;
                }
            }
        }
        return null;
    }

    public void sendto(String loggerTagName, SNBaseEvent event) {
        if (event == null) {
            return;
        }

        ISNLogger logger = getLogger(loggerTagName);
        if(logger != null){
            logger.send(event);
        }
    }

    public void sendtoAll(SNBaseEvent event) {
        if (mListLogger != null && event != null) {
            for (ISNLogger log : mListLogger) {
                log.send(event);
            }
        }
    }

    //SNSessionListener
    @Override
    public void onSessionStart() {
        // The lifecycle update comes first, so "/lifecycle/start" is invoked before the session id
        // is set and the start event is sent.
        SIMALogger.getInstance().onSessionChange(true);
        JSONObject jsSessionId = new JSONObject();
        try {
            jsSessionId.put("bip_session_id",SNSessionMonitor.getInstance().getSessionId());
            CpltUtil.invoke("/var/set", jsSessionId.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //send session event
        sendSessionEvent(true);
    }

    @Override
    public void onSessionEnd() {
        SIMALogger.getInstance().onSessionChange(false);
        //send session event
        sendSessionEvent(false);
    }

    private void sendSessionEvent(boolean isStart){
        String strEvent = "_SessionEnd";
        if(isStart){
            strEvent = "_SessionStart";
        }
        // The event goes straight to SIMALogger, not to the other registered loggers.
        SIMACommonEvent event = new SIMACommonEvent(strEvent,"sys");
        event.setEventMethod("sys");
        SIMALogger.getInstance().send(event);
    }

    private static void configSIMA(SIMAConfig param) {
        JSONObject jsConfig = new JSONObject();
        try {
            // putOpt leaves out null chwm, uk and appKey. All values then travel in a single
            // "/var/set" call.
            jsConfig.putOpt("chwm", param.chwm);
            jsConfig.put("bip_pk", param.pk);
            jsConfig.putOpt("bip_uk", param.uk);
            jsConfig.put("bip_from", param.from);
            jsConfig.putOpt("bip_appkey", param.appKey);
            jsConfig.put("uid",param.uid);
            if(param.isDebug) {
                jsConfig.put("debug", 1);
            }
            setupParam(jsConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setupParam(JSONObject jsParam) {
        CpltUtil.invoke("/var/set", jsParam.toString());
    }
}
