// Stand-in for the Baidu map SDK (com.baidu.mapapi): a change of the map's status, applied by
// BaiduMap.setMapStatus. Written from the app's callers.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
