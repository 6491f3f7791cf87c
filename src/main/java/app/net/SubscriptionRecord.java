/*
 * Pairs a subscriber with one subscriber method, plus a volatile active flag that starts true.
 * Equality uses subscriber identity and method equality, and hashCode sums both hashes, so equal
 * records hash alike.
 */
package app.net;

public final class SubscriptionRecord {
    public final Object subscriber;
    public final SubscriberMethod2 method;
    public volatile boolean active;

    public SubscriptionRecord(Object subscriber, SubscriberMethod2 method) {
        this.subscriber = subscriber;
        this.method = method;
        this.active = true;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof SubscriptionRecord) {
            SubscriptionRecord otherSubscription = (SubscriptionRecord) other;
            return this.subscriber == otherSubscription.subscriber && this.method.equals(otherSubscription.method);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.subscriber.hashCode() + this.method.hashCode();
    }
}
