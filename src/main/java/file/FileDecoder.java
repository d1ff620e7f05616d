/*
 * Treats any source as a File and wraps it in a FileResource; width, height and options are
 * ignored.
 */
package file;

import java.io.File;

import x1.h_2;
import x1.j_2;

import z1.w;

public final class FileDecoder implements j_2 {
	@Override
	public final boolean handles(final Object source, h_2 options) {
		// A non-File source throws ClassCastException here rather than returning false.
		File file = (File)source;
		return true;
	}

	@Override
	public final w decode(final Object source, int width, int height, h_2 options) {
		File file = (File)source;
		return new FileResource(file);
	}
}
