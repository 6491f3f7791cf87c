/*
 * getInstance builds a new factory on every call; no instance is kept.
 */
package app.net;

import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.PrettyFormatStrategy;

/**
 * Logger's PrettyFormatStrategy builder under the name DefaultLogger uses: create() gives a
 * ResultCallback that formats each message through the library's PrettyFormatStrategy.
 */
public final class ResultCallbackFactory {
    public static ResultCallbackFactory getInstance() {
        return new ResultCallbackFactory();
    }

    public ResultCallback create() {
        FormatStrategy strategy = PrettyFormatStrategy.newBuilder().build();
        // A method reference to the new strategy's log, so each create gets its own
        // default-configured strategy.
        return strategy::log;
    }
}
