package config;

import org.json.JSONObject;

/**
 * The speed test's settings (assets/SpeedtestConfig.json): how many pings are sent, how long the
 * download and upload phases last at most (seconds) and the size of each downloaded and uploaded
 * chunk (MiB). A missing key keeps its default.
 */
public class SpeedtestConfig {
    private final int countPing;
    private final double timeDlMax;
    private final double timeUlMax;
    private final int dlCkSize;
    private final int ulCkSize;

    public SpeedtestConfig(JSONObject json) {
        countPing = json.optInt("count_ping", 10);
        timeDlMax = json.optDouble("time_dl_max", 15);
        timeUlMax = json.optDouble("time_ul_max", 15);
        dlCkSize = json.optInt("dl_ckSize", 100);
        ulCkSize = json.optInt("ul_ckSize", 20);
    }

    public int getCountPing() {
        return countPing;
    }

    public double getTimeDlMax() {
        return timeDlMax;
    }

    public double getTimeUlMax() {
        return timeUlMax;
    }

    public int getDlCkSize() {
        return dlCkSize;
    }

    public int getUlCkSize() {
        return ulCkSize;
    }
}
