package app.telemetry;

import com.google.android.gms.common.internal.TelemetryData;

import s4.i_2;

import t5.j_2;

/**
 * Sends one TelemetryData to the bound service, then completes the caller's task.
 */
public final class TelemetryRemoteCall implements i_2 {
    public final TelemetryData data;

    public TelemetryRemoteCall(TelemetryData data) {
        this.data = data;
    }

    @Override
    public final void d(Object client, Object taskSource) {
        TelemetryData telemetryData = this.data;
        TelemetryServiceClient serviceClient = (TelemetryServiceClient) client;
        j_2 completionSource = (j_2) taskSource;
        int apiVersion = TelemetryClient.API_VERSION;
        ((TelemetryServiceProxy) serviceClient.H()).sendData(telemetryData);
        // The task completes with null only after sendData returns.
        completionSource.c(null);
    }
}
