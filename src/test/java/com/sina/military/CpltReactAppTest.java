/*
 * Exercises CpltReactApp, a ReactPackage whose answers come from the cross-platform SDK, under
 * Robolectric. It covers bundle lookup by uri, install and update answers through a listener, and
 * the native module's calls from JavaScript. JavaScript's side is built from dynamic proxies that
 * write each call they receive into js, so the assertions compare recorded strings. The module is
 * reached through a ReactApplicationContext backed by JavaScriptSide, and call() invokes its
 * methods reflectively, then drains the main looper so that posted work has run before anything is
 * asserted.
 */
package com.sina.military;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.MemoryPressure;
import com.facebook.react.bridge.NativeArray;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NotThreadSafeBridgeIdleDebugListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.sina.crossplt.ICpltListener;
import com.sina.military.CpltReactApp.CCpltReactPackage;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CpltReactAppTest {
    /**
     * JUnit builds a new test object for each test method, so each test gets its own app object
     * and an empty js list; the JSON string is the app's settings argument.
     */
    private final CpltReactApp cplt = new CpltReactApp(RuntimeEnvironment.getApplication(), "{\"plt\":\"aphone\"}");
    /** What reached JavaScript's side: each call as "method [arguments]". */
    private final List<String> js = new ArrayList<>();

    @Test
    public void registeredBundleIsFoundForItsUri() {
        cplt.registerBuildinBundle("rn.home", "home", "/bundles/home.bundle", "^military://home", 1);

        assertEquals("/bundles/home.bundle", cplt.getJSBundleFile("military://home/list"));
        assertEquals("home", cplt.getJSBundleName("military://home/list"));
        assertEquals("rn.home", cplt.getJSBundleRN("military://home/list"));
        assertNull(cplt.getJSBundleFile("military://other"));
    }

    @Test
    public void installAndUpdatesAnswerThroughTheListener() {
        cplt.registerBuildinBundle("rn.news", "news", "/bundles/news.bundle", "^military://news", 1);
        List<String> answers = new ArrayList<>();
        // Records each answer as "code data" in call order, so answers.get(i) belongs to the i-th
        // call below.
        ICpltListener listener = (code, data) -> {
            answers.add(code + " " + data);
            return 0;
        };

        // checkUpdate answers the registered bundles that are not yet installed, so rn.news
        // appears in a JSON array with code 0.
        cplt.checkUpdate(listener);
        // Marks rn.news as installed with progress 100 and answers its info object.
        cplt.installJSBundleFile("rn.news", listener);
        // An installed bundle no longer counts as an update, so the array that update answers
        // lacks rn.news.
        cplt.update(listener);
        // No bundle is registered as rn.none, so the SDK fails the call and the listener gets code
        // 1 followed by the error message.
        cplt.installJSBundleFile("rn.none", listener);

        assertTrue(answers.get(0).startsWith("0 [") && answers.get(0).contains("\"rn\":\"rn.news\""));
        assertTrue(answers.get(1).startsWith("0 {") && answers.get(1).contains("\"status\":\"installed\""));
        assertTrue(answers.get(2).startsWith("0 [") && !answers.get(2).contains("rn.news"));
        assertTrue(answers.get(3).startsWith("1 "));
    }

    @Test
    public void moduleAnswersJavaScriptAndEmitsSdkEvents() throws Exception {
        cplt.registerBuildinBundle("rn.video", "video", "/bundles/video.bundle", "^military://video", 1);
        NativeModule module = module();
        Promise promise = javaScript(Promise.class);

        // Subscribes JavaScript to the /react/bundle route, so later asynchronous calls on that
        // route are also emitted as events.
        call(module, "addEventListener", "/react/bundle");
        call(module, "invoke", "/react/bundle", "military://none", promise);
        call(module, "asyncInvoke", "/react/bundle", "military://video/1", promise);

        assertEquals("CpltReactUtil", module.getName());
        // Arrays.toString does not quote strings, so a single empty-string argument prints as [].
        assertEquals("resolve []", js.get(0));
        assertTrue(js.get(1).startsWith("resolve [{\"name\":\"video\""));
        assertTrue(js.get(2).startsWith("emit [/react/bundle, {\"name\":\"video\""));
        // Only three calls reach JavaScript: the SDK's synchronous invoke tells no event
        // listeners, so only asyncInvoke produced an emit.
        assertEquals(3, js.size());
    }

    @Test
    public void createPackageNeedsAllTenKeysAndANameFileAndRn() {
        // A bundle info with all ten keys that registration produces, in which name, file and rn
        // are non-empty.
        String full = "{\"name\":\"n\",\"version\":\"\",\"url\":\"\",\"md5\":\"\",\"regex\":\"\","
                + "\"progress\":0,\"status\":\"\",\"file\":\"f\",\"rn\":\"r\",\"buildin\":true}";
        assertNotNull(CCpltReactPackage.create_package(full));
        // Each input must give null: empty text, malformed JSON, the buildin key removed, and then
        // name, file or rn emptied in turn.
        for (String bad : new String[] {"", "{not json", full.replace(",\"buildin\":true", ""),
                full.replace("\"n\"", "\"\""), full.replace("\"f\"", "\"\""), full.replace("\"r\"", "\"\"")}) {
            assertNull(bad, CCpltReactPackage.create_package(bad));
        }
    }

    @Test
    public void asyncInvokeRejectsOnAnErrorCode() throws Exception {
        // The SDK knows no /no/such/route, so it fails with code 1 and the message "unknown route"
        // plus the address, and the promise rejects with both.
        call(module(), "asyncInvoke", "/no/such/route", "", javaScript(Promise.class));

        assertEquals(Arrays.asList("reject [1, unknown route /no/such/route]"), js);
    }

    @Test
    public void eventListenerStaysUntilEverySubscriptionIsRemoved() throws Exception {
        NativeModule module = module();
        Promise promise = javaScript(Promise.class);
        // Two subscriptions to the same route; after one removal, one remains, so the first
        // asyncInvoke is still emitted.
        call(module, "addEventListener", "/var/set");
        call(module, "addEventListener", "/var/set");
        call(module, "removeEventListener", "/var/set");
        call(module, "asyncInvoke", "/var/set", "{}", promise);
        // The second removal drops the last subscription, so the next asyncInvoke only resolves.
        call(module, "removeEventListener", "/var/set");
        call(module, "asyncInvoke", "/var/set", "{}", promise);

        // /var/set answers "", which prints as resolve [] and as the empty second item of emit
        // [/var/set, ].
        assertEquals(Arrays.asList("resolve []", "emit [/var/set, ]", "resolve []"), js);
    }

    /**
     * Builds a fresh context on each call and binds it to JavaScriptSide, so emitted events reach
     * the recording proxies; the package's first native module is the CpltReactUtil module.
     */
    private NativeModule module() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.initializeWithInstance(new JavaScriptSide());
        return cplt.createNativeModules(context).get(0);
    }

    /** A proxy for one of JavaScript's objects: it records in js each call that reaches it. */
    private <T> T javaScript(Class<T> type) {
        // Every method of the proxy returns null, which is enough for void calls such as resolve,
        // reject and emit.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            js.add(method.getName() + " " + Arrays.toString(args));
            return null;
        }));
    }

    /** JavaScript's side of the bridge, as far as emitting events needs it. */
    private class JavaScriptSide implements CatalystInstance {
        /**
         * Each requested JavaScript module is a recording proxy, so events emitted through it end
         * up in js.
         */
        public <T extends JavaScriptModule> T getJSModule(Class<T> type) { return javaScript(type); }
        public ReactQueueConfiguration getReactQueueConfiguration() {
            // Returns a proxy whose methods all return null.
            return (ReactQueueConfiguration) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {ReactQueueConfiguration.class}, (proxy, method, args) -> null);
        }
        public void runJSBundle() { }
        public void invokeCallback(int callbackId, NativeArray arguments) { }
        public void destroy() { }
        public boolean isDestroyed() { return false; }
        public void initialize() { }
        public <T extends NativeModule> T getNativeModule(Class<T> type) { return null; }
        public Collection<NativeModule> getNativeModules() { return null; }
        public void handleMemoryPressure(MemoryPressure level) { }
        public void addBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) { }
        public void removeBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) { }
        public boolean supportsProfiling() { return false; }
        public void startProfiler(String title) { }
        public void stopProfiler(String title, String filename) { }
        public void setGlobalVariable(String propName, String jsonValue) { }
    }

    /** Calls a method of the module as the bridge does, then runs what it posted to the main thread. */
    private static void call(NativeModule module, String name, Object... args) throws Exception {
        // Invokes every declared method that has this name with the same arguments, so the
        // arguments must fit the parameter types exactly, or invoke throws.
        for (Method method : module.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                // Lets the call through even when the method or its class is not public.
                method.setAccessible(true);
                method.invoke(module, args);
            }
        }
        // Runs the main looper's pending tasks, so promise answers and events posted there are in
        // js before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
