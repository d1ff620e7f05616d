/*
 * Common base for deserializers of atomic wrapper types. It reports kind 2 and refuses in-place
 * updates, so an old value is never reused.
 */
package deser;

public abstract class AtomicDeserializerBase<T> extends z_2<T> {
	@Override
	public T deserializeInto(w2.i_2 jp, e3.f_2 ctxt, T old) {
		// The old value is never read: ctxt.y is called with this deserializer, then a fresh value
		// is built by deserialize.
		ctxt.y(this);
		return deserialize(jp, ctxt);
	}
	@Override
	public Object deserializeWithType(w2.i_2 parser, e3.f_2 context, o3.d_2 typeDeserializer) {
		// Typed input is handed wholly to typeDeserializer.e; this class's own deserialize is not
		// called here.
		return typeDeserializer.e(parser, context);
	}
	public AtomicDeserializerBase(AtomicDeserializerBase<?> base) {
		super(base);
	}
	@Override
	public final int getDeserializeKind() {
		return 2;
	}
	@Override
	public final Boolean supportsUpdate(e3.e_2 config) {
		return Boolean.FALSE;
	}
	public AtomicDeserializerBase(Class<?> t) {
		super(t);
	}
}
