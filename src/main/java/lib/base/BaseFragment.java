package lib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lin.linbase.base.BaseActivity;

/**
 * Base tab that inflates getLayoutId() and hands the view to initView. run() calls doInBackground
 * on whatever thread runs it and hands the result to onPostExecute on the UI thread.
 */
public abstract class BaseFragment extends Fragment implements Runnable {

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view, inflater, savedInstanceState);
        return view;
    }

    public abstract int getLayoutId();

    /**
     * 初始化自定义view
     */
    public abstract void initView(View view, LayoutInflater inflater, Bundle savedInstanceState);

    @Override
    public void run() {
        final Object data = doInBackground();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPostExecute(data);
            }
        });
    }

    public Object doInBackground() {
        return null;
    }

    public void onPostExecute(Object data) {
    }
}
