/*
 * Finishes logging one event once an open id is available. handleRequest reads the id from the
 * token, which must be a ValnezoClient.OpenIdKey or the cast throws, and stamps it on the event.
 * It then installs the repository singleton as the owner's listener and saves the event through
 * it, and finally decrements the owner's pending event counter.
 */
package app.net;

import com.ixdetec.sop.api.models.open.forms.BQMMEvent;

public class OpenIdCallback extends AbstractRequestHandler<AdRequest> {
    public final EventSender owner;
    public final BQMMEvent logTask;
    public OpenIdCallback(final EventSender owner, final AdRequest callback,
                          BQMMEvent logTask) {
        super(callback);
        this.owner = owner;
        this.logTask = logTask;
    }

    @Override
    public void handleRequest(BaseListener signatureParams,
                              AdRequest callback) {
        final String openId = ((ValnezoClient.OpenIdKey)signatureParams).openId;
        this.logTask.setOpen_id(openId);
        // The listener is installed before the next line reads it back, so the save always goes
        // through the repository singleton.
        EventSender.setListener(this.owner, EmojiRepository.getInstance());
        EventSender.getListener(this.owner).saveEvent(this.logTask);
        this.owner.eventCounter.decrementAndGet();
    }
}
