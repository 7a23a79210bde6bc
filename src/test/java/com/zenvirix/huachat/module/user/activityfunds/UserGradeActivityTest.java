/*
 * Tests the grade screen UserGradeActivity and the privilege detail screen. The helpers build
 * b64-encoded JSON for five privileges, a grade entry and a user's grade. The grade screen starts
 * from usergradeinfo, and each grade icon asks gradeprivilegelist for that scope_id. The
 * shortcut-words entry opens its detail only when the grade shown grants privilege 2. One test
 * also checks that a late answer for an earlier grade tap does not replace the privileges of the
 * grade tapped after it.
 */
package com.zenvirix.huachat.module.user.activityfunds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

public class UserGradeActivityTest extends AppTest {

    /** Five privileges in order, "1" where the grade has it. */
    private static String privileges(String... has) {
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < has.length; i++) {
            // Ids run from 1 upward, so privileges("1", "0") gives privilege 1 granted and
            // privilege 2 not. A comma is put only before the second and later entries.
            out.append(i == 0 ? "" : ",").append("{\"grade_privilege_id\":\"").append(b64("" + (i + 1)))
                    .append("\",\"is_privilege\":\"").append(b64(has[i])).append("\"}");
        }
        return out.append("]").toString();
    }

    /**
     * auth_desc and auth_number are left empty. Only the id and the name are checked, as the
     * current description.
     */
    private static String grade(String scope, String name) {
        return "{\"scope_id\":\"" + b64(scope) + "\",\"scope_name\":\"" + b64(name) + "\",\"auth_desc\":\"\",\"auth_number\":\"\"}";
    }

    @Test
    public void gradePrivilegesFollowTheChosenGradeAndOpenTheirDetail() throws Exception {
        loginAs("42");
        reply("usergradeinfo", "{\"user_id\":\"" + b64("42") + "\",\"login_name\":\"" + b64("hx42") + "\",\"sex\":\"" + b64("1")
                + "\",\"user_scope_id\":\"" + b64("2") + "\",\"grade_name\":\"" + b64("Silver") + "\",\"grade_privilege_list\":"
                + privileges("1", "0", "0", "0", "0") + "}");
        reply("gradeprivilegelist", privileges("1", "1", "1", "1", "1"));
        reply("gradeprivilegeinfo", "{\"user_scope_id\":\"" + b64("2") + "\",\"grade_privilege_id\":\"" + b64("2")
                + "\",\"grade_privilege_desc\":\"" + b64("Saved replies") + "\",\"grade_list\":[" + grade("1", "Ten words") + ","
                + grade("2", "Fifty words") + "," + grade("3", "Hundred words") + "," + grade("4", "No limit") + "]}");
        UserGradeActivity grades = start(UserGradeActivity.class);
        waitForCall("usergradeinfo");
        assertTrue(texts(grades).contains("Silver"));
        // The drawable level of both images follows user_scope_id, 2 here, and that level must
        // resolve to a current drawable.
        for (int id : new int[]{R.id.iv_grade_top_bg, R.id.iv_grade_line}) { // drawn for grade 2
            Drawable shown = ((ImageView) grades.findViewById(id)).getDrawable();
            assertTrue(shown.getLevel() == 2 && shown.getCurrent() != null);
        }
        tap(grades.findViewById(R.id.tv_grade_shortcut_words));
        // The user's own list grants only privilege 1, so shortcut words (privilege 2) opens
        // nothing.
        assertNull(nextStarted(grades));

        tap(grades.findViewById(R.id.iv_grade_fourth));
        waitForCall("gradeprivilegelist");
        // Tapping the fourth icon requests scope 4, whose answer grants all five privileges. After
        // that the same tap opens the detail for privilege "2".
        assertEquals("4", params("gradeprivilegelist").get("scope_id"));
        tap(grades.findViewById(R.id.tv_grade_shortcut_words));
        Intent detail = nextStarted(grades);
        assertEquals("2", detail.getStringExtra("privilegeId"));

        UserGradePrivilegeInfoActivity privilege = start(UserGradePrivilegeInfoActivity.class, detail);
        waitForCall("gradeprivilegeinfo");
        assertEquals("2", params("gradeprivilegeinfo").get("grade_privilege_id"));
        TextView current = privilege.findViewById(R.id.tv_txp_current_privilege_desc);
        // The current description follows the reply's user_scope_id of 2, which is the second
        // grade entry. Tapping the fourth icon switches it to the fourth entry.
        assertEquals("Fifty words", current.getText().toString());
        assertTrue(texts(privilege).contains("Saved replies"));
        privilege.findViewById(R.id.iv_txp_grade_fourth).performClick();
        assertEquals("No limit", current.getText().toString());
    }

    /**
     * Builds a usergradeinfo reply for user 42 with the given grade and privilege list.
     */
    private static String userGrade(String scope, String list) {
        return "{\"user_id\":\"" + b64("42") + "\",\"login_name\":\"" + b64("hx42") + "\",\"sex\":\"" + b64("1")
                + "\",\"user_scope_id\":\"" + b64(scope) + "\",\"grade_name\":\"" + b64("Top") + "\",\"grade_privilege_list\":"
                + list + "}";
    }

    @Test
    public void aGradeTappedBeforeTheLastOneAnsweredShowsItsOwnPrivileges() throws Exception {
        loginAs("42");
        // Grade 1 here grants privilege 2, so every later refusal comes from the grade that was
        // tapped.
        reply("usergradeinfo", userGrade("1", privileges("1", "1", "0", "0", "0")));
        reply("gradeprivilegelist", privileges("1", "1", "1", "1", "1"));
        UserGradeActivity grades = start(UserGradeActivity.class);
        waitForCall("usergradeinfo");
        tap(grades.findViewById(R.id.iv_grade_fourth));
        // Polls up to 500 × 20 ms, about ten seconds, until the server has recorded the grade 4
        // request.
        for (int i = 0; i < 500 && api.server.lastParams("gradeprivilegelist") == null; i++) {
            Thread.sleep(20); // grade 4's answer is on its way, not yet shown
        }
        // The extra pause lets grade 4's request be answered from the all-granted stub before the
        // stub is replaced.
        Thread.sleep(200);
        reply("gradeprivilegelist", privileges("1", "0", "0", "0", "0"));
        grades.findViewById(R.id.iv_grade_third).performClick();
        waitForCall("gradeprivilegelist");
        // Grade 3 is asked for with the stub that grants only privilege 1.
        assertEquals("3", params("gradeprivilegelist").get("scope_id"));
        tap(grades.findViewById(R.id.tv_grade_shortcut_words));
        // Grade 3 lacks privilege 2, so the earlier all-granted answer for grade 4 must not be in
        // force.
        assertNull(nextStarted(grades));
        tap(grades.findViewById(R.id.iv_grade_fourth));
        tap(grades.findViewById(R.id.tv_grade_shortcut_words));
        // Back on grade 4, privilege 2 opens again, matching grade 4's own all-granted answer.
        assertEquals("2", nextStarted(grades).getStringExtra("privilegeId"));
    }

    @Test
    public void aGradeOutsideOneToFourStillShowsThePrivilege() throws Exception {
        loginAs("42");
        // user_scope_id 5 is outside the four grade entries, yet the detail must still load and
        // show its description.
        reply("gradeprivilegeinfo", "{\"user_scope_id\":\"" + b64("5") + "\",\"grade_privilege_id\":\"" + b64("2")
                + "\",\"grade_privilege_desc\":\"" + b64("Saved replies") + "\",\"grade_list\":[" + grade("1", "Ten words") + ","
                + grade("2", "Fifty words") + "," + grade("3", "Hundred words") + "," + grade("4", "No limit") + "]}");
        UserGradePrivilegeInfoActivity privilege = start(UserGradePrivilegeInfoActivity.class,
                new Intent().putExtra("privilegeId", "2").putExtra("privilegeName", "Replies"));
        waitForCall("gradeprivilegeinfo");
        String shown = texts(privilege);
        // Passes only if the description is shown and the library's failed-load text is not.
        assertTrue(shown, shown.contains("Saved replies")
                && !shown.contains(privilege.getString(com.zenvirix.hhsoftlibrarykit.R.string.zenvirix_load_state_failed)));
        // With no matching grade the icons still work: the third icon shows the third entry.
        tap(privilege.findViewById(R.id.iv_txp_grade_third));
        assertEquals("Hundred words", ((TextView) privilege.findViewById(R.id.tv_txp_current_privilege_desc)).getText().toString());
    }
}
