/*
 * Shows one question and collects the chosen options. initView reads the ProblemEntity and page
 * numbers from arguments, finishing the activity when no problem is present. It then shows the
 * type, progress and title and hands the fragment to TaskExecutor; doInBackground loads the
 * options whose problem_id matches, and onPostExecute fills the adapter. The fragment and adapter
 * lists hold the same OptionEntity objects, so selections made by row clicks are what
 * getAnswerText reads.
 */
package app.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.t.Utils;

import lib.base.BaseFragment;
import app.data.db.ProblemDao;
import com.lin.majiabao.entity.OptionEntity;
import com.lin.majiabao.entity.ProblemEntity;
import com.lin.wenyuan.R;
import executor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class ProblemFragment extends BaseFragment {

	public ProblemEntity problem;
	public int currentPage;
	public int totalPage;

	public TextView typeView;
	public TextView progressView;
	public TextView problemView;

	public List<OptionEntity> options = new ArrayList<>();
	public RecyclerView optionList;
	public OptionAdapter adapter;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_problem;
	}

	@Override
	public void initView(View view, LayoutInflater inflater, @Nullable Bundle savedInstanceState) {

		Bundle bundle = getArguments();
		if(bundle != null) {
			problem = bundle.getParcelable("entity");
			currentPage = bundle.getInt("currentPage");
			totalPage = bundle.getInt("totalPage");
		}

		// Every later step reads the problem, so without one the hosting activity is closed
		// instead.
		if(problem == null) {
			activity.finish();
			return;
		}

		typeView = view.findViewById(R.id.tv_type);
		progressView = view.findViewById(R.id.tv_progress);
		problemView = view.findViewById(R.id.tv_problem);

		optionList = view.findViewById(R.id.recyclerView);
		optionList.setHasFixedSize(true);
		LinearLayoutManager manager = new LinearLayoutManager(activity);
		optionList.setLayoutManager(manager);
		adapter = new OptionAdapter();
		optionList.setAdapter(adapter);

		typeView.setText(problem.getType());
		// currentPage is zero-based, so page 0 of 10 shows as 1/10.
		progressView.setText((currentPage + 1) + "/" + totalPage);
		problemView.setText(problem.getTitle());

		TaskExecutor.getExecutor().execute(this);
	}

	@Override
	public Object doInBackground() {
		ProblemDao problemDao = ProblemDao.getInstance();
		long problemId = problem.getId();
		List<OptionEntity> list = new ArrayList<>();
		// Filters on the id of the shown problem; the query takes no bind arguments, hence the
		// empty array below.
		String sql = "SELECT * FROM option WHERE problem_id =" + problemId;
		Cursor cursor = null;
		try {
			cursor = problemDao.openDatabase().rawQuery(sql, new String[0]);
			if(cursor != null) {
				while(cursor.moveToNext()) {
					OptionEntity option = new OptionEntity();
					option.setId(cursor.getLong(cursor.getColumnIndex("id")));
					option.setValue(cursor.getString(cursor.getColumnIndex("value")));
					option.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
					option.setProblemId(cursor.getLong(cursor.getColumnIndex("problem_id")));
					list.add(option);
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			// close the cursor, then release the database
			Utils.closeQuietly(cursor, null);
			problemDao.closeDatabase();
		}
		return list;
	}

	@Override
	public void onPostExecute(Object data) {
		options.clear();
		options.addAll((List<OptionEntity>) data);

		// Only the exact multiple-choice type string enables toggling; every other type behaves as
		// single choice.
		adapter.multiSelect = problem.getType().equals("多选题");
		adapter.options.clear();
		// addAll copies references, so adapter rows and getAnswerText share the same OptionEntity
		// instances.
		adapter.options.addAll(options);
		adapter.notifyDataSetChanged();
	}

	public class OptionAdapter extends RecyclerView.Adapter<OptionViewHolder> {

		public List<OptionEntity> options = new ArrayList<>();
		public boolean multiSelect;
		public LayoutInflater inflater;

		public OptionAdapter() {
			this.inflater = getLayoutInflater();
		}

		@Override
		public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new OptionViewHolder(inflater.inflate(R.layout.item_adapter_option, parent, false));
		}

		@Override
		public void onBindViewHolder(OptionViewHolder holder, int position) {
			OptionEntity option = options.get(position);
			holder.option = option;
			holder.valueView.setText(option.getValue());
			holder.answerView.setText(option.getAnswer());
			holder.checkIcon.setSelected(option.isSelect());
		}

		@Override
		public void onBindViewHolder(@NonNull OptionViewHolder holder, int position, @NonNull List<Object> payloads) {
			// Without a payload the full bind runs; the check payload sent by single-choice clicks
			// refreshes only the icon and leaves the text untouched.
			if(payloads.isEmpty()) {
				super.onBindViewHolder(holder, position, payloads);
			} else {
				OptionEntity option = options.get(position);
				holder.checkIcon.setSelected(option.isSelect());
			}
		}

		@Override
		public int getItemCount() {
			return options == null ? 0 : options.size();
		}
	}

	public class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public OptionEntity option;

		public ImageView checkIcon;
		public TextView valueView;
		public TextView answerView;

		public OptionViewHolder(View itemView) {
			super(itemView);
			this.checkIcon = itemView.findViewById(R.id.iv_check);
			this.valueView = itemView.findViewById(R.id.tv_option);
			this.answerView = itemView.findViewById(R.id.tv_answer);

			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Multi-select flips just this row's icon and stores the new state; no adapter refresh
			// is needed because only this view changed.
			if(adapter.multiSelect) {
				checkIcon.setSelected(!checkIcon.isSelected());
				option.setSelect(checkIcon.isSelected());
			} else {
				// Single choice clears every option, selects the clicked one, then refreshes all
				// rows with the check payload so the previously chosen icon turns off.
				for(OptionEntity option : adapter.options) {
					option.setSelect(false);
				}
				option.setSelect(true);
				adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "check");
			}

		}
	}

	/**
	 * Reused across calls to getAnswerText and emptied at the start of each call.
	 */
	public StringBuilder selected = new StringBuilder();

	/**
	 * Walks the options in list order and joins the selected values with commas, so selecting A
	 * and C gives "A,C"; the result is empty when nothing is selected.
	 */
	public String getAnswerText() {
		selected.delete(0, selected.length());

		for(OptionEntity option : options) {
			if(option.isSelect()) {
				if(selected.length() > 0) {
					selected.append(",").append(option.getValue());
				} else {
					// For the true/false type, the first selected value becomes a label: value 1
					// gives the first label and anything else the second. Other types keep the raw
					// value.
					selected.append(problem.getType().equals("判断题") ? (option.getValue().equals("1") ? "对" : "错") : option.getValue());
				}
			}
		}

		return selected.toString();
	}

}
