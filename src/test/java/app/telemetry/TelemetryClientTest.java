/*
 * Calls TelemetryClient.log with empty TelemetryData and default logging options, then pumps the
 * main looper with 10 ms sleeps for up to 500 passes until the returned Task completes. The task
 * must fail with an ApiException whose status is API_NOT_CONNECTED and whose message says
 * ClientTelemetry.API is unavailable.
 */
package app.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.tasks.Task;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TelemetryClientTest {
    @Test
    public void logRunsUpToBindingTheTelemetryService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Task<Void> task = new TelemetryClient(app, TelemetryLoggingOptions.builder().build())
                .log(new TelemetryData(0, Collections.emptyList()));
        // The call reaches the connection step, which finds no genuine Google Play services to bind.
        for (int i = 0; i < 500 && !task.isComplete(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The cast holds only if the task failed with an ApiException; a success would leave
        // getException null, and the next line would throw.
        ApiException failure = (ApiException) task.getException();
        assertEquals(CommonStatusCodes.API_NOT_CONNECTED, failure.getStatusCode());
        assertTrue(failure.getMessage().contains("ClientTelemetry.API is not available"));
    }
}
