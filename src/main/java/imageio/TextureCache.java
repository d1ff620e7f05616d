/*
 * Builds one shared square bc.c_2 when the class loads, sized from the maximum GL texture size.
 */
package imageio;

import android.opengl.GLES10;

public final class TextureCache {
    static {
        int[] maxTextureSize = new int[1];
        // 3379 is GL_MAX_TEXTURE_SIZE
        GLES10.glGetIntegerv(3379, maxTextureSize, 0);
        // The size is never below 2048; e.g. a queried 0 gives 2048 and 4096 gives 4096.
        int size = Math.max(maxTextureSize[0], 2048);
        textureCache = new bc.c_2(size, size);
    }

    public static bc.c_2 textureCache;
}
