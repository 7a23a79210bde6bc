/*
 * Turns the picker dialogs of the car and guide screens in tests. It finds the latest alert
 * dialog, moves the first NumberPicker in that dialog's view tree and presses the positive button.
 * Call pick only after the click that shows the dialog. It idles the main looper, so the screen's
 * reaction has run by the time it returns.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the car and guide screens' tests share: turning the wheels of the picker dialog that is showing
 * and confirming it.
 */
final class GuidePickers {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private GuidePickers() {
    }

    /**
     * Moves the first wheel of the latest picker by the steps and confirms.
     */
    static void pick(int steps) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        NumberPicker wheel = firstWheel(dialog.getWindow().getDecorView());
        // The new value is the current one plus steps. NumberPicker clamps or wraps a value
        // outside its range instead of throwing.
        wheel.setValue(wheel.getValue() + steps);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button click, so the listener's effects are visible to the
        // caller.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches depth first in child order and gives the first NumberPicker it meets. It gives null
     * when the tree has none, and pick then fails at getValue.
     */
    private static NumberPicker firstWheel(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = firstWheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
