/*
 * A JUnit rule that gives each test a running BackendServer and points RetroInterface at it, then
 * resets the host to null and stops the server afterwards. call turns a Retrofit callback request
 * into a blocking call by polling the main looper until the callback has stored a reply or an
 * error. logIn chains two such calls to do the OTP login and save the user it returns. await is
 * the shared polling loop, bounded by wall-clock seconds.
 */
package com.welmeria.tougoaonline.activity.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.welmeria.tougoaonline.retro.ApiRequests;
import com.welmeria.tougoaonline.retro.RetroInterface;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import api.response.MessageResponse;
import api.response.UserInfoResponse;
import app.prefs.SessionPrefs;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import stubs.backend.BackendServer;

/** Test rule: the stand-in backend (stubs/backend) on 127.0.0.1 for each test, with OTP login and waits. */
public class ServerSession extends ExternalResource {
    public static final String STAFF = "9000000001"; // the staff user in seed.json

    public final Context context = RuntimeEnvironment.getApplication();
    /**
     * Public so tests can stop or drive it, as with answerQuery and sendPicture; it is null until
     * before() runs.
     */
    public BackendServer backend;

    @Override
    protected void before() throws Exception {
        backend = new BackendServer();
        RetroInterface.setApiHost(backend.start(0));
    }

    @Override
    protected void after() {
        RetroInterface.setApiHost(null);
        backend.stop();
    }

    /** OTP login as the app does it; the session is saved. */
    public void logIn(String mobile) {
        // The OTP request must succeed first, because the code to verify is read back from the
        // backend with lastOtp(mobile) after it was sent.
        assertTrue(this.<MessageResponse>call(cb -> ApiRequests.loginWithOtp(context, mobile, "STAFF", cb)).getApiSuccess());
        SessionPrefs.saveUserDetails(context, call(cb -> ApiRequests.verifyLoginOtp(context, mobile, backend.lastOtp(mobile), cb)), true);
    }

    /** Runs a request and waits for its reply. */
    public <T> T call(Consumer<Callback<T>> request) {
        // A one-slot array lets the anonymous callback store the reply or the error; either one
        // ends the wait.
        Object[] result = new Object[1];
        request.accept(new Callback<T>() {
            @Override
            public void success(T t, Response response) {
                result[0] = t;
            }

            @Override
            public void failure(RetrofitError error) {
                result[0] = error;
            }
        });
        await(() -> result[0] != null, 5);
        // An error is rethrown as an AssertionError with the RetrofitError as its cause, so the
        // test fails with the request's failure.
        if (result[0] instanceof RetrofitError) throw new AssertionError("request failed", (RetrofitError) result[0]);
        @SuppressWarnings("unchecked") T reply = (T) result[0];
        return reply;
    }

    /** Runs the main looper until done holds, for at most the given seconds. */
    public static void await(BooleanSupplier done, int seconds) {
        // The deadline is wall-clock time, so seconds 5 gives 5000 ms. Each pass sleeps 10 ms and
        // then moves the looper's clock 50 ms, so posted delays run faster than real time.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checked once more after the loop, so a condition reached on the last pass still passes.
        assertTrue("not reached in time", done.getAsBoolean());
    }
}
