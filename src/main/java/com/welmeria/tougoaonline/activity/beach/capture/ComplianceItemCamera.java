package com.welmeria.tougoaonline.activity.beach.capture;

import android.content.Context;
import android.content.Intent;

import app.citizen.model.LocationRecord;
import app.model.ItemDetail;

import com.welmeria.tougoaonline.activity.beach.report.ReportItemCompliance;

/**
 * Item compliance camera (TOU0601): ComplianceCameraActivity's photo or 15-second video of one
 * beach item with a GPS fix and checked device time, then the item compliance form
 * (ReportItemCompliance). Started from ComplianceItemTtlList; never continuous, so no gallery.
 */
public class ComplianceItemCamera extends ComplianceCameraActivity {

    /**
     * The item compliance camera for one item (ItemDetail) of a beach; offlineMode is the list's
     * mode. Extra keys must match those read in openReport.
     */
    public static Intent createIntent(Context context, boolean offlineMode, ItemDetail item) {
        Intent intent = new Intent(context, ComplianceItemCamera.class);
        intent.putExtra("offline", offlineMode);
        intent.putExtra("bikey", item.getBiKey());
        intent.putExtra("itemcode", item.getItemCode());
        intent.putExtra("itemkey", item.getItemType());
        intent.putExtra("itemname", item.getItemName());
        intent.putExtra("beachname", item.getBeachName());
        intent.putExtra("beachid", item.getBeachId());
        return intent;
    }

    @Override
    protected void openReport(String file, String type, int facingCount, LocationRecord locationRecord) {
        Intent extras = getIntent();
        startActivity(ReportItemCompliance.createIntent(this, file, type, type.equals("image") ? facingCount : 0, locationRecord,
                extras.getStringExtra("bikey"), extras.getStringExtra("itemcode"), extras.getStringExtra("itemkey"),
                extras.getStringExtra("itemname"), beachName, beachId));
    }
}
