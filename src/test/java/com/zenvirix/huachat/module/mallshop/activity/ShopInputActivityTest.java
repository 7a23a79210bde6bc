/*
 * Checks that the account typed on the input page comes back to its caller as the hxcode extra
 * with RESULT_OK.
 */
package com.zenvirix.huachat.module.mallshop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

/**
 * The input page: what is typed goes back to the page that opened it.
 */
public class ShopInputActivityTest extends AppTest {

    @Test
    public void aTypedAccountGoesBack() {
        ShopInputActivity activity = start(ShopInputActivity.class);
        ((EditText) activity.findViewById(R.id.et_input_hxcode)).setText("ann88");
        tap(activity.findViewById(R.id.tv_input_hxcode_sure));

        // No result is delivered to a caller here, so the result code and intent are read from the
        // activity's shadow.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("ann88", shadowOf(activity).getResultIntent().getStringExtra("hxcode"));
    }
}
