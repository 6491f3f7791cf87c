/*
 * A probe that returns true on success. It may throw, so callers must catch.
 */
package app.net;

/**
 * Tries out what a permission allows; true when it worked.
 */
public interface FeatureCheck {
    boolean check() throws Throwable;
}
