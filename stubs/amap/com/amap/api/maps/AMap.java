// Stand-in for the map SDK (com.amap.api): the map controller behind TextureMapView. It keeps
// the camera, reports camera moves to the listener on the main looper, and asks the location
// source for the user's location while "my location" is on.
package com.amap.api.maps;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;

public final class AMap {
    private static final String STATE_CAMERA = "amap.camera";

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    private final TextureMapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    CameraPosition camera = new CameraPosition(new LatLng(39.909187, 116.397451), 10f);
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean locationActive;
    private boolean movedToFix;
    Location myLocation;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapLoadedListener mapLoadedListener;
    private boolean loaded;

    private final LocationSource.OnLocationChangedListener locationListener = location -> {
        myLocation = location;
        if (myLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATE && !movedToFix) {
            movedToFix = true;
            moveCamera(new CameraUpdate(new LatLng(location.getLatitude(), location.getLongitude()), Float.NaN));
        } else {
            AMap.this.view.invalidate();
        }
    };

    AMap(TextureMapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        deactivateSource();
        locationSource = source;
        if (myLocationEnabled) {
            activateSource();
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            activateSource();
        } else {
            deactivateSource();
        }
        view.invalidate();
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        view.invalidate();
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : Math.max(3f, Math.min(20f, update.zoom));
        camera = new CameraPosition(update.target != null ? update.target : camera.target, zoom);
        view.invalidate();
        CameraPosition moved = camera;
        handler.post(() -> {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(moved);
                cameraChangeListener.onCameraChangeFinish(moved);
            }
        });
    }

    /** Ground metres covered by one screen pixel at the camera's centre and zoom (256 dp tiles). */
    double metresPerPixel() {
        return 156543.034 * Math.cos(Math.toRadians(camera.target.latitude))
                / Math.pow(2, camera.zoom) / view.getResources().getDisplayMetrics().density;
    }

    /** Pans the camera by a finger drag of (dx, dy) pixels; the content follows the finger. */
    void dragBy(float dx, float dy) {
        double metres = metresPerPixel();
        LatLng target = camera.target;
        // The real SDK pans inside its own gesture handling; here the view forwards drags,
        // latitude is held within 85 degrees of the equator and longitude is wrapped, so 181
        // becomes (181 + 540) % 360 - 180 = -179.
        double latitude = Math.max(-85, Math.min(85, target.latitude + dy * metres / 110540.0));
        double longitude = target.longitude
                - dx * metres / (111320.0 * Math.cos(Math.toRadians(target.latitude)));
        longitude = ((longitude + 540) % 360) - 180;
        camera = new CameraPosition(new LatLng(latitude, longitude), camera.zoom);
        view.invalidate();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    void dragFinished() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    boolean showsMyLocation() {
        return myLocationEnabled && myLocation != null && myLocationStyle.isMyLocationShowing();
    }

    /**
     * onMapLoaded is posted once, after the first layout, since this stub has no map data to load;
     * the real SDK reports it when its map has finished loading.
     */
    void laidOut() {
        if (!loaded) {
            loaded = true;
            handler.post(() -> {
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
            });
        }
    }

    void restore(Bundle state) {
        double[] saved = state != null ? state.getDoubleArray(STATE_CAMERA) : null;
        if (saved != null) {
            camera = new CameraPosition(new LatLng(saved[0], saved[1]), (float) saved[2]);
        }
    }

    void save(Bundle outState) {
        outState.putDoubleArray(STATE_CAMERA,
                new double[] {camera.target.latitude, camera.target.longitude, camera.zoom});
    }

    void resume() {
        if (myLocationEnabled) {
            activateSource();
        }
    }

    void pause() {
        deactivateSource();
    }

    void destroy() {
        deactivateSource();
        handler.removeCallbacksAndMessages(null);
    }

    private void activateSource() {
        if (!locationActive && locationSource != null) {
            locationActive = true;
            movedToFix = false;
            locationSource.activate(locationListener);
        }
    }

    private void deactivateSource() {
        if (locationActive) {
            locationActive = false;
            locationSource.deactivate();
        }
    }
}
