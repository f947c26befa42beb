package app.telemetry;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

/**
 * Client side of the IClientTelemetryService binder: sendData is a one-way call, code 1, that
 * carries the TelemetryData as a Parcelable.
 */
final class TelemetryServiceProxy implements IInterface {
    private final IBinder remote;

    TelemetryServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    void sendData(TelemetryData data) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.google.android.gms.common.internal.service.IClientTelemetryService");
            parcel.writeInt(1);
            data.writeToParcel(parcel, 0);
            remote.transact(1, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
            parcel.recycle();
        }
    }
}
