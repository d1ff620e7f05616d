package api;

/**
 * Request sent with method 2 that passes the raw network response to its listener, with uploadUrl
 * as the value of j().
 */
public class BinaryRequest extends t1.l_2
{
	public t1.n_2.b_2<t1.i_2> listener;
	public t1.n_2.a_2 errorListener;
	public String uploadUrl;

	public BinaryRequest(final String s, final String uploadUrl, final t1.n_2.b_2 listener, final t1.n_2.a_2 errorListener) {
		super(2, s, errorListener);
		System.currentTimeMillis();
		this.listener = listener;
		this.errorListener = errorListener;
		this.uploadUrl = uploadUrl;
	}

	@Override
	public final String j() {
		return this.uploadUrl;
	}

	@Override
	public final t1.n_2<t1.i_2> o(final t1.i_2 networkResponse) {
		try {
			// Parse failures turn into an error result instead of throwing.
			return new t1.n_2<t1.i_2>(networkResponse, u1.d_2.a(networkResponse));
		}
		catch (Exception ex) {
			return new t1.n_2<t1.i_2>(new t1.k_2(ex));
		}
	}

	@Override
	public final void e(final t1.r_2 volleyError) {
		this.errorListener.a(volleyError);
	}

	@Override
	public final void f(final Object o) {
		final t1.i_2 networkResponse = (t1.i_2) o;
		this.listener.a(networkResponse);
	}
}
