/*
 * Writes one percentage value to the host activity's label, as text ending in a percent sign, and
 * to its progress bar.
 */
package app.task;

public class UpdateProgressTask implements Runnable {
    public final ForceUpdateListener host;
    public final Integer progress;

    public UpdateProgressTask(ForceUpdateListener host, Integer progress) {
        this.host = host;
        this.progress = progress;
    }

    @Override
    public void run() {
        host.activity.tvProgress.setText(progress + "%");
        host.activity.pbProgress.setProgress(progress);
    }
}
