/*
 * Stand-in for the app's API server (the real backend cannot be had): the ops of the Expert area.
 */
package server;

/** Ops of the Expert area (see {@link ApiServer} for how to write one). */
final class ExpertOps {

    private ExpertOps() {
    }

    static void register(ApiServer s) {
    }
}
