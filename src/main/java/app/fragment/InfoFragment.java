/*
 * Builds a three-tab info page: one InfoListFragment for each openType 0, 1 and 2 inside a
 * ViewPager2, with TabLayoutMediator labeling each tab from the titles list by position.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import b.t.Utils;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lin.wenyuan.R;

import lib.base.BaseFragment;
import app.ui.adapter.FragmentListAdapter;

import java.util.ArrayList;
import java.util.List;

public class InfoFragment extends BaseFragment {

    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_info;
    }

    @Override
    public void initView(View view, LayoutInflater inflater, @Nullable Bundle savedInstanceState) {
        Utils.setStatusBarHeight(activity,view.findViewById(R.id.statusBar));

        tabLayout=view.findViewById(R.id.tabLayout);
        viewPager=view.findViewById(R.id.viewPager);
        ArrayList<BaseFragment> fragments=new ArrayList<>();
        fragments.add(InfoListFragment.newInstance(0));
        fragments.add(InfoListFragment.newInstance(1));
        fragments.add(InfoListFragment.newInstance(2));
        // Titles must stay in the same order as the fragments above, because tab position indexes
        // both lists and InfoListFragment maps each openType to the same text for its query.
        List<String> titles = new ArrayList<>();
        titles.add("考试动态");
        titles.add("考试大纲");
        titles.add("辅导资料");
        FragmentListAdapter adapter=new FragmentListAdapter(this,fragments);
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps up to two pages on either side of the current one, which covers all
        // three lists.
        viewPager.setOffscreenPageLimit(2);

        new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(titles.get(position));
            }
        }).attach();

    }
}
