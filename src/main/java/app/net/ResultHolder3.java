/*
 * Immutable pairing of a ResponseHandler and an untyped result value.
 */
package app.net;

public final class ResultHolder3 {

	public final ResponseHandler source;
	
	public final Object value;
	
	public ResultHolder3(ResponseHandler source, Object value) {
		this.source = source;
		this.value = value;
	}
	
}
