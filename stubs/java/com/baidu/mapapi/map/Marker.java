// Stand-in for the Baidu map SDK (com.baidu.mapapi): a marker on the map: a picture at a point, with the
// extra data it was added with. Written from the app's callers.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private BitmapDescriptor icon;
    final LatLng position;
    private final Bundle extraInfo;

    Marker(BaiduMap map, BitmapDescriptor icon, LatLng position, Bundle extraInfo) {
        super(map);
        this.icon = icon;
        this.position = position;
        this.extraInfo = extraInfo;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        map.changed();
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
