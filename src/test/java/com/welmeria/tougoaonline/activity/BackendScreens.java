/*
 * Base for screen tests that talk to BackendServer. Before each test it starts the server on a
 * free port and points RetroInterface at it; after each test it clears the host and stops the
 * server. Subclasses use the helpers to log in, wait for replies delivered through the main
 * looper, make direct API calls, reach list rows and tap entries in picker dialogs. The waits poll
 * in real time and run due main-looper work without moving its clock.
 */
package com.welmeria.tougoaonline.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.login.LoginActivity;
import com.welmeria.tougoaonline.activity.login.LoginSubmitOTPActivity;
import com.welmeria.tougoaonline.retro.RetroInterface;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import api.response.UserInfoResponse;
import app.prefs.SessionPrefs;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import stubs.backend.BackendServer;

/** Screen tests against the stand-in backend (stubs/backend): its start and stop, and a few steps they share. */
public abstract class BackendScreens {
    /**
     * Created anew for each test; loginThroughScreens reads the OTP it last issued.
     */
    protected BackendServer backend;
    protected Context context;

    @Before
    public void startBackend() throws Exception {
        context = RuntimeEnvironment.getApplication();
        backend = new BackendServer();
        // Port 0 lets the server pick a free port; the returned host is set before any request is
        // made.
        RetroInterface.setApiHost(backend.start(0));
    }

    @After
    public void stopBackend() {
        // Clears the host set in startBackend before the server stops.
        RetroInterface.setApiHost(null);
        backend.stop();
    }

    /** The seed's staff user, as a login leaves the session. */
    protected void signIn() {
        // The same fixed user every time; the JSON fills only its id, name and mobile.
        SessionPrefs.saveUserDetails(context, new Gson().fromJson(
                "{\"userid\":\"TOU1001\",\"username\":\"Field Warden\",\"mobile\":\"9000000001\"}", UserInfoResponse.class), true);
    }

    /** An OTP login through the screens, as a new user makes it: the screen the OTP screen then opens. */
    protected Intent loginThroughScreens(String mobile) {
        // The login screen goes through its full setup before the number is typed and the button
        // clicked.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.phone)).setText(mobile);
        login.get().findViewById(R.id.login_phone_button).performClick();
        // Waits for the dialog the login click opens, then confirms it with its positive button.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        // The OTP screen is built from the intent the login screen started, so it gets that
        // intent's extras. The OTP typed next is the one the backend last issued for this mobile.
        ActivityController<LoginSubmitOTPActivity> otpScreen = Robolectric.buildActivity(LoginSubmitOTPActivity.class,
                shadowOf(login.get()).getNextStartedActivity()).setup();
        ((EditText) otpScreen.get().findViewById(R.id.otp)).setText(backend.lastOtp(mobile));
        otpScreen.get().findViewById(R.id.submit_otp).performClick();
        // Finishing marks a completed login; only then is the started intent read.
        await(otpScreen.get()::isFinishing);
        Intent next = shadowOf(otpScreen.get()).getNextStartedActivity();
        otpScreen.pause().stop().destroy(); // finishAffinity closes both login screens
        // Both controllers are torn down, so no login screen outlives the helper.
        login.pause().stop().destroy();
        return next;
    }

    /** Runs the main looper until the condition holds (the server and Room answer on other threads). */
    protected static void await(BooleanSupplier done) {
        // The limit is 20 s of real time. Each pass sleeps 10 ms so other threads can reply, then
        // runs the main-looper tasks already due without advancing the clock.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition met on the last pass still passes.
        assertTrue("no reply in time", done.getAsBoolean());
    }

    /** Sends one request and waits for its reply. */
    @SuppressWarnings("unchecked")
    protected static <T> T call(Consumer<Callback<T>> request) {
        // A one-slot array lets the anonymous callback store the reply; the slot holds either the
        // body or the RetrofitError.
        Object[] reply = new Object[1];
        request.accept(new Callback<T>() {
            @Override
            public void success(T t, Response response) {
                reply[0] = t;
            }

            @Override
            public void failure(RetrofitError error) {
                reply[0] = error;
            }
        });
        // A success with a null body leaves the slot empty, so the wait runs to its limit and
        // fails.
        await(() -> reply[0] != null);
        // A failure ends the test with the error's text in the message.
        assertTrue("request failed: " + reply[0], !(reply[0] instanceof RetrofitError));
        return (T) reply[0];
    }

    /** The row at the position, after laying the list out at a phone's size. */
    protected static View row(RecyclerView list, int position) {
        // Exact specs of 1080 by 4000 px make the list bind its rows. Only positions that fit in
        // that height have a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the entry in the picker dialog, once one shows it. */
    protected static void pick(String entry) {
        await(() -> pickerShows(entry));
        ListView list = picker();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Entries are compared with equals against the adapter's items, and the first match is
            // clicked, with its position also given as the id.
            if (entry.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
    }

    /** Whether the showing picker dialog lists the entry (an earlier dialog of the test is not the picker). */
    protected static boolean pickerShows(String entry) {
        ListView list = picker();
        // No showing dialog, no list in it, or a list without an adapter all count as not listing
        // the entry.
        if (list == null || list.getAdapter() == null) {
            return false;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(list.getAdapter().getItem(i))) {
                return true;
            }
        }
        return false;
    }

    private static ListView picker() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is looked at, and only while it shows.
        return dialog == null || !dialog.isShowing() ? null : find(dialog.getWindow().getDecorView(), ListView.class);
    }

    /**
     * Depth-first search that returns the first view of the type, checking the given view itself
     * first, then its children in index order.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
