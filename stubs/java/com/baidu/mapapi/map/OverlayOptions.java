// Stand-in for the Baidu map SDK (com.baidu.mapapi): what an overlay added by BaiduMap.addOverlay is
// made from. Written from the app's callers.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay(BaiduMap map);
}
