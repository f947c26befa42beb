/*
 * Checks that the inventory upload screen sends an item stored only in the local database,
 * together with its photo, to the backend. InventoryFixture holds the database, the backend, the
 * photo helper and the USER and BEACH values. The test seeds one stock row and one item record,
 * opens the screen, waits for its pending message to read All Data Submitted, and then compares
 * the database and the server's media with what was seeded.
 */
package com.welmeria.tougoaonline.activity.beach.upload;

import static com.welmeria.tougoaonline.activity.beach.InventoryFixture.BEACH;
import static com.welmeria.tougoaonline.activity.beach.InventoryFixture.USER;
import static com.welmeria.tougoaonline.activity.beach.InventoryFixture.await;
import static com.welmeria.tougoaonline.activity.beach.InventoryFixture.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.InventoryFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import app.entity.ItemRecord;
import app.model.ItemStock;

/** The inventory upload screen against the stand-in backend (stubs/backend). */
@RunWith(RobolectricTestRunner.class)
public class UploadInventoryActivityTest {
    /**
     * A new fixture for each test; close() releases what it holds.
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
    public void anItemKeptOfflineIsUploadedWithItsPhotoAndNothingStaysPending() throws Exception {
        File photo = fx.photo("bin.jpg");
        // Both rows are written through fx.write before the screen is built, so they are already
        // stored when it opens.
        fx.write(() -> {
            fx.db.inventoryDaoBase().replaceAll(Collections.singletonList(
                    new ItemStock("BIN", "Dust bin", 3, 2, 1, 2, 0, 0, BEACH, USER, "Calangute Beach")), BEACH);
            fx.db.itemRecordDao().insert(new ItemRecord("BIN", "", BEACH, "Calangute Beach", photo.getPath(), "PHOTO", "",
                    "jpg", "Dust bin", "BIN-B01-9", "by the steps", 15.54, 73.75, "", USER, "bin1", "Y",
                    "2026-12-16 10:00:00", "Calangute", "GPS", 0));
        });

        UploadInventoryActivity screen = Robolectric.buildActivity(UploadInventoryActivity.class).setup().get();
        TextView message = screen.findViewById(R.id.pending_message);
        await(() -> message.getText().toString().equals("All Data Submitted"));

        // After the upload no record is pending for USER. The first count passed to ItemStock, 3,
        // is still read back as the entered count. The server holds exactly the photo's bytes
        // under the record's code BIN-B01-9.
        assertTrue(read(fx.db.itemRecordDao().getPending(USER)).isEmpty());
        assertEquals(3, read(fx.db.inventoryDaoBase().observeInventory(BEACH, USER)).get(0).getItemEntered());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), fx.serverMedia("BIN-B01-9"));
    }
}
