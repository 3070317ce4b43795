// Stand-in for the Baidu map SDK (com.baidu.mapapi): the map shown by a MapView. It keeps the
// status (centre and zoom) and the markers set on it, has its MapView draw them, and reports a tap
// on a marker to the OnMarkerClickListener. No map tiles are fetched. Written from the app's
// callers.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        /**
         * true when the tap has been handled.
         */
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private MapStatus mapStatus = new MapStatus.Builder().build();
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay(this);
        if (overlay instanceof Marker) {
            markers.add((Marker) overlay);
        }
        changed();
        return overlay;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.status;
        changed();
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    void removeOverlay(Overlay overlay) {
        if (markers.remove(overlay)) {
            changed();
        }
    }

    void clear() {
        markers.clear();
        changed();
    }

    List<Marker> markers() {
        return markers;
    }

    void changed() {
        mapView.invalidate();
    }

    boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }
}
