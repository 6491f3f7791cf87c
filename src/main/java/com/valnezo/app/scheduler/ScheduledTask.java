/*
 * A single-method interface, so a lambda can stand for a task; execute takes no arguments and
 * returns nothing.
 */
package com.valnezo.app.scheduler;

/**
 * A piece of work the scheduler runs.
 */
public interface ScheduledTask {
    void execute();
}
