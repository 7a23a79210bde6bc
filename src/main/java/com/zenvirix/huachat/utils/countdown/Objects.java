/*
 * True when both are null or identical, otherwise a.equals(b); a null a never throws.
 */
package com.zenvirix.huachat.utils.countdown;

/**
 * Null-safe comparison, for telling whether a new count down task replaces the held one.
 */
public class Objects {

    public static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
