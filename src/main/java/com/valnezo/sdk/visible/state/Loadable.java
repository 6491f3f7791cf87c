/*
 * Lets callers ask a view for its current image state; the view itself decides when it moves
 * between the three states.
 */
package com.valnezo.sdk.visible.state;

/**
 * A view that loads an image and tells how far it got.
 */
public interface Loadable {
    LoadState getState();

    enum LoadState {
        LOADING, READY, FAILED
    }
}
