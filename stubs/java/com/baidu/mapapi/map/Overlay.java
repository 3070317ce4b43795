// Stand-in for the Baidu map SDK (com.baidu.mapapi): something shown on the map (a marker). Written
// from the app's callers.
package com.baidu.mapapi.map;

public abstract class Overlay {
    final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }

    /**
     * Takes it off the map.
     */
    public void remove() {
        map.removeOverlay(this);
    }
}
