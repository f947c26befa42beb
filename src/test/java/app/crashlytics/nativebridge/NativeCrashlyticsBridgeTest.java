/*
 * Drives NativeCrashlyticsBridge through a Deferred whose registration only records handlers, so
 * the test decides when the native component appears. Before delivery the bridge must report no
 * crash data and a provider without a minidump, even though a session was prepared. After each
 * recorded handler receives the component, the earlier session must have been passed on and
 * queries must reach the component.
 */
package app.crashlytics.nativebridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.crashlytics.internal.NativeSessionFileProvider;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;

import java.util.ArrayList;
import java.util.List;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeCrashlyticsBridgeTest {
    @Test
    public void answersNoneUntilTheNativeComponentArrivesThenHandsOn() {
        List<Deferred.DeferredHandler<CrashlyticsNativeComponent>> waiting = new ArrayList<>();
        // Passing waiting::add as the Deferred keeps every handler the bridge registers instead of
        // resolving it at once.
        NativeCrashlyticsBridge bridge = new NativeCrashlyticsBridge(waiting::add);
        List<String> opened = new ArrayList<>();

        bridge.prepareNativeSession("s1", "gen", 1L, null);
        assertFalse(bridge.hasCrashDataForCurrentSession());
        assertNull(bridge.getSessionFileProvider("s1").getMinidumpFile());

        CrashlyticsNativeComponent ndk = new CrashlyticsNativeComponent() {
            public boolean hasCrashDataForCurrentSession() { return true; }
            public boolean hasCrashDataForSession(String id) { return true; }
            public void prepareNativeSession(String id, String gen, long t, StaticSessionData d) { opened.add(id); }
            public NativeSessionFileProvider getSessionFileProvider(String id) { return null; }
        };
        for (Deferred.DeferredHandler<CrashlyticsNativeComponent> handler : waiting) {
            handler.handle(() -> ndk);
        }
        // The prepareNativeSession call made before delivery reaches the component with id s1, and
        // later queries return the component's true.
        assertEquals(List.of("s1"), opened);
        assertTrue(bridge.hasCrashDataForSession("s1"));
    }
}
