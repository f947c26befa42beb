/*
 * Sets up and tears down what the inventory screen tests share. The constructor starts a
 * BackendServer, points RetroInterface at it and saves a session for USER. close() undoes that,
 * stops the write thread, then closes and forgets the database. await runs the main looper until a
 * condition holds, and pick, read and serverItem build on it to get answers from a dialog's list,
 * Room LiveData or the server's own replies. serverItem asks the same backend the screens talk to,
 * so a test can check what a screen sent. One fixture is made per test, and close() must run after
 * it even when serverDown() came first.
 */
package com.welmeria.tougoaonline.activity.beach;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.welmeria.tougoaonline.model.room.AppDatabase;
import com.welmeria.tougoaonline.retro.ApiRequests;
import com.welmeria.tougoaonline.retro.RetroInterface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import api.response.UserInfoResponse;
import app.citizen.model.BeachItemReport;
import app.prefs.SessionPrefs;
import response.InventoryDetailResponse;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import stubs.backend.BackendServer;

/** What the inventory screen tests share: the stand-in backend, the seed user logged in, the app's database. */
public class InventoryFixture {
    /**
     * The user id saved as the session's user; BEACH below is the beach id the screens are opened
     * with.
     */
    public static final String USER = "TOU1001";
    public static final String BEACH = "B01";

    public final Application app = RuntimeEnvironment.getApplication();
    public final AppDatabase db = AppDatabase.getInstance(app);
    private final BackendServer backend = new BackendServer();
    /**
     * serverDown() clears this so that close() does not stop the backend a second time.
     */
    private boolean serverUp = true;
    /**
     * A single thread, so writes run one at a time in the order they are submitted.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public InventoryFixture() throws Exception {
        // The backend is started before any screen exists, and the result of start(0) becomes the
        // API host for the test's Retrofit requests.
        RetroInterface.setApiHost(backend.start(0));
        // Only userid is set in the parsed details; every other field of UserInfoResponse keeps
        // Gson's default.
        SessionPrefs.saveUserDetails(app, new Gson().fromJson("{\"userid\":\"" + USER + "\"}", UserInfoResponse.class), true);
    }

    /** The server can no longer be reached. */
    public void serverDown() {
        backend.stop();
        serverUp = false;
    }

    public void close() throws Exception {
        // Undoes the constructor's steps in reverse order: first the host, then the server, the
        // worker and the database.
        RetroInterface.setApiHost(null);
        if (serverUp) {
            backend.stop();
        }
        worker.shutdown();
        db.close();
        // Reflection clears AppDatabase's static INSTANCE field once db is closed, so this test's
        // database is not left in that field for the next getInstance call.
        Field instance = AppDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A database write, off the main thread as Room requires. */
    public void write(Runnable job) throws Exception {
        // get() blocks until the job ends and rethrows its exception wrapped in an
        // ExecutionException, so a failed write fails the test at this call.
        worker.submit(job).get();
    }

    /** Runs the main looper, its clock moving with real time, until done holds. */
    public static void await(BooleanSupplier done) {
        // At most 500 rounds, each moving the looper clock by 10 ms and sleeping 10 ms for other
        // threads: about 5 s of each before giving up.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so one that is met in the last round
        // still passes.
        assertTrue("not reached in time", done.getAsBoolean());
    }

    /** Chooses an entry of the picker dialog on screen (BeachPickerDialog). */
    public static void pick(String entry) {
        // The picker list is the first ListView found, depth first, among the views of the latest
        // dialog.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            // Items are compared with equals, so entry must match the adapter's item exactly;
            // clicking the first match ends the search.
            if (entry.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + entry + " to pick");
    }

    /**
     * Searches depth first, parent before children: it returns view itself when it has the type,
     * else the first match among the children in order, else null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The value a Room query delivers. */
    public static <T> T read(LiveData<T> data) {
        AtomicReference<T> value = new AtomicReference<>();
        // observeForever needs no lifecycle owner; the observer is removed once a value has
        // arrived, so it does not outlive the call.
        Observer<T> observer = value::set;
        data.observeForever(observer);
        // A null delivery keeps the wait going, so a query whose value stays null fails by
        // timeout.
        await(() -> value.get() != null);
        data.removeObserver(observer);
        return value.get();
    }

    /** A small photo, as the camera leaves it. */
    public File photo(String name) throws Exception {
        // A 16 by 16 all-blue bitmap, written as a JPEG at quality 90 into the app's files
        // directory; an existing file of the same name is overwritten.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** An item as the server describes it (ITEMDESCRIPTION, the details screen's request). */
    public BeachItemReport serverItem(String itemCode) {
        AtomicReference<InventoryDetailResponse> reply = new AtomicReference<>();
        // The request is asynchronous: the reply comes back through the AtomicReference, and await
        // runs the looper until it is set.
        ApiRequests.fetchInventoryDetails(app, itemCode, new Callback<InventoryDetailResponse>() {
            @Override
            public void success(InventoryDetailResponse response, Response raw) {
                reply.set(response);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request throws from inside the callback instead of setting reply.
                throw new AssertionError(error);
            }
        });
        await(() -> reply.get() != null);
        // Only the first entry of the reply's list is returned.
        return reply.get().getList().get(0);
    }

    /** The bytes of an item's media as the server serves them. */
    public byte[] serverMedia(String itemCode) throws Exception {
        // The media URL comes from a fresh serverItem request, so the bytes read are what the
        // server serves now.
        try (InputStream in = new URL(serverItem(itemCode).getMedia()).openStream()) {
            return in.readAllBytes();
        }
    }
}
