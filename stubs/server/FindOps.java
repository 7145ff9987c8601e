/*
 * Stand-in for the app's API server (the real backend cannot be had): the ops of the Find area.
 */
package server;

/** Ops of the Find area (see {@link ApiServer} for how to write one). */
final class FindOps {

    private FindOps() {
    }

    static void register(ApiServer s) {
    }
}
