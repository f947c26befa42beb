package config;

import org.json.JSONObject;

/** The speed test's telemetry setting (assets/TelemetryConfig.json): "disabled" sends no results anywhere. */
public class TelemetryConfig {
    private final String telemetryMode;

    public TelemetryConfig(JSONObject json) {
        telemetryMode = json.optString("mode", "disabled");
    }

    public String getTelemetryMode() {
        return telemetryMode;
    }
}
