/*
 * Checks the daily sign-in screen against a canned sign-info reply. An unsigned user is sent to
 * the day's article and signs there, and the sign screen updates once the article screen's OK
 * result is handed back. A user with a 16-day streak sees the 7 and 15 day rewards taken, and
 * tapping the state opens nothing. The second argument of format_few_days in these assertions is
 * the gap to the next of the 7, 15 and 30 day marks.
 */
package com.zenvirix.huachat.module.sign.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.news.ui.NewsInfoActivity;

import org.junit.Test;

public class MainSignActivityTest extends AppTest {

    /**
     * Replies to usersigninfo with the sign flag, the streak, one sign date and the day's article,
     * all passed through b64.
     */
    private void signInfo(String isSign, String fewDays) throws Exception {
        reply("usersigninfo", "{\"is_sign\":\"" + b64(isSign) + "\",\"few_days\":\"" + b64(fewDays)
                + "\",\"sign_time_list\":[{\"sign_time\":\"" + b64("2024-05-01") + "\"}],\"article_info\":{\"article_id\":\""
                + b64("5") + "\",\"article_link_url\":\"" + b64("http://127.0.0.1/a/5") + "\"}}");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signingInThroughTheDaysArticleCountsTheDay() throws Exception {
        loginAs("42");
        signInfo("0", "3");
        reply("addusersigninfo", "\"\"");
        MainSignActivity activity = start(MainSignActivity.class);
        waitForCall("usersigninfo");
        assertEquals(activity.getString(R.string.sign), text(activity, R.id.tv_sign_state));
        // Three days signed leaves four to go to the 7 day mark.
        assertEquals(activity.getString(R.string.format_few_days, "3", "4"), text(activity, R.id.tv_sign_days));

        tap(activity.findViewById(R.id.tv_sign_state));
        Intent article = nextStarted(activity);
        assertEquals(NewsInfoActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1", article.getStringExtra("isSign"));
        assertEquals("http://127.0.0.1/a/5", article.getStringExtra("url"));

        NewsInfoActivity articleScreen = start(NewsInfoActivity.class, article);
        WebView web = articleScreen.findViewById(R.id.wv_news_info);
        // The article page's load is driven to 100 through its chrome client before its sign
        // button is tapped.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        tap(articleScreen.findViewById(R.id.tv_news_info_sign));
        waitForCall("addusersigninfo");
        assertEquals("42", params("addusersigninfo").get("user_id"));
        assertEquals(Activity.RESULT_OK, shadowOf(articleScreen).getResultCode());

        // Robolectric does not carry the article screen's result back on its own, so the test
        // delivers RESULT_OK for the same intent to the sign screen.
        shadowOf(activity).receiveResult(article, Activity.RESULT_OK, null);
        idle();
        assertEquals(activity.getString(R.string.already_sign), text(activity, R.id.tv_sign_state));
        // After signing, the streak is 4, leaving 3 days to the 7 day mark.
        assertEquals(activity.getString(R.string.format_few_days, "4", "3"), text(activity, R.id.tv_sign_days));
    }

    @Test
    public void rewardsFollowTheStreak() throws Exception {
        loginAs("42");
        signInfo("1", "16");
        MainSignActivity activity = start(MainSignActivity.class);
        waitForCall("usersigninfo");
        assertEquals(activity.getString(R.string.already_get), text(activity, R.id.tv_sign_days_7));
        assertEquals(activity.getString(R.string.already_get), text(activity, R.id.tv_sign_days_15));
        assertEquals(activity.getString(R.string.sign_days_30_get), text(activity, R.id.tv_sign_days_30));
        // Sixteen days passes 7 and 15, so only the 30 day reward is still open, and it is 14 days
        // away.
        assertEquals(activity.getString(R.string.format_few_days, "16", "14"), text(activity, R.id.tv_sign_days));

        activity.findViewById(R.id.tv_sign_state).performClick();
        // The user has already signed today, so tapping the state starts no screen.
        assertEquals(null, nextStarted(activity));
    }
}
