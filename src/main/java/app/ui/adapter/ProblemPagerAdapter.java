package app.ui.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lin.majiabao.entity.ProblemEntity;

import java.util.List;

public class ProblemPagerAdapter extends FragmentPagerAdapter {
    public List<ProblemEntity> problems;

    public ProblemPagerAdapter(FragmentManager manager, List<ProblemEntity> problems) {
        super(manager);
        this.problems = problems;
    }

    @Override
    public int getCount() {
        return (problems == null) ? 0 : problems.size();
    }

    public String makeSwitcherTag(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + (long) index;
    }
}
