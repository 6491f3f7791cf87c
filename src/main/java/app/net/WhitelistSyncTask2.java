package app.net;

/**
 * Records a version failure for the task's request type and owner version, then calls OooO0oo with
 * WHITELIST_SYNC.
 */
public class WhitelistSyncTask2 implements Runnable {
    public final SearchCallback task;

    public WhitelistSyncTask2(SearchCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        WhiteListDb.reportVersionFailure(this.task.requestType, this.task.owner.version);
        com.valnezo.a.i.g.OooO0oo(com.valnezo.a.i.g.a_2.WHITELIST_SYNC);
    }
}
