/*
 * Names a filter option with an id and its selected state.
 */
package com.zenvirix.huachat.proxy;

public interface FilterCheckCondition {
    String filterName();

    String filterID();

    boolean isSelected();
}
