/*
 * Shows a two-button warning dialog whose title and message come from the fragment arguments.
 * Cancel dismisses it. Confirm hands a LogoutTask, built with the listener as its callback, to
 * Utils.runInBackground and then dismisses. Both buttons do nothing while listener is null.
 */
package dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b.t.Utils;

import androidx.appcompat.content.res.AppCompatResources;

import com.lin.wenyuan.R;
import lib.base.BaseDialogFragment;
import app.fragment.LogoutTask;
import app.fragment.LogoutCallback;

public class WarningDialog extends BaseDialogFragment {

    public String title;
    public String message;

    public Listener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a bundle present, both fields are replaced by its values, which are null for an
        // absent key; without one, the fields keep whatever was assigned directly.
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("key_title");
            message = arguments.getString("key_message");
        }

        View view = inflater.inflate(R.layout.dialog_warning, container, false);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvTitle.setText(title);
        tvContent.setText(message);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (null != listener) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (null != listener) {
                // Listener declares no methods, so the object set as listener must also implement
                // LogoutCallback or this cast throws ClassCastException.
                LogoutCallback callback = (LogoutCallback) listener;
                Utils.runInBackground(new LogoutTask(callback));
                dismiss();
            }
        });
        return view;
    }

    @Override
    public Drawable getBackgroundDrawable() {
        return AppCompatResources.getDrawable(activity, R.drawable.shape_white_radius);
    }

    @Override
    public int getAnimationStyle() {
        return R.style.Animation_Warning;
    }

    public interface Listener {
    }
}
