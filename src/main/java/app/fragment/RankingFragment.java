/*
 * Shows a fixed leaderboard. initView sizes the status bar, sets up an EmptyRecyclerView with a
 * divider and a vertical LinearLayoutManager, and builds the rankings list through
 * RankingRepository.addRanking from hardcoded rank, name and count values. It then hands that list
 * to RankingAdapter and refreshes it. The adapter binds each entry to a RankingViewHolder row
 * showing rank, user name and count.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import b.t.Utils;

import com.lin.linbase.view.recyclerview.EmptyRecyclerView;
import com.lin.majiabao.entity.RankingEntity;
import com.lin.wenyuan.R;

import app.common.data.ranking.RankingRepository;
import lib.base.BaseFragment;
import decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class RankingFragment extends BaseFragment {

    public EmptyRecyclerView recyclerView;
    public ViewGroup emptyView;
    public RankingAdapter adapter;
    public List<RankingEntity> rankings = new ArrayList<>();

    @Override
    public void initView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // status bar
        Utils.setStatusBarHeight(activity, view.findViewById(R.id.statusBar));
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.layout_empty);
        recyclerView.addItemDecoration(new DividerDecoration(2,
                ContextCompat.getColor(activity, R.color.divider_2)));
        // Row changes never change the RecyclerView's own size, so it can skip relayout of itself
        // when items change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RankingAdapter();
        recyclerView.setAdapter(adapter);
        // The empty view stays detached while the list is being built, and is attached only once
        // all entries are added.
        recyclerView.setEmptyView(null);
        // Each call receives the rankings field, the same list the adapter is given below.
        RankingRepository.addRanking(1, "13800000001", 2563, rankings);
        RankingRepository.addRanking(2, "maple", 2322, rankings);
        RankingRepository.addRanking(3, "13800000002", 2100, rankings);
        RankingRepository.addRanking(4, "13800000003", 1980, rankings);
        RankingRepository.addRanking(5, "MrStone", 1977, rankings);
        RankingRepository.addRanking(6, "river", 1663, rankings);
        RankingRepository.addRanking(7, "cloud", 1422, rankings);
        RankingRepository.addRanking(8, "haha", 1399, rankings);
        RankingRepository.addRanking(9, "woaile", 1023, rankings);
        RankingRepository.addRanking(10, "miandui", 823, rankings);
        RankingRepository.addRanking(12, "breeze", 662, rankings);
        RankingRepository.addRanking(13, "13800000004", 522, rankings);
        RankingRepository.addRanking(14, "13800000003", 433, rankings);
        recyclerView.setEmptyView(emptyView);
        // The adapter keeps a reference to this list rather than a copy, and notifyDataSetChanged
        // is needed because items was assigned directly.
        adapter.items = rankings;
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ranking;
    }

    /**
     * Has one view type, so every holder it creates and binds is a RankingViewHolder.
     */
    public class RankingAdapter extends RecyclerView.Adapter {

        /**
         * Null until initView assigns it; getItemCount reports 0 in that case.
         */
        public List<RankingEntity> items;
        /**
         * Taken from the fragment once, when initView constructs the adapter.
         */
        public LayoutInflater inflater = getLayoutInflater();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with attach false gives the row the parent's layout params while
            // leaving the attaching to RecyclerView.
            return new RankingViewHolder(inflater
                    .inflate(R.layout.item_adapter_ranking, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RankingViewHolder rankingViewHolder = (RankingViewHolder) holder;
            RankingEntity rankingEntity = items.get(position);
            // updating ui
            rankingViewHolder.idView.setText(rankingEntity.getId() + "、");
            rankingViewHolder.nameView.setText(rankingEntity.getUserName());
            rankingViewHolder.numView.setText(rankingEntity.getNum() + "题");
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    } // end of RankingAdapter

    /**
     * Looks up the three TextViews once per inflated row so binding does not search the view tree
     * again.
     */
    public class RankingViewHolder extends RecyclerView.ViewHolder {

        public TextView idView;
        public TextView nameView;
        public TextView numView;

        public RankingViewHolder(View itemView) {
            super(itemView);
            idView = itemView.findViewById(R.id.tv_id);
            nameView = itemView.findViewById(R.id.tv_name);
            numView = itemView.findViewById(R.id.tv_num);
        }
    } // end of RankingViewHolder
}
