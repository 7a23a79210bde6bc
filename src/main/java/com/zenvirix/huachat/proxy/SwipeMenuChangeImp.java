/*
 * Adjusts the SwipeMenu for one list position, returning a boolean result.
 */
package com.zenvirix.huachat.proxy;

import com.zenvirix.huachat.view.swipe.SwipeMenu;

public interface SwipeMenuChangeImp {
    boolean changeMenu(SwipeMenu menu, int position);
}
