/*
 * Walks from the settings index into the about screen for a user logged in as 42 and checks that
 * the version text is not empty. It then clicks the about-us and use-help entries and reads the
 * type and title extras of each intent the about screen starts, without starting those targets.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

public class UserAboutActivityTest extends AppTest {

    @Test
    public void aboutShowsTheVersionAndOpensItsPages() {
        loginAs("42");
        UserSettingIndexActivity settings = start(UserSettingIndexActivity.class);
        settings.findViewById(R.id.tv_user_set_about).performClick();
        // The intent caught from the settings click is passed to start, so the about screen runs
        // with whatever extras the settings screen put on it.
        UserAboutActivity about = start(UserAboutActivity.class, nextStarted(settings));
        assertFalse(((TextView) about.findViewById(R.id.tv_user_set_version)).getText().toString().isEmpty());

        about.findViewById(R.id.tv_user_set_about_us).performClick();
        Intent us = nextStarted(about);
        assertEquals("3", us.getStringExtra("type"));
        assertEquals(about.getString(R.string.user_about), us.getStringExtra("title"));
        about.findViewById(R.id.tv_user_set_use_help).performClick();
        assertEquals("2", nextStarted(about).getStringExtra("type"));
    }
}
