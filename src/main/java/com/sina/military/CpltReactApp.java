/*
 * Connects a native SDK, reached through CpltUtil, to React Native. The package calls SetupSDK
 * when it is constructed. It answers bundle lookups by parsing the JSON that the "/react/bundle"
 * route returns into a CCpltReactPackage, and it forwards install, update and built-in
 * registration requests to other routes. It also supplies one native module, CpltReactUtil,
 * through which JavaScript calls SDK routes synchronously or asynchronously and subscribes to SDK
 * events. Event subscriptions are counted per event name, and every change to that count, like
 * every event sent back to JavaScript, is posted to the main looper.
 */
package com.sina.military;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.facebook.react.uimanager.ViewManager;
import com.sina.crossplt.CpltUtil;
import com.sina.crossplt.ICpltEventListener;
import com.sina.crossplt.ICpltListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CpltReactApp implements ReactPackage {


    /**
     * Calls SetupSDK with the JSON parameter string on every construction, so each caller that
     * builds a new instance repeats the setup.
     */
    public CpltReactApp(Context ctx, String param)
    {
        CpltUtil.SetupSDK( ctx, param );
    }

    /**
     * Asks the bundle route about the given uri and returns the package's file. It returns null
     * when create_package gives no package or the file is empty.
     */
    public String getJSBundleFile(String uri)
    {
        String index_bundle = null;
        final String package_info = CpltUtil.invoke("/react/bundle", uri)  ;
        CCpltReactPackage rp = CCpltReactPackage.create_package( package_info );
        if( rp!= null )
        {
            index_bundle = rp.get_file() ;
            if(  index_bundle.isEmpty() )
            {
                index_bundle =null;
            }
        }
        return index_bundle ;
    }

    /**
     * Same lookup as getJSBundleFile, but yields the package name. Each of the three getters
     * queries the route again, so calling all three costs three invocations.
     */
    public  String getJSBundleName( String uri )
    {
        String bundle_name = null;
        final String package_info = CpltUtil.invoke("/react/bundle", uri)  ;
        CCpltReactPackage rp = CCpltReactPackage.create_package( package_info );
        if( rp!= null )
        {
            bundle_name = rp.get_name() ;
            if(  bundle_name.isEmpty() )
            {
                bundle_name =null;
            }
        }
        return bundle_name ;
    }

    /**
     * Same lookup again, yielding the rn value, which is the same kind of value
     * installJSBundleFile and registerBuildinBundle take as package_rn.
     */
    public  String getJSBundleRN( String uri )
    {
        String bundle_rn = null;
        final String package_info = CpltUtil.invoke("/react/bundle", uri)  ;
        CCpltReactPackage rp = CCpltReactPackage.create_package( package_info );
        if( rp!= null )
        {
            bundle_rn = rp.get_rn() ;
            if(  bundle_rn.isEmpty() )
            {
                bundle_rn =null;
            }
        }
        return bundle_rn ;
    }

    /**
     * Passes the package rn to the install route. The outcome arrives only through the listener,
     * not as a return value.
     */
    public void installJSBundleFile(String package_rn, ICpltListener listener)
    {
        CpltUtil.invoke("/react/install", package_rn, listener);
    }

    /**
     * Update and checkUpdate send an empty payload, and their results come back only through the
     * listener.
     */
    public void update(ICpltListener listener)
    {
        CpltUtil.invoke("/react/update", "", listener);
    }

    public void checkUpdate(ICpltListener listener)
    {
        CpltUtil.invoke("/react/checkUpdate", "", listener);
    }

    /**
     * Packs the bundle description into JSON under the keys rn, name, file, regex and altitude. It
     * then returns whatever the buildin route answers synchronously.
     */
    public String registerBuildinBundle(String package_rn, String package_name, String package_file, String package_regex, int regex_altitude)
    {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("rn", package_rn);
            jsonObj.put("name", package_name);
            jsonObj.put("file", package_file);
            jsonObj.put("regex", package_regex);
            jsonObj.put("altitude", regex_altitude);
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        return CpltUtil.invoke("/react/buildin", jsonObj.toString() );
    }


    /**
     * Returns a list holding one new CpltReactUtil bound to the given React context.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();

        modules.add( new CpltReactUtil(reactContext) );

        return modules;
    }

    /**
     * No JavaScript modules or view managers are contributed here. Events reach JavaScript through
     * the existing native app event emitter instead.
     */
    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    /**
     * Native module that JavaScript reaches under the name returned by getName.
     */
    private static class CpltReactUtil extends ReactContextBaseJavaModule
    {
        /**
         * Maps each event name to the single listener registered with CpltUtil for it. It is read
         * and changed only inside runnables posted to the main looper, so all access happens on
         * one thread.
         */
        private Map< String, CCpltEventListener > _mpEventListener;
        private ReactApplicationContext _ctx;
        public CpltReactUtil(ReactApplicationContext reactContext)
        {
            super(reactContext);
            _ctx = reactContext;
            _mpEventListener = new HashMap<>();
        }

        @Override
        public String getName()
        {
            return "CpltReactUtil";
        }

        /**
         * Calls the route on whatever thread invokes this method and resolves with the string
         * result. It never rejects.
         */
        @ReactMethod
        public void invoke(final String func_addr, final String func_data, final Promise promise)
        {
            final String result = CpltUtil.invoke( func_addr, func_data  );
            promise.resolve(result);
        }

        /**
         * Posts the call to the main looper and settles the promise from the listener. An
         * errorCode of 0 resolves with the response, and any other code rejects with the code as
         * text; for example, 404 becomes reject("404", responseData). The promise stays pending
         * until the listener fires.
         */
        @ReactMethod
        public void asyncInvoke(final String func_addr, final String func_data, final Promise promise)
        {
            Handler mainHandler = new Handler( Looper.getMainLooper() );
            mainHandler.post( new Runnable() {
                @Override
                public void run()
                {
                    CpltUtil.invoke(func_addr, func_data, new ICpltListener() {
                        @Override
                        public int OnResponse(int errorCode, String responseData) {
                            if( errorCode == 0 )
                            {
                                promise.resolve(responseData);
                            }
                            else
                            {
                                promise.reject( String.valueOf(errorCode), responseData );
                            }
                            return 0;
                        }
                    });
                }
            });

        }

        // Reference-counted listener shared by all JS subscriptions to the same event
        private class CCpltEventListener implements ICpltEventListener {

            private ReactApplicationContext _ctx;
            /**
             * Number of outstanding JavaScript subscriptions for this listener's event. It is
             * changed only by the runnables that addEventListener and removeEventListener post to
             * the main looper.
             */
            private int _refcount = 0;

            public CCpltEventListener( ReactApplicationContext reactContext )
            {
                _ctx = reactContext;
            }

            /**
             * Forwards each SDK event to JavaScript through RCTNativeAppEventEmitter, moving to
             * the main looper first. The event name and args string are passed on unchanged.
             */
            @Override
            public void OnEvent(final String eventName, final String eventArgs)
            {
                Handler mainHandler = new Handler( Looper.getMainLooper() );
                mainHandler.post( new Runnable() {
                    @Override
                    public void run() {
                        _ctx.getCatalystInstance().getJSModule( RCTNativeAppEventEmitter.class ).emit( eventName, eventArgs);
                    }
                } );
            }

            public int addRef()
            {
                _refcount++;
                return _refcount;
            }

            public int release()
            {
                _refcount--;
                return _refcount;
            }
        }

        /**
         * The first subscription to a name creates the listener, counts it and registers it with
         * CpltUtil. Later subscriptions only raise the count, so CpltUtil holds at most one
         * listener per name; subscribing twice to "x" gives a count of 2 with one registration.
         */
        @ReactMethod
        public void addEventListener( final String eventName )
        {
            Handler mainHandler = new Handler( Looper.getMainLooper() );
            mainHandler.post( new Runnable() {
                @Override
                public void run()
                {
                    CCpltEventListener cel = _mpEventListener.get( eventName );
                    if( cel == null )
                    {
                        cel = new CCpltEventListener( _ctx );
                        cel.addRef();
                        CpltUtil.addEventListener( eventName, cel );
                        _mpEventListener.put( eventName, cel );
                    }
                    else
                    {
                        cel.addRef();
                    }

                }
            });
        }

        /**
         * Drops one subscription, and the listener is unregistered and removed from the map only
         * when the count reaches 0. With a count of 2, the first removal leaves it registered at 1
         * and the second unregisters it. Removing a name that is not in the map does nothing.
         */
        @ReactMethod
        public void removeEventListener( final String eventName )
        {
            Handler mainHandler = new Handler( Looper.getMainLooper() );
            mainHandler.post( new Runnable() {
                @Override
                public void run() {
                    CCpltEventListener cel = _mpEventListener.get( eventName );
                    if( cel != null )
                    {
                        int refcount = cel.release();
                        if( refcount == 0 )
                        {
                            CpltUtil.removeEventListener( eventName, cel );
                            _mpEventListener.remove( eventName );
                        }
                    }
                }
            });

        }
    }

    /**
     * Parsed description of one bundle as reported by the SDK. Its fields are set only through the
     * constructor and have no setters.
     */
    public static class CCpltReactPackage
    {
        private String _name;
        private String _version;
        private String _url;
        private String _md5;
        private String _regex;
        private long _progress;
        private String _status;
        private String _file;
        private String _rn;
        private boolean _buildin;

        /**
         * Builds a package from SDK JSON and logs parse failures instead of throwing them. It
         * returns null for an empty string, for unparsable JSON, for any of the ten keys missing
         * or of the wrong type, and for an empty name, file or rn. Version, url, md5, regex and
         * status may be empty.
         */
        public static CCpltReactPackage create_package(String package_info )
        {
            CCpltReactPackage ccrp = null;
            if( package_info.isEmpty() == false )
            {
                try{

                    JSONObject jsonObject = new JSONObject( package_info );
                    String name = jsonObject.getString("name");
                    String version = jsonObject.getString("version");
                    String url = jsonObject.getString("url");
                    String md5 = jsonObject.getString("md5");
                    String regex = jsonObject.getString("regex");
                    long progress = jsonObject.getLong("progress");
                    String status = jsonObject.getString("status");
                    String file = jsonObject.getString( "file" );
                    String rn = jsonObject.getString( "rn" );
                    boolean buildin = jsonObject.getBoolean( "buildin" );

                    if( name.isEmpty() == false  )
                    {
                        if( file.isEmpty() == false )
                        {
                            if( rn.isEmpty() == false )
                            {
                                ccrp = new CCpltReactPackage( name, version, url, md5, regex, progress, status, file, rn, buildin );
                            }
                        }

                    }
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                }
            }

            return ccrp;
        }

        /**
         * Stores the values as given without checks. Only create_package enforces that name, file
         * and rn are not empty.
         */
        public CCpltReactPackage( String name, String version, String url, String md5, String regex, long progress, String status, String file, String rn, boolean buildin)
        {
            _name = name;
            _version = version;
            _url = url;
            _md5 = md5;
            _regex = regex;
            _progress = progress;
            _status = status;
            _file = file;
            _rn = rn;
            _buildin = buildin;
        }

        public String get_name()
        {
            return _name;
        }

        public String get_version()
        {
            return _version;
        }

        public String get_url()
        {
            return _url;
        }

        public String get_md5()
        {
            return _md5;
        }

        public String get_regex()
        {
            return _regex;
        }

        public long get_progress()
        {
            return _progress;
        }

        public String get_status()
        {
            return _status;
        }

        public String get_file()
        {
            return _file;
        }

        public String get_rn()
        {
            return _rn;
        }

        public boolean get_buildin()
        {
            return _buildin;
        }
    }
}
