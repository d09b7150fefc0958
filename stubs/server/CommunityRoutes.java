// Part of the backend stand-in (BackendServer): the endpoints of notices, admin, forum, polls, documents, directory (§6).
package server;

final class CommunityRoutes {

    void register(BackendServer server) {
    }
}
