package stubs.server;

/** The stand-in server's routes for tracker readings and remote monitoring. */
final class TrackerRoutes implements StandInServer.Area {

    private final StandInServer server;

    TrackerRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public StandInServer.Reply route(StandInServer.Call c) {
        return null;
    }
}
