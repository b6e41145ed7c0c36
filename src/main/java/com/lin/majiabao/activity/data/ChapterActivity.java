/*
 * Shows the rows of the chapter table as a tappable list and opens SectionActivity for the chapter
 * a row holds. initView wires the toolbar, builds the RecyclerView with a divider and a
 * ChapterAdapter, then calls Utils.runInBackground with this activity. loadData reads every
 * chapter row into a fresh list. onDataLoaded casts that list back to List<ChapterEntity>, stores
 * it in chapters and hands it to the adapter. The empty view is detached at the start of loadData
 * and attached again only in onDataLoaded.
 */
package com.lin.majiabao.activity.data;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.db.ProblemDao;
import b.t.Utils;

import com.lin.linbase.base.BaseActivity;
import com.lin.linbase.view.recyclerview.EmptyRecyclerView;
import com.lin.majiabao.entity.ChapterEntity;
import com.lin.wenyuan.R;
import decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class ChapterActivity extends BaseActivity {

    public EmptyRecyclerView recyclerView;
    public ViewGroup emptyView;
    public ChapterAdapter adapter;
    /**
     * Filled only in onDataLoaded; loadData builds its own local list with the same name, so this
     * field is untouched while rows are read.
     */
    public List<ChapterEntity> chapters = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_chapter;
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
        toolbar.setTitle(getString(R.string.home_tab_text_1));

        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.layout_empty);
        recyclerView.addItemDecoration(new DividerDecoration(2, ContextCompat.getColor(this, R.color.divider_2)));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChapterAdapter();
        recyclerView.setAdapter(adapter);

        Utils.runInBackground(this);
    }

    @Override
    public Object loadData() {
        // Detaches the empty view while the query runs; onDataLoaded attaches it again once the
        // list is set.
        recyclerView.setEmptyView(null);
        ProblemDao dao = ProblemDao.getInstance();
        List<ChapterEntity> chapters = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Reads every column of every chapter row; no ORDER BY is given, so rows arrive in
            // whatever order SQLite returns them.
            cursor = dao.openDatabase().rawQuery("SELECT * FROM chapter", new String[0]);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ChapterEntity entity = new ChapterEntity();
                    entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    entity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    entity.setIndex(cursor.getLong(cursor.getColumnIndex("index")));
                    chapters.add(entity);
                }
            }
        } catch (Exception e) {
            // A failure is only printed; rows added before it are still returned, and an empty
            // table yields an empty list.
            e.printStackTrace();
        } finally {
            // Runs after success and failure alike, so the cursor and the DAO's database are
            // released even after an exception; the cursor may still be null here.
            Utils.closeQuietly(cursor, null);
            dao.closeDatabase();
        }
        return chapters;
    }

    @Override
    public void onDataLoaded(Object result) {
        chapters.clear();
        chapters.addAll((List<ChapterEntity>) result);
        recyclerView.setEmptyView(emptyView);
        // The adapter copies this list into its own, so later changes to chapters reach the screen
        // only through another setItems call.
        adapter.setItems(chapters);
    }

    public class ChapterAdapter extends RecyclerView.Adapter {
        public List<ChapterEntity> items = new ArrayList<>();
        public LayoutInflater inflater = getLayoutInflater();

        public void setItems(List<ChapterEntity> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChapterViewHolder(inflater.inflate(R.layout.item_adapter_chapter, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChapterViewHolder chapterViewHolder = (ChapterViewHolder) holder;
            // Keeps the bound entity on the holder so a tap on a recycled row opens the chapter it
            // currently shows.
            chapterViewHolder.chapter = items.get(position);
            chapterViewHolder.titleView.setText(chapterViewHolder.chapter.getTitle());
        }
    }

    public class ChapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public ChapterEntity chapter;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            SectionActivity.start(ChapterActivity.this, chapter);
        }
    }
}
