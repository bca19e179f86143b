// Stand-in for the location SDK (com.amap.api.location): the location client. There is no
// positioning here: the fix is the device's location setting, the optional string resources
// device_latitude, device_longitude and device_city, with the defaults below when absent. Fixes
// are delivered on the main looper, once or every two seconds until stopped.
package com.amap.api.location;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final String DEFAULT_LATITUDE = "31.230416";
    private static final String DEFAULT_LONGITUDE = "121.473701";
    private static final String DEFAULT_CITY = "上海市";
    private static final long INTERVAL_MILLIS = 2000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, INTERVAL_MILLIS);
            }
            if (listener != null) {
                listener.onLocationChanged(readDeviceLocation());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation readDeviceLocation() {
        AMapLocation location = new AMapLocation("lbs");
        try {
            location.setLatitude(Double.parseDouble(setting("device_latitude", DEFAULT_LATITUDE)));
            location.setLongitude(Double.parseDouble(setting("device_longitude", DEFAULT_LONGITUDE)));
            // Accuracy is fixed at 30 and the time is the current clock, whereas the real SDK
            // reports both from an actual fix.
            location.setAccuracy(30f);
            location.setTime(System.currentTimeMillis());
            location.city = setting("device_city", DEFAULT_CITY);
        } catch (NumberFormatException e) {
            location.errorCode = 1;
            location.errorInfo = "invalid device location setting: " + e.getMessage();
        }
        return location;
    }

    private String setting(String name, String defaultValue) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? resources.getString(id).trim() : defaultValue;
    }
}
