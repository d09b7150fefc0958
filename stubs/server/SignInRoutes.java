// Part of the backend stand-in (BackendServer): the endpoints of sign-in, OTP, magic link, auto-login, society search and features, owner/tenant add, carousel, home grid (shared/jobs.md §0).
package server;

final class SignInRoutes {

    void register(BackendServer server) {
    }
}
