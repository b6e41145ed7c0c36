/*
 * Shows the result of one answered question in a dialog. newInstance packs the type, correctness,
 * explanation and last-question flag into arguments, and onCreateView reads them back, colors the
 * title by correctness and wires three buttons to the Listener. Every button calls its Listener
 * method and then dismisses, so listener must be assigned before any button is clicked.
 */
package app.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import lib.base.BaseDialogFragment;

import com.lin.wenyuan.R;

public class ProblemResultDialog extends BaseDialogFragment {

    /**
     * Filled from arguments in onCreateView; 1 shows the collect button and its divider, 2 hides
     * both, and any other value leaves the layout's own visibility.
     */
    public int type;
    public Listener listener;
    public boolean right;
    public String explain;
    public boolean lastProblem;

    /**
     * The keys written here must match those read in onCreateView, because the arguments are the
     * only path by which these values reach the view.
     */
    public static ProblemResultDialog newInstance(int type, boolean right, String explain, boolean lastProblem) {
        ProblemResultDialog dialog = new ProblemResultDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", type);
        bundle.putBoolean("key_right", right);
        bundle.putString("key_explain", explain);
        bundle.putBoolean("key_last_problem", lastProblem);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Drawable getBackgroundDrawable() {
        return AppCompatResources.getDrawable(activity, R.drawable.shape_white_radius);
    }

    @Override
    public int getAnimationStyle() {
        return R.style.Animation_IOS;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        // When arguments exist they overwrite any values assigned to the public fields directly.
        if (bundle != null) {
            type = bundle.getInt("key_type");
            right = bundle.getBoolean("key_right");
            explain = bundle.getString("key_explain");
            lastProblem = bundle.getBoolean("key_last_problem");
        }

        View view = inflater.inflate(R.layout.dialog_problem, container, false);

        TextView titleView = view.findViewById(R.id.tv_title);
        TextView contentView = view.findViewById(R.id.tv_content);

        // A correct answer gets the correct title in the normal font color; a wrong one gets the
        // wrong title in red.
        titleView.setText(right ? R.string.correct_answer : R.string.wrong_answer);
        titleView.setTextColor(ContextCompat.getColor(activity, right ? R.color.fonts_black_color : R.color.red));

        contentView.setText(explain);

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancel();
                dismiss();
            }
        });

        view.findViewById(R.id.tv_collection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.collect();
                dismiss();
            }
        });

        TextView nextView = view.findViewById(R.id.tv_next);
        // On the last question the next button is disabled and grayed, so its listener cannot
        // fire; otherwise it uses the theme color.
        nextView.setEnabled(!lastProblem);
        nextView.setTextColor(ContextCompat.getColor(activity, !lastProblem ? R.color.theme : R.color.gray));
        view.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.next();
                dismiss();
            }
        });

        if(type == 1) {
            view.findViewById(R.id.tv_collection).setVisibility(View.VISIBLE);
            view.findViewById(R.id.v_line).setVisibility(View.VISIBLE);
        } else if(type == 2){
            view.findViewById(R.id.tv_collection).setVisibility(View.GONE);
            view.findViewById(R.id.v_line).setVisibility(View.GONE);
        }

        return view;
    }

    public interface Listener {

        void cancel();

        void next();

        void collect();
    }

}
