/*
 * Drives the pattern lock screen with synthetic finger touches. It covers setting a lock (draw,
 * next, draw again), refusing short or mismatched patterns, and unlocking a chat whose pattern is
 * already saved. Results are checked in three places: the activity's result, the TableLock and
 * TableChatSet rows read on the database thread, and the screen that SmackIMUtils.startPrivateChat
 * starts afterwards.
 */
package com.zenvirix.huachat.module.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.view.lock.LockPatternView;
import com.zenvirix.smack.ChatTest;
import com.zenvirix.smack.dbtable.TableChatSet;
import com.zenvirix.smack.dbtable.TableLock;
import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.ConversationInfo;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.utils.SmackIMUtils;

import org.junit.Test;

public class ChatLockActivityTest extends ChatTest {

    /**
     * Draws the pattern through the given dots (0..8, row by row) with a finger.
     */
    private static void draw(ChatLockActivity activity, int... dots) {
        LockPatternView view = activity.findViewById(R.id.lpv_lock);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // The dots form a 3x3 grid, each centred in its cell: column dot % 3 and row dot / 3
            // map to 1/6, 3/6 or 5/6 of the view's size. Dot 7, for example, is column 1 and row
            // 2, so it lands at (width/2, 5*height/6).
            float x = view.getWidth() * (dots[i] % 3 * 2 + 1) / 6f;
            float y = view.getHeight() * (dots[i] / 3 * 2 + 1) / 6f;
            // The first dot is a DOWN and every later dot a MOVE; all events carry the same time
            // t.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN
                    : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == dots.length - 1) {
                // The finger lifts at the last dot, and that ends the pattern.
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs the main-thread work the finished pattern posted, so the screen has reacted before
        // the caller asserts.
        idle();
    }

    private ChatLockActivity open(String userId, int mark) {
        // as the private settings (mark 0: lock the chat) and SmackIMUtils (mark 2: unlock to enter) open it
        return start(ChatLockActivity.class, new Intent().putExtra("mark", mark).putExtra("chat_type", 0)
                .putExtra("model", new TransferParaModel(userId, "Bob", "bob", "1")));
    }

    @Test
    public void patternDrawnTwiceLocksTheChat() throws Exception {
        loginChat("ann");
        ChatLockActivity activity = open("31", 0);
        draw(activity, 0, 3, 6, 7);
        activity.findViewById(R.id.tv_lock_next).performClick();
        draw(activity, 0, 3, 6, 7);
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("is_lock", false));
        // The dots 0, 3, 6, 7 are saved as the string 0367, under the chat id and the type "0".
        assertEquals("0367", onDatabaseThread(() -> TableLock.getInstance().getUserLockPwd("31", "0")).getLockPwd());
        // the chat's lock setting, which its settings screen shows
        assertEquals(Integer.valueOf(1), onDatabaseThread(() -> TableChatSet.getInstance().getChatSetInfo(0, "31")).get(2));
        // the chat, which has no message yet, now opens on its lock screen
        SmackIMUtils.startPrivateChat(main, "31", "Bob", "bob", "1");
        assertEquals(ChatLockActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void shortOrDifferentPatternsAreRefused() throws Exception {
        loginChat("ann");
        ChatLockActivity activity = open("32", 0);
        // Three dots are too few: the chat_lock_small error shows and the next button stays
        // disabled.
        draw(activity, 0, 1, 2);
        assertEquals(activity.getString(R.string.chat_lock_small),
                ((TextView) activity.findViewById(R.id.tv_lock_error)).getText().toString());
        assertTrue(!activity.findViewById(R.id.tv_lock_next).isEnabled());
        draw(activity, 0, 1, 2, 5);
        activity.findViewById(R.id.tv_lock_next).performClick();
        // The confirmation differs from 0,1,2,5 in its last dot, so it is refused, the screen
        // stays open and nothing is saved.
        draw(activity, 0, 1, 2, 4);

        assertEquals(activity.getString(R.string.chat_lock_error),
                ((TextView) activity.findViewById(R.id.tv_lock_error)).getText().toString());
        assertTrue(!activity.isFinishing());
        assertEquals(null, onDatabaseThread(() -> TableLock.getInstance().getUserLockPwd("32", "0")));
    }

    @Test
    public void lockedChatOpensOnlyWithItsPattern() throws Exception {
        loginChat("ann");
        // a chat with Bob in the conversation list, locked with a pattern set earlier on the kit's work thread
        peer("bob").sendStanza(peerMessage("ann", "33", 0, "hi"));
        String key = ConversationInfo.obtain(0, "33").getKey();
        waitFor(() -> SmackContext.getInstance().getChatSetInfo(key) != null);
        onDatabaseThread(() -> {
            TableLock.getInstance().saveUserLock("33", "0367", 0);
            return null;
        });
        // the conversation list opens the chat so
        SmackIMUtils.startPrivateChat(main, "33", "Bob", "bob", "1");
        Intent lock = nextStarted(main);
        assertEquals(ChatLockActivity.class.getName(), lock.getComponent().getClassName());
        ChatLockActivity activity = start(ChatLockActivity.class, lock);
        boolean[] read = {false};
        // A no-op is queued with SmackIMClient.execute and awaited, so the pattern is drawn only
        // after that executor has reached this task.
        SmackIMClient.getInstance().execute(() -> read[0] = true);
        waitFor(() -> read[0]);
        draw(activity, 0, 1, 2, 5);
        // One wrong pattern counts down one try and names how many tries remain.
        assertEquals("Wrong pattern, 4 tries left",
                ((TextView) activity.findViewById(R.id.tv_lock_error)).getText().toString());
        draw(activity, 0, 3, 6, 7);
        waitFor(activity::isFinishing);

        // On the right pattern, the lock screen starts ConversationActivity with the chat's id and
        // login name, then finishes.
        Intent chat = nextStarted(activity);
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("33", chat.getStringExtra("targetId"));
        assertEquals("bob", chat.getStringExtra("loginName"));
        // the chat opens once
        assertEquals(null, nextStarted(activity));
        // and stays locked
        assertTrue(SmackContext.getInstance().getChatSetInfo(key).isLock());
    }
}
