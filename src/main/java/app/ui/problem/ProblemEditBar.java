package app.ui.problem;

import android.view.View;

import com.lin.majiabao.activity.data.UserProblemActivity;
import com.lin.majiabao.entity.ProblemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit state of the collected / wrong question list: whether rows can be selected, which problems
 * are selected, and the bottom bar that slides in while editing.
 */
public class ProblemEditBar {

    public EditHost host;
    public boolean editing;
    public final List<ProblemEntity> selectedProblems = new ArrayList<>();

    /**
     * Editing on shows the bottom bar and the check marks; editing off clears the selection and
     * lets the bar slide out (HideViewAnimationListener hides it at the end).
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
        UserProblemActivity activity = (UserProblemActivity) host;
        if (editing) {
            activity.bottomLayout.setVisibility(View.VISIBLE);
            activity.bottomLayout.startAnimation(activity.inAnimation);
        } else {
            selectedProblems.clear();
            activity.selectAllView.setSelected(false);
            activity.bottomLayout.startAnimation(activity.outAnimation);
        }
        UserProblemActivity.ProblemAdapter.refreshChecks(activity.adapter);
    }

    /**
     * Select-all shows selected exactly when every listed problem is selected.
     */
    public void notifySelectionChanged() {
        UserProblemActivity activity = (UserProblemActivity) host;
        activity.selectAllView.setSelected(!activity.problemList.isEmpty()
                && selectedProblems.containsAll(activity.problemList));
    }

    /**
     * The screen that owns this state.
     */
    public interface EditHost {
    }
}
