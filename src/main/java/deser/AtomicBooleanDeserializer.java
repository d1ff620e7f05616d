/*
 * Wraps a boolean in a new AtomicBoolean; the boolean comes from the inherited F call given the
 * context, parser and AtomicBoolean.class.
 */
package deser;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AtomicBooleanDeserializer extends AtomicDeserializerBase {
	public AtomicBooleanDeserializer() {
		super(AtomicBoolean.class);
	}
	@Override
	public final Object deserialize(w2.i_2 parser, e3.f_2 ctxt) {
		return new AtomicBoolean(this.F(ctxt, parser, AtomicBoolean.class));
	}
}
