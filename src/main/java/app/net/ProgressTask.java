/*
 * Contract for a task that can be run, cancelled and given progress.
 */
package app.net;

public interface ProgressTask {
    void cancel();

    void execute();

    void setProgress(int i);
}
