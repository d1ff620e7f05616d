/*
 * Immutable pair of two values, either of which may be null. Equality compares both parts with
 * Equality.equal, and the hash XORs the two parts' hashes.
 */
package util;

public final class Pair<F, S> {
	public final F first;
	public final S second;

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof Pair)) {
			return false;
		}
		Pair p = (Pair) o;
		return Equality.equal(p.first, this.first) && Equality.equal(p.second, this.second);
	}

	@Override
	public final int hashCode() {
		F f = this.first;
		int hashCode = f == null ? 0 : f.hashCode();
		S s = this.second;
		// A null part counts as 0; swapping the two values gives the same hash, since XOR does not
		// depend on order.
		return hashCode ^ (s != null ? s.hashCode() : 0);
	}

	@Override
	public final String toString() {
		return android.support.v4.media.c_2.c("Pair{").append(this.first).append(" ").append(this.second).append("}").toString();
	}

	public Pair(F f, S s) {
		this.first = f;
		this.second = s;
	}
}
