/*
 * Drives the Inventory activity under Robolectric, with a fresh InventoryFixture opened before
 * each test and closed after it. Each test starts the screen and waits until its beach list holds
 * three entries. It then clicks the beach name, picks a beach and waits until the view pager's
 * adapter shows one page. The first test checks the page title and reads the rows the fixture's
 * database stores for BEACH and USER. The second recreates the activity and checks that it does
 * not finish.
 */
package com.welmeria.tougoaonline.activity.beach.dashboard;

import static com.welmeria.tougoaonline.activity.beach.InventoryFixture.BEACH;
import static com.welmeria.tougoaonline.activity.beach.InventoryFixture.USER;
import static com.welmeria.tougoaonline.activity.beach.InventoryFixture.await;
import static com.welmeria.tougoaonline.activity.beach.InventoryFixture.pick;
import static com.welmeria.tougoaonline.activity.beach.InventoryFixture.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.viewpager.widget.ViewPager;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.beach.InventoryFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.model.ItemStock;

/** The inventory overview against the stand-in backend (stubs/backend). */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest {
    /**
     * A new fixture per test, so no test sees stored rows or state left by another.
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
    public void theBeachsCountsComeFromTheServerAndAreKept() throws Exception {
        Inventory screen = Robolectric.buildActivity(Inventory.class).setup().get();
        // The beach list fills after setup returns, so the click that opens the picker waits for
        // all three entries.
        await(() -> screen.beaches.size() == 3); // the user's beaches (BEACHLIST)
        screen.findViewById(R.id.beach_name).performClick();
        pick("Calangute Beach"); // B01
        ViewPager pages = screen.findViewById(R.id.viewpager);
        // The adapter may still be null just after the pick, so the null check comes before
        // getCount.
        await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1);

        assertEquals("Dust bin", pages.getAdapter().getPageTitle(0).toString());
        // The counts shown must also be kept locally: the DAO's observed rows for this beach and
        // user hold one item whose total and entered counts are both 2.
        List<ItemStock> kept = read(fx.db.inventoryDaoBase().observeInventory(BEACH, USER));
        assertEquals(1, kept.size());
        assertEquals(2, kept.get(0).getItemTotal());
        assertEquals(2, kept.get(0).getItemEntered());
    }

    @Test
    public void theScreenOutlivesARotationOnceItsPagesAreShown() throws Exception {
        ActivityController<Inventory> controller = Robolectric.buildActivity(Inventory.class).setup();
        Inventory screen = controller.get();
        await(() -> screen.beaches.size() == 3);
        screen.findViewById(R.id.beach_name).performClick();
        pick("Calangute Beach");
        ViewPager pages = screen.findViewById(R.id.viewpager);
        await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1);

        controller.recreate(); // the system rebuilds the pages' fragments without their counts
        // The test passes only if the rebuilt activity did not close itself while restoring the
        // pages.
        assertFalse(controller.get().isFinishing());
    }
}
