/*
 * Checks the add-inventory screen's two outcomes against a fixture that holds a database and a
 * server. Each test seeds one bin stock row and builds the screen from a photo and a location. It
 * then waits for the screen's copy of the photo, enters a bin code and submits, returning once the
 * result dialog shows. When the server accepts the item, the entered count moves from 2 to 3,
 * nothing is left pending, and the server holds the same bytes as the screen's file. When the
 * server is down, the item is kept as one pending record pointing at that file and the count stays
 * at 2.
 */
package com.welmeria.tougoaonline.activity.beach.report;

import static com.welmeria.tougoaonline.activity.beach.InventoryFixture.BEACH;
import static com.welmeria.tougoaonline.activity.beach.InventoryFixture.USER;
import static com.welmeria.tougoaonline.activity.beach.InventoryFixture.await;
import static com.welmeria.tougoaonline.activity.beach.InventoryFixture.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.InventoryFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.citizen.model.LocationRecord;
import app.entity.ItemRecord;
import app.model.ItemStock;

/** Adding an inventory item against the stand-in backend (stubs/backend). */
@RunWith(RobolectricTestRunner.class)
public class AddInventoryActivityTest {
    /**
     * Made anew before each test and closed after it; every helper below reads and writes through
     * it.
     */
    private InventoryFixture fx;

    @Before
    public void open() throws Exception {
        fx = new InventoryFixture();
    }

    @After
    public void close() throws Exception {
        fx.close();
    }

    @Test
    public void anAddedItemReachesTheServerWithItsPhotoAndTheEnteredCountRises() throws Exception {
        AddInventoryActivity screen = submitBin("BIN-B01-3");

        assertEquals(3, read(fx.db.inventoryDaoBase().observeInventory(BEACH, USER)).get(0).getItemEntered());
        assertTrue(read(fx.db.itemRecordDao().getPending(USER)).isEmpty());
        // The server's copy must match the file the screen stored, byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(screen.filePath).toPath()), fx.serverMedia("BIN-B01-3"));
    }

    @Test
    public void anItemThatCannotBeSentIsKeptOfflineAndNotYetCounted() throws Exception {
        fx.serverDown();
        AddInventoryActivity screen = submitBin("BIN-B01-3");

        List<ItemRecord> pending = read(fx.db.itemRecordDao().getPending(USER));
        assertEquals(1, pending.size());
        assertEquals("BIN-B01-3", pending.get(0).getItemCode());
        assertEquals(screen.filePath, pending.get(0).getMedia());
        // The seeded entered count of 2 stands until the item actually reaches the server.
        assertEquals(2, read(fx.db.inventoryDaoBase().observeInventory(BEACH, USER)).get(0).getItemEntered());
    }

    /** A photo of a bin taken at Calangute, given a code and submitted; returns once the screen has answered. */
    private AddInventoryActivity submitBin(String code) throws Exception {
        // Seeding replaces the beach's stock with one bin row whose entered count is 2, the figure
        // both tests measure from.
        fx.write(() -> fx.db.inventoryDaoBase().replaceAll(Collections.singletonList(
                new ItemStock("BIN", "Dust bin", 3, 2, 1, 2, 0, 0, BEACH, USER, "Calangute Beach")), BEACH));
        File photo = fx.photo("capture.jpg");
        AddInventoryActivity screen = Robolectric.buildActivity(AddInventoryActivity.class, AddInventoryActivity.newIntent(fx.app,
                photo.getPath(), "image", 0, new LocationRecord(15.5445, 73.7551, "Calangute", "2026-12-16 10:00:00"),
                BEACH, "Calangute Beach", "BIN", "Dust bin")).setup().get();
        await(() -> screen.videoReady); // the photo's stored copy is made

        ((EditText) screen.findViewById(R.id.bin_code)).setText(code);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // past the double-tap guard
        screen.findViewById(R.id.submit_detail).performClick();
        // The screen answers success and failure alike with a dialog, so its appearance marks the
        // end of the submission either way.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }
}
