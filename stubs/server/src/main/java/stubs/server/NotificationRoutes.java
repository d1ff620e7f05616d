package stubs.server;

/** The stand-in server's routes for in-app notifications, push device registration and health-network posts. */
final class NotificationRoutes implements StandInServer.Area {

    private final StandInServer server;

    NotificationRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public StandInServer.Reply route(StandInServer.Call c) {
        return null;
    }
}
