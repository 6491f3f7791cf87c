/*
 * Constants only; nothing here gives them behaviour.
 */
package com.valnezo.app.scheduler;

/**
 * The thread a response callback runs on: the one that received the response, the main thread,
 * a worker for heavy work, or the SDK's background thread.
 */
public enum ThreadMode {
    Current, UI, Heavy, Background
}
