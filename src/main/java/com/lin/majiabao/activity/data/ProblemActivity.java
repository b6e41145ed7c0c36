/*
 * Runs a quiz over all problems of one exam. The exam id and title come from the launch intent,
 * and the activity is handed to Utils.runInBackground; its loadData override queries the problem
 * table and onDataLoaded feeds the rows into a ViewPager adapter. currentIndex and currentProblem
 * track the page in view, and the page-change listener and the previous, next and confirm buttons
 * all move or read them. Confirming compares the current fragment's answer text with the stored
 * right answer and records a wrong answer in the error table in the background. It then opens a
 * result dialog whose listener can save the problem to the collection table or move to the next
 * page.
 */
package com.lin.majiabao.activity.data;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.ui.adapter.ProblemPagerAdapter;
import app.data.db.ProblemDao;
import app.data.db.UserDao;
import app.dialog.ProblemResultDialog;
import app.fragment.ProblemFragment;
import app.session.SessionState;

import b.t.Utils;

import com.lin.linbase.base.BaseActivity;
import com.lin.majiabao.entity.ProblemEntity;
import com.lin.majiabao.entity.UserProblemEntity;
import com.lin.wenyuan.R;

import java.util.ArrayList;
import java.util.List;

public class ProblemActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Exam whose problems are loaded, taken from the intent; 0 means none was given.
     */
    public long examId;
    public ViewPager viewPager;
    /**
     * Rows from loadData in query order; the adapter is built over this same list, so page N shows
     * problems.get(N).
     */
    public List<ProblemEntity> problems = new ArrayList<>();
    /**
     * Stays null when the exam has no problems, which the confirm handler checks before using it.
     */
    public ProblemPagerAdapter adapter;
    /**
     * Problem on the page in view; null until data loads, then kept in step with currentIndex.
     */
    public ProblemEntity currentProblem;
    /**
     * Zero-based page index; the buttons change it before calling setCurrentItem, and
     * onPageSelected resets it to the page actually shown.
     */
    public int currentIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_problem;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        Utils.setLightStatusBar(this);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        viewPager = view.findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both swipes and setCurrentItem calls land here, which keeps currentProblem
                // matching the visible page.
                currentIndex = position;
                currentProblem = problems.get(currentIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        view.findViewById(R.id.tv_last).setOnClickListener(this);
        view.findViewById(R.id.tv_next).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);

        String sectionName = getIntent().getStringExtra("key_title");
        // A missing extra reads as 0, which the check below treats as invalid.
        examId = getIntent().getLongExtra("key_exam_id", 0);

        // Any id of 0 or below closes the screen without querying.
        if (examId > 0) {
            toolbar.setTitle(sectionName);
            //加载试题
            Utils.runInBackground(this);
        } else {
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:    //确定
                // An exam without problems has no adapter and nothing to grade.
                if (adapter == null) return;
                // Looks up the fragment the adapter registered for the current page by rebuilding
                // its tag from the pager id and current item, so the answer is read from the page
                // the user sees.
                ProblemFragment problemFragment = (ProblemFragment) getSupportFragmentManager().findFragmentByTag(adapter.makeSwitcherTag(viewPager.getId(), viewPager.getCurrentItem()));
                String myAnswer = problemFragment.getAnswerText();
                // An empty or null answer stops here with a toast; nothing is graded, saved or
                // shown.
                if (TextUtils.isEmpty(myAnswer)) {
                    Utils.showToast(this, Toast.LENGTH_SHORT, getResources().getString(R.string.please_choose_your_answer));
                    return;
                }
                // Grading is an exact string match, so "A" and "a", or an answer with a trailing
                // space, count as different.
                boolean isRight = currentProblem.getRightAnswer().equals(myAnswer);
                if (!isRight) {
                    //保存错题
                    Utils.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            //保存到数据库
                            UserProblemEntity userProblem = new UserProblemEntity();
                            userProblem.setUserId(SessionState.user.getId());
                            userProblem.setProblemId(currentProblem.getId());
                            userProblem.setTime(System.currentTimeMillis());
                            // Key built from user id and problem id; for example, user 7 and
                            // problem 42 give "7,42".
                            userProblem.setUnique(SessionState.user.getId() + "," + currentProblem.getId());
                            UserDao userDao = UserDao.getInstance();
                            SQLiteDatabase database = null;
                            try {
                                database = userDao.openDatabase();
                                database.beginTransaction();
                                ContentValues values = new ContentValues();
                                values.put("_userid", userProblem.getUserId());
                                values.put("_problemid", userProblem.getProblemId());
                                values.put("_time", userProblem.getTime());
                                values.put("_unique", userProblem.getUnique());
                                // With CONFLICT_REPLACE, a row that collides on a unique
                                // constraint replaces the old row instead of failing, so the same
                                // problem answered wrong again can refresh its time rather than
                                // raise an error.
                                database.insertWithOnConflict("error", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                                // Reached only when the insert did not throw; without it,
                                // endTransaction below rolls the insert back.
                                database.setTransactionSuccessful();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (database != null) {
                                    // Runs after success or failure, and the DAO closes the
                                    // database on every path.
                                    database.endTransaction();
                                }
                                userDao.closeDatabase();
                            }
                        }
                    });
                }
                // The last-page flag is true only on the final page, for example index 4 of 5
                // problems; the first argument is 1 here, where ProblemOtherActivity passes 2.
                final ProblemResultDialog dialog = ProblemResultDialog.newInstance(1, isRight, currentProblem.getExplain(), currentIndex == problems.size() - 1);
                dialog.listener = new ProblemResultDialog.Listener() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void collect() {
                        //收藏
                        Utils.runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                //保存到数据库
                                UserProblemEntity userProblem = new UserProblemEntity();
                                userProblem.setUserId(SessionState.user.getId());
                                userProblem.setProblemId(currentProblem.getId());
                                userProblem.setTime(System.currentTimeMillis());
                                userProblem.setUnique(SessionState.user.getId() + "," + currentProblem.getId());
                                UserDao userDao = UserDao.getInstance();
                                SQLiteDatabase database = null;
                                boolean isSuccess = false;
                                try {
                                    database = userDao.openDatabase();
                                    database.beginTransaction();
                                    ContentValues values = new ContentValues();
                                    values.put("_userid", userProblem.getUserId());
                                    values.put("_problemid", userProblem.getProblemId());
                                    values.put("_time", userProblem.getTime());
                                    values.put("_unique", userProblem.getUnique());
                                    // insertWithOnConflict returns -1 on failure, so any other row
                                    // id counts as success; an exception skips this check and
                                    // leaves isSuccess false.
                                    if (database.insertWithOnConflict("collection", null, values,
                                            SQLiteDatabase.CONFLICT_REPLACE) != -1L) {
                                        isSuccess = true;
                                    }
                                    database.setTransactionSuccessful();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (database != null) {
                                        database.endTransaction();
                                    }
                                    userDao.closeDatabase();
                                }
                                // Runs after the database is closed, whether or not the save
                                // worked.
                                Utils.showToast(ProblemActivity.this, isSuccess ? R.string.collection_success : R.string.collection_fail);
                            }
                        });
                    }

                    @Override
                    public void next() {
                        // Increments first and then moves the pager, after which onPageSelected
                        // sets currentProblem for the new page.
                        viewPager.setCurrentItem(++currentIndex);
                    }
                };
                dialog.show(getSupportFragmentManager(), null);
                break;
            case R.id.tv_last: //上一题
                // On the first page this does nothing.
                if (currentIndex <= 0) return;
                viewPager.setCurrentItem(--currentIndex);
                break;
            case R.id.tv_next: //下一题
                // On the last page this does nothing; for example, with 3 problems the limit is
                // index 2.
                if (currentIndex >= problems.size() - 1) return;
                viewPager.setCurrentItem(++currentIndex);
                break;
        }
    }

    /**
     * Reads every problem row for examId into ProblemEntity objects, mapping each column by name.
     * Exceptions are printed and swallowed, so the result can be empty or hold only the rows read
     * before a failure. The cursor and the database are closed in every case.
     */
    @Override
    public Object loadData() {
        ProblemDao problemDao = ProblemDao.getInstance();
        ArrayList<ProblemEntity> list = new ArrayList<>();
        // examId is a long, so it is appended as a numeric literal and no selection arguments are
        // passed.
        String sql = "SELECT * FROM problem WHERE exam_id =" + examId;
        Cursor cursor = null;
        try {
            cursor = problemDao.openDatabase().rawQuery(sql, new String[0]);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ProblemEntity entity = new ProblemEntity();
                    entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    entity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    entity.setIndex(cursor.getLong(cursor.getColumnIndex("index")));
                    entity.setType(cursor.getString(cursor.getColumnIndex("type")));
                    entity.setRightAnswer(cursor.getString(cursor.getColumnIndex("right_answer")));
                    entity.setKnowledgePoint(cursor.getString(cursor.getColumnIndex("knowledge_point")));
                    entity.setExplain(cursor.getString(cursor.getColumnIndex("explain")));
                    entity.setExamId(cursor.getLong(cursor.getColumnIndex("exam_id")));
                    entity.setMyAnswer(cursor.getString(cursor.getColumnIndex("my_answer")));
                    list.add(entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Utils.closeQuietly(cursor, null);
            problemDao.closeDatabase();
        }
        return list;
    }

    /**
     * Replaces the contents of the list rather than the list object, because the adapter is built
     * on this same list; the quiz then starts on the first problem.
     */
    @Override
    public void onDataLoaded(Object data) {
        problems.clear();
        problems.addAll((List<ProblemEntity>) data);
        // With no rows the pager gets no adapter, currentProblem stays null and confirm does
        // nothing.
        if (problems.size() > 0) {
            adapter = new ProblemPagerAdapter(getSupportFragmentManager(), problems);
            viewPager.setAdapter(adapter);
            currentProblem = problems.get(0);
            currentIndex = 0;
        }
    }

    /**
     * Opens the quiz for one exam; the title becomes the toolbar title, and an id of 0 or below
     * makes the new screen close itself.
     */
    public static void start(BaseActivity activity, String title, long examId) {
        Intent intent = new Intent(activity, ProblemActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_exam_id", examId);
        activity.startActivity(intent);
    }
}
