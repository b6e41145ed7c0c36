/*
 * Builds one ProblemFragment per problem for a ViewPager and passes it the problem, its zero-based
 * page index and the total page count. makeSwitcherTag rebuilds the tag FragmentPagerAdapter gives
 * the fragments it adds, so a page's fragment can be found in the fragment manager.
 */
package app.ui.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lin.majiabao.entity.ProblemEntity;

import app.fragment.ProblemFragment;

import java.util.List;

public class ProblemPagerAdapter extends FragmentPagerAdapter {
    public List<ProblemEntity> problems;

    public ProblemPagerAdapter(FragmentManager manager, List<ProblemEntity> problems) {
        super(manager);
        this.problems = problems;
    }

    /**
     * One ProblemFragment a page, with the arguments ProblemFragment.initView reads.
     */
    @Override
    public Fragment getItem(int position) {
        ProblemFragment fragment = new ProblemFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("entity", problems.get(position));
        bundle.putInt("currentPage", position);
        // The total is the list size, so the last of five problems gets currentPage 4 and
        // totalPage 5.
        bundle.putInt("totalPage", getCount());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return (problems == null) ? 0 : problems.size();
    }

    public String makeSwitcherTag(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }
}
