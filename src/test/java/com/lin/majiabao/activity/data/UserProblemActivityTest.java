/*
 * Checks UserProblemActivity, the list of a user's collected problems (open type 0) or wrong
 * problems (open type 1), against rows written straight into the collection and error tables.
 * open() logs a user in and stores problems with distinct times, so the list order can be checked:
 * the screen shows them by time descending, as 5, 3, 1. The tests click, long-click and press the
 * edit bar's buttons. They then check the list, listState's editing flag and selected problems,
 * the rows' check marks, and the table left behind, read with ProblemActivityTest.rows().
 */
package com.lin.majiabao.activity.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.lin.majiabao.entity.ProblemEntity;
import com.lin.majiabao.entity.UserEntity;
import com.lin.wenyuan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.data.db.UserDao;
import app.session.SessionState;
import testutil.AppTestBase;

public class UserProblemActivityTest extends AppTestBase {

    /** Logs a user in, stores problems 1, 5, 3 in the table with times 100, 300, 200 and opens the list. */
    UserProblemActivity open(int openType, String table) throws Exception {
        UserEntity user = new UserEntity();
        user.setAccount("tester");
        user.setPassword("123456");
        user.setId(UserDao.getInstance().insertUser(user));
        SessionState.loggedIn = true;
        SessionState.user = user;
        SQLiteDatabase db = UserDao.getInstance().openDatabase();
        // Pairs of problem id and _time, inserted out of order so the test shows the screen sorts
        // by _time rather than by insertion.
        long[][] rows = {{1, 100}, {5, 300}, {3, 200}};
        for (long[] row : rows) {
            ContentValues values = new ContentValues();
            values.put("_userid", user.getId());
            values.put("_problemid", row[0]);
            values.put("_time", row[1]);
            // _unique is "userId,problemId", the same form the practice screen writes.
            values.put("_unique", user.getId() + "," + row[0]);
            db.insert(table, null, values);
        }
        UserDao.getInstance().closeDatabase();
        // The extra is named open_type here, not key_open_type as on ProblemOtherActivity.
        Intent intent = new Intent(app, UserProblemActivity.class).putExtra("open_type", openType);
        UserProblemActivity activity = Robolectric.buildActivity(UserProblemActivity.class, intent).setup().get();
        drain();
        return activity;
    }

    /** Collection newest first, a row opens ProblemOtherActivity, edit mode, select all, delete. */
    @Test
    public void collectionListEditSelectAllDelete() throws Exception {
        UserProblemActivity a = open(0, "collection");
        // Times 300, 200 and 100 put ids 5, 3 and 1 in that order.
        assertEquals(3, a.problemList.size());
        assertEquals(5, a.problemList.get(0).getId());
        assertEquals(3, a.problemList.get(1).getId());
        assertEquals(1, a.problemList.get(2).getId());

        // Outside edit mode a row click starts ProblemOtherActivity with the whole list and the
        // clicked position 1 as key_current_pager.
        QuestionBankTest.row(a.recyclerView, 1).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ProblemOtherActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<ProblemEntity> passed = intent.getParcelableArrayListExtra("key_problem_list");
        assertEquals(a.problemList, passed);
        assertEquals(1, intent.getIntExtra("key_current_pager", -1));

        // A long click returns true and enters edit mode: the bottom bar and the rows' check marks
        // appear.
        assertTrue(QuestionBankTest.row(a.recyclerView, 0).performLongClick());
        drain();
        assertEquals(View.VISIBLE, a.bottomLayout.getVisibility());
        assertEquals(View.VISIBLE, QuestionBankTest.row(a.recyclerView, 0).findViewById(R.id.iv_check).getVisibility());

        // Delete with nothing selected only shows a toast.
        a.findViewById(R.id.tv_delete).performClick();
        drain();
        assertEquals(a.getString(R.string.please_select_the_option_to_delete), ShadowToast.getTextOfLatestToast());

        // Select all puts all three problems in selectedProblems and ticks every row, including
        // row 2.
        a.findViewById(R.id.iv_select_all).performClick();
        assertEquals(3, a.listState.selectedProblems.size());
        assertTrue(QuestionBankTest.row(a.recyclerView, 2).findViewById(R.id.iv_check).isSelected());
        // Deleting leaves edit mode, empties the list, shows layout_empty and removes every
        // collection row.
        a.findViewById(R.id.tv_delete).performClick();
        drain();
        assertEquals(a.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertFalse(a.listState.editing);
        assertEquals(0, a.problemList.size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_empty).getVisibility());
        assertEquals("", ProblemActivityTest.rows("collection"));
    }

    /** Wrong questions; a row click selects in edit mode; tv_cancel and back leave edit mode, back again closes. */
    @Test
    public void errorListCancelAndBackLeaveEditMode() throws Exception {
        // The error list is also newest first, so problem 5 is row 0.
        UserProblemActivity a = open(1, "error");
        assertEquals(5, a.problemList.get(0).getId());

        // After the long click enters edit mode, a plain click toggles selection instead of
        // opening the problem.
        QuestionBankTest.row(a.recyclerView, 0).performLongClick();
        QuestionBankTest.row(a.recyclerView, 0).performClick();
        assertEquals(a.problemList.get(0), a.listState.selectedProblems.get(0));
        assertTrue(QuestionBankTest.row(a.recyclerView, 0).findViewById(R.id.iv_check).isSelected());
        // A reload in edit mode rebinds every row: a newer problem 2 comes first, unticked.
        ContentValues values = new ContentValues();
        values.put("_userid", SessionState.user.getId());
        values.put("_problemid", 2);
        values.put("_time", 400);
        values.put("_unique", SessionState.user.getId() + ",2");
        UserDao.getInstance().openDatabase().insert("error", null, values);
        UserDao.getInstance().closeDatabase();
        // b.t.Utils.runInBackground is called with the activity; after drain() the list holds four
        // rows, with problem 2 at the top.
        b.t.Utils.runInBackground(a);
        drain();
        // Selection follows the problem, not the position: the selected problem 5 is now row 1,
        // and row 0 is unticked; row 3 still shows its check mark because edit mode stayed on.
        assertFalse(QuestionBankTest.row(a.recyclerView, 0).findViewById(R.id.iv_check).isSelected());
        assertTrue(QuestionBankTest.row(a.recyclerView, 1).findViewById(R.id.iv_check).isSelected());
        assertEquals(View.VISIBLE, QuestionBankTest.row(a.recyclerView, 3).findViewById(R.id.iv_check).getVisibility());
        // tv_cancel leaves edit mode, clears the selection and hides the check marks.
        a.findViewById(R.id.tv_cancel).performClick();
        assertFalse(a.listState.editing);
        assertEquals(0, a.listState.selectedProblems.size());
        assertEquals(View.GONE, QuestionBankTest.row(a.recyclerView, 0).findViewById(R.id.iv_check).getVisibility());

        QuestionBankTest.row(a.recyclerView, 0).performLongClick();
        // In edit mode the first back only leaves edit mode, and the second finishes the screen.
        a.onBackPressed();
        assertFalse(a.listState.editing);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Nothing was deleted: "a;b;c;d;".split(";") gives 4, the three inserted rows plus problem
        // 2.
        assertEquals(4, ProblemActivityTest.rows("error").split(";").length);
    }
}
