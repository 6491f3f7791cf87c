/*
 * Defers one event send: when run, it casts the stored argument to BQMMEvent and hands it to the
 * target sender's sendEvent.
 */
package app.net;

public class ArgDispatchRunnable implements Runnable {
    public final EventSender target;
    public final Object argument;

    public ArgDispatchRunnable(EventSender target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        this.target.sendEvent((com.ixdetec.sop.api.models.open.forms.BQMMEvent) this.argument);
    }
}
