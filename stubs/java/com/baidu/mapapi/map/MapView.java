// Stand-in for the Baidu map SDK (com.baidu.mapapi): the map view. A plain View that draws the
// markers of its BaiduMap around the status's centre at the status's zoom on a flat background
// (no tiles are fetched), and hands a tap on a marker to the map's OnMarkerClickListener. Written
// from the app's callers.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends View {
    private static final int BACKGROUND_COLOR = 0xFFE3EAD8;

    private final BaiduMap map = new BaiduMap(this);
    private boolean zOrderMediaOverlay = false;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(BACKGROUND_COLOR);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Kept only: this view draws in the normal view layer.
     */
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        zOrderMediaOverlay = isMediaOverlay;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * The map is not used again: its markers are dropped.
     */
    public void onDestroy() {
        map.clear();
    }

    /**
     * Where marker's picture is drawn: its bottom centre at the marker's point.
     */
    private RectF iconBounds(Marker marker) {
        if (marker.getIcon() == null || marker.getIcon().bitmap.isRecycled()) {
            return null;
        }
        Bitmap bitmap = marker.getIcon().bitmap;
        MapStatus status = map.getMapStatus();
        LatLng centre = status.target != null ? status.target : marker.position;
        double pixelsPerDegree = 256 * Math.pow(2, status.zoom) / 360;
        float x = (float) (getWidth() / 2f + (marker.position.longitude - centre.longitude) * pixelsPerDegree);
        float y = (float) (getHeight() / 2f - (marker.position.latitude - centre.latitude) * pixelsPerDegree);
        return new RectF(x - bitmap.getWidth() / 2f, y - bitmap.getHeight(), x + bitmap.getWidth() / 2f, y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Marker marker : map.markers()) {
            RectF bounds = iconBounds(marker);
            if (bounds != null) {
                canvas.drawBitmap(marker.getIcon().bitmap, bounds.left, bounds.top, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            List<Marker> markers = map.markers();
            // The marker drawn last is on top.
            for (int i = markers.size() - 1; i >= 0; i--) {
                RectF bounds = iconBounds(markers.get(i));
                if (bounds != null && bounds.contains(event.getX(), event.getY())) {
                    map.clickMarker(markers.get(i));
                    break;
                }
            }
            performClick();
        }
        return true;
    }
}
