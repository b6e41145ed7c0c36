/*
 * Lists the sections of one chapter and opens the quiz of a tapped section. The chapter arrives as
 * a parcelable intent extra, and the activity is handed to Utils.runInBackground. loadData queries
 * the section table by chapter id, and onDataLoaded copies the rows into the inner adapter. Each
 * view holder keeps the section it shows, so a tap can start ProblemActivity with that section's
 * title and exam id.
 */
package com.lin.majiabao.activity.data;

import android.content.Intent;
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

import decoration.DividerDecoration;
import app.data.db.ProblemDao;

import b.t.Utils;

import com.lin.linbase.base.BaseActivity;
import com.lin.linbase.view.recyclerview.EmptyRecyclerView;
import com.lin.majiabao.entity.ChapterEntity;
import com.lin.majiabao.entity.SectionEntity;
import com.lin.wenyuan.R;

import java.util.ArrayList;
import java.util.List;

public class SectionActivity extends BaseActivity {

    /**
     * Chapter from the intent; the title is set only when it is present, while loadData reads its
     * id.
     */
    public ChapterEntity chapter;
    /**
     * Activity-side copy of the loaded rows; the adapter keeps its own separate list.
     */
    public List<SectionEntity> sections = new ArrayList<>();
    public SectionAdapter adapter;
    public EmptyRecyclerView recyclerView;
    /**
     * Empty-state layout, attached to the list only after loading has finished.
     */
    public ViewGroup emptyView;

    public static void start(BaseActivity activity, ChapterEntity entity) {
        Intent intent = new Intent(activity, SectionActivity.class);
        intent.putExtra("key_chapter", entity);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_section;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        chapter = getIntent().getParcelableExtra("key_chapter");
        Utils.setLightStatusBar(this);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (chapter != null) toolbar.setTitle(chapter.getTitle());
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.layout_empty);
        recyclerView.addItemDecoration(new DividerDecoration(
                2,
                ContextCompat.getColor(this, R.color.divider_2)));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SectionAdapter();
        recyclerView.setAdapter(adapter);

        //开始加载数据
        Utils.runInBackground(this);
    }

    /**
     * Reads each section row of the chapter by column name. Errors are printed and swallowed, so a
     * failure yields the rows read so far or an empty list. The cursor and the database are always
     * closed.
     */
    @Override
    public Object loadData() {
        // Detaches the empty view at the start of a load; onDataLoaded reattaches it once the rows
        // are in place.
        recyclerView.setEmptyView(null);
        ProblemDao problemDao = ProblemDao.getInstance();
        long chapterId = chapter.getId();
        ArrayList<SectionEntity> list = new ArrayList<>();
        // chapterId is a long, so it goes into the query as a numeric literal.
        String sql = "SELECT * FROM section WHERE chapter_id =" + chapterId;
        Cursor cursor = null;
        try {
            cursor = problemDao.openDatabase().rawQuery(sql, new String[0]);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    SectionEntity entity = new SectionEntity();
                    entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    entity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    entity.setIndex(cursor.getLong(cursor.getColumnIndex("index")));
                    entity.setChapterId(cursor.getLong(cursor.getColumnIndex("chapter_id")));
                    // The exam id is what a tap later passes to ProblemActivity.
                    entity.setExamId(cursor.getLong(cursor.getColumnIndex("exam_id")));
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
     * Fills both the activity list and the adapter list from the loaded rows, reattaches the empty
     * view and redraws all rows with notifyDataSetChanged.
     */
    @Override
    public void onDataLoaded(Object data) {
        sections.clear();
        sections.addAll((List<SectionEntity>) data);
        recyclerView.setEmptyView(emptyView);
        adapter.sections.clear();
        adapter.sections.addAll(sections);
        adapter.notifyDataSetChanged();
    }

    /**
     * Inner class so it can use the activity's layout inflater; every row uses the chapter item
     * layout and shows only the section title.
     */
    public class SectionAdapter extends RecyclerView.Adapter<SectionViewHolder> {

        public List<SectionEntity> sections = new ArrayList<>();
        public LayoutInflater inflater;

        public SectionAdapter() {
            this.inflater = getLayoutInflater();
        }

        @Override
        public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SectionViewHolder(inflater.inflate(R.layout.item_adapter_chapter, parent, false));
        }

        @Override
        public void onBindViewHolder(SectionViewHolder holder, int position) {
            // Stores the section on the holder because holders are reused for other positions, and
            // the click handler must open the section currently bound.
            holder.section = sections.get(position);
            holder.titleView.setText(holder.section.getTitle());
        }

        @Override
        public int getItemCount() {
            return sections == null ? 0 : sections.size();
        }
    }

    /**
     * Holder that listens for taps on the whole row.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView;
        public SectionEntity section;

        public SectionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // An exam id of 0 or less makes ProblemActivity close itself at once.
            ProblemActivity.start(SectionActivity.this, section.getTitle(), section.getExamId());
        }
    }
}
