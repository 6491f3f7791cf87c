package com.valnezo.store.result;

import app.net.Result2;

public class ResultHolder {
    /**
     * Holds either a Result2[] or a Status, depending on the constructor used. Readers
     * must check its type before casting.
     */
    public final Object value;

    public enum Status {
        INITIALIZING,
        FAILED
    }

    public ResultHolder(Result2[] values) {
        this.value = values;
    }

    public ResultHolder(Status status) {
        this.value = status;
    }
}
