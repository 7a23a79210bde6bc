/*
 * Holds the ordered menu items a creator adds; the list reads them back within the package to
 * build the row's buttons.
 */
package com.zenvirix.huachat.view.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a list row shows when it is swiped to the left, in order from left to right.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
