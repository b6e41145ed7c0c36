/*
 * Lists exams of one kind, history or simulation, chosen by an int extra, and opens
 * ProblemActivity with the title and id of the tapped exam. start puts the kind under
 * KEY_OPEN_TYPE. initView reads it into openType, sets the toolbar title from it, builds the list
 * and calls Utils.runInBackground. loadData picks one of two queries by openType and runs it
 * through queryExams, and onDataLoaded copies the rows into exams and the adapter. The empty view
 * is removed at the start of loadData and restored in onDataLoaded.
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

import app.data.db.ProblemDao;
import b.t.Utils;

import com.lin.linbase.base.BaseActivity;
import com.lin.linbase.view.recyclerview.EmptyRecyclerView;
import com.lin.majiabao.entity.ExamEntity;
import com.lin.wenyuan.R;
import decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class ExamActivity extends BaseActivity {

    public EmptyRecyclerView recyclerView;
    public ViewGroup emptyView;
    public ExamAdapter adapter;
    public List<ExamEntity> exams = new ArrayList<>();

    /**
     * Intent extra key shared by start and initView; both sides must use it for the kind to
     * arrive.
     */
    public static final String KEY_OPEN_TYPE = "open_type";
    public int openType;
    @Override
    public int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        Utils.setLightStatusBar(this);

        // A missing extra defaults to 0, which selects history exams; every other value selects
        // simulations.
        openType = getIntent().getIntExtra(KEY_OPEN_TYPE, 0);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Same split as loadData: 0 gives the home_tab_text_2 title, any other value
        // home_tab_text_3.
        toolbar.setTitle(getString(openType == 0 ? R.string.home_tab_text_2 : R.string.home_tab_text_3));

        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.layout_empty);
        recyclerView.addItemDecoration(new DividerDecoration(2, ContextCompat.getColor(this, R.color.divider_2)));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ExamAdapter();
        recyclerView.setAdapter(adapter);

        Utils.runInBackground(this);
    }

    @Override
    public Object loadData() {
        // The empty view stays detached while querying and is reattached in onDataLoaded.
        recyclerView.setEmptyView(null);
        List<ExamEntity> exams = null;
        // openType 0 runs the HISTORY query; for example start(activity, 1) leads to the
        // SIMULATION query instead.
        if (openType == 0) {
            exams = queryExams("SELECT * FROM exam WHERE type = +\"HISTORY\"");//历史考试
        } else {
            exams = queryExams("SELECT * FROM exam WHERE type = +\"SIMULATION\"");//模拟考试
        }
        return exams;
    }

    // Reads every row of the query into an ExamEntity
    private List<ExamEntity> queryExams(String sql) {
        // Opens the shared DAO database for each call and closes it in finally. Errors are printed
        // and the rows read before them are returned, so an empty list can mean either no matching
        // rows or a failed query.
        ProblemDao dao = ProblemDao.getInstance();
        List<ExamEntity> exams = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = dao.openDatabase().rawQuery(sql, new String[0]);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ExamEntity entity = new ExamEntity();
                    entity.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    entity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    entity.setType(cursor.getString(cursor.getColumnIndex("type")));
                    exams.add(entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Utils.closeQuietly(cursor, null);
            dao.closeDatabase();
        }
        return exams;
    }

    @Override
    public void onDataLoaded(Object result) {
        exams.clear();
        // Unchecked cast; result must be the List<ExamEntity> that loadData returned.
        exams.addAll((List<ExamEntity>) result);
        recyclerView.setEmptyView(emptyView);
        // The adapter keeps its own copy, so later edits to exams need another setItems call to
        // show.
        adapter.setItems(exams);
    }

    public static void start(BaseActivity activity, int openType) {
        Intent intent = new Intent(activity, ExamActivity.class);
        intent.putExtra(KEY_OPEN_TYPE, openType);
        activity.startActivity(intent);
    }

    public class ExamAdapter extends RecyclerView.Adapter {
        public List<ExamEntity> items = new ArrayList<>();
        public LayoutInflater inflater = getLayoutInflater();

        public void setItems(List<ExamEntity> items) {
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
            // Rows reuse the chapter item layout, which supplies the tv_title view the holder
            // looks up.
            return new ExamViewHolder(inflater.inflate(R.layout.item_adapter_chapter, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ExamViewHolder examViewHolder = (ExamViewHolder) holder;
            // The bound exam is stored on the holder so a tap on a recycled row uses the exam it
            // currently shows.
            examViewHolder.exam = items.get(position);
            examViewHolder.titleView.setText(examViewHolder.exam.getTitle());
        }
    }

    public class ExamViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public ExamEntity exam;

        public ExamViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the exam's title and id, taken from the entity set in onBindViewHolder.
            ProblemActivity.start(ExamActivity.this, exam.getTitle(), exam.getId());
        }
    }
}
