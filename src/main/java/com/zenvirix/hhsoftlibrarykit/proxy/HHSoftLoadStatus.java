/*
 * Plain constants with no fields; only their names and declared order carry meaning.
 */
package com.zenvirix.hhsoftlibrarykit.proxy;

/**
 * The states of a page's load view: loading (the page's data load runs), success (the content
 * shows), no data and failed.
 */
public enum HHSoftLoadStatus {
    LOADING,
    SUCCESS,
    NODATA,
    FAILED
}
