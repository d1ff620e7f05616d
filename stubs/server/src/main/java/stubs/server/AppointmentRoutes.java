package stubs.server;

/** The stand-in server's routes for appointments: list and calendar, filter, details, actions, booking, video consultation. */
final class AppointmentRoutes implements StandInServer.Area {

    private final StandInServer server;

    AppointmentRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public StandInServer.Reply route(StandInServer.Call c) {
        return null;
    }
}
