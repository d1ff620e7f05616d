/*
 * Deserializer for AtomicReference built on w. It reports that it supports updates, and its null
 * value wraps whatever this.q.getNullValue returns.
 */
package deser;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicReferenceDeserializer extends w {
	@Override
	public final Object getNullValue(e3.f_2 ctxt) {
		return new AtomicReference(this.q.getNullValue(ctxt));
	}
	public AtomicReferenceDeserializer(e3.h_2 referringType, h3.w vi, o3.d_2 typeDeser, e3.i_2 valueDeser) {
		super(referringType, vi, typeDeser, valueDeser);
	}
	@Override
	public final Object deserializeEmbedded(e3.f_2 ctxt) {
		// Gives the same result as getNullValue; nothing embedded is read.
		return new AtomicReference(this.q.getNullValue(ctxt));
	}
	@Override
	public final Boolean supportsUpdate(e3.e_2 config) {
		return Boolean.TRUE;
	}
}
