package stubs.server;

/** The stand-in server's routes for practice settings, my account, help and legal pages. */
final class SettingsRoutes implements StandInServer.Area {

    private final StandInServer server;

    SettingsRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public StandInServer.Reply route(StandInServer.Call c) {
        return null;
    }
}
