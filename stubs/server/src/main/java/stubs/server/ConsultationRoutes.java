package stubs.server;

/** The stand-in server's routes for patient questions, logged consultations and payments. */
final class ConsultationRoutes implements StandInServer.Area {

    private final StandInServer server;

    ConsultationRoutes(StandInServer server) {
        this.server = server;
    }

    @Override
    public StandInServer.Reply route(StandInServer.Call c) {
        return null;
    }
}
