/*
 * Finishes a forced update: the host activity's progress bar and label are set to 100%, and then
 * the file at its filePath is checked. A missing file closes the activity. Otherwise the archive's
 * package name is read and shown in a toast, and the file is opened with an ACTION_VIEW intent
 * typed as an Android package archive. The intent is started only when some activity can resolve
 * it.
 */
package app.task;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.util.List;

public class ApkInstallTask implements Runnable {
    public final ForceUpdateListener host;

    public ApkInstallTask(ForceUpdateListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.activity.pbProgress.setProgress(100);
        host.activity.tvProgress.setText("100%");
        // 要去判断文件存不存在
        File file = new File(host.activity.filePath);
        if (!file.exists()) {
            host.activity.finish();
        } else {
            String type = "application/vnd.android.package-archive";
            String path = file.getAbsolutePath();
            PackageManager pm = host.activity.getPackageManager();
            // 这里采用一个PackageManager 使用GET_ACTIVITIES标志去得到PackageInfo类。
            // 得到后可以获得程序的包名(packageinfo.packagename)
            PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            // Stays null when getPackageArchiveInfo cannot parse the file at that path.
            String packageName = null;
            if (info != null) {
                // 得到包名
                packageName = info.applicationInfo.packageName;
            }

            Toast.makeText(host.activity, packageName, Toast.LENGTH_LONG).show();

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // 从非Activity类型的Context中打开Activity需要添加该标志位
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Uri类对应的是资源标识符URI,Uri对象通过parse(String uriString)获取
            intent.setDataAndType(Uri.parse("file://" + file.toString()), type);

            List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, 0);
            // An empty list means no installed activity handles the intent, so nothing is launched
            // and the update screen stays open.
            if (resolveInfo.size() > 0) {
                host.activity.startActivity(intent);
            }
        }
    }
}
