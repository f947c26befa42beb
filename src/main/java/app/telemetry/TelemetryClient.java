/*
 * Sends TelemetryData to the client telemetry service through the Google Play services API
 * framework. The static block builds the API from TelemetryClientBuilder and a client key. Each
 * log call wraps the data in a TelemetryRemoteCall, which the framework runs against a connected
 * TelemetryServiceClient.
 */
package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;

import com.google.android.gms.internal.base.zaf;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

public final class TelemetryClient extends GoogleApi<TelemetryLoggingOptions> implements TelemetryLoggingClient {
    private static final Api.ClientKey<TelemetryServiceClient> CLIENT_KEY;
    public static final int API_VERSION;
    private static final Api.AbstractClientBuilder<TelemetryServiceClient, TelemetryLoggingOptions> CLIENT_BUILDER;
    private static final Api<TelemetryLoggingOptions> API;

    static {
        API_VERSION = 0;
        CLIENT_KEY = new Api.ClientKey<>();
        CLIENT_BUILDER = new TelemetryClientBuilder();
        // Must come after the key and builder are assigned, because Api receives them here and
        // would otherwise get nulls.
        API = new Api<>("ClientTelemetry.API", CLIENT_BUILDER, CLIENT_KEY);
    }

    public TelemetryClient(Context context, TelemetryLoggingOptions options) {
        super(context, API, options, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task<Void> log(TelemetryData data) {
        TaskApiCall.Builder<TelemetryServiceClient, Void> builder = TaskApiCall.builder();
        builder.setFeatures(zaf.zaa);
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryRemoteCall(data));
        // The call goes through doBestEffortWrite, and the returned Task completes with the result
        // that TelemetryRemoteCall sets.
        return this.doBestEffortWrite(builder.build());
    }
}
