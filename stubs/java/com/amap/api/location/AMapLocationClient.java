// Stand-in for AMap location (a device service), which is not rebuilt here: no location is known.
package com.amap.api.location;

import android.content.Context;

public class AMapLocationClient {
    public AMapLocationClient(Context context) {
    }

    public AMapLocation getLastKnownLocation() {
        return null;
    }

    public void onDestroy() {
    }
}
