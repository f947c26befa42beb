/*
 * Supplies the factory that TelemetryClient's API uses to create its connection client.
 * buildClient passes every argument unchanged to the TelemetryServiceClient constructor, so the
 * options reach that client's service request extras.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

import com.google.android.gms.common.internal.TelemetryLoggingOptions;

/**
 * Creates the TelemetryServiceClient for API. options must be a TelemetryLoggingOptions, or the cast throws.
 */
final class TelemetryClientBuilder extends Api.AbstractClientBuilder<TelemetryServiceClient, TelemetryLoggingOptions> {
    /**
     * Creates a new client on each call and keeps no state of its own.
     */
    @Override
    public final TelemetryServiceClient buildClient(Context context, Looper looper, ClientSettings settings, TelemetryLoggingOptions options, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
        return new TelemetryServiceClient(context, looper, settings, options, callbacks, listener);
    }
}
