/*
 * Carries one TelemetryData record to the telemetry service when the API framework runs the call.
 */
package app.telemetry;

import com.google.android.gms.common.internal.TelemetryData;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class TelemetryRemoteCall implements RemoteCall {
    public final TelemetryData data;

    public TelemetryRemoteCall(TelemetryData data) {
        this.data = data;
    }

    @Override
    public final void accept(Object client, Object taskSource) throws RemoteException {
        TelemetryServiceClient serviceClient = (TelemetryServiceClient) client;
        TaskCompletionSource completionSource = (TaskCompletionSource) taskSource;
        // If sendData throws RemoteException, the exception leaves accept before setResult, so the
        // task gets no result here.
        serviceClient.getService().sendData(data);
        completionSource.setResult(null);
    }
}
