package speedtest;

import com.welmeria.tougoaonline.retro.RetroInterface;

import config.SpeedtestConfig;
import config.TelemetryConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Random;
import java.util.function.BiConsumer;

import org.json.JSONObject;

import server.TestServer;

/**
 * Measures the connection against one speed-test server over HTTP, on its own thread: the client's
 * IP (getIpURL), ping and jitter (repeated small GETs of pingURL), download (bytes read from dlURL,
 * chunks of dl_ckSize MiB) and upload (random bytes POSTed to ulURL, chunks of ul_ckSize MiB), each
 * phase for at most its configured time, reported to the listener as it runs.
 * The server's address yields to the app's one host setting (RetroInterface.setApiHost or
 * -Dtougo.api.host) when that is set, so that a run or test measures against this machine.
 */
public class SpeedTestEngine {

    public interface SpeedTestListener {
        void onPingJitterUpdate(double ping, double jitter, double progress);

        void onDownloadUpdate(double speed, double progress);

        void onUploadUpdate(double speed, double progress);

        void onFailure(String error);

        void onEnd();

        void onTestIdReceived(String testId);

        void onShareReady(String shareId, String outputContent);
    }

    private static final int BUFFER_SIZE = 64 * 1024;
    private static final long UPDATE_MILLIS = 200;

    private SpeedtestConfig speedtestConfig = new SpeedtestConfig(new JSONObject());
    /** Kept for the test's results; with mode "disabled" (the shipped setting) they go nowhere. */
    private TelemetryConfig telemetryConfig;
    private TestServer selectedServer;
    private Thread testThread;

    public void setSpeedtestConfig(SpeedtestConfig speedtestConfig) {
        this.speedtestConfig = speedtestConfig;
    }

    public void setTelemetryConfig(TelemetryConfig telemetryConfig) {
        this.telemetryConfig = telemetryConfig;
    }

    public void setSelectedServer(TestServer selectedServer) {
        this.selectedServer = selectedServer;
    }

    /** Starts a test; while one runs, another start is ignored. */
    public synchronized void start(SpeedTestListener listener) {
        if (testThread != null && testThread.isAlive()) return;
        testThread = new Thread(() -> runTest(listener), "SpeedTestEngine");
        testThread.start();
    }

    private void runTest(SpeedTestListener listener) {
        try {
            String base = serverAddress();
            String testId = Long.toString(System.currentTimeMillis(), 36);
            String ip = new String(get(base + selectedServer.getGetIpURL()), StandardCharsets.UTF_8).trim();
            listener.onTestIdReceived(testId);

            listener.onPingJitterUpdate(0, 0, 0);
            double ping = Double.MAX_VALUE, jitter = 0, last = 0;
            int count = speedtestConfig.getCountPing();
            for (int i = 1; i <= count; i++) {
                long start = System.nanoTime();
                get(base + selectedServer.getPingURL() + "?r=" + start);
                double millis = (System.nanoTime() - start) / 1e6;
                ping = Math.min(ping, millis);
                // jitter: the mean difference between consecutive pings
                if (i > 1) jitter += (Math.abs(millis - last) - jitter) / (i - 1);
                last = millis;
                listener.onPingJitterUpdate(ping, jitter, (double) i / count);
            }

            listener.onDownloadUpdate(0, 0);
            double download = transfer(base + selectedServer.getDlURL() + "?ckSize=" + speedtestConfig.getDlCkSize(),
                    0, speedtestConfig.getTimeDlMax(), listener::onDownloadUpdate);
            listener.onUploadUpdate(0, 0);
            double upload = transfer(base + selectedServer.getUlURL() + "?r=" + System.nanoTime(),
                    (long) speedtestConfig.getUlCkSize() << 20, speedtestConfig.getTimeUlMax(), listener::onUploadUpdate);

            listener.onShareReady(testId, String.format(Locale.US,
                    "Speed test %s on %s: download %.2f Mbps, upload %.2f Mbps, ping %.1f ms, jitter %.1f ms (IP %s)",
                    testId, selectedServer.getName(), download, upload, ping, jitter, ip));
            listener.onEnd();
        } catch (Exception e) {
            listener.onFailure(e.toString());
        }
    }

    /** The server's address with a trailing "/"; "//host" takes https. */
    private String serverAddress() {
        String api = RetroInterface.baseUrl();
        String address = api.equals(RetroInterface.BASE_URL) ? selectedServer.getServer()
                : api.substring(0, api.length() - RetroInterface.API_PATH.length());
        return (address.startsWith("//") ? "https:" + address : address) + "/";
    }

    private static byte[] get(String url) throws IOException {
        HttpURLConnection connection = open(url);
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        } finally {
            connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setUseCaches(false);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection;
    }

    /**
     * Downloads (uploadSize 0) or uploads chunks of uploadSize bytes one after another until
     * maxSeconds have passed; reports the speed so far in Mbit/s with the share of the time used,
     * and returns the final speed.
     */
    private static double transfer(String url, long uploadSize, double maxSeconds, BiConsumer<Double, Double> update)
            throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        new Random().nextBytes(buffer);
        long start = System.nanoTime(), lastUpdate = 0, bytes = 0;
        double seconds = 0;
        while (seconds < maxSeconds) {
            HttpURLConnection connection = open(url);
            try {
                if (uploadSize > 0) {
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/octet-stream");
                    connection.setFixedLengthStreamingMode(uploadSize);
                }
                InputStream in = null;
                OutputStream out = uploadSize > 0 ? connection.getOutputStream() : null;
                if (out == null) in = connection.getInputStream();
                // a download stops at the time limit; an upload chunk is sent whole
                for (long left = uploadSize; out != null || seconds < maxSeconds; ) {
                    int n;
                    if (out != null) {
                        if (left == 0) break;
                        n = (int) Math.min(buffer.length, left);
                        out.write(buffer, 0, n);
                        left -= n;
                    } else if ((n = in.read(buffer)) < 0) {
                        break;
                    }
                    bytes += n;
                    seconds = (System.nanoTime() - start) / 1e9;
                    if (System.currentTimeMillis() - lastUpdate >= UPDATE_MILLIS) {
                        lastUpdate = System.currentTimeMillis();
                        update.accept(mbps(bytes, seconds), Math.min(1, seconds / maxSeconds));
                    }
                }
                if (out != null) {
                    out.close();
                    connection.getInputStream().readAllBytes();
                }
            } finally {
                connection.disconnect();
            }
        }
        double speed = mbps(bytes, seconds);
        update.accept(speed, 1.0);
        return speed;
    }

    private static double mbps(long bytes, double seconds) {
        return seconds <= 0 ? 0 : bytes * 8 / seconds / 1e6;
    }
}
