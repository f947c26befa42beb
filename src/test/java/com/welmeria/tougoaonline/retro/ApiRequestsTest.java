/*
 * Drives ApiRequests calls against a BackendServer started before each test, with RetroInterface
 * pointed at it, and checks what each call hands to its Retrofit Callback. Every reply is caught
 * by a Reply, which pumps the main looper until success or failure arrives, so each test reads
 * results in order. Tests that need a signed-in user first run the two-step OTP login and save the
 * result with SessionPrefs. The last test swaps the host for a bare JDK HttpServer whose SOAP
 * reply holds text instead of JSON.
 */
package com.welmeria.tougoaonline.retro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import api.response.ApiResponse;
import api.response.MessageResponse;
import api.response.UserInfoResponse;
import app.citizen.model.TouristSpotInspection;
import app.entity.ServiceDetail;
import app.prefs.SessionPrefs;
import app.secure.Base64Util;
import response.BeachDropdownResponse;
import response.BeachListResponse;
import response.ComplianceDetailResponse;
import response.QueryListResponse;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import stubs.backend.BackendServer;

/**
 * The network layer's jobs through ApiRequests, against the backend stand-in (stubs/backend) on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    /** The staff user in stubs/backend's seed.json. */
    private static final String STAFF_MOBILE = "9000000001";

    private BackendServer backend;
    private Context context;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        // The value start returns is used as the API host, so every ApiRequests call in this test
        // goes to this test's own backend.
        RetroInterface.setApiHost(backend.start(0));
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        // Clears the host override before the server stops, so the address does not outlive this
        // test; this also resets the host that the last test changes.
        RetroInterface.setApiHost(null);
        backend.stop();
    }

    /**
     * Runs the OTP login in two steps. It asks the server to send an OTP for the staff mobile and
     * asserts that step succeeded, then verifies with the given otp, or with the last OTP the
     * backend issued to that mobile when otp is null. The body is returned even when the server
     * refused the OTP, so callers can check its success flag.
     */
    private UserInfoResponse logIn(String otp) {
        Reply<MessageResponse> sent = new Reply<>();
        ApiRequests.loginWithOtp(context, STAFF_MOBILE, "STAFF", sent);
        assertTrue(sent.await().getApiSuccess());
        Reply<UserInfoResponse> login = new Reply<>();
        ApiRequests.verifyLoginOtp(context, STAFF_MOBILE, otp == null ? backend.lastOtp(STAFF_MOBILE) : otp, login);
        return login.await();
    }

    /**
     * Logs in with the OTP the backend really issued and saves the user with SessionPrefs before
     * the test's own requests.
     */
    private void signIn() {
        SessionPrefs.saveUserDetails(context, logIn(null), true);
    }

    @Test
    public void otpLoginReturnsTheUserOfTheMobile() {
        UserInfoResponse user = logIn(null);

        assertTrue(user.getApiSuccess());
        // The expected id is the seeded staff user's, found from the mobile alone.
        assertEquals("TOU1001", user.getUserId());
        assertEquals(STAFF_MOBILE, user.getMobile());
    }

    @Test
    public void beachListIsFetched() {
        signIn();
        Reply<BeachDropdownResponse> beaches = new Reply<>();

        ApiRequests.fetchBeachList(context, beaches);

        // Only the first entry is checked, so this depends on the order of the seeded beaches.
        assertEquals("Calangute Beach", beaches.await().getList().get(0).getBeachName());
    }

    @Test
    public void savedFeedbackQueryIsListed() {
        signIn();
        Reply<ApiResponse> saved = new Reply<>();
        // Saves a query, then reads the list back in a second round trip; the check reads row 0,
        // so it relies on the new query being listed first.
        ApiRequests.saveUserQuery(context, "Bins overflowing near the tower", "NA", saved);
        assertTrue(saved.await().getApiSuccess());

        Reply<QueryListResponse> queries = new Reply<>();
        ApiRequests.fetchQueryList(context, queries);

        assertEquals("Bins overflowing near the tower", queries.await().getList().get(0).getFeedback());
    }

    @Test
    public void complianceUploadedOverSoapIsStored() {
        signIn();
        // Arguments follow ServiceDetail's constructor order; the remarks and latitude are read
        // back later, and "TS1" is the key passed to fetchComplianceDetails.
        ServiceDetail report = new ServiceDetail(0, "TOU1001", "oid-1", "TOU0501", "2026-12-16 10:00:00", "PHOTO",
                15.54, 73.75, "Calangute", "Near the tower", "Sand clean", "GPS", null, "IMAGE", "jpg", null,
                "TS1", "B01", "Calangute Beach", "Morning", "N", null, null, null, 0);
        Reply<ApiResponse> upload = new Reply<>();
        // The media goes as Base64 text of a few plain bytes, not a real image; the fetch below
        // confirms the row was stored.
        ApiRequests.submitBeachEntry(context, report,
                Base64Util.encodeBase64("jpeg bytes".getBytes(StandardCharsets.UTF_8)), upload);
        assertTrue(upload.await().getApiSuccess());

        Reply<ComplianceDetailResponse> details = new Reply<>();
        ApiRequests.fetchComplianceDetails(context, "TS1", details);

        TouristSpotInspection row = details.await().getList().get(0);
        assertEquals("Sand clean", row.getRemarks());
        // Latitude comes back as a double after the round trip, so it is compared within 1e-9.
        assertEquals(15.54, row.getLatitude(), 1e-9);
    }

    @Test
    public void refusedRepliesTakeTheErrorBranches() {
        // A wrong OTP yields a normal reply whose success flag is false, not a Retrofit failure,
        // since await would throw on a failure.
        UserInfoResponse wrongOtp = logIn("000000");
        assertFalse(wrongOtp.getApiSuccess());
        assertEquals("Invalid OTP", wrongOtp.getApiMessage());

        // an upload from a user the server doesn't know comes back with successflag "Y"
        ServiceDetail report = new ServiceDetail(0, "NOBODY", "oid-2", "TOU0501", "2026-12-16 10:00:00", "PHOTO",
                0, 0, "", "", "", "GPS", null, "IMAGE", "jpg", null, "TS1", "B01", "", "", "N", null, null, null, 0);
        Reply<ApiResponse> upload = new Reply<>();
        // Empty media and a user id the server lacks; the reply still comes through success, with
        // its flag false.
        ApiRequests.submitBeachEntry(context, report, "", upload);
        assertFalse(upload.await().getApiSuccess());

        Reply<BeachListResponse> unknown = new Reply<>();
        ApiRequests.fetchBeachListByKey(context, "NO_SUCH_KEY", unknown);
        // The unknown key is refused with HTTP 400, which Retrofit routes to failure, so the
        // status is read from the error's response.
        assertEquals(400, unknown.awaitFailure().getResponse().getStatus());
    }

    @Test
    public void anUploadAnsweredWithPlainTextFails() throws Exception {
        // A JDK HttpServer on the loopback address and a free port replaces the backend for this
        // test only, and answers every path with the same envelope.
        HttpServer plain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        plain.createContext("/", ex -> { // a server that answers the SOAP call with text, not its JSON
            byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body><saveResponse><saveResult>Service Unavailable</saveResult></saveResponse></soap:Body></soap:Envelope>")
                    .getBytes(StandardCharsets.UTF_8);
            // Status 200 means the call must fail on the content of the reply, not on the
            // transport.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        plain.start();
        try {
            // Overrides the host set in startBackend; stopBackend resets it afterwards.
            RetroInterface.setApiHost("http://127.0.0.1:" + plain.getAddress().getPort());
            ServiceDetail report = new ServiceDetail(0, "TOU1001", "oid-3", "TOU0501", "2026-12-16 10:00:00", "PHOTO",
                    0, 0, "", "", "", "GPS", null, "IMAGE", "jpg", null, "TS1", "B01", "", "", "N", null, null, null, 0);
            Reply<ApiResponse> upload = new Reply<>();
            ApiRequests.submitBeachEntry(context, report, "", upload);
            // A well-formed envelope whose result is not JSON must reach the callback as an
            // unsuccessful reply, not as a RetrofitError.
            assertFalse(upload.await().getApiSuccess());
        } finally {
            // Stopped in finally with no delay, so the port is released even when an assertion
            // fails.
            plain.stop(0);
        }
    }

    /** Retrofit delivers on the main looper and the SOAP tasks post there too: idle it until the reply is in. */
    private static final class Reply<T> implements Callback<T> {
        /**
         * These fields are volatile because success or failure may run off the test thread while
         * waitForReply polls done on it. body and error are written before done, so they are
         * visible once done reads true.
         */
        private volatile T body;
        private volatile RetrofitError error;
        private volatile boolean done;

        @Override
        public void success(T t, Response response) {
            body = t;
            done = true;
        }

        @Override
        public void failure(RetrofitError e) {
            error = e;
            done = true;
        }

        /**
         * Returns the body of a successful reply; a delivered RetrofitError fails the test and
         * becomes the cause of the AssertionError.
         */
        T await() {
            waitForReply();
            if (error != null) throw new AssertionError("request failed", error);
            assertNotNull(body);
            return body;
        }

        /**
         * For calls expected to fail: any success, even one whose flag is false, fails this
         * assertion.
         */
        RetrofitError awaitFailure() {
            waitForReply();
            assertNotNull("expected a failure, got a reply", error);
            return error;
        }

        private void waitForReply() {
            // Polls every 10 ms for up to 20 s of wall time, idling the main looper on each turn
            // so callbacks posted there run while the test thread waits.
            long end = System.currentTimeMillis() + 20_000;
            while (!done) {
                if (System.currentTimeMillis() > end) throw new AssertionError("no reply within 20 s");
                ShadowLooper.idleMainLooper();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }
}
