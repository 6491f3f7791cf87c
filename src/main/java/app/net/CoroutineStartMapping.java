/*
 * Two tables mapping each CoroutineStart constant to a case number, built once at class load:
 * DEFAULT 1, ATOMIC 2, UNDISPATCHED 3, LAZY 4.
 */
package app.net;

import kotlinx.coroutines.CoroutineStart;

public final class CoroutineStartMapping {
    /**
     * Sized by values().length and indexed by ordinal(), so any constant not listed here would map
     * to the default 0.
     */
    public static final int[] $SwitchMap$kotlinx$coroutines$CoroutineStart = new int[CoroutineStart.values().length];
    public static final int[] $SwitchMap$kotlinx$coroutines$CoroutineStart$;

    static {
        $SwitchMap$kotlinx$coroutines$CoroutineStart[CoroutineStart.DEFAULT.ordinal()] = 1;
        $SwitchMap$kotlinx$coroutines$CoroutineStart[CoroutineStart.ATOMIC.ordinal()] = 2;
        $SwitchMap$kotlinx$coroutines$CoroutineStart[CoroutineStart.UNDISPATCHED.ordinal()] = 3;
        $SwitchMap$kotlinx$coroutines$CoroutineStart[CoroutineStart.LAZY.ordinal()] = 4;
        // The second table is allocated here and filled with exactly the same numbers as the
        // first.
        $SwitchMap$kotlinx$coroutines$CoroutineStart$ = new int[CoroutineStart.values().length];
        $SwitchMap$kotlinx$coroutines$CoroutineStart$[CoroutineStart.DEFAULT.ordinal()] = 1;
        $SwitchMap$kotlinx$coroutines$CoroutineStart$[CoroutineStart.ATOMIC.ordinal()] = 2;
        $SwitchMap$kotlinx$coroutines$CoroutineStart$[CoroutineStart.UNDISPATCHED.ordinal()] = 3;
        $SwitchMap$kotlinx$coroutines$CoroutineStart$[CoroutineStart.LAZY.ordinal()] = 4;
    }
}
