/*
 * Defines the shared CastApi.API descriptor, built once in the static initializer from a w builder
 * and a new client key, and a client that passes that API to its h5.c_2 base.
 */
package app.cast;

import android.content.Context;

public final class CastApiClient extends h5.c_2<h5.a_2.c_2.c_3> {

    public static final w CLIENT_BUILDER;

    public static final h5.a_2<h5.a_2.c_2.c_3> API;

    static {
        h5.a_2.f_2 clientKey = new h5.a_2.f_2<>();
        CLIENT_BUILDER = new w();
        API = new h5.a_2<>("CastApi.API", CLIENT_BUILDER, clientKey);
    }
    public CastApiClient(Context context) {
        super(context, API, h5.a_2.c_2.a, h5.c_2.a_2.c);
    }
}
