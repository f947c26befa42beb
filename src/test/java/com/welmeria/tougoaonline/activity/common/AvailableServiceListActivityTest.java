package com.welmeria.tougoaonline.activity.common;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.welmeria.tougoaonline.R;
import com.welmeria.tougoaonline.activity.BackendScreens;
import com.welmeria.tougoaonline.model.room.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.model.VersionInfo;
import app.prefs.SessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class AvailableServiceListActivityTest extends BackendScreens {

    @Test
    public void choosingARegisteredServiceSavesItToTheSession() {
        signIn();
        AvailableServiceListActivity screen = Robolectric.buildActivity(AvailableServiceListActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        List<?>[] userServices = new List<?>[1];
        AppDatabase.getInstance(context).userServiceDao().getAll().observeForever(list -> userServices[0] = list);
        await(() -> grid.getAdapter().getItemCount() == 5 && userServices[0] != null && !userServices[0].isEmpty());

        row(grid, 4).performClick(); // Traffic Sentinel, TOU1801

        assertEquals("TOU1801", SessionPrefs.getServiceDtlId(context));
        assertEquals("WARDEN", SessionPrefs.getUserRole(context));
    }
}
