/*
 * Checks that the personal card shows the logged-in user's name and a generated code image, and
 * that saving shows a toast naming the user id.
 */
package com.zenvirix.huachat.module.user.activityinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserBarCodeActivityTest extends AppTest {

    @Test
    public void cardShowsTheCodeAndIsSaved() throws Exception {
        loginAs("42");
        UserBarCodeActivity card = start(UserBarCodeActivity.class);
        TextView name = card.findViewById(R.id.tv_user_name);
        // The name fills in asynchronously, so the test waits for it before asserting.
        waitFor(() -> "Tester".contentEquals(name.getText()));
        assertEquals("Tester", name.getText().toString());
        assertNotNull(((ImageView) card.findViewById(R.id.img_user_barcode)).getDrawable());

        tap(card.findViewById(R.id.tv_user_bar_save));
        String toast = ShadowToast.getTextOfLatestToast();
        // The save toast must contain "_42", the id of the logged-in user; the toast text is
        // printed if the check fails.
        assertTrue(toast, toast != null && toast.contains("_42"));
    }
}
