/*
 * Shows a fixed list of problems passed in the launch intent, starting on a given page, with the
 * same pager, previous and next buttons and confirm flow as ProblemActivity. Nothing is queried or
 * written: confirm only grades the current page and opens the result dialog, whose collect action
 * does nothing. The open type picks one of two toolbar titles.
 */
package com.lin.majiabao.activity.data;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.ui.adapter.ProblemPagerAdapter;
import app.dialog.ProblemResultDialog;
import app.fragment.ProblemFragment;

import b.t.Utils;

import com.lin.linbase.base.BaseActivity;
import com.lin.majiabao.entity.ProblemEntity;
import com.lin.wenyuan.R;

import java.util.ArrayList;
import java.util.List;

public class ProblemOtherActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 0 selects the collection title; any other value selects the other title.
     */
    public int openType;
    public ViewPager viewPager;
    /**
     * Filled once in initView from the intent; page N shows problems.get(N).
     */
    public List<ProblemEntity> problems = new ArrayList<>();
    public ProblemPagerAdapter adapter;
    public ProblemEntity currentProblem;
    public int currentIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_problem_other;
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
                // Keeps the index and the current problem matched to the visible page after swipes
                // and button moves.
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

        openType = getIntent().getIntExtra("key_open_type", 0);
        List<ProblemEntity> problemList = getIntent().getParcelableArrayListExtra("key_problem_list");
        // A null or empty list closes the screen before anything else is set up.
        if (problemList != null && problemList.size() > 0) {
            problems.clear();
            problems.addAll(problemList);
            adapter = new ProblemPagerAdapter(getSupportFragmentManager(), problems);
            viewPager.setAdapter(adapter);
        } else {
            finish();
            // The return is needed because the steps below index into the list and must not run on
            // an empty one.
            return;
        }
        toolbar.setTitle(getString(openType == 0 ? R.string.collection : R.string.home_tab_text_4));
        // Zero-based page to open on, defaulting to the first. The index and the current problem
        // are set before the pager moves, so they are valid before any page-change callback.
        currentIndex = getIntent().getIntExtra("key_current_pager", 0);
        currentProblem = problems.get(currentIndex);
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:    //确定
                // Same tag lookup as in ProblemActivity: the fragment for the page in view
                // supplies the answer.
                ProblemFragment problemFragment = (ProblemFragment) getSupportFragmentManager().findFragmentByTag(adapter.makeSwitcherTag(viewPager.getId(), viewPager.getCurrentItem()));
                String myAnswer = problemFragment.getAnswerText();
                if (TextUtils.isEmpty(myAnswer)) {
                    Utils.showToast(this, Toast.LENGTH_SHORT, getResources().getString(R.string.please_choose_your_answer));
                    return;
                }
                // Exact string comparison; the result is only shown in the dialog and never
                // stored.
                boolean isRight = currentProblem.getRightAnswer().equals(myAnswer);
                // Flags the final page, for example index 9 of 10 problems; the first argument is
                // 2 here and 1 in ProblemActivity.
                final ProblemResultDialog dialog = ProblemResultDialog.newInstance(2, isRight, currentProblem.getExplain(), currentIndex == problems.size() - 1);
                dialog.listener = new ProblemResultDialog.Listener() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void collect() {

                    }

                    @Override
                    public void next() {
                        // Moves forward one page, after which onPageSelected updates
                        // currentProblem.
                        viewPager.setCurrentItem(++currentIndex);
                    }
                };
                dialog.show(getSupportFragmentManager(), null);
                break;
            case R.id.tv_last: //上一题
                // No move before the first page.
                if (currentIndex <= 0) return;
                viewPager.setCurrentItem(--currentIndex);
                break;
            case R.id.tv_next: //下一题
                // No move past the last page; for example, with 4 problems the limit is index 3.
                if (currentIndex >= problems.size() - 1) return;
                viewPager.setCurrentItem(++currentIndex);
                break;
        }
    }

    /**
     * Launches with the problems, the title choice and the zero-based starting page.
     */
    public static void start(BaseActivity activity, int openType, ArrayList<ProblemEntity> problems, int currentPager) {
        Intent intent = new Intent(activity, ProblemOtherActivity.class);
        intent.putExtra("key_open_type", openType);
        intent.putParcelableArrayListExtra("key_problem_list", problems);
        intent.putExtra("key_current_pager", currentPager);
        activity.startActivity(intent);
    }
}
