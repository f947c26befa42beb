/*
 * Gives activity subclasses location tracking, address lookup and a server-time fetch, each
 * reporting back through an empty protected hook that a subclass overrides. enableTracking stores
 * the LocationManager that stopTracking later uses to unregister the shared listener. Locations
 * reach onLocationResult both from that listener and from the last known location, while the
 * address and time lookups run asynchronously and call their hooks when done.
 */
package app.base;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.citizen.model.ServerTime;
import app.prefs.AppStatusPrefs;
import app.util.Logger;

import com.welmeria.tougoaonline.retro.ApiRequests;

import java.util.List;
import java.util.Locale;

import response.ServerTimeResponse;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Base of BaseActivity: the location and time members (tracking, address lookup, automatic time
 * and server time) that the screens call. Each later area adds the members its screens use.
 */
public abstract class BaseLocationActivity extends AppCompatActivity {

    // ---- GPS fix, address and server time (offences; used by every capture screen) ----

    private LocationManager locationManager;

    /**
     * One listener instance is both registered and removed, so removeUpdates must receive this
     * same object. Only new locations are forwarded; provider and status changes are ignored.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onLocationResult(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /** Starts GPS updates; each fix arrives in onLocationResult, a refusal in onLocationError. */
    protected void enableTracking(boolean highAccuracy) {
        // Stored before the provider check, so stopTracking can reach it even when tracking did
        // not start.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        String provider = highAccuracy ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        if (!locationManager.isProviderEnabled(provider)) {
            onLocationError("Location is turned off");
            return;
        }
        try {
            // Asks for an update about every 1000 ms with no minimum distance, so updates are not
            // held back when the device stays still.
            locationManager.requestLocationUpdates(provider, 1000L, 0f, locationListener);
            onSettingsResult(true);
            // The cached last location is delivered at once, so a screen can show a position
            // before the first new update; null means the provider has none.
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null) {
                onLocationResult(last);
            }
        } catch (SecurityException e) {
            // Raised when location permission is missing; the exception's message goes to the
            // hook.
            onLocationError(e.getMessage());
        }
    }

    protected void resumeLocationUpdates() {
        // Always restarts with the satellite provider, whatever accuracy the earlier call asked
        // for.
        enableTracking(true);
    }

    protected void stopTracking() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    protected void cancelListening() {
        stopTracking();
    }

    /** Looks the fix's address up off the UI thread; onLocationNameFound gets it (null when none). */
    protected void fetchAddressFromLocation(Location location) {
        new Thread(() -> {
            String name = null;
            try {
                // Asks for at most one match and keeps its first address line. Any exception is
                // logged and leaves the name null.
                List<Address> addresses = new Geocoder(this, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    name = addresses.get(0).getAddressLine(0);
                }
            } catch (Exception e) {
                Logger.recordException(e);
            }
            // Copied into a local because the lambda cannot capture name, which is reassigned
            // above.
            String found = name;
            runOnUiThread(() -> onLocationNameFound(found));
        }).start();
    }

    /** Fetches the server's time into AppStatusPrefs for the device-time check; onSyncTimeSynced tells if it came. */
    protected void syncServerTime() {
        ApiRequests.fetchServerTime(this, new Callback<ServerTimeResponse>() {
            @Override
            public void success(ServerTimeResponse reply, Response response) {
                List<ServerTime> times = reply.getList();
                // Counts as synced only when the API reports success and the list has an entry;
                // only the first entry's time is stored.
                boolean synced = reply.getApiSuccess() && times != null && !times.isEmpty();
                if (synced) {
                    AppStatusPrefs.setServerTime(BaseLocationActivity.this, times.get(0).getServerDateTime());
                }
                onSyncTimeSynced(synced);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request reports not synced and leaves the stored time as it was.
                onSyncTimeSynced(false);
            }
        });
    }

    protected void onLocationResult(Location location) {
    }

    protected void onLocationError(String message) {
    }

    protected void onLocationNameFound(String locationName) {
    }

    protected void onSettingsResult(boolean result) {
    }

    protected void onSyncTimeSynced(boolean synced) {
    }
}
