/*
 * Two messages from the peer make one conversation with two unread, shown on the list. The second
 * test shifts the default time zone so that local time reads 03:xx, sets quiet hours from 22:00 to
 * 07:00 for the user, and checks that no notification is posted. The original zone is restored in
 * finally.
 */
package com.zenvirix.smack.imkit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.zenvirix.smack.ChatTest;
import com.zenvirix.smack.dbtable.TableLastMsg;
import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.message.HMConversation;
import com.zenvirix.smack.model.UserSetModel;

import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

public class ConversationListFragmentTest extends ChatTest {

    @Test
    public void receivedTextShowsInTheListWithItsUnreadCount() throws Exception {
        loginChat("ann");
        peer("bob").sendStanza(peerMessage("ann", "22", 0, "hi ann"));
        peer.sendStanza(peerMessage("ann", "22", 0, "are you there"));
        main.findViewById(2).performClick();
        waitFor(() -> texts(main).contains("are you there"));

        List<HMConversation> list = onDatabaseThread(() -> TableLastMsg.getInstance().getAllConversation());
        assertEquals(1, list.size());
        assertEquals(2, list.get(0).getUnreadMessageCount());
        assertTrue(texts(main).contains("are you there"));
    }

    @Test
    public void noNoticeAfterMidnightInOvernightQuietHours() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is now 03:xx, inside quiet hours 22:00 to 07:00
        long offset = ((3 - System.currentTimeMillis() / 3600000) % 24 + 24) % 24;
        // Offsets above 11 become negative, so 17 turns into GMT-7:00 and 10:xx UTC reads 03:xx;
        // the zone always falls between -12 and +11.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d:00", offset > 11 ? offset - 24 : offset)));
        try {
            loginChat("ann");
            onDatabaseThread(() -> {
                // The quiet hours go into the kit's cache for this user after login, on the
                // database thread.
                SmackContext.getInstance().putSystemSetInfoInCache(myId, 0, new UserSetModel(1, "22:00", "07:00"));
                return null;
            });
            main.findViewById(2).performClick();
            // The message arrives while the list is on screen and within the quiet hours.
            peer("bob").sendStanza(peerMessage("ann", "22", 0, "late hello"));
            waitFor(() -> texts(main).contains("late hello"));

            // An empty list shows that the message reached the screen without a notice being
            // posted.
            assertTrue(shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getAllNotifications().isEmpty());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
