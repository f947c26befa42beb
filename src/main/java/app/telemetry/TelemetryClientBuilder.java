package app.telemetry;

import android.content.Context;
import android.os.Looper;

import s4.h_2;

import u4.m_2;

/**
 * Creates the TelemetryServiceClient for API. options must be an m_2, or the cast throws.
 */
final class TelemetryClientBuilder extends r4.a_2.a_3 {
    @Override
    public final r4.a_2.f_2 d(Context context, Looper looper, u4.c_2 settings, Object options, s4.c_2 callbacks, h_2 listener) {
        m_2 telemetryOptions = (m_2) options;
        return new TelemetryServiceClient(context, looper, settings, telemetryOptions, callbacks, listener);
    }
}
