/*
 * Downloads an update package from the intent's url extra into app-private storage. Progress and
 * completion are passed to ForceUpdateListener through tasks posted to the UI thread.
 */
package com.lin.majiabao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.download.core.DownloadCenter;
import app.task.ApkInstallTask;
import app.task.ForceUpdateListener;
import app.task.UpdateProgressTask;

import b.t.Utils;

import com.lin.linbase.base.BaseActivity;
import com.lin.wenyuan.R;

import java.io.File;

/**
 * 强制更新：下载extra "url" 的安装包到filePath，显示进度，完成后安装。
 */
public class ForceUpdateActivity extends BaseActivity {
    public ProgressBar pbProgress;
    public TextView tvProgress;
    public String filePath;

    /**
     * 更新回调（由ForceUpdateListener实现）
     */
    public interface UpdateCallback {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_force_update;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        Utils.setLightStatusBar(this);
        pbProgress = findViewById(R.id.pbProgress);
        tvProgress = findViewById(R.id.tvProgress);

        // With no url extra this is null; opening the connection then throws, the download ends
        // with a null file, and ApkInstallTask still runs.
        String url = getIntent().getStringExtra("url");
        // A fixed name under getFilesDir means each run writes to the same path.
        filePath = new File(getFilesDir(), "update.apk").getAbsolutePath();
        File file = new File(filePath);
        // 删除上次残留的安装包
        file.delete();

        final ForceUpdateListener listener = new ForceUpdateListener(this);
        DownloadCenter.center.download(url, file, new DownloadCenter.Listener() {
            @Override
            public void onProgress(int percent) {
                // DownloadCenter calls back on its own download thread, so view updates must be
                // posted to the UI thread.
                runOnUiThread(new UpdateProgressTask(listener, percent));
            }

            @Override
            public void onEnd(File result) {
                // 失败或取消时文件已删除，ApkInstallTask会关闭界面
                runOnUiThread(new ApkInstallTask(listener));
            }
        });
    }
}
