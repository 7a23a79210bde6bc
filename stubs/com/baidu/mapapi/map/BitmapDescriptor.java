package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's BitmapDescriptor: names the drawable a marker shows.
 */
public final class BitmapDescriptor {
    /**
     * Keeps only the resource id. The SDK's descriptor holds the decoded bitmap.
     */
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
