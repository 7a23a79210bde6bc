/*
 * Names a filter option by its display name and id.
 */
package com.zenvirix.huachat.proxy;

/**
 * 过滤条件
 */

public interface FilterCondition {
    String filterName();

    String filterID();
}
