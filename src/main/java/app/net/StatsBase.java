package app.net;

/**
 * Base of the padded counters.
 */
public class StatsBase {
}
