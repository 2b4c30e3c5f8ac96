/*
 * Builder whose factory method casts the generic options argument to ClientOptions, so passing any
 * other options type fails with a ClassCastException.
 */
package app.api;

import android.content.Context;
import android.os.Looper;

public final class ClientBuilder extends a4.a_2.a_3<w4.a_2, ClientOptions> {
    @Override
    public final a4.a_2.e a(Context context, Looper looper, c4.c_2 settings, a4.a_2.c_2 options, a4.d_2.a_2 connectionCallbacks, a4.d_2.b_2 failedListener) {
        ClientOptions clientOptions = (ClientOptions) options;
        throw null;
    }
}
