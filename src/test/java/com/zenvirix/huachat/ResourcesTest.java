package com.zenvirix.huachat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void loginLayoutInflatesThroughR() {
        View view = View.inflate(RuntimeEnvironment.getApplication(), R.layout.activity_login, null);
        TextView login = view.findViewById(R.id.tv_login);
        assertEquals("Login", login.getText().toString());
    }
}
