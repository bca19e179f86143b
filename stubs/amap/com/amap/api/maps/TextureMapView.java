// Stand-in for the map SDK (com.amap.api): the map view. A plain view that renders nothing
// fetched: a flat ground fill, the user's location dot and a marker at the camera centre.
// Dragging pans the camera.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A plain View here, where the SDK's map view is a FrameLayout, so this one holds no child views.
 */
public class TextureMapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;
    private boolean dragging;

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        map.restore(savedInstanceState);
    }

    public void onResume() {
        map.resume();
    }

    public void onPause() {
        map.pause();
    }

    public void onDestroy() {
        map.destroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        map.save(outState);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (right > left && bottom > top) {
            map.laidOut();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f;
        canvas.drawColor(0xFFEDE9E0);
        if (map.showsMyLocation()) {
            Location location = map.myLocation;
            double metres = map.metresPerPixel();
            double latitude = map.camera.target.latitude;
            float x = centreX + (float) ((location.getLongitude() - map.camera.target.longitude)
                    * 111320.0 * Math.cos(Math.toRadians(latitude)) / metres);
            float y = centreY - (float) ((location.getLatitude() - latitude) * 110540.0 / metres);
            float radius = (float) (location.getAccuracy() / metres);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(map.getMyLocationStyle().getRadiusFillColor());
            canvas.drawCircle(x, y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(map.getMyLocationStyle().getStrokeColor());
            canvas.drawCircle(x, y, radius, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(x, y, 8 * density, paint);
            paint.setColor(0xFF2D7FF9);
            canvas.drawCircle(x, y, 6 * density, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFE5412D);
        paint.setStrokeWidth(3 * density);
        canvas.drawLine(centreX, centreY, centreX, centreY - 14 * density, paint);
        canvas.drawCircle(centreX, centreY - 18 * density, 8 * density, paint);
    }

    /**
     * Only one-finger drags are handled here; pinching or double-tapping does nothing, where the
     * SDK's map view zooms on both.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                if (dx != 0 || dy != 0) {
                    dragging = true;
                    map.dragBy(dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.dragFinished();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
