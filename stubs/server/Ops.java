/*
 * Stand-in for the app's API server (the real backend cannot be had): registers every area's ops.
 */
package server;

/** Calls the register method of every area's ops file (one file per area of the app). */
final class Ops {

    private Ops() {
    }

    static void register(ApiServer s) {
        HomeOps.register(s);
        AccountOps.register(s);
        OrderOps.register(s);
        DetailOps.register(s);
        FindOps.register(s);
        ExpertOps.register(s);
        MeOps.register(s);
        PageOps.register(s);
    }
}
