package messenger;

import android.os.Bundle;

import f6.b0_2;
import f6.x_2;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class ResponseUnwrapper implements f6.a_2 {
    public final MessengerClient client;
    public final Bundle extras;

    public ResponseUnwrapper(MessengerClient client, Bundle extras)
    {
        this.client = client;
        this.extras = extras;
    }

    @Override
    public final Object a(f6.i_2 task) {
        MessengerClient client = this.client;
        Bundle extras = this.extras;
        Objects.requireNonNull(client);
        if (task.m()) {
            Bundle bundle = (Bundle) task.i();
            // The response asks for the request to be resent through the messenger
            if ((bundle != null && bundle.containsKey("google.messenger") ? (char) 1 : '\u0000') != 0) {
                f6.i_2<Bundle> response = client.send(extras);
                Executor executor = Runnable::run;
                q1.a_2 continuation = q1.a_2.j;
                b0_2 source = (b0_2) response;
                Objects.requireNonNull(source);
                b0_2 chained = new b0_2<>();
                source.b.a(new x_2<>(executor, continuation, chained));
                source.t();
                task = chained;
            }
        }
        return task;
    }
}
