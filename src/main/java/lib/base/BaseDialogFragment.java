package lib.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.lin.linbase.base.BaseActivity;

/**
 * Base dialog without a title. Its window takes the background and animation style that
 * subclasses return and 80% of the screen width. Subclasses create their views in onCreateView.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * The host screen, set when attached.
     */
    public BaseActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        Drawable background = getBackgroundDrawable();
        if (background != null) {
            window.setBackgroundDrawable(background);
        }
        int animationStyle = getAnimationStyle();
        if (animationStyle != 0) {
            window.setWindowAnimations(animationStyle);
        }
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The window background; null keeps the theme's.
     */
    public Drawable getBackgroundDrawable() {
        return null;
    }

    /**
     * The window animation style; 0 keeps the theme's.
     */
    public int getAnimationStyle() {
        return 0;
    }
}
