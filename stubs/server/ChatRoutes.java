// Part of the backend stand-in (BackendServer): the endpoints of chat and intercom calls (§6, §8).
package server;

final class ChatRoutes {

    void register(BackendServer server) {
    }
}
