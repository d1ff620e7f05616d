/*
 * Deserializes a collection into an ArrayBlockingQueue, whose capacity must be fixed when it is
 * created. When a target collection is passed in, the parent fills it directly. Otherwise, if
 * p.Y() is true, the elements are read into an ArrayList and then copied into a queue sized to fit
 * them. If p.Y() is false, the value goes to h0 with a queue of capacity 1. createContextual
 * builds a new instance that carries over this.n and this.t.
 */
package deser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ArrayBlockingQueue;

public final class BlockingQueueDeserializer extends StringTrimUtils {
	public BlockingQueueDeserializer(e3.h_2 contentType, e3.i_2<Object> elemType, o3.d_2 elemTypeDeser, h3.w inst) {
		super(contentType, elemType, elemTypeDeser, inst, null, null, null);
	}

	public BlockingQueueDeserializer(e3.h_2 src, e3.i_2<Object> ed, o3.d_2 etd, h3.w vi, e3.i_2<Object> el, h3.q_2 nuller, Boolean unwrapSingle) {
		super(src, ed, etd, vi, el, nuller, unwrapSingle);
	}
	@Override
	public final Object deserializeWithType(w2.i_2 p, e3.f_2 binderContextual, o3.d_2 typeDeserializer) {
		return typeDeserializer.c(p, binderContextual);
	}
	@Override
	public final Collection<Object> getEmptyCollection(e3.f_2 prev) {
		return null;
	}
	@Override
	public final Collection<Object> deserializeInto(w2.i_2 p, e3.f_2 binderContextual, Collection<Object> prev) {
		// Only a missing target leads to the queue construction below.
		if (prev != null) {
			return super.deserializeInto(p, binderContextual, prev);
		}

		if (!p.Y()) {
			ArrayBlockingQueue arrayBlockingQueue1 = new ArrayBlockingQueue(1);
			return this.h0(p, binderContextual, arrayBlockingQueue1);
		} else {
			// Elements are gathered first because the queue's size cannot grow later; e.g. three
			// elements give a queue of capacity 3 holding them in order. An empty result still
			// uses capacity 1, since ArrayBlockingQueue rejects capacity 0 with
			// IllegalArgumentException.
			Collection<Object> elements = super.deserializeInto(p, binderContextual, new ArrayList());
			ArrayBlockingQueue arrayBlockingQueue = elements.isEmpty()
					? new ArrayBlockingQueue(1, false)
					: new ArrayBlockingQueue(elements.size(), false, elements);

			return arrayBlockingQueue;
		}
	}
	@Override
	public final StringTrimUtils createContextual(e3.i_2 valueDeser, e3.i_2 nuller, o3.d_2 wrapSingle, h3.q_2 vi, Boolean otd) {
		// Arguments map by position, not by name: nuller fills ed, wrapSingle fills etd,
		// valueDeser fills el, vi fills nuller and otd fills unwrapSingle.
		return new BlockingQueueDeserializer(
				this.n,
				nuller,
				wrapSingle,
				this.t,
				valueDeser,
				vi,
				otd
		);
	}
}
