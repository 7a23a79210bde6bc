/*
 * Drives the private chat with Bob (type 0, id 22) from end to end. Whatever the user types, picks
 * or holds is sent over XMPP to a peer connection, and whatever the peer sends is stored and
 * shown. Sent stanzas are read from peerReceived and told apart by their msgMediaType property; a
 * send also counts only once the stored message's status becomes SEND. The media, place, card, red
 * packet and transfer flows pass through other screens. Each of those is started from the intent
 * the conversation fires, and its result is handed back with receiveResult. Server calls are
 * answered in advance with reply and checked afterwards with params.
 */
package com.zenvirix.huachat.module.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.huachat.module.moment.activity.MomentsDynamicListActivityTest;
import com.zenvirix.huachat.module.moment.model.CustomLocationInfo;
import com.zenvirix.huachat.utils.MediaManager;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.ChatTest;
import com.zenvirix.smack.browser.ChatPictureBrowserActivity;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.imkit.model.UIHMMessage;
import com.zenvirix.smack.message.HMMessage;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.jiveproperties.packet.JivePropertiesExtension;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ConversationActivityTest extends ChatTest {

    /**
     * Extras for a private chat: type 0, target 22, and Bob's title, login name and sex. received
     * and sendStatus look only at chat 22.
     */
    private ConversationActivity openChatWithBob() {
        return start(ConversationActivity.class, new Intent().putExtra("conversationType", 0)
                .putExtra("targetId", "22").putExtra("title", "Bob").putExtra("loginName", "bob")
                .putExtra("sex", "1"));
    }

    @Test
    public void sendsTextToThePeerAndMarksItSent() throws Exception {
        loginChat("ann");
        peer("bob");
        ConversationActivity activity = openChatWithBob();
        ((EditText) activity.findViewById(R.id.et_msg)).setText("hello bob");
        tap(activity.findViewById(R.id.tv_send_msg));
        waitFor(() -> !peerReceived.isEmpty());

        Message got = peerReceived.get(0);
        // The stanza's from address is ann's full JID as the peer sees it.
        assertEquals("ann@sx/app", got.getFrom().toString());
        assertTrue(got.getBody(), got.getBody().contains("hello bob"));
        JivePropertiesExtension properties = JivePropertiesExtension.from(got);
        // msgMediaType is "0" for text. The tests below expect 1 for a picture, 2 for voice, 4 for
        // a transfer, 8 for a card, 14 for a place and 15 for a red packet.
        assertEquals("0", properties.getProperty("msgMediaType"));
        assertEquals(myId, properties.getProperty("senderID"));
        waitFor(() -> sendStatus("22") == HMMessage.SendStatus.SEND);
        assertEquals(HMMessage.SendStatus.SEND, sendStatus("22"));
        ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 0);
        UIHMMessage shown = (UIHMMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("hello bob", shown.getMessage().getBody().toMsgBody());
        // the row is on screen, and a private chat row shows no name or position line: a view between each and
        // the row hides it
        idle();
        View row = list.getChildAt(list.getChildCount() - 1);
        assertTrue(row.isShown() && row.getHeight() > 0 && texts(row).contains("hello bob"));
        for (int id : new int[]{R.id.tv_chat_name, R.id.tv_chat_position}) {
            View v = row.findViewById(id);
            // Walks up from the view for as long as each level is VISIBLE. Reaching the row means
            // the whole path is visible. Stopping earlier means some view on the way is hidden: if
            // tv_chat_name itself is GONE, for example, the loop stops at once with v still on it.
            while (v != row && v.getVisibility() == View.VISIBLE) {
                v = (View) v.getParent();
            }
            assertTrue(v != row);
        }
    }

    @Test
    public void sendsEmoticonsPickedFromThePanelAndShowsTheirPictures() throws Exception {
        loginChat("ann");
        peer("bob");
        peer.sendStanza(peerMessage("ann", "22", 0, "hello ann"));
        // The peer's message is stored first, so the list opens with one row and the sent text
        // becomes the second.
        waitFor(() -> onDatabaseThread(() -> DBManager.getInstance().getChatMessageList(0, "22", Integer.MAX_VALUE, 20)).size() == 1);
        ConversationActivity activity = openChatWithBob();
        String[] page1 = activity.getResources().getStringArray(R.array.emotions1);
        // The text the emoticon taps must produce: "hi " followed by the first and tenth emoticons
        // of page 1 and the twentieth of page 2, in tap order.
        String sent = "hi " + page1[0] + page1[9] + activity.getResources().getStringArray(R.array.emotions2)[19];
        EditText input = activity.findViewById(R.id.et_msg);
        input.setText("hi ");
        // The cursor sits after "hi ", where each picked emoticon is inserted.
        input.setSelection(3);
        tap(activity.findViewById(R.id.tv_emotion));
        MomentsDynamicListActivityTest.tapEmoticons(activity.findViewById(R.id.viewpager));
        assertEquals(sent, input.getText().toString());
        tap(activity.findViewById(R.id.tv_send_msg));
        Message got = received("0");

        assertTrue(got.getBody(), got.getBody().contains(sent));
        ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.setSelection(1); // scrolled down to the new row, below the open panel
        idle();
        View row = list.getChildAt(list.getChildCount() - 1);
        // The sent row's content must draw every emoticon as a picture, the same set the moments
        // test expects.
        assertEquals(MomentsDynamicListActivityTest.EMOTICONS,
                MomentsDynamicListActivityTest.pictures(row.findViewById(R.id.tv_chat_content)));
    }

    @Test
    public void sendsAPictureUploadedFirst() throws Exception {
        loginChat("ann");
        peer("bob");
        ConversationActivity activity = openChatWithBob();
        reply("uploadfile", "{\"thumb_img_url\":\"" + b64("http://img.example/t.png")
                + "\",\"big_img_url\":\"" + b64("http://img.example/b.png")
                + "\",\"source_img_url\":\"" + b64("http://img.example/s.png") + "\"}");
        // A three-byte file is enough, since only its name is checked in the upload.
        File image = File.createTempFile("chat", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(new LocalMedia(image.getPath(), "image/png", 10, 10));
        // Item 0 of the more panel opens the picker, and its result is fed back as a one-picture
        // selection.
        tapMore(activity, 0);
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
        Message got = received("1");

        assertEquals("img", params("uploadfile").get("type"));
        assertEquals(image.getName(), api.server.lastParams("uploadfile").get("data"));
        JSONObject body = new JSONObject(got.getBody());
        // The message body carries the URLs from the upload's answer, not the local path.
        assertEquals("http://img.example/b.png", body.getString("big_img_url"));
        assertEquals("http://img.example/t.png", body.getString("thumb_img_url"));
    }

    @Test
    public void sendsAVoiceTakeHeldOnTheTalkButton() throws Exception {
        loginChat("ann");
        peer("bob");
        ConversationActivity activity = openChatWithBob();
        reply("uploadfile", "{\"upload_url\":\"" + b64("http://voice.example/v.amr") + "\"}");
        // Switches the input to the hold-to-talk button.
        tap(activity.findViewById(R.id.tv_voice));
        TextView talk = activity.findViewById(R.id.tv_say_voice);
        assertEquals(activity.getString(R.string.voice_press_record), talk.getText().toString());
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The recorder writes nothing under Robolectric: the take is written where the button had it recorded.
        Field take = talk.getClass().getDeclaredField("mFileName");
        take.setAccessible(true);
        // mFileName is read after DOWN; three bytes are written at that path so the take is not
        // empty.
        Files.write(new File((String) take.get(talk)).toPath(), new byte[]{1, 2, 3});
        // A hold of 1100 ms comes out as duration 1, both in the upload's voicetime and in the
        // message body.
        Thread.sleep(1100);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Message got = received("2");

        assertEquals("voice", params("uploadfile").get("type"));
        assertEquals("1", params("uploadfile").get("voicetime"));
        JSONObject body = new JSONObject(got.getBody());
        assertEquals("http://voice.example/v.amr", body.getString("filePath"));
        assertEquals("1", body.getString("duration"));
    }

    @Test
    public void sendsAPlacePickedOnTheMapWithItsSnapshot() throws Exception {
        loginChat("ann");
        peer("bob");
        ConversationActivity activity = openChatWithBob();
        // One nearby place is offered, and the picker shows it at adapter position 1.
        reply("nearbylocation", "[{\"name\":\"" + b64("Old Gate") + "\",\"address\":\"" + b64("1 Gate St")
                + "\",\"lat\":\"" + b64("39.9") + "\",\"lng\":\"" + b64("116.4") + "\"}]");
        reply("uploadfile", "{\"thumb_img_url\":\"" + b64("http://img.example/map.png") + "\"}");
        tapMore(activity, 7);
        Intent opened = nextStarted(activity);
        assertEquals(ChatLocationActivity.class.getName(), opened.getComponent().getClassName());
        ChatLocationActivity location = start(ChatLocationActivity.class, opened);
        waitForCall("nearbylocation");
        ListView places = location.findViewById(R.id.listview);
        assertEquals("Old Gate", ((CustomLocationInfo) places.getAdapter().getItem(1)).getName());
        location.getWindow().getDecorView().findViewWithTag("send").performClick();
        idle();
        CustomLocationInfo picked = (CustomLocationInfo) shadowOf(location).getResultIntent().getSerializableExtra("model");
        // The picker returns a local snapshot file. The conversation uploads that file and sends
        // the URL from the uploadfile answer as location_img.
        assertTrue(new File(picked.getThumbImg()).isFile());
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, shadowOf(location).getResultIntent());
        Message got = received("14");

        JSONObject body = new JSONObject(got.getBody());
        assertEquals("Old Gate", body.getString("location_title"));
        assertEquals("1 Gate St", body.getString("location_desc"));
        // The latitude is compared with the picked model, so whatever conversion the picker
        // applied is carried through unchanged.
        assertEquals(picked.getLat(), body.getString("location_lat"));
        assertEquals("http://img.example/map.png", body.getString("location_img"));
    }

    @Test
    public void sendsTheCardOfAChatPickedFromTheList() throws Exception {
        loginChat("ann");
        peer("bob");
        ConversationActivity activity = openChatWithBob();
        ((EditText) activity.findViewById(R.id.et_msg)).setText("hi bob");
        // A text is sent first so that the chat with Bob exists when the card chooser lists chats.
        tap(activity.findViewById(R.id.tv_send_msg));
        received("0");
        tapMore(activity, 5);
        Intent opened = nextStarted(activity);
        ChatCardChooseListActivity chooser = start(ChatCardChooseListActivity.class, opened);
        waitFor(() -> ((ListView) chooser.findViewById(R.id.listview)).getAdapter() != null);
        // Position 1 is Bob's chat, and the dialog's sure button confirms the choice.
        shadowOf((ListView) chooser.findViewById(R.id.listview)).performItemClick(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        // The chooser's result is passed back to the conversation by hand, as an activity result.
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        Message got = received("8");

        JSONObject body = new JSONObject(got.getBody());
        // The card describes Bob: his user id, his login name as hx_code, and his nickname.
        assertEquals("22", body.getString("user_id"));
        assertEquals("bob", body.getString("hx_code"));
        assertEquals("Bob", body.getString("nick_name"));
    }

    @Test
    public void sendsTheCardOfAFriendFromAReusedRowOfTheContacts() throws Exception {
        loginChat("ann");
        peer("bob");
        ConversationActivity activity = openChatWithBob();
        tapMore(activity, 5);
        Intent opened = nextStarted(activity);
        ChatCardChooseListActivity chooser = start(ChatCardChooseListActivity.class, opened);
        ListView chats = chooser.findViewById(R.id.listview);
        waitFor(() -> chats.getAdapter() != null);
        // Row 0 of the chooser opens the friend list.
        touch(chats, 0);
        Intent contactsOpened = nextStarted(chooser);
        StringBuilder friends = new StringBuilder();
        // Twenty friends with names Ann to Tnn, ids 40 to 59 and login names hx40 to hx59; for
        // example, i = 3 gives Dnn with id 43 and login hx43.
        for (int i = 0; i < 20; i++) {
            String name = (char) ('A' + i) + "nn";
            friends.append(i == 0 ? "" : ",").append("{\"id\":\"").append(b64("" + (40 + i))).append("\",\"nick_name\":\"")
                    .append(b64(name)).append("\",\"login_name\":\"").append(b64("hx" + (40 + i)))
                    .append("\",\"shorthand\":\"").append(b64(name)).append("\",\"sex\":\"").append(b64("1")).append("\"}");
        }
        reply("userrelationlist", "[" + friends + "]");
        ChatCardChooseContactsListActivity contacts = start(ChatCardChooseContactsListActivity.class, contactsOpened);
        waitForCall("userrelationlist");
        ListView list = contacts.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        // down to the foot and back up, a third of the list at a time: every friend row, in reused views (the
        // group row's too), shows its name
        for (int direction : new int[]{1, -1}) {
            // Each step scrolls a third of the list's height, so every position is laid out at
            // least once in each direction; position 0 is left out of the name check.
            while (list.canScrollList(direction)) {
                list.scrollListBy(direction * list.getHeight() / 3);
                for (int i = 0; i < list.getChildCount(); i++) {
                    int position = list.getFirstVisiblePosition() + i;
                    TextView name = list.getChildAt(i).findViewById(R.id.tv_comm_name);
                    assertTrue(position + "", position == 0 || name.isShown() && name.getText().toString()
                            .equals(((FriendInfo) list.getAdapter().getItem(position)).getNickName()));
                }
            }
        }
        // Adapter item 1 is the first friend. It is read before the touch so the message body can
        // be compared with it.
        FriendInfo picked = (FriendInfo) list.getAdapter().getItem(1);
        touch(list, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        // Results are chained back: from the contacts to the chooser, then from the chooser to the
        // conversation.
        shadowOf(chooser).receiveResult(contactsOpened, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        JSONObject body = new JSONObject(received("8").getBody());

        assertEquals(picked.getUserID(), body.getString("user_id"));
        assertEquals(picked.getNickName(), body.getString("nick_name"));
    }

    @Test
    public void sendsARedPacketPaidWithThePayPassword() throws Exception {
        loginChat("ann");
        peer("bob");
        // Certificate state "2" lets the money items open; a later test shows state "1" being
        // refused.
        UserInfoUtils.saveUserInfo(main, "user_certificate_state", "2");
        ConversationActivity activity = openChatWithBob();
        tapMore(activity, 2);
        Intent opened = nextStarted(activity);
        // The red packet screen gets the peer's id as key_id.
        assertEquals("22", opened.getStringExtra("key_id"));
        ChatPacketPrivatePublishActivity publish = start(ChatPacketPrivatePublishActivity.class, opened);
        ((EditText) publish.findViewById(R.id.et_packet_money)).setText("5");
        ((EditText) publish.findViewById(R.id.et_packet_memo)).setText("for tea");
        reply("addredpackets", "{\"red_packets_id\":\"" + b64("88") + "\"}");
        publish.findViewById(R.id.tv_sure).performClick();
        // Typing six digits into the password view's first child is enough to send addredpackets;
        // no button is tapped.
        ViewGroup pwd = ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal);
        ((EditText) pwd.getChildAt(0)).setText("123456");
        waitForCall("addredpackets");
        assertEquals("22", params("addredpackets").get("key_id"));
        // The amount is sent as typed, "5", with the peer's id as key_id.
        assertEquals("5", params("addredpackets").get("red_packets_amount"));
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, shadowOf(publish).getResultIntent());
        Message got = received("15");

        JSONObject body = new JSONObject(got.getBody());
        // The message carries the packet id the server returned, together with the typed memo.
        assertEquals("88", body.getString("redPacket_id"));
        assertEquals("for tea", body.getString("redPacket_memo"));
    }

    @Test
    public void sendsATransferPaidFromTheBalance() throws Exception {
        loginChat("ann");
        peer("bob");
        UserInfoUtils.saveUserInfo(main, "user_certificate_state", "2");
        ConversationActivity activity = openChatWithBob();
        // The receiver lookup is answered before the transfer screen starts, since the test waits
        // for that call right after the start.
        reply("userinfobyhuaxincode", "{\"user_id\":\"" + b64("22") + "\",\"login_name\":\"" + b64("bob")
                + "\",\"nick_name\":\"" + b64("Bob") + "\",\"user_certificate_state\":\"" + b64("2")
                + "\",\"true_name\":\"" + b64("Bob B") + "\",\"fees\":\"" + b64("0.00") + "\"}");
        tapMore(activity, 3);
        Intent opened = nextStarted(activity);
        assertEquals("bob", opened.getStringExtra("hx_code"));
        ChatTransferActivity transfer = start(ChatTransferActivity.class, opened);
        waitForCall("userinfobyhuaxincode");
        ((EditText) transfer.findViewById(R.id.et_transfer_money)).setText("12");
        ((EditText) transfer.findViewById(R.id.et_transfer_memo)).setText("rent");
        // An empty transferfees answer lets the screen finish with a result, unlike the Alipay
        // answer in a later test, which keeps it open.
        reply("transferfees", "{}");
        transfer.findViewById(R.id.tv_transfer_sure).performClick();
        ViewGroup pwd = ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal);
        ((EditText) pwd.getChildAt(0)).setText("123456");
        waitForCall("transferfees");
        assertEquals("22", params("transferfees").get("puser_id"));
        assertEquals("1", params("transferfees").get("is_use_balance"));
        assertTrue(transfer.isFinishing());
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, shadowOf(transfer).getResultIntent());
        Message got = received("4");

        JSONObject body = new JSONObject(got.getBody());
        // The money field is the typed amount followed by the money_unit string.
        assertEquals("12" + activity.getString(R.string.money_unit), body.getString("money"));
        assertEquals("rent", body.getString("memo"));
    }

    @Test
    public void showsEachKindThePeerSends() throws Exception {
        loginChat("ann");
        peer("bob");
        // The peer sends six kinds in this order, each with a body in that kind's JSON form.
        peer.sendStanza(peerMessage("ann", "22", 1, "{\"thumb_img_url\":\"http://img.example/t.png\","
                + "\"big_img_url\":\"http://img.example/b.png\",\"source_img_url\":\"\"}"));
        peer.sendStanza(peerMessage("ann", "22", 2, "{\"filePath\":\"http://voice.example/v.amr\",\"duration\":\"3\"}"));
        peer.sendStanza(peerMessage("ann", "22", 14, "{\"location_title\":\"Old Gate\",\"location_desc\":\"1 Gate St\","
                + "\"location_img\":\"http://img.example/map.png\",\"location_lat\":\"39.9\",\"location_lng\":\"116.4\"}"));
        peer.sendStanza(peerMessage("ann", "22", 8, "{\"user_id\":\"33\",\"nick_name\":\"Carl\",\"hx_code\":\"carl\",\"sex\":\"1\"}"));
        peer.sendStanza(peerMessage("ann", "22", 15, "{\"redPacket_id\":\"88\",\"redPacket_memo\":\"for tea\",\"redPacket_state\":\"0\"}"));
        peer.sendStanza(peerMessage("ann", "22", 4, "{\"money\":\"12 coins\",\"memo\":\"rent\"}"));
        waitFor(() -> onDatabaseThread(() -> DBManager.getInstance().getChatMessageList(0, "22", Integer.MAX_VALUE, 20)).size() == 6);
        ConversationActivity activity = openChatWithBob();
        ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 6);

        List<Integer> kinds = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            HMMessage message = ((UIHMMessage) list.getAdapter().getItem(i)).getMessage();
            assertEquals(HMMessage.Direction.RECEIVE, message.getDirect());
            kinds.add(message.getMsgType());
        }
        assertEquals(Arrays.asList(1, 2, 14, 8, 15, 4), kinds);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no convertView builds each row afresh, so all six rows are checked
            // without scrolling.
            shown.append(texts(list.getAdapter().getView(i, null, list)));
        }
        // The voice row shows its duration as 3" ; the other strings are fields of the place,
        // card, red packet and transfer bodies.
        for (String text : new String[]{"3\"", "Old Gate", "1 Gate St", "Carl", "carl", "for tea", "12 coins", "rent"}) {
            assertTrue(text + " in " + shown, shown.indexOf(text) >= 0);
        }
    }

    @Test
    public void sharedPicturesNamedWithAnXBetweenLettersShow() throws Exception {
        loginChat("ann");
        peer("bob");
        peer.sendStanza(peerMessage("ann", "22", 0, "look"));
        // Type 10 carries image_path as three URLs joined by '|'. The first file name has an x
        // between digits, the second between letters, and both rows must still show the app_name.
        for (String name : new String[]{"map_300x200", "map_taxi"}) {
            peer.sendStanza(peerMessage("ann", "22", 10, "{\"media_type\":\"2\",\"app_name\":\"Maps\",\"image_path\":"
                    + "\"http://img.example/" + name + ".png|http://img.example/b.png|http://img.example/t.png\"}"));
        }
        waitFor(() -> onDatabaseThread(() -> DBManager.getInstance().getChatMessageList(0, "22", Integer.MAX_VALUE, 20)).size() == 3);
        ConversationActivity activity = openChatWithBob();
        ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 3);

        // Row 0 is the text; rows 1 and 2 are the shared pictures.
        for (int i = 1; i < 3; i++) {
            assertTrue(texts(list.getAdapter().getView(i, null, list)).contains("Maps"));
        }
    }

    @Test
    public void aVoiceMessageThePeerSentPlaysByTouch() throws Exception {
        // voiceClip provides the AMR clip's URL on api.server.
        String url = MomentsDynamicListActivityTest.voiceClip(api.server, "chat_1.amr");
        loginChat("ann");
        peer("bob");
        peer.sendStanza(peerMessage("ann", "22", 0, "listen"));
        peer.sendStanza(peerMessage("ann", "22", 2, "{\"filePath\":\"" + url + "\",\"duration\":\"1\"}"));
        // the app fetches a received voice on its own
        File cached = new File(MediaManager.getSoundPath(url));
        // Waits until the cached file holds the whole clip, so the touch plays a complete file.
        waitFor(() -> cached.length() == MomentsDynamicListActivityTest.AMR.length);
        ConversationActivity activity = openChatWithBob();
        MomentsDynamicListActivityTest.showWindow(activity);
        ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        tap(list.getChildAt(1).findViewById(R.id.ll_chat_info));

        Drawable shown = ((ImageView) list.getChildAt(1).findViewById(R.id.iv_chat_voice)).getDrawable();
        // Playback shows as the voice icon's frame animation running.
        assertTrue(shown instanceof AnimationDrawable && ((AnimationDrawable) shown).isRunning());
    }

    @Test
    public void aPlaceThePeerSentShowsItsNameAndAddressByTouch() throws Exception {
        loginChat("ann");
        peer("bob");
        peer.sendStanza(peerMessage("ann", "22", 0, "meet here"));
        peer.sendStanza(peerMessage("ann", "22", 14, "{\"location_title\":\"Old Gate\",\"location_desc\":\"1 Gate St\","
                + "\"location_lat\":\"39.9\",\"location_lng\":\"116.4\"}"));
        waitFor(() -> onDatabaseThread(() -> DBManager.getInstance().getChatMessageList(0, "22", Integer.MAX_VALUE, 20)).size() == 2);
        ConversationActivity activity = openChatWithBob();
        ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Row 1 is the place; touching its bubble starts the place screen.
        tap(list.getChildAt(1).findViewById(R.id.ll_chat_info));
        ChatLocationShowActivity place = start(ChatLocationShowActivity.class, nextStarted(activity));

        TextView name = place.findViewById(R.id.tv_chat_location_name);
        TextView address = place.findViewById(R.id.tv_chat_location_info);
        // Name and address are checked together: the title first, then the description.
        assertEquals("Old Gate 1 Gate St", name.getText() + " " + address.getText());
        for (TextView line : new TextView[]{name, address}) {
            // Each line must have height and a visible part on screen, not just the right text.
            assertTrue(line.getText() + " hidden", line.getHeight() > 0 && line.getGlobalVisibleRect(new Rect()));
        }
    }

    @Test
    public void aPictureWhoseUploadFailsIsMarkedFailedAndNotSent() throws Exception {
        loginChat("ann");
        peer("bob");
        ConversationActivity activity = openChatWithBob();
        // no reply: the stand-in answers code 101
        File image = File.createTempFile("chat", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(new LocalMedia(image.getPath(), "image/png", 10, 10));
        tapMore(activity, 0);
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
        // uploadfile is called but gets no answer registered; the message at list position 0 must
        // end as FAILED.
        waitForCall("uploadfile");
        ListView list = activity.findViewById(R.id.listview);
        HMMessage shown = ((UIHMMessage) list.getAdapter().getItem(0)).getMessage();
        waitFor(() -> shown.getSendStatus() == HMMessage.SendStatus.FAILED);

        assertEquals(HMMessage.SendStatus.FAILED, shown.getSendStatus());
        // No stanza reaches the peer when the upload fails.
        assertTrue(peerReceived.isEmpty());
    }

    @Test
    public void textIsCheckedBeforeItIsSent() throws Exception {
        // The filter list is answered before login, and the test waits for it after login: one
        // rule of type 0 with the pattern forbidden\s*deal.
        reply("msgfilterlist", "[{\"filter_id\":\"" + b64("1") + "\",\"reg_ex\":\"" + b64("forbidden\\s*deal")
                + "\",\"filter_type\":\"" + b64("0") + "\"}]");
        loginChat("ann");
        waitForCall("msgfilterlist");
        peer("bob");
        ConversationActivity activity = openChatWithBob();
        EditText input = activity.findViewById(R.id.et_msg);
        // An empty input is refused with the input_content toast.
        activity.findViewById(R.id.tv_send_msg).performClick();
        assertEquals(activity.getString(R.string.input_content), ShadowToast.getTextOfLatestToast());
        // Mixed case and two spaces still match, so the filter ignores case and \s* takes up the
        // gap.
        input.setText("a Forbidden  DEAL here");
        tap(activity.findViewById(R.id.tv_send_msg));
        assertEquals(activity.getString(R.string.hint_msg_filter), ShadowToast.getTextOfLatestToast());
        input.setText("fine");
        tap(activity.findViewById(R.id.tv_send_msg));
        waitFor(() -> !peerReceived.isEmpty());

        // Only the allowed text went out; the refused one never reached the peer.
        assertEquals(1, peerReceived.size());
        assertTrue(peerReceived.get(0).getBody().contains("fine"));
    }

    @Test
    public void moneyNeedsRealNameAndAlipayStopsUnpaid() throws Exception {
        loginChat("ann");
        peer("bob");
        // Certificate state "1" blocks the red packet and the transfer: neither item starts a
        // screen, and a dialog shows instead.
        UserInfoUtils.saveUserInfo(main, "user_certificate_state", "1");
        ConversationActivity activity = openChatWithBob();
        tapMore(activity, 2);
        assertNull(nextStarted(activity));
        tapMore(activity, 3);
        assertNull(nextStarted(activity));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        UserInfoUtils.saveUserInfo(main, "user_certificate_state", "2");
        reply("userinfobyhuaxincode", "{\"user_id\":\"" + b64("22") + "\",\"login_name\":\"" + b64("bob")
                + "\",\"user_certificate_state\":\"" + b64("2") + "\",\"fees\":\"" + b64("0.00") + "\"}");
        tapMore(activity, 3);
        Intent opened = nextStarted(activity);
        ChatTransferActivity transfer = start(ChatTransferActivity.class, opened);
        waitForCall("userinfobyhuaxincode");
        ((EditText) transfer.findViewById(R.id.et_transfer_money)).setText("12");
        reply("transferfees", "{\"alipay_result\":\"" + b64("order=1") + "\"}");
        // The change button opens a popup of payment ways, and its Alipay entry moves the payment
        // off the balance.
        transfer.findViewById(R.id.tv_transfer_change).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_transfer_alipay).performClick();
        transfer.findViewById(R.id.tv_transfer_sure).performClick();
        waitForCall("transferfees");

        // Alipay is sent as pay_type 1 with is_use_balance 0. With an alipay_result answer, the
        // screen neither finishes nor sets a result.
        assertEquals("1", params("transferfees").get("pay_type"));
        assertEquals("0", params("transferfees").get("is_use_balance"));
        assertFalse(transfer.isFinishing());
        assertNull(shadowOf(transfer).getResultIntent());
    }

    @Test
    public void aChatLeftForAnotherStillSendsToItsOwnPeer() throws Exception {
        loginChat("ann");
        peer("bob");
        ConversationActivity bobChat = openChatWithBob();
        // A second conversation, with Carl (id 33), is started on top, while the Bob activity
        // keeps being used.
        start(ConversationActivity.class, new Intent().putExtra("conversationType", 0).putExtra("targetId", "33")
                .putExtra("title", "Carl").putExtra("loginName", "carl").putExtra("sex", "1"));
        ((EditText) bobChat.findViewById(R.id.et_msg)).setText("back to bob");
        tap(bobChat.findViewById(R.id.tv_send_msg));

        // received also waits for chat 22's send status, so the text went to Bob's chat and not to
        // Carl's.
        assertTrue(received("0").getBody().contains("back to bob"));
    }

    @Test
    public void picturesNamedWithAnXBetweenLettersShowAndOpen() throws Exception {
        loginChat("ann");
        peer("bob");
        peer.sendStanza(peerMessage("ann", "22", 0, "look"));
        for (String name : new String[]{"sea_300x200", "beach_sixty"}) {
            // Two picture messages: one file name has an x between digits, the other between
            // letters.
            peer.sendStanza(peerMessage("ann", "22", 1, "{\"thumb_img_url\":\"http://img.example/t.png\",\"big_img_url\":"
                    + "\"http://img.example/" + name + ".png\",\"source_img_url\":\"http://img.example/" + name + ".png\"}"));
        }
        waitFor(() -> onDatabaseThread(() -> DBManager.getInstance().getChatMessageList(0, "22", Integer.MAX_VALUE, 20)).size() == 3);
        ConversationActivity activity = openChatWithBob();
        ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 3);
        list.setSelection(2); // scrolled down to the beach picture
        idle();
        // The child index subtracts the first visible position, because setSelection may have
        // scrolled the list.
        tap(list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.ll_chat_info));
        Activity browser = start(ChatPictureBrowserActivity.class, nextStarted(activity));
        // 2/2 shows that the browser opened on the tapped second picture of the two.
        waitFor(() -> texts(browser).contains("2/2"));

        assertTrue(texts(browser), texts(browser).contains("2/2"));
    }

    /**
     * Opens the "more" panel and taps its item.
     */
    static void tapMore(ConversationActivity activity, int item) {
        // idle lets the panel lay out. The grid is the view pager's first page, and the item view
        // passed to the click is built fresh.
        tap(activity.findViewById(R.id.tv_text_more));
        idle();
        GridView grid = (GridView) ((ViewPager) activity.findViewById(R.id.viewpager)).getChildAt(0);
        // Item numbers used in this class: 0 picture, 2 red packet, 3 transfer, 5 card, 7 place.
        grid.performItemClick(grid.getAdapter().getView(item, null, grid), item, item);
    }

    /**
     * A finger's touch on the list's row at the position: down and up at its middle, then the list's tap delay.
     */
    private static void touch(ListView list, int position) {
        // The row index is relative to the first visible position; the row must be shown and laid
        // out to take a touch.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue(row.isShown() && row.getHeight() > 0);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN at time 0 and UP at 50 ms make a short press. Idling the main looper for a second
        // lets the list's delayed tap handling run.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Waits for the peer to get a message of the media type, and for the app to mark it sent.
     */
    private Message received(String mediaType) throws Exception {
        // Stanzas are matched by msgMediaType, so earlier messages of another kind are skipped.
        waitFor(() -> peerReceived.stream().anyMatch(m -> mediaType.equals(type(m))));
        // Also waits until the first message of chat 22 that the database returns is SEND.
        waitFor(() -> sendStatus("22") == HMMessage.SendStatus.SEND);
        assertEquals(HMMessage.SendStatus.SEND, sendStatus("22"));
        // Returns the first matching stanza in peerReceived.
        return peerReceived.stream().filter(m -> mediaType.equals(type(m))).findFirst().get();
    }

    private static Object type(Message message) {
        JivePropertiesExtension properties = JivePropertiesExtension.from(message);
        // Gives null when the stanza has no properties, so such a stanza never matches a media
        // type.
        return properties == null ? null : properties.getProperty("msgMediaType");
    }

    private static HMMessage.SendStatus sendStatus(String chatId) {
        List<HMMessage> list = onDatabaseThread(() -> DBManager.getInstance().getChatMessageList(0, chatId, Integer.MAX_VALUE, 20));
        // Only the first message the database list returns is checked; the result is null while
        // the chat has no messages.
        return list.isEmpty() ? null : list.get(0).getSendStatus();
    }
}
