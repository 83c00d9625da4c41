package net.prirara.gps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reports whether the GPS provider is on. When it is on, the activity is told at once, inside
 * checkGpsStatus(). When it is off, a dialog asks the user to turn it on in the location settings;
 * refusing tells the activity through onGpsAlertCanceledByUser().
 */
public class GpsStatusDetector {

    public interface GpsStatusDetectorCallBack {
        void onGpsSettingStatus(boolean enabled);

        void onGpsAlertCanceledByUser();
    }

    private final Activity activity;
    private final GpsStatusDetectorCallBack callBack;

    public GpsStatusDetector(Activity activity) {
        this.activity = activity;
        this.callBack = (GpsStatusDetectorCallBack) activity;
    }

    public void checkGpsStatus() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            callBack.onGpsSettingStatus(true);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("GPS is off")
                .setMessage("Turn on location (GPS) to find donors near you.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onGpsAlertCanceledByUser();
                    }
                })
                .setCancelable(false).create().show();
    }
}
