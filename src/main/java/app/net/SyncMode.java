/*
 * A fixed set of modes, each with a code, a cache flag and a network flag. VALUES lists them in
 * code order, so VALUES[code] gives the mode with that code.
 */
package app.net;

public class SyncMode {

	/**
	 * Only LEGACY enables network and only DISABLED turns caching off; DEFAULT, PREFERRED and
	 * FALLBACK differ only by code.
	 */
	public static final SyncMode DEFAULT = new SyncMode(0, true, false);

	@Deprecated
	public static final SyncMode LEGACY = new SyncMode(1, true, true);

	public static final SyncMode DISABLED = new SyncMode(2, false, false);

	public static final SyncMode PREFERRED = new SyncMode(3, true, false);

	public static final SyncMode FALLBACK = new SyncMode(4, true, false);

	public static final SyncMode[] VALUES = {SyncMode.DEFAULT, SyncMode.LEGACY, SyncMode.DISABLED, SyncMode.PREFERRED,
			SyncMode.FALLBACK};

	public final int code;
	public final boolean cacheEnabled;
	public final boolean networkEnabled;

	public SyncMode(int code, boolean cacheEnabled, boolean networkEnabled) {
		this.code = code;
		this.cacheEnabled = cacheEnabled;
		this.networkEnabled = networkEnabled;
	}

}
