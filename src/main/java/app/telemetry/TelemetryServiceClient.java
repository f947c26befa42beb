/*
 * Connects to the client telemetry service and exposes it as a TelemetryServiceProxy.
 * TelemetryClientBuilder constructs it with the caller's options. The overrides supply the start
 * action, the descriptor, the extra request arguments and the feature list. createServiceInterface
 * turns the returned binder into the proxy that TelemetryRemoteCall sends data through.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.internal.base.zaf;

/**
 * Binds to the telemetry service through the action from getStartServiceAction and wraps the binder in a
 * TelemetryServiceProxy.
 */
public final class TelemetryServiceClient extends GmsClient<TelemetryServiceProxy> {
    /**
     * Used only to build the extra request arguments, through options.zaa() in
     * getGetServiceRequestExtraArgs.
     */
    private final TelemetryLoggingOptions options;

    public TelemetryServiceClient(Context context, Looper looper, ClientSettings settings, TelemetryLoggingOptions options, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
        // Passes the fixed number 270, the settings and the callbacks to GmsClient; the options
        // are not handed to the superclass.
        super(context, looper, 270, settings, callbacks, listener);
        this.options = options;
    }

    @Override
    protected final Bundle getGetServiceRequestExtraArgs() {
        return this.options.zaa();
    }

    @Override
    protected final String getServiceDescriptor() {
        // Same descriptor string that createServiceInterface passes to queryLocalInterface, so change both together.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final boolean getUseDynamicLookup() {
        return true;
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    /**
     * A null binder gives a null proxy. If queryLocalInterface finds an object that already is a
     * TelemetryServiceProxy, that object is used directly; otherwise the binder is wrapped in a
     * new proxy.
     */
    @Override
    protected final TelemetryServiceProxy createServiceInterface(IBinder binder) {
        TelemetryServiceProxy proxy;
        if (binder == null) {
            proxy = null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            if (localInterface instanceof TelemetryServiceProxy) {
                proxy = (TelemetryServiceProxy) localInterface;
            } else {
                proxy = new TelemetryServiceProxy(binder);
            }
        }

        return proxy;
    }

    /**
     * Reports zaf.zab as this client's features, separate from the zaf.zaa list that
     * TelemetryClient attaches to each log call.
     */
    @Override
    public final Feature[] getApiFeatures() {
        return zaf.zab;
    }
}
