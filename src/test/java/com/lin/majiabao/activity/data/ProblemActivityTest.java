/*
 * Drives the practice screen ProblemActivity and the read-only ProblemOtherActivity under
 * Robolectric against the test database, checking paging, grading, the result dialog and which
 * rows reach the user tables. Before each test, login() stores a user and puts it in SessionState,
 * so any rows the screen writes carry that id. practice() starts the screen from an intent.
 * page(), choose() and dialog() reach into the pager's fragments, their option rows and the result
 * dialog. rows() reads a table back as one string, so a single assertEquals checks the table's
 * whole content.
 */
package com.lin.majiabao.activity.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lin.majiabao.entity.ProblemEntity;
import com.lin.majiabao.entity.UserEntity;
import com.lin.wenyuan.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.data.db.ProblemDao;
import app.data.db.UserDao;
import app.dialog.ProblemResultDialog;
import app.fragment.ProblemFragment;
import app.session.SessionState;
import testutil.AppTestBase;

public class ProblemActivityTest extends AppTestBase {

    /**
     * Id returned by insertUser; expected rows are built from it, e.g. with id 7 a wrong answer to
     * problem 1 reads "7:1:7,1;", since _unique holds the user id and problem id joined by a
     * comma.
     */
    long userId;

    @Before
    public void login() {
        UserEntity user = new UserEntity();
        user.setAccount("tester");
        user.setPassword("123456");
        userId = UserDao.getInstance().insertUser(user);
        // The returned id is copied onto the entity so SessionState.user carries the same id that
        // the row checks expect.
        user.setId(userId);
        SessionState.loggedIn = true;
        SessionState.user = user;
    }

    ProblemActivity practice(long examId) throws Exception {
        // key_title and key_exam_id are the extras the section and exam lists send (see
        // QuestionBankTest), so the screen starts as it does from those lists.
        Intent intent = new Intent(app, ProblemActivity.class).putExtra("key_title", "t").putExtra("key_exam_id", examId);
        // setup() runs the activity through create, start, resume and visible, so the pager's
        // fragments exist before page() looks them up.
        ProblemActivity activity = Robolectric.buildActivity(ProblemActivity.class, intent).setup().get();
        drain();
        return activity;
    }

    static ProblemFragment page(FragmentManager fm, android.view.ViewGroup pager, app.ui.adapter.ProblemPagerAdapter adapter, int i) {
        // Finds the fragment by the tag the adapter's makeSwitcherTag builds from the pager's id
        // and position i; a page the pager has not created yet gives null.
        return (ProblemFragment) fm.findFragmentByTag(adapter.makeSwitcherTag(pager.getId(), i));
    }

    static void choose(ProblemFragment fragment, int option) {
        // option is a 0-based row index: choosing rows 0 and 2 of a multiple-choice page yields
        // "A,C".
        QuestionBankTest.row(fragment.optionList, option).performClick();
    }

    static View dialog(FragmentManager fm) {
        // Returns the view of the first ProblemResultDialog among the fragments; if confirm showed
        // none, the test fails here.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof ProblemResultDialog) return f.getView();
        }
        throw new AssertionError("no result dialog");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Rows of a user table as "_userid:_problemid:_unique" joined by ";". */
    static String rows(String table) {
        UserDao dao = UserDao.getInstance();
        StringBuilder out = new StringBuilder();
        // The table name is concatenated into the SQL; the callers pass only "error" and
        // "collection", and rows come in whatever order SQLite returns.
        try (Cursor c = dao.openDatabase().rawQuery("SELECT _userid, _problemid, _unique FROM " + table, null)) {
            while (c.moveToNext()) out.append(c.getLong(0)).append(':').append(c.getLong(1)).append(':').append(c.getString(2)).append(';');
        } finally {
            // Try-with-resources closes the cursor before this finally closes the database through
            // the DAO.
            dao.closeDatabase();
        }
        // An empty table yields "", which the tests compare against to show nothing was stored.
        return out.toString();
    }

    /** Paging, no-choice prompt, a wrong answer stored in "error", the dialog, collect. */
    @Test
    public void wrongAnswerIsStoredAndCollectStoresProblem() throws Exception {
        ProblemActivity a = practice(1);
        FragmentManager fm = a.getSupportFragmentManager();
        ProblemFragment first = page(fm, a.viewPager, a.adapter, 0);
        assertEquals("单选题", first.typeView.getText().toString());
        assertEquals("1/3", first.progressView.getText().toString());

        // tv_last on the first page must not move the pager below position 0.
        a.findViewById(R.id.tv_last).performClick();
        assertEquals(0, a.viewPager.getCurrentItem());

        // Confirm with no option chosen only shows the please-choose toast.
        a.findViewById(R.id.tv_confirm).performClick();
        drain();
        assertEquals(a.getString(R.string.please_choose_your_answer), ShadowToast.getTextOfLatestToast());

        // Row 1 is a wrong answer to problem 1, so confirm writes exactly one error row.
        choose(first, 1);
        a.findViewById(R.id.tv_confirm).performClick();
        drain();
        assertEquals(userId + ":1:" + userId + ",1;", rows("error"));
        View d = dialog(fm);
        assertEquals(a.getString(R.string.wrong_answer), text(d, R.id.tv_title));
        assertEquals(a.problems.get(0).getExplain(), text(d, R.id.tv_content));
        // After a wrong answer on page 1 of 3, the dialog's next is enabled and its collect button
        // is shown.
        assertTrue(d.findViewById(R.id.tv_next).isEnabled());
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_collection).getVisibility());

        d.findViewById(R.id.tv_collection).performClick();
        drain();
        assertEquals(a.getString(R.string.collection_success), ShadowToast.getTextOfLatestToast());
        assertEquals(userId + ":1:" + userId + ",1;", rows("collection"));
    }

    /** Multiple choice joins "A,C", true/false gives 对/错, right answers store nothing, next stays in range. */
    @Test
    public void answerFormatsAndLastPage() throws Exception {
        ProblemActivity a = practice(1);
        FragmentManager fm = a.getSupportFragmentManager();
        // Moves the pager to index 1, whose progress reads "2/3".
        a.findViewById(R.id.tv_next).performClick();
        drain();
        ProblemFragment multi = page(fm, a.viewPager, a.adapter, 1);
        assertEquals("2/3", multi.progressView.getText().toString());
        choose(multi, 0);
        choose(multi, 2);
        assertEquals("A,C", multi.getAnswerText());
        a.findViewById(R.id.tv_confirm).performClick();
        drain();
        View d = dialog(fm);
        assertEquals(a.getString(R.string.correct_answer), text(d, R.id.tv_title));
        // The dialog's next advances the pager to the last page, index 2.
        d.findViewById(R.id.tv_next).performClick();
        drain();
        assertEquals(2, a.viewPager.getCurrentItem());

        ProblemFragment judge = page(fm, a.viewPager, a.adapter, 2);
        choose(judge, 0);
        assertEquals("对", judge.getAnswerText());
        // On the true/false page, a second choice replaces the first, so only "错" remains.
        choose(judge, 1);
        assertEquals("错", judge.getAnswerText());
        a.findViewById(R.id.tv_confirm).performClick();
        drain();
        // On the last page the dialog's next is disabled, and the screen's tv_next leaves the
        // index at 2.
        assertFalse(dialog(fm).findViewById(R.id.tv_next).isEnabled());
        a.findViewById(R.id.tv_next).performClick();
        assertEquals(2, a.viewPager.getCurrentItem());
        // Both confirmed answers were right, so nothing reached the error table.
        assertEquals("", rows("error"));
    }

    /** No exam id closes the screen; an exam without problems ignores confirm; no list closes ProblemOtherActivity. */
    @Test
    public void examIdZeroFinishes() throws Exception {
        // Exam id 0 makes the screen finish during setup.
        assertTrue(practice(0).isFinishing());
        // 99999 is an exam id with no problems: the screen opens, and confirm must not close it.
        ProblemActivity empty = practice(99999);
        empty.findViewById(R.id.tv_confirm).performClick();
        assertFalse(empty.isFinishing());
        // Started without a problem list, ProblemOtherActivity finishes at once.
        assertTrue(Robolectric.buildActivity(ProblemOtherActivity.class).setup().get().isFinishing());
    }

    /** ProblemOtherActivity grades but stores nothing and offers no collect. */
    @Test
    public void otherScreenGradesWithoutStoring() throws Exception {
        ArrayList<ProblemEntity> list = new ArrayList<>();
        list.add(ProblemDao.getInstance().findProblemById(1));
        list.add(ProblemDao.getInstance().findProblemById(2));
        // The two problems travel as a parcelable list, with open type 1 and pager position 0.
        Intent intent = new Intent(app, ProblemOtherActivity.class).putExtra("key_open_type", 1)
                .putParcelableArrayListExtra("key_problem_list", list).putExtra("key_current_pager", 0);
        ProblemOtherActivity a = Robolectric.buildActivity(ProblemOtherActivity.class, intent).setup().get();
        drain();
        FragmentManager fm = a.getSupportFragmentManager();
        choose(page(fm, a.viewPager, a.adapter, 0), 1);
        a.findViewById(R.id.tv_confirm).performClick();
        drain();
        View d = dialog(fm);
        assertEquals(a.getString(R.string.wrong_answer), text(d, R.id.tv_title));
        // This screen's dialog hides the collect button and its divider v_line, and the wrong
        // answer writes no error row.
        assertEquals(View.GONE, d.findViewById(R.id.tv_collection).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.v_line).getVisibility());
        assertEquals("", rows("error"));
    }
}
