/*
 * Stand-in for the app's API server (the real backend cannot be had): the ops of the Me area.
 */
package server;

/** Ops of the Me area (see {@link ApiServer} for how to write one). */
final class MeOps {

    private MeOps() {
    }

    static void register(ApiServer s) {
    }
}
