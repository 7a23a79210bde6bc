/*
 * Holds just two values, one for each dialog button that can be tapped.
 */
package com.zenvirix.hhsoftlibrarykit.utils.dialog;

/**
 * The button of an {@link HHSoftDialog} that was tapped.
 */
public enum HHSoftDialogActionEnum {
    POSITIVE,
    NEGATIVE
}
