/*
 * Resource that holds one non-null File. get returns the file, the size is fixed at 1, recycle
 * does nothing, and getResourceClass gives the file's runtime class.
 */
package file;

import java.io.File;
import java.util.Objects;

import z1.w;

public final class FileResource implements w {
	@Override
	public final int getSize() {
		return 1;
	}

	public FileResource(File file) {
		Objects.requireNonNull(file, "Argument must not be null");
		this.file = file;
	}

	@Override
	public final Class getResourceClass() {
		return this.file.getClass();
	}

	@Override
	public final void recycle() {
	}

	@Override
	public final Object get() {
		return this.file;
	}

	public final Object file;
}
