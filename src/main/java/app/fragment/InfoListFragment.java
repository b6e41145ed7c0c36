/*
 * Lists the info articles of one category. initView reads openType, turns it into a category
 * title, sets up the recycler view and hands the fragment to TaskExecutor. doInBackground queries
 * the zixun table for rows whose type equals that title and maps them to InfoEntity objects, and
 * onPostExecute puts the returned list into the adapter. Tapping a row opens InfoDetailsActivity
 * for the entity bound to that row.
 */
package app.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.t.Utils;

import lib.base.BaseFragment;
import com.lin.linbase.view.recyclerview.EmptyRecyclerView;
import com.lin.majiabao.activity.data.InfoDetailsActivity;
import com.lin.majiabao.entity.InfoEntity;
import com.lin.wenyuan.R;

import app.data.db.ProblemDao;
import decoration.DividerDecoration;
import executor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class InfoListFragment extends BaseFragment {

    public int openType;
    public ViewGroup emptyLayout;

    public String title;
    /**
     * Filled by onPostExecute and then shared by reference with the adapter, so both see the same
     * list.
     */
    public List<InfoEntity> infos = new ArrayList<>();
    public EmptyRecyclerView recyclerView;
    public InfoAdapter adapter;

    /**
     * Only the open type travels through arguments; the category title is derived from it in
     * initView.
     */
    public static InfoListFragment newInstance(int openType){
        InfoListFragment fragment=new InfoListFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("open_type",openType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_info_child;
    }

    @Override
    public void initView(View view, LayoutInflater inflater, @Nullable Bundle savedInstanceState) {

        Bundle bundle=getArguments();
        if(bundle!=null){
            openType=bundle.getInt("open_type");
        }
        // Maps 0 and 1 to the first two titles; every other value, including 2, gets the third.
        // This string is the exact type value matched in the query, so openType 1 selects the rows
        // whose type is the second title.
        title = openType == 0 ? "考试动态" : (openType == 1 ? "考试大纲" : "辅导资料");

        recyclerView = view.findViewById(R.id.recyclerView);
        emptyLayout = view.findViewById(R.id.layout_empty);
        recyclerView.addItemDecoration(new DividerDecoration(2,ContextCompat.getColor(activity,R.color.divider_2)));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager=new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        // Created here, after the view exists, because its constructor calls the fragment's
        // getLayoutInflater.
        adapter=new InfoAdapter();
        recyclerView.setAdapter(adapter);

        TaskExecutor.getExecutor().execute(this);
    }

    @Override
    public Object doInBackground() {
        // Detached while loading and reattached in onPostExecute, so the empty layout is tied to
        // the list only once the query has run.
        recyclerView.setEmptyView(null);

        ProblemDao problemDao= ProblemDao.getInstance();
        List<InfoEntity> infoEntities = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = problemDao.openDatabase().rawQuery("SELECT * FROM zixun WHERE type=?", new String[]{title});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    InfoEntity infoEntity = new InfoEntity();
                    infoEntity.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    infoEntity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    infoEntity.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    infoEntity.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
                    infoEntity.setType(cursor.getString(cursor.getColumnIndex("type")));
                    infoEntity.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                    infoEntities.add(infoEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // close the cursor, then release the database
            Utils.closeQuietly(cursor, null);
            problemDao.closeDatabase();
        }
        return infoEntities;
    }

    @Override
    public void onPostExecute(Object data) {
        // Clears and refills instead of replacing, so adapter.infos below points at this same list
        // object.
        infos.clear();
        infos.addAll((List<InfoEntity>) data);
        recyclerView.setEmptyView(emptyLayout);
        adapter.infos = infos;
        adapter.notifyDataSetChanged();

        // Logs every loaded entry at error level under the tag, prefixed with the open type; the
        // display is unaffected.
        for (InfoEntity infoEntity : adapter.infos) {
            Log.e("myTag","infoEntity"+this.openType+"=="+infoEntity.toString());
        }
    }


    public class InfoAdapter extends RecyclerView.Adapter<InfoViewHolder>{

        public List<InfoEntity> infos;
        public LayoutInflater inflater;

        public InfoAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new InfoViewHolder(inflater.inflate(R.layout.item_adapter_info,parent,false));
        }

        @Override
        public void onBindViewHolder(InfoViewHolder holder, int position) {
            InfoEntity info = infos.get(position);
            holder.info = info;
            holder.titleView.setText(info.getTitle());
            holder.descView.setText(info.getDesc());
            holder.timeView.setText(info.getTime());
            // Each branch sets visibility, so a recycled row never keeps the icon state of its
            // previous item; rows with no icon address collapse the image.
            if(info.getIcon()!=null){
                holder.iconView.setVisibility(View.VISIBLE);
                Utils.loadImage(holder.iconView, info.getIcon());
            }else{
                holder.iconView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 until the first onPostExecute assigns the list.
            return infos==null?0:infos.size();
        }
    }

    public class InfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Set on each bind, so a click opens the entity currently shown in this row, not the one
         * the row was created for.
         */
        public InfoEntity info;

        public ImageView iconView;

        public TextView titleView;
        public TextView descView;
        public TextView timeView;

        public InfoViewHolder(View itemView) {
            super(itemView);
            titleView=itemView.findViewById(R.id.tv_title);
            descView=itemView.findViewById(R.id.tv_desc);
            timeView=itemView.findViewById(R.id.tv_time);
            iconView=itemView.findViewById(R.id.iv_icon);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            InfoDetailsActivity.start(activity,info);
        }
    }
}
