/*
 * The user page asks userapplystate each time a service entry is tapped, and the state it returns
 * picks the screen. An empty or "-1" state opens that service's tips page, whose button leads to
 * the matching form. "0" or "2" reopens the form with the state passed on, and "1" opens that
 * service's order list. userPage sets up the page once, and tap queues one state reply per tap.
 */
package com.zenvirix.huachat.module.carguide.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.RadioButton;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.index.MainActivity;

import org.junit.Test;

/**
 * The user page opens each service's tips, application or order list by the state of the user's application.
 */
public class GuideCharteredCarApplyTipActivityTest extends AppTest {

    private MainActivity userPage() throws Exception {
        loginAs("7");
        // judgeloginstatus is given a reply first, before MainActivity starts.
        reply("judgeloginstatus", "\"\"");
        MainActivity main = start(MainActivity.class);
        ((RadioButton) main.findViewById(5)).performClick();
        // idle lets the page switch finish before any entry is tapped.
        idle();
        return main;
    }

    /**
     * The state lookup is asynchronous, so the helper waits until some activity has been started
     * before it reads it. The state is Base64 encoded like every other reply field.
     */
    private Intent tap(MainActivity main, int id, String state) throws Exception {
        reply("userapplystate", "{\"apply_state\":\"" + b64(state) + "\"}");
        main.findViewById(id).performClick();
        waitFor(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        return nextStarted(main);
    }

    @Test
    public void withoutAnApplicationEachServiceOpensItsTipsAndTheForm() throws Exception {
        MainActivity main = userPage();
        Intent tip = tap(main, R.id.tv_user_index_chartered_car, "");
        // The chartered car entry sends source_type "1".
        assertEquals("1", params("userapplystate").get("source_type"));
        assertEquals(GuideCharteredCarApplyTipActivity.class.getName(), tip.getComponent().getClassName());
        GuideCharteredCarApplyTipActivity car = start(GuideCharteredCarApplyTipActivity.class, tip);
        car.findViewById(R.id.tv_guide_chartered_car_apply).performClick();
        assertEquals(GuideCarApplyActivity.class.getName(), nextStarted(car).getComponent().getClassName());

        tip = tap(main, R.id.tv_user_index_transfer, "-1");
        assertEquals(GuideTransferApplyTipActivity.class.getName(), tip.getComponent().getClassName());
        GuideTransferApplyTipActivity transfer = start(GuideTransferApplyTipActivity.class, tip);
        transfer.findViewById(R.id.tv_guide_transfer_apply).performClick();
        Intent form = nextStarted(transfer);
        assertEquals(GuideCarApplyActivity.class.getName(), form.getComponent().getClassName());
        // The transfer tip leads to the same form as the chartered car, told apart only by mark 2.
        assertEquals(2, form.getIntExtra("mark", 0));

        tip = tap(main, R.id.tv_user_index_guide, "-1");
        assertEquals(GuideLeadApplyTipActivity.class.getName(), tip.getComponent().getClassName());
        GuideLeadApplyTipActivity lead = start(GuideLeadApplyTipActivity.class, tip);
        // The lead and translate tip pages reuse the chartered car page's button id.
        lead.findViewById(R.id.tv_guide_chartered_car_apply).performClick();
        assertEquals(GuidePeopleApplyActivity.class.getName(), nextStarted(lead).getComponent().getClassName());

        tip = tap(main, R.id.tv_user_index_translate, "-1");
        assertEquals(GuideTranslateApplyTipActivity.class.getName(), tip.getComponent().getClassName());
        GuideTranslateApplyTipActivity translate = start(GuideTranslateApplyTipActivity.class, tip);
        translate.findViewById(R.id.tv_guide_chartered_car_apply).performClick();
        assertEquals(GuidePeopleApplyActivity.class.getName(), nextStarted(translate).getComponent().getClassName());
    }

    @Test
    public void aPendingOrRefusedApplicationReopensTheFormAndAnAcceptedOneTheOrders() throws Exception {
        MainActivity main = userPage();
        Intent form = tap(main, R.id.tv_user_index_translate, "2");
        assertEquals(GuidePeopleApplyActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(2, form.getIntExtra("mark", 0));
        // The application state is passed to the reopened form as the applyState extra.
        assertEquals("2", form.getStringExtra("applyState"));
        form = tap(main, R.id.tv_user_index_transfer, "0");
        assertEquals(GuideCarApplyActivity.class.getName(), form.getComponent().getClassName());
        // The transfer service's form keeps mark 2 here too.
        assertEquals(2, form.getIntExtra("mark", 0));

        assertEquals(GuideManagerCharteredCarOrderListActivity.class.getName(),
                tap(main, R.id.tv_user_index_chartered_car, "1").getComponent().getClassName());
        assertEquals(GuideManagerTransferOrderListActivity.class.getName(),
                tap(main, R.id.tv_user_index_transfer, "1").getComponent().getClassName());
        assertEquals(GuideManagerLeadOrderListActivity.class.getName(),
                tap(main, R.id.tv_user_index_guide, "1").getComponent().getClassName());
        assertEquals(GuideManagerTranslateOrderListActivity.class.getName(),
                tap(main, R.id.tv_user_index_translate, "1").getComponent().getClassName());
    }
}
