package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's OverlayOptions: what is added to a map.
 */
public abstract class OverlayOptions {
}
