package stubs.server;

/** The stand-in server's routes for a patient's health record: dashboard, reports, journal and health-profile items. */
final class HealthRecordRoutes implements StandInServer.Area {

    private final StandInServer server;

    HealthRecordRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public StandInServer.Reply route(StandInServer.Call c) {
        return null;
    }
}
