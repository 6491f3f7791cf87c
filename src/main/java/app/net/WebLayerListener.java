package app.net;

/**
 * What a WebLayer is told about (set by setListener).
 */
public interface WebLayerListener {
}
