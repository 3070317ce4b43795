// Stand-in for the Tencent X5 web SDK (com.tencent.smtt): the answer to a page's location request,
// handed on to Android's GeolocationPermissions.Callback. Written from the app's callers.
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
