package com.zenvirix.huachat.module.moment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.model.CustomLocationInfo;
import com.zenvirix.huachat.module.news.model.NewsInfo;
import com.zenvirix.huachat.module.moment.model.MomentsShareArticleInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MomentsAddressListActivityTest extends AppTest {

    private static FCPublishArticleActivity article() {
        loginAs("7");
        NewsInfo news = new NewsInfo();
        news.setNewsId("5");
        news.setNewsTitle("Rain");
        return start(FCPublishArticleActivity.class, new Intent()
                .putExtra("model", new MomentsShareArticleInfo().obtainMomentsShareInfo(news)).putExtra("mark", 2));
    }

    private static CustomLocationInfo place() {
        CustomLocationInfo place = new CustomLocationInfo();
        place.setCity("Beijing");
        place.setName("Park Cafe");
        place.setKeyID("9");
        place.setSourceType("1");
        place.setLat("39.9");
        place.setLng("116.4");
        place.setShow(true);
        return place;
    }

    @Test
    public void placeFoundBySearchIsSharedWithTheArticle() throws Exception {
        FCPublishArticleActivity publish = article();
        publish.findViewById(R.id.tv_story_adress).performClick();
        Intent pick = nextStarted(publish);
        assertEquals(0, pick.getIntExtra("mark", -1));
        MomentsAddressListActivity list = start(MomentsAddressListActivity.class, pick);
        list.findViewById(R.id.hh_tv_top_more).performClick();
        Intent search = nextStarted(list);
        assertNotNull(search.getParcelableExtra("latLng"));

        MomentsAddressSearchActivity searchActivity = start(MomentsAddressSearchActivity.class, search);
        ((EditText) searchActivity.findViewById(R.id.et_top_content)).setText("cafe");
        idle();
        assertEquals(searchActivity.getString(R.string.search_error), ShadowToast.getTextOfLatestToast());

        shadowOf(list).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("model", place()));
        assertTrue(list.isFinishing());
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        String shown = ((TextView) publish.findViewById(R.id.tv_story_adress)).getText().toString();
        assertEquals(publish.getString(R.string.format_story_address, "Beijing", "Park Cafe"), shown);

        reply("sharetomoment", "{}");
        publish.findViewById(R.id.hh_tv_top_more).performClick();
        waitForCall("sharetomoment");
        assertEquals(shown, params("sharetomoment").get("address"));
        assertEquals("9", params("sharetomoment").get("location_key_id"));
        assertEquals("39.9", params("sharetomoment").get("lat"));
    }

    @Test
    public void hidingTheLocationClearsTheChosenPlace() throws Exception {
        FCPublishArticleActivity publish = article();
        publish.findViewById(R.id.tv_story_adress).performClick();
        Intent first = nextStarted(publish);
        shadowOf(publish).receiveResult(first, Activity.RESULT_OK, new Intent().putExtra("model", place()));
        publish.findViewById(R.id.tv_story_adress).performClick();
        Intent again = nextStarted(publish);
        assertEquals(1, again.getIntExtra("mark", -1));

        MomentsAddressListActivity list = start(MomentsAddressListActivity.class, again);
        assertEquals("Park Cafe", ((TextView) list.findViewById(R.id.tv_story_address)).getText().toString());
        list.findViewById(R.id.rb_story_address_show).performClick();
        assertTrue(list.isFinishing());
        shadowOf(publish).receiveResult(again, Activity.RESULT_OK, shadowOf(list).getResultIntent());

        assertEquals(publish.getString(R.string.story_address),
                ((TextView) publish.findViewById(R.id.tv_story_adress)).getText().toString());
        assertFalse(publish.isFinishing());
    }
}
