package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.api.internal.h_2;
import com.google.android.gms.common.internal.TelemetryData;

import h5.f_2;

import t5.i_2;

import u4.l_2;
import u4.m_2;

public final class TelemetryClient extends r4.e_2 implements l_2 {
    private static final r4.a_2.g_2 CLIENT_KEY;
    public static final int API_VERSION;
    private static final r4.a_2.a_3 CLIENT_BUILDER;
    private static final r4.a_2 API;

    static {
        API_VERSION = 0;
        CLIENT_KEY = new r4.a_2.g_2();
        CLIENT_BUILDER = new TelemetryClientBuilder();
        API = new r4.a_2("ClientTelemetry.API", CLIENT_BUILDER, CLIENT_KEY);
    }

    public TelemetryClient(Context context, m_2 options) {
        super(context, API, options, r4.e_2.a_2.c);
    }

    @Override
    public final i_2<Void> c(TelemetryData data) {
        h_2.a_2 builder = h_2.a();
        builder.d(f_2.a);
        builder.c(false);
        builder.b(new TelemetryRemoteCall(data));
        return this.g(builder.a());
    }
}
