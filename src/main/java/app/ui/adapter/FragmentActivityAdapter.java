/*
 * Supplies ViewPager2 pages from a given list of BaseFragment instances, using the
 * FragmentActivity's support fragment manager and lifecycle. A null list yields zero pages.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import lib.base.BaseFragment;

public class FragmentActivityAdapter extends FragmentStateAdapter {
    public List<BaseFragment> items;

    public FragmentActivityAdapter(FragmentActivity activity, List<BaseFragment> items) {
        super(activity.getSupportFragmentManager(), activity.getLifecycle());
        this.items = items;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Hands back the stored instance for that position, not a newly created fragment.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }
}
