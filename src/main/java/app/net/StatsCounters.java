/*
 * Fifteen volatile long counters, counterA through counterO, on top of StatsBase; each read sees
 * the latest value written by any thread.
 */
package app.net;

public class StatsCounters extends StatsBase {
	public volatile long counterA;
	public volatile long counterB;
	public volatile long counterC;
	public volatile long counterD;
	public volatile long counterE;
	public volatile long counterF;
	public volatile long counterG;
	public volatile long counterH;
	public volatile long counterI;
	public volatile long counterJ;
	public volatile long counterK;
	public volatile long counterL;
	public volatile long counterM;
	public volatile long counterN;
	public volatile long counterO;
}
