/*
 * Stand-in for the app's API server (the real backend cannot be had): the ops of the Account area.
 */
package server;

/** Ops of the Account area (see {@link ApiServer} for how to write one). */
final class AccountOps {

    private AccountOps() {
    }

    static void register(ApiServer s) {
    }
}
