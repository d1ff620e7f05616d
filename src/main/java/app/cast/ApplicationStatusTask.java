/*
 * Applies an application status update to an i0_2 client: a changed applicationId is stored in H.
 * The listener's d() is called when the id changed or when J marks the first update, and J is then
 * cleared so later updates notify only on a change.
 */
package app.cast;

public final class ApplicationStatusTask implements Runnable {

    public final i0_2 owner;
    public final AppIdentifier appIdentifier;

    public ApplicationStatusTask(i0_2 owner, AppIdentifier appIdentifier) {
        this.owner = owner;
        this.appIdentifier = appIdentifier;
    }

    @Override
    public final void run() {
        boolean applicationStatusChanged = false;
        i0_2 client = this.owner;
        AppIdentifier cast = appIdentifier;
        Logger2 logger2 = i0_2.T;
        if (!a_2.g(cast.applicationId, client.H)) {
            client.H = cast.applicationId;
            applicationStatusChanged = true;
        }
        Logger2 logger22 = i0_2.T;
        logger22.debug("hasChanged=%b, mFirstApplicationStatusUpdate=%b", applicationStatusChanged, client.J);
        y4.e_2.c_2 listener = client.C;
        if (listener != null && (applicationStatusChanged || client.J)) {
            listener.d();
        }
        client.J = false;
    }
}
