package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import h5.f_2;

import s4.h_2;

import u4.m_2;

/**
 * Binds to the telemetry service through the action from J and wraps the binder in a
 * TelemetryServiceProxy.
 */
public final class TelemetryServiceClient extends com.google.android.gms.common.internal.c_2 {
    private final m_2 options;

    public TelemetryServiceClient(Context context, Looper looper, u4.c_2 settings, m_2 options, s4.c_2 callbacks, h_2 listener) {
        super(context, looper, 270, settings, callbacks, listener);
        this.options = options;
    }

    @Override
    protected final Bundle E() {
        // The connection bundle comes from the options given at construction.
        return this.options.b();
    }

    @Override
    protected final String I() {
        // Same descriptor string that w passes to queryLocalInterface, so change both together.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String J() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final boolean M() {
        return true;
    }

    @Override
    public final int i() {
        return 203400000;
    }

    @Override
    protected final IInterface w(IBinder binder) {
        TelemetryServiceProxy proxy;
        // A null binder gives a null proxy instead of an exception.
        if (binder == null) {
            proxy = null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            // A binder from the same process returns its local object, which is used directly. A
            // remote binder gets a new proxy.
            if (localInterface instanceof TelemetryServiceProxy) {
                proxy = (TelemetryServiceProxy) localInterface;
            } else {
                proxy = new TelemetryServiceProxy(binder);
            }
        }

        return proxy;
    }

    @Override
    public final Feature[] z() {
        return f_2.b;
    }
}
