package stubs.server;

/** The stand-in server's routes for two-factor authentication, email verification, registration and switching organisation (sign-in's other paths). */
final class SignInPathRoutes implements StandInServer.Area {

    private final StandInServer server;

    SignInPathRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public StandInServer.Reply route(StandInServer.Call c) {
        return null;
    }
}
