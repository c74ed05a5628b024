// Stand-in for AMap location (a device service), which is not rebuilt here: a location's place
// names (AMapLocationClient never yields a location).
package com.amap.api.location;

public class AMapLocation {
    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }
}
