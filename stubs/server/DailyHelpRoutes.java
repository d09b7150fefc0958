// Part of the backend stand-in (BackendServer): the endpoints of daily help, attendance, training feedback (§7).
package server;

final class DailyHelpRoutes {

    void register(BackendServer server) {
    }
}
