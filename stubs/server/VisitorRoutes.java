// Part of the backend stand-in (BackendServer): the endpoints of visits, pre-approvals, invites, gate passes, guards, food orders (§2).
package server;

final class VisitorRoutes {

    void register(BackendServer server) {
    }
}
