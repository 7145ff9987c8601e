/*
 * Stand-in for the app's API server (the real backend cannot be had): the ops of the Detail area.
 */
package server;

/** Ops of the Detail area (see {@link ApiServer} for how to write one). */
final class DetailOps {

    private DetailOps() {
    }

    static void register(ApiServer s) {
    }
}
