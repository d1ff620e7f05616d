/*
 * Abstract base that gathers many separate operations as abstract methods for subclasses to
 * implement, along with a shared static defaultFactory field. Two static helpers hold real logic.
 * checkInstantiable rejects interfaces and abstract classes by reading a class's modifiers and
 * throws UnsupportedOperationException naming the class. invertedFraction maps a value in the
 * range from..to onto 1 down to 0. hasParent is the only concrete instance method, and its answer
 * depends entirely on what a subclass returns from getParentType.
 */
package support;

import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import e3.h_2;
import e3.m_2;
import e3.w;
import e3.y;

import g3.g_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.Collection;

import u8.a_2$a;

public abstract class PlatformBridge {
	public static a_2$a defaultFactory;

	public abstract h_2 getOwnerType();

	public abstract String getDescription();

	public boolean hasParent() {
		// True exactly when getParentType returns non-null, so subclasses define parentage only
		// through that method.
		return this.getParentType() != null;
	}

	public abstract PlatformBridge getParentType();

	public abstract boolean matchesParameterTypes(Class<?>[] paramTypes);

	public abstract o3.g_2 findTypeResolver(w config, h_2 paramType0);

	public abstract Object instantiate(Class<?> owner) throws IllegalAccessException, InvocationTargetException;

	/**
	 * Only the modifiers are checked; a class that passes may still lack a usable constructor.
	 */
	public static void checkInstantiable(Class<?> owner) {
		int mod = owner.getModifiers();
		// Interfaces are tested first because their modifiers also include abstract; tested in the
		// other order, an interface would get the abstract-class message.
		if (Modifier.isInterface(mod)) {
			throw new UnsupportedOperationException(android.support.v4.media.c_2.c("Interface can't be instantiated! Interface name: ").append(owner.getName()).toString());
		} else if (Modifier.isAbstract(mod)) {
			throw new UnsupportedOperationException(android.support.v4.media.c_2.c("Abstract class can't be instantiated! Class name: ").append(owner.getName()).toString());
		}
	}

	public abstract m_2 findSerializer(y config, h_2 paramType);

	public abstract m_2 withCustomSerializer(y config, h_2 paramType, m_2 paramJsonSerializer);

	public abstract Class<?> getRawClass();

	public abstract Annotation findAnnotation(Class<?> acls);

	public abstract AnnotatedElement getAnnotatedSource();

	public abstract String getName();

	public abstract void setAlphaValue(int alpha);

	public abstract com.google.android.material.carousel.a_2 createLayoutManager(n6.a_2 context, View child);

	public abstract Path createArcPath(float centerX, float centerY, float radius, float progress);

	public static float invertedFraction(float value, float to, float from) {
		// e.g. from 0 and to 10: value 2.5 gives 1 - 0.25 = 0.75, value 0 gives 1 and value 10
		// gives 0. Values outside the range fall below 0 or above 1, and to == from gives infinity
		// or NaN rather than an exception.
		return 1.0F - (value - from) / (to - from);
	}

	public abstract Collection gatherCandidates(g_2 mrc, m3.a_2 resolver);

	public abstract Collection collectBindings(g_2 mrc, m3.g_2 modifierFactory, h_2 bindings);

	public abstract Collection gatherFallbacks(g_2 mrc, m3.a_2 resolver);

	public abstract Collection collectFallbackBindings(g_2 mrc, m3.g_2 modifierFactory, h_2 bindings);

	public abstract void applyTypefaceStyle(Typeface typeface, boolean echoChamber);
}
