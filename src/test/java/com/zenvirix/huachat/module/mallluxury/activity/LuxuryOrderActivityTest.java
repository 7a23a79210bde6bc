/*
 * Walks through confirming a luxury order from a prepared LuxuryOrderConfirmInfo passed as the
 * model extra. Pressing confirm before an address is chosen only shows a toast and sends no
 * singleaddorder. Choosing the mainland area starts the address manager, and its result fills in
 * the consignee and adds the matching logistics fee to the total. A second confirm places the
 * order and starts the pay page with the order number and pay price from the reply and the goods
 * type from the model.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryLogisticsInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryOrderConfirmGoodsInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryOrderConfirmInfo;
import com.zenvirix.huachat.module.user.model.UserAddressInfo;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Confirming a luxury order: an address is needed, the fare of its area is added, and the order opens pay.
 */
public class LuxuryOrderActivityTest extends AppTest {

    @Test
    public void orderNeedsAnAddressThenPlacesTheOrderAndOpensPay() throws Exception {
        loginAs("7");
        LuxuryOrderConfirmGoodsInfo goods = new LuxuryOrderConfirmGoodsInfo();
        goods.setGoodsID("lg1");
        goods.setSupplierID("sp1");
        goods.setGoodsName("Bag");
        goods.setSellPrice("150.00");
        goods.setSizeID("s1");
        goods.setSizeName("M");
        goods.setBuyNum("1");
        goods.setStock("5");
        // Its type 2 equals the address_type the mainland area requests below; once that address
        // returns, 150.00 plus the 10.00 fee shows as 160.
        LuxuryLogisticsInfo fare = new LuxuryLogisticsInfo();
        fare.setLogisticsType("2");
        fare.setLogisticsFees("10.00");
        LuxuryOrderConfirmInfo model = new LuxuryOrderConfirmInfo();
        model.setTotalGoodsPrice("150.00");
        model.setTotalPayPrice("150.00");
        model.setGoodsType("1");
        model.setConfirmGoodsInfos(Collections.singletonList(goods));
        model.setLogisticsInfos(Collections.singletonList(fare));
        LuxuryOrderActivity activity = start(LuxuryOrderActivity.class, new Intent().putExtra("model", model));
        assertTrue(texts(activity).contains("Bag"));
        // The reserve amount row stays hidden for this model.
        assertFalse(activity.findViewById(R.id.tv_luxury_order_reserve_amount).isShown());

        activity.findViewById(R.id.tv_luxury_order_sure).performClick();
        assertEquals(activity.getString(R.string.luxury_order_address_select), ShadowToast.getTextOfLatestToast());
        // A null lastParams shows that no order request left while the address was missing.
        assertNull(api.server.lastParams("singleaddorder"));

        tap(activity.findViewById(R.id.ll_luxury_order_area_mainland));
        Intent pick = nextStarted(activity);
        assertEquals(LuxuryAddressManagerActivity.class.getName(), pick.getComponent().getClassName());
        // The mainland area asks the manager for address type 2.
        assertEquals("2", pick.getStringExtra("address_type"));
        UserAddressInfo address = new UserAddressInfo();
        address.setAddressID("ad1");
        address.setAddressType("2");
        address.setConsignee("Ann");
        address.setTel("555");
        address.setAddressDetail("Main St 1");
        // The shadow activity delivers the result by hand, as if the manager returned RESULT_OK
        // with the chosen address under model.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("model", address));
        String shown = texts(activity);
        // The consignee and phone are joined by two spaces, and the 150.00 goods plus the 10.00
        // fare shows as 160.
        assertTrue(shown, shown.contains("Ann  555") && shown.contains("10.00") && shown.contains("160"));

        // The reply is queued before the second tap, which fires the request.
        reply("singleaddorder", obj("order_id", "lo1", "order_sn", "LS1", "pay_price", "160.00"));
        activity.findViewById(R.id.tv_luxury_order_sure).performClick();
        waitForCall("singleaddorder");
        Intent pay = nextStarted(activity);
        assertEquals(LuxuryPayActivity.class.getName(), pay.getComponent().getClassName());
        Bundle bundle = pay.getBundleExtra("bundle");
        // The order number and pay price come from the reply, and the goods type comes from the
        // model.
        assertEquals("LS1", bundle.getString("order_sn"));
        assertEquals("160.00", bundle.getString("pay_price"));
        assertEquals("1", bundle.getString("goodsType"));
    }
}
