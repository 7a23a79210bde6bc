/*
 * Drives MallGoodsInfoActivity through AppTest helpers: each test registers canned replies by
 * action name, then starts the screen for goods g1 with agent user 5 and waits for the detail
 * call. It then taps views and checks the popups, shown text, request params and started intents.
 * The fields langs and stock feed the canned detail reply, so a test sets them before calling
 * open. Buying continues by starting MallOrderActivity from the captured intent, with further
 * replies for the default address and the order.
 */
package com.zenvirix.huachat.module.mall.activity;

import static com.zenvirix.huachat.module.mall.Json.arr;
import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.baseui.PayActivity;
import com.zenvirix.huachat.module.chat.activity.ConversationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A goods' page with its gallery and comments, and buying it: number, address, order, pay.
 */
public class MallGoodsInfoActivityTest extends AppTest {

    /**
     * The buy and language windows are popups outside the activity's view tree, so they are read
     * from the application shadow; the result is null when no popup was shown.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * JUnit builds a new instance for each test, so a test that changes langs or stock does not
     * affect the others.
     */
    private String langs = "[]";
    private String stock = "9";

    /**
     * The reply must be registered before the activity starts so its first detail request finds
     * it. Two gallery entries give the "1/2" counter, the single comment gives "Great phone", and
     * publisher decides whether the viewer owns the goods.
     */
    private void replyGoods(String publisher) throws Exception {
        reply("mallgoodsdetail", obj("goods_id", "g1", "goods_name", "Phone", "goods_stock", stock,
                "goods_price_hxcoin", "12.50", "goods_price_local_money", "80", "local_currency_unit", "CNY",
                "publish_userid", publisher, "is_clone", "0", "is_free_shipping", "1", "langlist", langs,
                "goods_gallery", arr(obj("goods_thumb_img", "a.jpg", "goods_big_img", "a.jpg"),
                        obj("goods_thumb_img", "b.jpg", "goods_big_img", "b.jpg")),
                "commentlist", arr(obj("comment_id", "c1", "content", "Great phone", "nick_name", "Bob",
                        "score", "5", "commentgallery", "[]"))));
    }

    /**
     * Logs in as user 7, so open("7") makes the goods the viewer's own. The agentUserId extra "5"
     * comes back later as agent_user_id in the order request.
     */
    private MallGoodsInfoActivity open(String publisher) throws Exception {
        loginAs("7");
        replyGoods(publisher);
        MallGoodsInfoActivity activity = start(MallGoodsInfoActivity.class,
                new Intent().putExtra("id", "g1").putExtra("agentUserId", "5"));
        waitForCall("mallgoodsdetail");
        return activity;
    }

    @Test
    public void detailShowsGalleryAndCommentsAndBuyOpensTheOrderWithTheNumber() throws Exception {
        MallGoodsInfoActivity activity = open("99");
        assertEquals("g1", params("mallgoodsdetail").get("goods_id"));
        String shown = texts(activity);
        // "1/2" shows that the first of the two gallery pictures is displayed.
        assertTrue(shown, shown.contains("Phone") && shown.contains("Great phone") && shown.contains("1/2"));

        activity.findViewById(R.id.tv_info_bottom_buy).performClick();
        PopupWindow window = latestPopup();
        View content = window.getContentView();
        ((EditText) content.findViewById(R.id.et_order_num)).setText("2");
        // The typed number travels as the string extra "num", here "2", rather than as an int.
        content.findViewById(R.id.tv_order_sure).performClick();

        Intent order = nextStarted(activity);
        assertEquals(MallOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("2", order.getStringExtra("num"));
    }

    @Test
    public void theBuyWindowsAddRaisesTheQuantity() throws Exception {
        MallGoodsInfoActivity activity = open("99");
        tap(activity.findViewById(R.id.tv_info_bottom_buy));
        View content = latestPopup().getContentView();
        ImageView add = content.findViewById(R.id.iv_order_add);
        assertNotNull(add.getDrawable());
        // Starting from the default count of 1, two taps give 3; a stock of 9 leaves room for
        // this.
        tap(add);
        tap(add);
        assertEquals("3", ((EditText) content.findViewById(R.id.et_order_num)).getText().toString());
        tap(content.findViewById(R.id.tv_order_sure));
        assertEquals("3", nextStarted(activity).getStringExtra("num"));
    }

    @Test
    public void theBottomBarCollectsChatsAndListsThePublishersGoods() throws Exception {
        MallGoodsInfoActivity activity = open("99");
        // The layout must place the buy button before the collect, customer and goods icons in one
        // row.
        assertTrue(Screens.inRowBefore(activity.findViewById(R.id.tv_info_bottom_buy),
                activity.findViewById(R.id.iv_info_bottom_collect), activity.findViewById(R.id.iv_info_bottom_customer),
                activity.findViewById(R.id.iv_info_bottom_goods)));
        // The reply's result is an empty JSON string. Only the sent key_id and the icon change are
        // checked.
        reply("collectionaddorcancel", "\"\"");
        tap(activity.findViewById(R.id.iv_info_bottom_collect));
        waitForCall("collectionaddorcancel");
        assertEquals("g1", params("collectionaddorcancel").get("key_id"));
        // The collect icon counts as switched when its drawable was created from collect_yes_info.
        assertEquals(R.drawable.collect_yes_info, shadowOf(((ImageView) activity.findViewById(R.id.iv_info_bottom_collect))
                .getDrawable()).getCreatedFromResId());
        tap(activity.findViewById(R.id.iv_info_bottom_customer));
        assertEquals(ConversationActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        tap(activity.findViewById(R.id.iv_info_bottom_goods));
        // The goods icon opens the publisher's list, carrying publish_userid "99" as user_id.
        assertEquals("99", nextStarted(activity).getStringExtra("user_id"));
    }

    @Test
    public void theBuyWindowOfGoodsWithNoStockKeepsOne() throws Exception {
        // With stock "0", tapping add leaves the count at 1 instead of raising it.
        stock = "0";
        MallGoodsInfoActivity activity = open("99");
        tap(activity.findViewById(R.id.tv_info_bottom_buy));
        View content = latestPopup().getContentView();
        tap(content.findViewById(R.id.iv_order_add));
        assertEquals("1", ((EditText) content.findViewById(R.id.et_order_num)).getText().toString());
    }

    @Test
    public void buyingPlacesTheOrderAndOpensPay() throws Exception {
        MallGoodsInfoActivity info = open("99");
        info.findViewById(R.id.tv_info_bottom_buy).performClick();
        View content = latestPopup().getContentView();
        ((EditText) content.findViewById(R.id.et_order_num)).setText("3");
        content.findViewById(R.id.tv_order_sure).performClick();

        // Both replies are registered before MallOrderActivity starts, so its address load and the
        // later order call each find one.
        reply("defaultreceiveaddress", obj("address_id", "a8", "consignee", "Ann", "tel", "555",
                "address_detail", "Main St 1"));
        reply("addsingleorderwithpay", obj("order_sn", "S100"));
        MallOrderActivity activity = start(MallOrderActivity.class, nextStarted(info));
        waitForCall("defaultreceiveaddress");
        // 37.50 is 3 × the hxcoin price 12.50.
        assertTrue(texts(activity).contains("37.50"));
        // The reply's is_free_shipping "1" makes the delivery row read "Delivery free".
        assertEquals("Delivery free\n", texts(activity.findViewById(R.id.ll_order_delivery)));
        activity.findViewById(R.id.tv_sure).performClick();
        waitForCall("addsingleorderwithpay");

        assertEquals("3", params("addsingleorderwithpay").get("buy_num"));
        assertEquals("a8", params("addsingleorderwithpay").get("address_id"));
        assertEquals("5", params("addsingleorderwithpay").get("agent_user_id"));
        Intent pay = nextStarted(activity);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("S100", pay.getStringExtra("order_sn"));
        // The pay screen receives the same total, 37.50, that the order page showed.
        assertEquals("37.50", pay.getStringExtra("money"));
        assertEquals(4, pay.getIntExtra("mark", 0));
    }

    @Test
    public void ownGoodsCannotBeBoughtAndAnOrderNeedsAnAddress() throws Exception {
        // Publisher "7" matches the logged-in user, so buy opens no popup.
        MallGoodsInfoActivity info = open("7");
        info.findViewById(R.id.tv_info_bottom_buy).performClick();
        assertNull(latestPopup());

        MallGoodsInfoActivity other = open("99");
        // The second activity's detail is awaited before buying, since its view shows "Phone" only
        // after the reply is applied.
        waitFor(() -> texts(other).contains("Phone"));
        other.findViewById(R.id.tv_info_bottom_buy).performClick();
        // The count is left at its default and confirmed straight away.
        latestPopup().getContentView()
                .findViewById(R.id.tv_order_sure).performClick();
        MallOrderActivity order = start(MallOrderActivity.class, nextStarted(other));
        waitForCall("defaultreceiveaddress");
        // This test registers no address reply, so confirming shows the select-address hint and
        // records no order request.
        order.findViewById(R.id.tv_sure).performClick();

        assertEquals(order.getString(R.string.hint_address_select), ShadowToast.getTextOfLatestToast());
        assertNull(api.server.lastParams("addsingleorderwithpay"));
    }

    @Test
    public void theLanguageWindowTranslatesTheGoods() throws Exception {
        // Two languages are listed, and row index 1 is French with lang_id "3".
        langs = arr(obj("lang_id", "2", "lang_name", "English"), obj("lang_id", "3", "lang_name", "French"));
        MallGoodsInfoActivity activity = open("99");
        reply("mallgoodstranslatedetail", obj("goods_name", "Telephone", "goods_desc", "Good"));
        tap(activity.findViewById(R.id.iv_mall_goods_info_lang));
        android.widget.ListView list = latestPopup().getContentView().findViewById(R.id.listview);
        assertEquals("French\n", texts(list.getChildAt(1)));
        tap(list.getChildAt(1));
        // The list gets an explicit item click at position 1, since tapping the row view alone is
        // not relied on to reach the list's listener.
        list.performItemClick(list.getChildAt(1), 1, 1);
        waitForCall("mallgoodstranslatedetail");

        // The translation request carries the chosen row's lang_id, and its goods_name replaces
        // the shown name.
        assertEquals("3", params("mallgoodstranslatedetail").get("lang_id"));
        assertTrue(texts(activity).contains("Telephone"));
    }
}
