/*
 * Stand-in for the maker's cross-platform SDK, a native library that cannot be had here: a small
 * working replacement with only the calls that the app makes. It keeps its state in memory and
 * writes every call to android.util.Log under the tag "CpltUtil".
 *
 * Routes:
 *   /react/buildin       registers a built-in bundle {rn, name, file, regex, altitude} and answers it
 *   /react/bundle        for a uri, the registered bundle whose regex is found in it, the highest
 *                        altitude winning
 *   /react/install       installs the bundle of that rn: status "installed", progress 100
 *   /react/checkUpdate   there is no update server here, so the registered bundles not yet installed
 *                        stand for the updates: answered as a JSON array
 *   /react/update        installs those same bundles and answers them as a JSON array
 *   /var/set             merges a JSON object into the SDK's variables
 *   /lifecycle/start, /lifecycle/stop   the SDK's running state
 *   /biplog/act/jit      stands for the log server: logs one record, the variables merged with the
 *                        event's param
 * A failed call answers "" from invoke(addr, data), and code 1 with a message through a listener.
 */
package com.sina.crossplt;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CpltUtil {
    private static final String TAG = "CpltUtil";
    private static final int ERROR = 1;

    private static final JSONObject sSettings = new JSONObject();
    private static final JSONObject sVariables = new JSONObject();
    private static final Map<String, Registered> sBundles = new LinkedHashMap<>();
    private static final Map<String, List<ICpltEventListener>> sEventListeners = new HashMap<>();
    private static boolean sRunning = false;

    private static final class Registered {
        final JSONObject info;
        final Pattern regex;
        final int altitude;

        Registered(JSONObject info, Pattern regex, int altitude) {
            this.info = info;
            this.regex = regex;
            this.altitude = altitude;
        }
    }

    /** Keeps the settings; those of a later setup are merged over the earlier ones. */
    public static synchronized void SetupSDK(Context context, String settingsJson) {
        try {
            merge(sSettings, new JSONObject(settingsJson));
            Log.i(TAG, "SetupSDK " + settingsJson);
        } catch (JSONException e) {
            Log.w(TAG, "SetupSDK: bad settings " + settingsJson);
        }
    }

    public static String invoke(String addr, String data) {
        try {
            return call(addr, data);
        } catch (Exception e) {
            return "";
        }
    }

    /** Answers through the listener, then tells the event listeners of that route. */
    public static void invoke(String addr, String data, ICpltListener listener) {
        int code = 0;
        String response;
        try {
            response = call(addr, data);
        } catch (Exception e) {
            code = ERROR;
            response = String.valueOf(e.getMessage());
        }
        listener.OnResponse(code, response);
        List<ICpltEventListener> listeners;
        synchronized (CpltUtil.class) {
            listeners = new ArrayList<>(sEventListeners.getOrDefault(addr, new ArrayList<>()));
        }
        for (ICpltEventListener l : listeners) {
            l.OnEvent(addr, response);
        }
    }

    public static synchronized void addEventListener(String eventName, ICpltEventListener listener) {
        sEventListeners.computeIfAbsent(eventName, k -> new ArrayList<>()).add(listener);
    }

    public static synchronized void removeEventListener(String eventName, ICpltEventListener listener) {
        List<ICpltEventListener> listeners = sEventListeners.get(eventName);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    private static synchronized String call(String addr, String data) throws Exception {
        try {
            String response = route(addr, data);
            Log.i(TAG, addr + " " + data + " -> " + response);
            return response;
        } catch (Exception e) {
            Log.w(TAG, addr + " " + data + " failed: " + e.getMessage());
            throw e;
        }
    }

    private static String route(String addr, String data) throws JSONException {
        switch (addr) {
            case "/react/buildin":
                return register(new JSONObject(data)).toString();
            case "/react/bundle":
                return find(data).toString();
            case "/react/install":
                return install(data).toString();
            case "/react/checkUpdate":
                return notInstalled().toString();
            case "/react/update":
                JSONArray updates = notInstalled();
                for (int i = 0; i < updates.length(); i++) {
                    install(updates.getJSONObject(i).getString("rn"));
                }
                return updates.toString();
            case "/var/set":
                merge(sVariables, new JSONObject(data));
                return "";
            case "/lifecycle/start":
            case "/lifecycle/stop":
                sRunning = addr.equals("/lifecycle/start");
                return "";
            case "/biplog/act/jit":
                JSONObject record = new JSONObject();
                merge(record, sVariables);
                merge(record, new JSONObject(data).getJSONObject("param"));
                Log.i(TAG, "record " + record);
                return "";
            default:
                throw new IllegalArgumentException("unknown route " + addr);
        }
    }

    private static JSONObject register(JSONObject bundle) throws JSONException {
        String rn = bundle.optString("rn");
        String name = bundle.optString("name");
        String file = bundle.optString("file");
        if (rn.isEmpty() || name.isEmpty() || file.isEmpty()) {
            throw new IllegalArgumentException("rn, name and file are needed");
        }
        String regex = bundle.optString("regex");
        JSONObject info = new JSONObject().put("name", name).put("version", "").put("url", "")
                .put("md5", "").put("regex", regex).put("progress", 0).put("status", "registered")
                .put("file", file).put("rn", rn).put("buildin", true);
        sBundles.put(rn, new Registered(info, Pattern.compile(regex), bundle.optInt("altitude")));
        return info;
    }

    private static JSONObject find(String uri) {
        Registered best = null;
        for (Registered r : sBundles.values()) {
            if (r.regex.matcher(uri).find() && (best == null || r.altitude > best.altitude)) {
                best = r;
            }
        }
        if (best == null) {
            throw new IllegalArgumentException("no bundle for " + uri);
        }
        return best.info;
    }

    private static JSONObject install(String rn) throws JSONException {
        Registered r = sBundles.get(rn);
        if (r == null) {
            throw new IllegalArgumentException("no bundle registered as " + rn);
        }
        return r.info.put("status", "installed").put("progress", 100);
    }

    private static JSONArray notInstalled() throws JSONException {
        JSONArray list = new JSONArray();
        for (Registered r : sBundles.values()) {
            if (!r.info.getString("status").equals("installed")) {
                list.put(r.info);
            }
        }
        return list;
    }

    private static void merge(JSONObject into, JSONObject from) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
    }
}
