/*
 * Downloads a URL to a file over HttpURLConnection on a new thread for each request. Progress
 * percentages and the final file are reported to a listener on that thread. Running tasks sit in a
 * concurrent map keyed by URL; cancel looks the task up there and sets its volatile flag, which
 * the copy loop checks before each read. At its end a task deletes the file unless it finished,
 * removes itself from the map, and calls onEnd.
 */
package app.download.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载管理：每个下载在自己的线程里进行，以url为tag保存，可通过tag取消。
 */
public class DownloadCenter {
    public static final DownloadCenter center = new DownloadCenter();

    /**
     * 下载回调，都在下载线程里调用。
     */
    public interface Listener {
        /** 进度百分比，只在变化时回调 */
        void onProgress(int percent);

        /** 下载结束；失败或取消时file为null */
        void onEnd(File file);
    }

    /** 正在进行的下载，tag为url */
    public final Map<String, Task> tasks = new ConcurrentHashMap<>();

    /**
     * 把url下载到file。
     */
    public void download(String url, File file, Listener listener) {
        // The task is registered before its thread starts, so cancel(url) can find it at once.
        Task task = new Task(url, file, listener);
        tasks.put(url, task);
        new Thread(task).start();
    }

    /**
     * 取消tag对应的下载，下载线程会删除未下载完的文件。
     */
    public void cancel(String tag) {
        // An unknown or finished tag is not in the map, so nothing happens.
        Task task = tasks.get(tag);
        if (task != null) {
            task.cancel();
        }
    }

    public class Task implements Runnable {
        public final String url;
        public final File file;
        public final Listener listener;
        /**
         * volatile so the download thread's loop sees a flag set from another thread.
         */
        public volatile boolean cancelled;

        public Task(String url, File file, Listener listener) {
            this.url = url;
            this.file = file;
            this.listener = listener;
        }

        /**
         * The copy loop stops at its next read; the download thread then disconnects and deletes
         * the partial file (disconnecting here would wait on the blocked read's lock).
         */
        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            boolean success = false;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // getContentLength gives -1 when the server sends no length; the total > 0 check
                // below then skips all progress calls.
                long total = connection.getContentLength();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int last = 0;
                    int len;
                    // The flag is checked before each read. A read that is already blocked keeps
                    // waiting until data or an error arrives.
                    while (!cancelled && (len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        if (total > 0) {
                            // Long arithmetic avoids int overflow. For example, done 40960 of
                            // total 81920 gives 50; integer division rounds down, so 100 appears
                            // only when done reaches total.
                            int percent = (int) (done * 100 / total);
                            // last starts at 0, so 0% is never reported, and each new value is
                            // reported once.
                            if (percent != last) {
                                last = percent;
                                listener.onProgress(percent);
                            }
                        }
                    }
                    // A loop that stopped on cancel throws nothing but still leaves success false.
                    success = !cancelled;
                } finally {
                    out.close();
                    in.close();
                }
            } catch (Exception e) {
                // Any failure, including one thrown by the listener's onProgress, ends the task
                // quietly and is printed only in debug mode.
                if (AppConfig.settings.debug)
                    e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // 失败或取消时删除未完成的文件
            if (!success) {
                // Removes the partial or empty file after a failure or a cancel.
                file.delete();
            }
            // Removed before onEnd, so a listener that starts a new download of the same URL
            // inside onEnd does not have its new entry removed.
            tasks.remove(url);
            listener.onEnd(success ? file : null);
        }
    }
}
