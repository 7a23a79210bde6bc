/*
 * Encodes a lock pattern as a string of cell indexes, so two patterns match exactly when their
 * strings are equal.
 */
package com.zenvirix.huachat.view.lock;

import java.util.List;

/**
 * Turns a drawn pattern into the text it is saved and compared as.
 */
public class LockPatternUtils {

    /**
     * One digit a cell, in the order drawn: row * 3 + column, e.g. the top row left to right
     * gives "012".
     */
    public static String patternToString(List<LockPatternView.Cell> pattern) {
        // A null pattern gives the same empty string as an empty one.
        if (pattern == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            builder.append(cell.getRow() * 3 + cell.getColumn());
        }
        return builder.toString();
    }
}
