/*
 * Maps kotlinx TickerMode to case numbers by ordinal: FIXED_PERIOD is 1, FIXED_DELAY is 2, and an
 * unlisted constant would read 0, the default branch.
 */
package app.net;

import kotlinx.coroutines.channels.TickerMode;

/* Ordinal lookup table used by switch statements over TickerMode. */
public final class TickerModeSwitchMap {
    public static final int[] $SwitchMap$kotlinx$coroutines$channels$TickerMode = new int[TickerMode.values().length];

    static {
        $SwitchMap$kotlinx$coroutines$channels$TickerMode[TickerMode.FIXED_PERIOD.ordinal()] = 1;
        $SwitchMap$kotlinx$coroutines$channels$TickerMode[TickerMode.FIXED_DELAY.ordinal()] = 2;
    }
}
