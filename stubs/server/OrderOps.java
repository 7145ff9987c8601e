/*
 * Stand-in for the app's API server (the real backend cannot be had): the ops of the Order area.
 */
package server;

/** Ops of the Order area (see {@link ApiServer} for how to write one). */
final class OrderOps {

    private OrderOps() {
    }

    static void register(ApiServer s) {
    }
}
