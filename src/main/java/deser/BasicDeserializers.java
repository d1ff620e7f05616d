/*
 * Looks up a ready deserializer for a fixed set of common JDK value types, and returns null for
 * any other type. Primitive classes are first swapped for the result of v3.g_2.I before any
 * comparison. String and Object get shared static instances. CharSequence and Serializable get a
 * new a0_2.e_2 on each call. Every other known type gets a new a0_2 that carries a numeric code;
 * Locale and Currency also carry a helper from m_2.f0.
 */
package deser;

import java.io.Serializable;
import java.net.URI;
import java.net.URL;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public final class BasicDeserializers implements h3.p_2, Serializable {
	@Override
	public final e3.n_2 findDeserializer(e3.h_2 c) {
		Class rawClass = c.k;

		if (rawClass.isPrimitive()) {
			// Only primitive classes are replaced; reference types, arrays included, are compared
			// as given.
			rawClass = v3.g_2.I(rawClass);
		}

		e3.n_2 deser;
		int code;

		if (rawClass == String.class) {
			// Shared instances from static fields are returned here, unlike the CharSequence and
			// Serializable branches, which allocate on every call.
			return a0_2.e_2.m;
		} else if (rawClass == Object.class) {
			return a0_2.e_2.n;
		} else if (rawClass == CharSequence.class) {
			deser = new a0_2.e_2(rawClass);
			return deser;
		} else if (rawClass == Serializable.class) {
			deser = new a0_2.e_2(rawClass);
			return deser;
		} else {
			deser = null;
			// Each recognised class only picks a code, which is used in the single construction at
			// the end; e.g. Long.class gives code 6 and returns new a0_2(6, Long.class, null).
			if (rawClass == UUID.class) {
				code = 12;
			} else if (rawClass == Integer.class) {
				code = 5;
			} else if (rawClass == Long.class) {
				code = 6;
			} else if (rawClass == Date.class) {
				code = 10;
			} else if (rawClass == Calendar.class) {
				code = 11;
			} else if (rawClass == Boolean.class) {
				code = 1;
			} else if (rawClass == Byte.class) {
				code = 2;
			} else if (rawClass == Character.class) {
				code = 4;
			} else if (rawClass == Short.class) {
				code = 3;
			} else if (rawClass == Float.class) {
				code = 7;
			} else if (rawClass == Double.class) {
				code = 8;
			} else if (rawClass == URI.class) {
				code = 13;
			} else if (rawClass == URL.class) {
				code = 14;
			} else if (rawClass == Class.class) {
				code = 15;
			} else if (rawClass == Locale.class) {
				// Locale and Currency return early with codes 9 and 16, passing a helper from
				// m_2.f0 where the other types pass null.
				m_2.a_2 localeDeserializer = m_2.f0(Locale.class);
				return new a0_2(9, rawClass, localeDeserializer);
			} else if (rawClass == Currency.class) {
				m_2.a_2 currencyDeserializer = m_2.f0(Currency.class);
				return new a0_2(16, rawClass, currencyDeserializer);
			} else if (rawClass == byte[].class) {
				code = 17;
			} else {
				// deser still holds null here, so any unrecognised class yields null.
				return deser;
			}

			deser = new a0_2(code, rawClass, null);
			return deser;
		}
	}
}
