package stubs.server;

/** The stand-in server's routes for one patient: details, status and invites, profile edits, feedback. */
final class PatientDetailsRoutes implements StandInServer.Area {

    private final StandInServer server;

    PatientDetailsRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public StandInServer.Reply route(StandInServer.Call c) {
        return null;
    }
}
