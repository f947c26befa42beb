/*
 * Opens InventoryListActivity for BEACH and item type BIN, waits for its two rows, and marks a row
 * Damaged through that row's update dialog. It then reads the item back from the server to check
 * that the change reached it. The second test first narrows the list to one row by search. That
 * checks the status goes to the row shown (BIN-B01-2) while BIN-B01-1 keeps status A. A new
 * fixture is built before each test and closed after it.
 */
package com.welmeria.tougoaonline.activity.beach.beachList.list;

import static com.welmeria.tougoaonline.activity.beach.InventoryFixture.BEACH;
import static com.welmeria.tougoaonline.activity.beach.InventoryFixture.await;
import static com.welmeria.tougoaonline.activity.beach.InventoryFixture.pick;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.InventoryFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A beach's inventory list and an item's status change against the stand-in backend (stubs/backend). */
@RunWith(RobolectricTestRunner.class)
public class InventoryListActivityTest {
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
    public void aStatusChosenForAnItemIsSavedOnTheServer() {
        InventoryListActivity screen = Robolectric.buildActivity(InventoryListActivity.class,
                InventoryListActivity.newIntent(fx.app, BEACH, "BIN")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Two rows are expected for BIN on B01; the wait runs the looper until the adapter holds
        // them.
        await(() -> list.getAdapter().getItemCount() == 2);
        markFirstRowDamaged(screen, list);

        // Choosing Damaged is expected to store status D on the server.
        assertEquals("D", fx.serverItem("BIN-B01-1").getStatus());
    }

    @Test
    public void aStatusChosenForAnItemFoundBySearchIsSavedForThatItem() {
        InventoryListActivity screen = Robolectric.buildActivity(InventoryListActivity.class,
                InventoryListActivity.newIntent(fx.app, BEACH, "BIN")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 2);
        screen.searchView.setQuery("B01-2", false);
        // Waits until the search leaves a single row, so the first row used below is BIN-B01-2.
        await(() -> list.getAdapter().getItemCount() == 1);
        markFirstRowDamaged(screen, list);

        assertEquals("D", fx.serverItem("BIN-B01-2").getStatus());
        assertEquals("A", fx.serverItem("BIN-B01-1").getStatus());
    }

    /** Updates the first row shown to "Damaged" through its update dialog. */
    private void markFirstRowDamaged(InventoryListActivity screen, RecyclerView list) {
        // RecyclerView creates row views only after measure and layout; without them getChildAt(0)
        // would find no row to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        list.getChildAt(0).findViewById(R.id.inventory_update).performClick();
        // The dialog is created and shown through the looper, so the test waits before it touches
        // the dialog's views.
        await(() -> screen.updateDialog != null && screen.updateDialog.isShowing());
        screen.updateDialog.findViewById(R.id.bin_status).performClick();
        pick("Damaged");
        ((EditText) screen.updateDialog.findViewById(R.id.remarks)).setText("lid broken");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // past the double-tap guard
        screen.updateDialog.findViewById(R.id.positive).performClick();
        // Waiting for the dialog to close lets the save's work run before the caller reads the
        // server.
        await(() -> !screen.updateDialog.isShowing());
    }
}
