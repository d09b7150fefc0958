// Part of the backend stand-in (BackendServer): the endpoints of tickets, categories, comments, time slots (§3).
package server;

final class HelpdeskRoutes {

    void register(BackendServer server) {
    }
}
