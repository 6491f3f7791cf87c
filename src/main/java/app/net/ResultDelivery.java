/*
 * Holds the forwarder and keyword list until run; the delegate is read only then, so one set in
 * between receives the keywords.
 */
package app.net;

import java.util.List;

/**
 * Hands the hot keywords a ResultForwarder received to its delegate.
 */
public class ResultDelivery implements Runnable {
    public final ResultForwarder forwarder;
    public final List<String> keywords;

    public ResultDelivery(ResultForwarder forwarder, List<String> keywords) {
        this.forwarder = forwarder;
        this.keywords = keywords;
    }

    @Override
    public void run() {
        forwarder.delegate.onKeywords(keywords);
    }
}
