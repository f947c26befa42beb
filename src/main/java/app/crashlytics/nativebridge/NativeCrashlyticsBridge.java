package app.crashlytics.nativebridge;

import b7.b0_2;
import b7.d0_2;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stands in for the native crash component until the deferred one is delivered. Until then,
 * queries answer "none", while openSession is handed to the deferred component.
 */
public final class NativeCrashlyticsBridge implements NativeComponent {
    private final r7.a_2<NativeComponent> deferredComponent;
    private final AtomicReference<NativeComponent> nativeComponent;
    private static final NativeSessionFiles NO_OP_NATIVE = new NativeCrashlyticsBridge.NoOpNativeFiles();

    public NativeCrashlyticsBridge(r7.a_2<NativeComponent> deferredComponent) {
        this.nativeComponent = new AtomicReference<>(null);
        this.deferredComponent = deferredComponent;
        // The callback fills nativeComponent once it is available. Before that, every get()
        // returns null.
        deferredComponent.a(this::onNativeAvailable);
    }

    private void onNativeAvailable(r7.b_2 deferredNative) {
        CrashlyticsLogger.getLogger().debug("Crashlytics native component now available.");
        this.nativeComponent.set((NativeComponent) deferredNative.get());
    }

    @Override
    public void openSession(String sessionId, String dataCaptureService, long timestamp, d0_2 sessionData) {
        CrashlyticsLogger.getLogger().info("Deferring native open session: " + sessionId);
        // Unlike the read methods, this is not dropped when the component is missing. The call is
        // given to deferredComponent to run with the component it provides.
        this.deferredComponent.a(provider -> openSessionNow(sessionId, dataCaptureService, timestamp, sessionData, provider));
    }

    private static void openSessionNow(String sessionId, String dataCaptureService, long timestamp, d0_2 sessionData, r7.b_2 deferredComponent) {
        ((NativeComponent)deferredComponent.get()).openSession(sessionId, dataCaptureService, timestamp, sessionData);
    }

    @Override
    public NativeSessionFiles getSessionFiles(String sessionId) {
        NativeComponent n = this.nativeComponent.get();
        // Before the component is set, this returns NO_OP_NATIVE, never null. Each getter on
        // NO_OP_NATIVE returns null.
        return n == null ? NO_OP_NATIVE : n.getSessionFiles(sessionId);
    }

    @Override
    public boolean hasCrashData() {
        NativeComponent n = this.nativeComponent.get();
        // The reference is read once, so a concurrent set cannot swap it between the null check
        // and the call.
        return n != null && n.hasCrashData();
    }

    @Override
    public boolean hasReportFor(String sessionId) {
        NativeComponent n = this.nativeComponent.get();
        return n != null && n.hasReportFor(sessionId);
    }

    /**
     * Every getter returns null, so callers must check each file and the provider.
     */
    private static final class NoOpNativeFiles implements NativeSessionFiles {
        @Override
        public b0_2.a_2 getSessionFileProvider() {
            return null;
        }

        @Override
        public File getReportFile() {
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
        public File getUserFile() {
            return null;
        }
    }
}
