/*
 * Stand-in for the app's API server (the real backend cannot be had): the ops of the Page area.
 */
package server;

/** Ops of the Page area (see {@link ApiServer} for how to write one). */
final class PageOps {

    private PageOps() {
    }

    static void register(ApiServer s) {
    }
}
