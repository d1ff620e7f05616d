/*
 * Reads an image's type from a file descriptor by giving one parser a fresh pooled stream over it.
 * c_2.e calls this once per parser until one returns a known type, so the descriptor is rewound
 * both before and after each read.
 */
package com.bumptech.glide.load;

import bufferio.PooledInputStream;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import pool.ByteArrayPool;

/**
 * Reads the image type from the image header without loading the {@link android.graphics.Bitmap}.
 */
public final class a_2 implements c_2.b_2 {
  public final ParcelFileDescriptorRewinder a;
  public final ByteArrayPool b;

  public a_2(ParcelFileDescriptorRewinder rewinder, ByteArrayPool byteArrayPool) {
    this.a = rewinder;
    this.b = byteArrayPool;
  }

  public final ImageHeaderParser.ImageType a(ImageHeaderParser parser)
      throws IOException {
    PooledInputStream is = null;
    try {
      is = new PooledInputStream(new FileInputStream(a.rewindAndGet().getFileDescriptor()), b);
      return parser.getType(is);
    } finally {
      if (is != null) {
        // A failure to close is ignored, so the parser's result or exception is what reaches the
        // caller.
        try {
          is.close();
        } catch (IOException e) {
          // Ignored.
        }
      }
      a.rewindAndGet();
    }
  }
}
