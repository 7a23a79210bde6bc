/*
 * Checks that the keyword page fills its field from the "hint" and "key" extras. On the keyboard's
 * search action it finishes with RESULT_OK and the typed text as "key".
 */
package com.zenvirix.huachat.module.baseui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

public class BaseKeyWorldActivityTest extends AppTest {

    @Test
    public void theTypedKeywordIsReturnedFromTheKeyboardsSearch() throws Exception {
        BaseKeyWorldActivity page = start(BaseKeyWorldActivity.class,
                new Intent().putExtra("hint", "Goods name").putExtra("key", "tea"));
        EditText key = page.findViewById(R.id.et_key_word);
        assertEquals("Goods name", key.getHint().toString());
        assertEquals("tea", key.getText().toString());

        key.setText("green tea");
        // Sent as the IME search action, the path a keyboard's search key takes. No button is
        // tapped.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("green tea", shadowOf(page).getResultIntent().getStringExtra("key"));
    }
}
