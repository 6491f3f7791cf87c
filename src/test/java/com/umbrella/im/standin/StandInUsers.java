/*
 * Calls StandInServer.start() before touching StandInServer.started. It then adds the account
 * while holding that object's lock, with the shared PASSWORD and a name made of "user" plus the
 * id.
 */
package com.umbrella.im.standin;

/** Adds an account to the server stand-in, so a test that changes or removes one has its own. */
public final class StandInUsers {
    private StandInUsers() {
    }

    public static void add(String id, String phone) {
        StandInServer.start();
        synchronized (StandInServer.started) {
            StandInServer.started.addUser(id, phone, StandInServer.PASSWORD, "user" + id, true);
        }
    }
}
