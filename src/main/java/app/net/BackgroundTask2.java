/*
 * Runnable that, when run, passes the page name in current to EventReporter.logPageStart.
 */
package app.net;

public final class BackgroundTask2 implements Runnable{

    public final String current;

    public BackgroundTask2(String current) {
        super();
        this.current = current;
    }

    @Override
    public void run() {
        EventReporter.logPageStart(current);
    }


}
