package app.net;

/**
 * Keeps a reference to the Analytics instance passed in.
 */
public class EmojiSdkHolder implements DatabaseCallback {
    public final Analytics sdk;

    public EmojiSdkHolder(Analytics sdk) {
        this.sdk = sdk;
    }
}
