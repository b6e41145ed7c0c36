/*
 * Base activity that registers the application with ActivityTracker and makes the status bar
 * transparent, with content laid out beneath it. It then inflates the subclass layout and calls
 * initView before initData. Subclasses may return true from shouldSkipSetup to stop after
 * registration. As a Runnable, run() calls loadData on whichever thread runs it and passes the
 * result to onDataLoaded on the UI thread. The finished flag backs isDestroyed.
 */
package com.lin.linbase.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import lifecycle.ActivityTracker;

public abstract class BaseActivity extends AppCompatActivity implements Runnable {
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the skip check, so skipped activities still register.
        ActivityTracker.getInstance().register(getApplication());
        // An early return leaves contentView null, and initView and initData are not called.
        if (shouldSkipSetup()) {
            return;
        }
        finished = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = getWindow();
            //全透明实现

            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色，同时取消透明状态栏标志
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(Color.TRANSPARENT);


            //内容布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Inflating with a null parent drops the root element's layout params from the XML.
        contentView = getLayoutInflater().inflate(getLayoutId(), null);
        if (contentView != null)
            setContentView(contentView);

        initView(contentView, savedInstanceState);
        initData();
    }


    public boolean finished;

    @Override
    public void finish() {
        super.finish();
        finished = true;
    }

    /**
     * Returns true as soon as finish() is called, before the system actually destroys the
     * activity.
     */
    @Override
    public boolean isDestroyed() {
        return finished;
    }

    @Override
    public void onDestroy() {
        finished = true;
        super.onDestroy();
    }

    public boolean shouldSkipSetup() {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void initData() {
    }

    /**
     * 初始化自定义view
     */
    public abstract void initView(View rootView, Bundle savedInstanceState);

    public abstract int getLayoutId();

    /**
     * Started on a worker thread (for example new Thread(this)), loadData runs off the UI thread.
     */
    @Override
    public void run() {
        final Object data = loadData();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onDataLoaded(data);
            }
        });
    }

    public Object loadData() {
        return null;
    }

    public void onDataLoaded(Object data) {
    }
}
