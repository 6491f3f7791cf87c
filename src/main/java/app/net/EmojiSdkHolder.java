package app.net;

/**
 * Keeps a reference to the StoreHub instance passed in.
 */
public class EmojiSdkHolder implements DatabaseCallback {
    public final StoreHub sdk;

    public EmojiSdkHolder(StoreHub sdk) {
        this.sdk = sdk;
    }
}
