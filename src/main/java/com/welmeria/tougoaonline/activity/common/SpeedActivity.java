/*
 * Runs a network speed test on one screen and shows ping, jitter, download and upload results as
 * text, progress bars and gauges. onCreate builds the views, then initSpeedTest reads two JSON
 * asset files into config objects, creates the shared static engine and fixes its server through
 * selectServer. The restart button calls startTest only when a network connection is present.
 * startTest clears the display, disables restart and hands the engine a listener whose callbacks
 * switch to the UI thread through runOnUiThread. Restart is enabled again on failure or end, and
 * the share button is rebound to send the result text once the engine reports a share id and
 * content.
 */
package com.welmeria.tougoaonline.activity.common;

import app.base.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.Logger;
import app.util.NetworkUtil;
import app.util.ToastUtils;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.view.custom.MyToolbar;
import com.welmeria.tougoaonline.view.custom.speedtest.GaugeView;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

import org.json.JSONObject;

import speedtest.SpeedTestEngine;
import config.SpeedtestConfig;
import config.TelemetryConfig;
import server.TestServer;

public class SpeedActivity extends BaseActivity {

    private final static String logTag = SpeedActivity.class.getSimpleName();
    private Context context = this;

    /**
     * Static, so it outlives this activity instance and is seen by any later instance; startTest
     * returns at once while it is null.
     */
    private static SpeedTestEngine speedTestEngine;
    private Button shareButton;
    private Button restartButton;
    private GaugeView downloadGauge;
    private GaugeView uploadGauge;
    private ProgressBar downloadProgress;
    private ProgressBar uploadProgress;
    private TextView serverName;
    private TextView downloadText;
    private TextView uploadText;
    private TextView pingText;
    private TextView jitterText;
    private TextView ipInfoText;
    private MyToolbar toolbar;

    /**
     * Get a {@link Intent},which can be used to start this {@link android.app.Activity}
     *
     * @param context The context of the caller
     * @return The {@link Intent}
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SpeedActivity.class);
        return intent;
    }

    /**
     * Formats a speed value for display.
     */
    private String formatSpeed(double speed) {
        String result = "";
        Locale languageLocal;
        // The first configured locale decides the decimal separator; API level N and above read it
        // from the locale list, older levels from the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            languageLocal=getResources().getConfiguration().getLocales().get(0);
        else
            languageLocal = getResources().getConfiguration().locale;
        // Precision drops as the value grows, so the text stays short: 3.14159 gives "3.14", 42.37
        // gives "42.4", and 123.6 is rounded to "124" with no locale involved.
        if (speed < 10) result = String.format(languageLocal, "%.2f", speed);
        else if (speed < 100) result = String.format(languageLocal, "%.1f", speed);
        else result = "" + Math.round(speed);
        return result;
    }

    private void initSpeedTest() {
        // Any exception from reading the assets, parsing the JSON or building the configs is
        // caught, logged and shown as "Test Failed" in the status line, so onCreate carries on
        // with no new engine.
        try {
            String mJsonString = readAssetFile("SpeedtestConfig.json");
            JSONObject speedtestJson = new JSONObject(mJsonString);
            SpeedtestConfig speedtestConfig = new SpeedtestConfig(speedtestJson);

            mJsonString = readAssetFile("TelemetryConfig.json");
            JSONObject telemetryJson = new JSONObject(mJsonString);
            TelemetryConfig telemetryConfig = new TelemetryConfig(telemetryJson);

            if (telemetryConfig.getTelemetryMode().equals("disabled")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            // The engine is created only after both configs have parsed, so a bad asset leaves
            // this field as it was.
            speedTestEngine = new SpeedTestEngine();
            speedTestEngine.setSpeedtestConfig(speedtestConfig);
            speedTestEngine.setTelemetryConfig(telemetryConfig);
            // Must follow the assignments above, because selectServer writes the server into this
            // engine and its name into serverName, which initViews has already looked up.
            selectServer();

        } catch (Exception e) {
            Logger.logError(logTag, "NewTest init failed: " + e);
            setStatus("Test Failed");
        }
    }
    private void setupToolbar() {
        // The toolbar's navigation button simply closes this screen.
        toolbar.setOnClickListener(new MyToolbar.ToolbarClickAdapter() {
            @Override
            public void onNavigationClick() {
                super.onNavigationClick();
                finish();
            }
        });
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);

        shareButton=findViewById(R.id.shareButton);
        restartButton=findViewById(R.id.restartButton);
        serverName = findViewById(R.id.serverName);
        downloadText = findViewById(R.id.dlText);
        uploadText = findViewById(R.id.ulText);
        pingText = findViewById(R.id.pingText);
        jitterText = findViewById(R.id.jitterText);
        ipInfoText = findViewById(R.id.ipInfo);
        downloadProgress=findViewById(R.id.dlProgress);
        uploadProgress=findViewById(R.id.ulProgress);
        downloadGauge = findViewById(R.id.dlGauge);
        uploadGauge = findViewById(R.id.ulGauge);
        // Every view is looked up before initSpeedTest runs, because selectServer writes
        // serverName and the failure path writes the status text view.
        showProgress(false);
        setupToolbar();
        initSpeedTest();
        Logger.logError(logTag,"NewTest init");
        restartButton.setVisibility(View.VISIBLE);
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.logError(logTag,"NewTest Clicked");
                // Checked on each click, so the test is not started while offline; the status line
                // says why instead.
                if(NetworkUtil.isConnected(context))
                {
                    startTest();
                }else{
                    setStatus("You are not connected to the internet");
                }


            }
        });
        // Until onShareReady replaces this listener, a tap here starts a test like restart does,
        // but without the connectivity check.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.logError(logTag,"NewTest sharebut Clicked");
                startTest();
            }
        });


    }

    /**
     * Maps an unbounded speed onto 0 to 1000 with a curve that climbs fast and then flattens: 0
     * gives 0, 25 gives sqrt 5, 1.3^5 ≈ 3.713, 1000 × (1 − 0.2693) ≈ 730, and 100 gives 1.3^10 ≈
     * 13.79, so about 927. The cast truncates toward zero.
     */
    private int speedToGaugeValue(double speed) {
        return (int)(1000 * (1.0 - 1.0/Math.pow(1.3, Math.sqrt(speed))));
    }

    /**
     * Lines are joined with no separator, which JSON tolerates because whitespace between tokens
     * does not matter. An EOFException returns what was read so far, other IOExceptions reach the
     * caller, and the finally block closes the reader either way.
     */
    private String readAssetFile(String fileName) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(fileName)));
        String line;
        String mJsonString = "";
        try {
            while ((line = reader.readLine()) != null) {
                mJsonString += line;
            }
        } catch (EOFException e) {
            //nothing to do here
        } finally {
            reader.close();
        }
        return mJsonString;
    }

    private void setRestartEnabled(boolean enabled) {
        // Guards against a call before initViews has found the button.
        if (restartButton != null) {
            restartButton.setEnabled(enabled);
        }
    }

    /**
     * Shows formatSpeed(0), that is 0.00 with the locale's separator, in all four fields, and
     * empties the status line before a new run.
     */
    private void resetUi() {
        downloadText.setText(formatSpeed(0));
        uploadText.setText(formatSpeed(0));
        pingText.setText(formatSpeed(0));
        jitterText.setText(formatSpeed(0));
        downloadProgress.setProgress(0);
        uploadProgress.setProgress(0);
        downloadGauge.setValue(0);
        uploadGauge.setValue(0);
        setStatus("");
    }
    private void startTest(){
        if (speedTestEngine == null) return;
        resetUi();
        setRestartEnabled(false);
        setStatus("Loading... Please wait");

        speedTestEngine.start(new SpeedTestEngine.SpeedTestListener() {

            @Override
            public void onPingJitterUpdate(final double ping, final double jitter, final double progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A progress of 0 means the phase has produced no value yet, so an
                        // ellipsis stands in for the number.
                        pingText.setText(progress == 0 ? "..." : formatSpeed(ping));
                        jitterText.setText(progress == 0 ? "..." : formatSpeed(jitter));
                    }
                });
            }

            @Override
            public void onDownloadUpdate(final double speed, final double progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadText.setText(progress == 0 ? "..." : formatSpeed(speed));
                        // The gauge stays at 0 until the phase reports progress, then follows the
                        // curve from speedToGaugeValue.
                        downloadGauge.setValue(progress == 0 ? 0 : speedToGaugeValue(speed));
                        // Progress is a fraction scaled by 100 and truncated, so 0.456 sets the
                        // bar to 45.
                        downloadProgress.setProgress((int)(100 * progress));
                    }
                });
            }

            @Override
            public void onUploadUpdate(final double speed, final double progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadText.setText(progress == 0 ? "..." : formatSpeed(speed));
                        uploadGauge.setValue(progress == 0 ? 0 : speedToGaugeValue(speed));
                        uploadProgress.setProgress( (int)(100 * progress));
                    }
                });
            }

            @Override
            public void onFailure(final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logError(logTag,"NewTest Fail :"+error);
                        // Re-enabling restart here and in onEnd is what lets the user run another
                        // test after this one stops.
                        setRestartEnabled(true);
                        setStatus("Test Failed");
                        ToastUtils.showToast(context, "Test Failed");
                    }
                });

            }

            @Override
            public void onEnd() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        setRestartEnabled(true);
                        setStatus( "Test completed");
                        ToastUtils.showToast(context, "Test Completed");
                    }
                });
            }

            @Override
            public void onTestIdReceived(String testId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setStatus("Test in progress...");
                    }
                });
            }

            @Override
            public void onShareReady(final String shareId, final String outputContent) {
                // Runs on the engine's callback thread; if either value is null or empty the UI is
                // left alone and the share button keeps its earlier listener.
                if (outputContent == null || outputContent.isEmpty() || shareId == null || shareId.isEmpty()) return;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the earlier click listener, so from now on the button shares
                        // the captured result text instead of starting a test.
                        shareButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("text/plain");
                                // Makes the chooser open as its own document task in the recent
                                // apps list.
                                share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                share.putExtra(Intent.EXTRA_TEXT, outputContent);
                                startActivity(Intent.createChooser(share, getString(R.string.test_share)));
                            }
                        });
                    }
                });
            }
        });
    }
    /**
     * Uses the IP info text view as the status line; the null check allows calls before initViews
     * has found it.
     */
    private void setStatus(String status) {

        if (ipInfoText != null) {
            ipInfoText.setText(status);
        }
    }
    private void selectServer() {

        if (speedTestEngine == null) {
            initSpeedTest();
        }

        // The server is hard-coded, so every call builds the same TestServer.
        TestServer selectedServer = new TestServer("Helsinki, Finland", "//fi.openspeed.org", "garbage.php", "empty.php", "empty.php", "getIP.php");

        speedTestEngine.setSelectedServer(selectedServer);

        serverName.setText(selectedServer.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since every findViewById there searches it.
        setContentView(R.layout.activity_speed);
        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

}
