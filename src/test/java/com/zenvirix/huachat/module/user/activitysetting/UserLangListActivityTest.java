/*
 * Opens the language list from the settings index with multi_lang saved as 3 and waits for the
 * list adapter. It checks that row 3 starts checked and that tapping row 4 moves the single check
 * there, clearing row 3.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;
import android.widget.CheckBox;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UserLangListActivityTest extends AppTest {

    /**
     * Reads the checked state of the cb_lang_select box in the row that Screens.row picks from the
     * list.
     */
    private static boolean checked(AbsListView list, int row) {
        return ((CheckBox) Screens.row(list, row).findViewById(R.id.cb_lang_select)).isChecked();
    }

    @Test
    public void theLanguagesAreListedWithTheSavedOneCheckedAndATapMovesTheCheck() throws Exception {
        loginAs("42");
        UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), "multi_lang", "3");
        UserSettingIndexActivity settings = start(UserSettingIndexActivity.class);
        settings.findViewById(R.id.tv_user_set_multilingual).performClick();
        UserLangListActivity langs = start(UserLangListActivity.class, nextStarted(settings));
        // The list and its adapter only appear after startup, so both are polled before any row is
        // read.
        waitFor(() -> Screens.list(langs) != null && Screens.list(langs).getAdapter() != null);
        assertTrue(texts(langs).contains("English"));
        AbsListView list = Screens.list(langs);
        assertTrue(checked(list, 3));

        // getChildAt counts only the children currently laid out, so this relies on row 4 being on
        // screen without scrolling.
        tap(list.getChildAt(4).findViewById(R.id.ll_lang));
        assertTrue(checked(list, 4));
        assertFalse(checked(list, 3));
    }
}
