package api;

import java.util.HashMap;
import java.util.Map;

/**
 * String request that sends no extra headers.
 */
public final class NoHeaderStringRequest extends u1.j_2
{
	public NoHeaderStringRequest(final String s, final t1.n_2.b_2 listener, final t1.n_2.a_2 errorListener) {
		super(s, listener, errorListener);
	}

	@Override
	public final Map<String, String> k() {
		return new HashMap<>();
	}
}
