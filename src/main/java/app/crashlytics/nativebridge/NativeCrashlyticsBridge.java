/*
 * Forwards native crash-reporting calls to a component that arrives later through a Deferred. The
 * constructor registers onNativeAvailable, which stores the delivered component in an atomic
 * reference. The query methods read that reference and answer with a no-op file provider, or
 * false, while it is still null. Opening a session never reads the reference: each call queues its
 * own whenAvailable callback, which forwards the request once the component is delivered.
 */
package app.crashlytics.nativebridge;

import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.NativeSessionFileProvider;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stands in for the native crash component until the deferred one is delivered. Until then,
 * queries answer "none", while prepareNativeSession is handed to the deferred component.
 */
public final class NativeCrashlyticsBridge implements CrashlyticsNativeComponent {
    private final Deferred<CrashlyticsNativeComponent> deferredComponent;
    /**
     * Null until onNativeAvailable runs. The atomic reference lets query methods on any thread see
     * the value set from the availability callback.
     */
    private final AtomicReference<CrashlyticsNativeComponent> nativeComponent;
    private static final NativeSessionFileProvider NO_OP_NATIVE = new NativeCrashlyticsBridge.NoOpNativeFiles();

    public NativeCrashlyticsBridge(Deferred<CrashlyticsNativeComponent> deferredComponent) {
        this.nativeComponent = new AtomicReference<>(null);
        this.deferredComponent = deferredComponent;
        // Registered here, so the reference is filled on delivery without any later call.
        deferredComponent.whenAvailable(this::onNativeAvailable);
    }

    private void onNativeAvailable(Provider<CrashlyticsNativeComponent> deferredNative) {
        Logger.getLogger().d("Crashlytics native component now available.");
        this.nativeComponent.set(deferredNative.get());
    }

    @Override
    public void prepareNativeSession(String sessionId, String dataCaptureService, long timestamp, StaticSessionData sessionData) {
        Logger.getLogger().i("Deferring native open session: " + sessionId);
        // The arguments are captured in the lambda and used only when the callback runs, so
        // nothing is opened before delivery.
        this.deferredComponent.whenAvailable(provider -> openSessionNow(sessionId, dataCaptureService, timestamp, sessionData, provider));
    }

    /**
     * Takes the component from the callback's provider rather than from nativeComponent, so it
     * does not depend on onNativeAvailable having run first.
     */
    private static void openSessionNow(String sessionId, String dataCaptureService, long timestamp, StaticSessionData sessionData, Provider<CrashlyticsNativeComponent> deferredComponent) {
        deferredComponent.get().prepareNativeSession(sessionId, dataCaptureService, timestamp, sessionData);
    }

    @Override
    public NativeSessionFileProvider getSessionFileProvider(String sessionId) {
        CrashlyticsNativeComponent n = this.nativeComponent.get();
        // Until a component arrives, callers get the shared no-op provider, whose getters all
        // return null.
        return n == null ? NO_OP_NATIVE : n.getSessionFileProvider(sessionId);
    }

    @Override
    public boolean hasCrashDataForCurrentSession() {
        CrashlyticsNativeComponent n = this.nativeComponent.get();
        // False until the component is delivered, then whatever the component reports.
        return n != null && n.hasCrashDataForCurrentSession();
    }

    @Override
    public boolean hasCrashDataForSession(String sessionId) {
        CrashlyticsNativeComponent n = this.nativeComponent.get();
        return n != null && n.hasCrashDataForSession(sessionId);
    }

    /**
     * Every getter returns null, so code that uses a provider from getSessionFileProvider must
     * accept null files and null exit info.
     */
    private static final class NoOpNativeFiles implements NativeSessionFileProvider {
        @Override
        public CrashlyticsReport.ApplicationExitInfo getApplicationExitInto() {
            return null;
        }

        @Override
        public File getSessionFile() {
            return null;
        }

        @Override
        public File getDeviceFile() {
            return null;
        }

        @Override
        public File getMetadataFile() {
            return null;
        }

        @Override
        public File getMinidumpFile() {
            return null;
        }

        @Override
        public File getBinaryImagesFile() {
            return null;
        }

        @Override
        public File getAppFile() {
            return null;
        }

        @Override
        public File getOsFile() {
            return null;
        }
    }
}
