/*
 * Consulted by FuEditText before image selection; returning true skips it.
 */
package com.zenvirix.huachat.module.carguide.view.richeditor;

/**
 * 申请权限的回调
 */
public interface RequestPermissionsImp {
    boolean isRequest();
}
