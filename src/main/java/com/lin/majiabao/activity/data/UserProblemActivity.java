/*
 * Lists the signed-in user's saved problems or error problems, chosen by openType, and lets the
 * user delete some of them. loadData reads the matching table of the user database newest first
 * and resolves each row to a full problem through ProblemDao; onDataLoaded then refills
 * problemList and refreshes the adapter. A single ProblemEditBar is shared by the activity, the
 * adapter and every view holder. A long press turns on edit mode, where taps and the select-all
 * icon change selectedProblems. The delete button removes the selected rows in one background
 * transaction, leaves edit mode and loads the data again.
 */
package com.lin.majiabao.activity.data;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.t.Utils;

import decoration.DividerDecoration;
import app.data.db.ProblemDao;
import app.data.db.UserDao;
import app.ui.problem.ProblemEditBar;
import app.session.SessionState;
import app.task.animation.HideViewAnimationListener;

import com.lin.linbase.base.BaseActivity;
import com.lin.linbase.view.recyclerview.EmptyRecyclerView;
import com.lin.majiabao.entity.ProblemEntity;
import com.lin.majiabao.entity.UserProblemEntity;
import com.lin.wenyuan.R;

import java.util.ArrayList;
import java.util.List;

public class UserProblemActivity extends BaseActivity implements View.OnClickListener, ProblemEditBar.EditHost {

    /**
     * The open type travels as the "open_type" extra; initView reads it with a default of 0, so a
     * missing extra shows the collection list.
     */
    public static void start(BaseActivity activity, int openType) {
        Intent intent = new Intent(activity, UserProblemActivity.class);
        intent.putExtra("open_type", openType);
        activity.startActivity(intent);
    }

    /**
     * 0 selects the collection table and title; any other value selects the error table and the
     * home_tab_text_4 title.
     */
    public int openType; // 0: 收藏  1:错误题目
    /**
     * This is the same ProblemEditBar instance as adapter.listState, so the editing flag and
     * selectedProblems read by the activity, the adapter and the holders are one shared state.
     */
    public ProblemEditBar listState;
    public Animation inAnimation;
    public Animation outAnimation;

    public LinearLayout bottomLayout;
    public ImageView selectAllView;

    public EmptyRecyclerView recyclerView;
    public ViewGroup emptyLayout;
    public ProblemAdapter adapter;
    /**
     * The list object is kept for the whole life of the activity: onDataLoaded clears and refills
     * it, and adapter.problems points at this same instance.
     */
    public ArrayList<ProblemEntity> problemList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_problem;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        Utils.setLightStatusBar(this);

        openType = getIntent().getIntExtra("open_type", 0);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this);
        toolbar.setTitle(getString(openType == 0 ? R.string.collection : R.string.home_tab_text_4));

        selectAllView = view.findViewById(R.id.iv_select_all);
        bottomLayout = view.findViewById(R.id.layout_bottom);
        selectAllView.setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_delete).setOnClickListener(this);

        inAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_anim_in);
        outAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_anim_out);
        outAnimation.setAnimationListener(new HideViewAnimationListener(this));

        recyclerView = view.findViewById(R.id.recyclerView);
        emptyLayout = view.findViewById(R.id.layout_empty);
        recyclerView.addItemDecoration(new DividerDecoration(2, ContextCompat.getColor(this, R.color.divider_2)));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The host is set and the same instance is handed to the adapter, so the adapter and the
        // activity never hold different selection states.
        listState = new ProblemEditBar();
        listState.host = this;
        adapter = new ProblemAdapter(listState);
        recyclerView.setAdapter(adapter);
        // Passes the activity itself, which overrides loadData and onDataLoaded; the delete path
        // makes the same call again to reload the list.
        Utils.runInBackground(this);
    }

    @Override
    public Object loadData() {
        // Detaches the empty view during the load; onDataLoaded attaches emptyLayout again only
        // after the new list is in place.
        recyclerView.setEmptyView(null);
        String sql;
        if (openType == 0) {
            // 收藏
            sql = "SELECT * FROM collection WHERE _userid=? ORDER BY _time DESC";
        } else {
            // 错误
            sql = "SELECT * FROM error WHERE _userid=? ORDER BY _time DESC";
        }
        UserDao userDao = UserDao.getInstance();
        long userId = SessionState.user.getId();
        ArrayList<UserProblemEntity> userProblemEntities = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The user id is bound to the ? placeholder as a string, and the rows arrive in _time
            // DESC order, so the list shows the newest entry first.
            cursor = userDao.openDatabase().rawQuery(sql, new String[]{String.valueOf(userId)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    UserProblemEntity entity = new UserProblemEntity();
                    entity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                    entity.setUserId(cursor.getLong(cursor.getColumnIndex("_userid")));
                    entity.setProblemId(cursor.getLong(cursor.getColumnIndex("_problemid")));
                    entity.setTime(cursor.getLong(cursor.getColumnIndex("_time")));
                    entity.setUnique(cursor.getString(cursor.getColumnIndex("_unique")));
                    userProblemEntities.add(entity);
                }
            }
        } catch (Exception e) {
            // On an exception the loop stops, and the rows read before the failure are still used,
            // so the list may be partial or empty.
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor and the database on both the success path and
            // the failure path.
            Utils.closeQuietly(cursor, null);
            userDao.closeDatabase();
        }
        ArrayList<ProblemEntity> problemEntities = new ArrayList<>();
        ProblemEntity problemEntity;
        for (UserProblemEntity entity : userProblemEntities) {
            problemEntity = ProblemDao.getInstance().findProblemById(entity.getProblemId());
            // Only problems with an id above 0 are kept. A row whose lookup yields id 0 is
            // dropped, so the result can be shorter than the row list, but it keeps the row order.
            if (problemEntity.getId() > 0)
                problemEntities.add(problemEntity);
        }
        return problemEntities;
    }

    @Override
    public void onDataLoaded(Object data) {
        problemList.clear();
        // The data is expected to be the problem list that loadData returned.
        problemList.addAll((List<ProblemEntity>) data);
        recyclerView.setEmptyView(emptyLayout);
        adapter.problems = problemList;
        ProblemEditBar adapterState = adapter.listState;
        // Prunes the selection after a reload. For example, if A and B were selected and the
        // reload returns A and C, only A stays selected. indexOf matches by equals.
        if (adapterState.editing) {
            // 只保留仍在列表中的已选题目
            ArrayList<ProblemEntity> remainedList = new ArrayList<>();
            for (ProblemEntity selectedEntity : adapterState.selectedProblems) {
                if (problemList.indexOf(selectedEntity) != -1) {
                    remainedList.add(selectedEntity);
                }
            }
            adapterState.selectedProblems.clear();
            adapterState.selectedProblems.addAll(remainedList);
            adapterState.notifySelectionChanged();
        }
        // A full refresh binds with no payload, so titles and check states are both set again.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // While editing, back only leaves edit mode; a second press closes the activity.
        if (listState.editing) {
            listState.setEditing(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The toolbar navigation click is the only other registered source, so it falls to the
        // default case.
        switch (v.getId()) {
            case R.id.tv_cancel: {
                if (listState.editing) {
                    listState.setEditing(false);
                }
            }
            break;
            case R.id.iv_select_all: {
                if (listState.editing) {
                    // Flips the icon first; its new state decides whether everything is selected
                    // or the selection is cleared.
                    selectAllView.setSelected(!selectAllView.isSelected());
                    if (selectAllView.isSelected()) {
                        // Removing before adding keeps a problem that was already selected from
                        // appearing twice. For example, a selection {A} with list [A,B] becomes
                        // {A,B}.
                        listState.selectedProblems.removeAll(problemList);
                        listState.selectedProblems.addAll(problemList);
                        listState.notifySelectionChanged();
                    } else {
                        listState.selectedProblems.clear();
                        listState.notifySelectionChanged();
                    }
                    // Rebinds only the check and arrow views, not the titles.
                    ProblemAdapter.refreshChecks(adapter);
                }
            }
            break;
            case R.id.tv_delete: {
                if (listState.selectedProblems.size() > 0) {
                    // The keys are built on the UI thread, so the background work uses this
                    // snapshot rather than the live selectedProblems.
                    List<UserProblemEntity> selectedList = new ArrayList<>();
                    for (ProblemEntity selectedEntity : listState.selectedProblems) {
                        UserProblemEntity userProblemEntity = new UserProblemEntity();
                        // The key has the form userId,problemId. For example, user 7 and problem
                        // 42 give "7,42", which is matched against the _unique column.
                        userProblemEntity.setUnique(SessionState.user.getId() + "," + selectedEntity.getId());
                        selectedList.add(userProblemEntity);
                    }
                    // 异步删除
                    Utils.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            String table;
                            if (openType == 0) {
                                table = "collection";
                            } else {
                                table = "error";
                            }
                            UserDao userDao = UserDao.getInstance();
                            int ret = 0;
                            SQLiteDatabase database = null;
                            try {
                                database = userDao.openDatabase();
                                // All deletes commit together. ret counts the keys whose delete
                                // removed at least one row.
                                database.beginTransaction();
                                for (UserProblemEntity userProblemEntity : selectedList) {
                                    if (database.delete(table, "_unique = ?",
                                            new String[]{userProblemEntity.getUnique()}) > 0) {
                                        ret++;
                                    }
                                }
                                database.setTransactionSuccessful();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The transaction rolls back, so nothing was deleted.
                                ret = 0;
                            } finally {
                                if (database != null) {
                                    database.endTransaction();
                                }
                                userDao.closeDatabase();
                            }

                            // If none of the keys matched a row, ret stays 0 and the fail message
                            // is shown even though no exception occurred.
                            Utils.showToast(UserProblemActivity.this, ret>0?R.string.delete_success: R.string.delete_fail);
                            // Back on the UI thread, it leaves edit mode and then reloads.
                            // onDataLoaded prunes any selection that is left.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listState.setEditing(false);
                                    Utils.runInBackground(UserProblemActivity.this);
                                }
                            });
                        }
                    });
                } else {
                    // With nothing selected, only a toast is shown and the database is not
                    // touched.
                    Utils.showToast(this, Toast.LENGTH_SHORT, getResources().getString(R.string.please_select_the_option_to_delete));
                }
            }
            break;
            default: {
                onBackPressed();
            }
            break;
        }
    }

    /**
     * Binds problems to rows. A full bind sets the title and the holder's problem; a "check"
     * payload bind only syncs the check and arrow views with the shared edit state.
     */
    public class ProblemAdapter extends RecyclerView.Adapter<ProblemViewHolder> {

        public ProblemEditBar listState;
        public LayoutInflater inflater;
        public List<ProblemEntity> problems;

        public ProblemAdapter(ProblemEditBar listState) {
            this.listState = listState;
            inflater = getLayoutInflater();
        }

        /**
         * Any non-empty payload rebinds only the check and arrow views in onBindViewHolder, so the
         * "check" string itself is not inspected.
         */
        public static void refreshChecks(ProblemAdapter adapter) {
            // The range covers every row, from 0 to getItemCount.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "check");
        }

        @Override
        public ProblemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProblemViewHolder(inflater.inflate(R.layout.item_adapter_problem, parent, false));
        }

        @Override
        public void onBindViewHolder(ProblemViewHolder holder, int position, List<Object> payloads) {
            // A full rebind goes through super, which calls the two-argument overload to set the
            // title and the problem; the check state below is set on every bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            }
            ProblemEditBar activityState = UserProblemActivity.this.listState;
            if (activityState.editing) {
                holder.arrowView.setVisibility(View.GONE);
                holder.checkView.setVisibility(View.VISIBLE);
                // A row is checked only when its bound problem is in the shared selection.
                holder.checkView.setSelected(holder.problem != null && activityState.selectedProblems.contains(holder.problem));
            } else {
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.checkView.setVisibility(View.GONE);
                // Clears the checked state so a recycled view does not carry a check back into
                // edit mode later.
                holder.checkView.setSelected(false);
            }
        }

        @Override
        public void onBindViewHolder(ProblemViewHolder holder, int position) {
            ProblemEntity problem = problems.get(position);
            // The problem is stored on the holder because the click handler and the check lookup
            // both read it.
            holder.problem = problem;

            holder.titleView.setText(problem.getTitle());
        }

        @Override
        public int getItemCount() {
            // problems stays null until the first onDataLoaded, so the list is empty until then.
            return problems == null ? 0 : problems.size();
        }
    }

    public class ProblemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView titleView;
        public ImageView checkView;
        public ImageView arrowView;

        public ProblemEntity problem;

        public ProblemViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_title);
            arrowView = itemView.findViewById(R.id.iv_right);
            checkView = itemView.findViewById(R.id.iv_check);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listState.editing) {
                // The next state comes from the visible check. Removing first and then adding only
                // when selecting keeps the problem in the selection at most once.
                boolean isNextSelected = !checkView.isSelected();
                listState.selectedProblems.remove(problem);
                if (isNextSelected) {
                    listState.selectedProblems.add(problem);
                }
                listState.notifySelectionChanged();
                ProblemAdapter.refreshChecks(adapter);
            } else {
                // Outside edit mode, a tap opens the detail screen with the open type, the whole
                // loaded list and this row's position.
                ProblemOtherActivity.start(UserProblemActivity.this, openType, problemList, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press only turns on edit mode. Returning true consumes the event, so the same
            // touch does not also trigger onClick.
            if (!listState.editing) {
                listState.setEditing(true);
            }
            return true;
        }
    }
}
