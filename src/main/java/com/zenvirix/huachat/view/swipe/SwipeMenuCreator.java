package com.zenvirix.huachat.view.swipe;

/**
 * Fills the swipe menu of the row at position.
 */
public interface SwipeMenuCreator {
    /**
     * @return true when the menu is the same for every row, so it is made once and reused
     */
    boolean create(SwipeMenu menu, int position);
}
