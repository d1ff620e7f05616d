package com.bumptech.glide.load;

import bufferio.PooledInputStream;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import pool.ByteArrayPool;

/**
 * Contains methods related to parsing image headers.
 */
public final class c_2 {

  /**
   * Returns the orientation for the given image or -1 if no orientation is
   * contained in the exif header.
   *
   * @param parsers Parsers to use to read content.
   * @param is The {@link java.io.InputStream} representing the image. Note that this stream may
   *           not be
   *          rewound, so this call may have undesired side effects on the stream, and may fail if
   *          there are too many bytes to rewind the stream to its original position.
   * @param byteArrayPool The arrayPool to use to read the header.
   *
   * @throws IOException
   * @see ImageHeaderParser#getOrientation(InputStream, ByteArrayPool)
   */
  public static int a(List<ImageHeaderParser> parsers,
      InputStream is, final ByteArrayPool byteArrayPool) throws IOException {
    // A null stream returns -1 without consulting any parser.
    if (is == null) {
      return -1;
    }

    // Streams without mark support are wrapped, because every parser below depends on reset.
    if (!is.markSupported()) {
      is = new PooledInputStream(is, byteArrayPool);
    }
    // Rough upper bound on the number of header bytes the parsers may need to read.
    int maxBytesToRead = 5 * 1024 * 1024;
    // The mark limit is 5 * 1024 * 1024 = 5,242,880 bytes. If a parser reads beyond that, reset
    // may throw IOException.
    is.mark(maxBytesToRead);

    int size = parsers.size();
    for (int i = 0; i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      int result;
      try {
        result = parser.getOrientation(is, byteArrayPool);
      } finally {
        // reset runs in finally, so the next parser, or the caller after a parser throws, starts
        // again from the mark.
        is.reset();
      }
      // The first parser that finds an orientation wins, so list order sets priority. An empty
      // list yields -1.
      if (result != -1) {
        return result;
      }
    }

    return -1;
  }

  /**
   * Returns the orientation for the given image or -1 if no orientation is
   * contained in the exif header.
   *
   * @param parsers Parsers to use to read content.
   * @param reader {@link com.bumptech.glide.load.c_2.a_2}
   *               which will read the orientation.
   * @throws IOException
   */
  public static int b(List<ImageHeaderParser> parsers,
      a_2 reader) throws IOException {
    int size = parsers.size();
    for (int i = 0; i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      // reader must be a b_2 instance or this cast throws ClassCastException. Each call rewinds
      // the descriptor itself.
      int result = ((com.bumptech.glide.load.b_2) reader).a(parser);
      if (result != -1) {
        return result;
      }
    }

    return -1;
  }

  /**
   * Returns the {@link com.bumptech.glide.load.ImageHeaderParser.ImageType} of the image for the
   * given {@link java.io.InputStream} or {@link com.bumptech.glide.load.ImageHeaderParser.ImageType
   * #UNKNOWN} if the type cannot be determined.
   *
   * @param parsers Parsers to use to read content.
   * @param is The {@link java.io.InputStream} representing the image. Note that this stream may
   *           not be
   *          rewound, so this call may have undesired side effects on the stream, and may fail if
   *          there are too many bytes to rewind the stream to its original position.
   *
   * @param byteArrayPool The arrayPool to use to read the header.
   *
   * @throws IOException
   */
  public static ImageType c(List<ImageHeaderParser> parsers,
      InputStream is, final ByteArrayPool byteArrayPool) throws IOException {
    if (is == null) {
      return ImageType.UNKNOWN;
    }

    if (!is.markSupported()) {
      is = new PooledInputStream(is, byteArrayPool);
    }
    // Rough upper bound on the number of header bytes the parsers may need to read.
    int maxBytesToRead = 5 * 1024 * 1024;
    is.mark(maxBytesToRead);

    int size = parsers.size();
    for (int i = 0; i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageType type;
      try {
        type = parser.getType(is);
      } finally {
        is.reset();
      }
      // UNKNOWN means this parser could not tell, so the next parser is tried from the reset
      // position.
      if (type != ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageType.UNKNOWN;
  }

  /**
   * Returns the {@link com.bumptech.glide.load.ImageHeaderParser.ImageType} of the image read by
   * the given reader or {@link com.bumptech.glide.load.ImageHeaderParser.ImageType
   * #UNKNOWN} if the type cannot be determined.
   *
   * @param parsers Parsers to use to read content.
   * @param reader {@link com.bumptech.glide.load.c_2.b_2}
   *               which will read the type.
   */
  public static ImageType e(List<ImageHeaderParser> parsers,
      b_2 reader) throws IOException {
    int size = parsers.size();
    for (int i = 0; i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      // reader must be an a_2 instance or this cast throws ClassCastException. Each call rewinds
      // the descriptor itself.
      ImageType type = ((com.bumptech.glide.load.a_2) reader).a(parser);
      if (type != ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageType.UNKNOWN;
  }

  /**
   * Returns the {@link ImageType} of the image for the given {@link ByteBuffer} or {@link ImageType#UNKNOWN}
   * if the type cannot be determined.
   */
  public static ImageType d(List<ImageHeaderParser> parsers, ByteBuffer byteBuffer)
      throws IOException {
    // A null buffer returns UNKNOWN. This method does not reset the buffer's position between
    // parsers.
    if (byteBuffer == null) {
      return ImageType.UNKNOWN;
    }

    int size = parsers.size();
    for (int i = 0; i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageType type = parser.getType(byteBuffer);
      if (type != ImageType.UNKNOWN) {
        return type;
      }
    }
    return ImageType.UNKNOWN;
  }

  /**
   * Reads the orientation of an image.
   */
  public interface a_2 {

  }

  /**
   * Reads the {@link ImageType} of an image.
   */
  public interface b_2 {

  }
}
