/*
 * Copies an input stream to an output stream in 32 KB chunks, with an optional check that can stop
 * the copy early. copyStream asks shouldCancelCopy before the first read and after every write,
 * passing the bytes copied so far and an expected length. A true answer makes copyStream return
 * false. shouldCancelCopy cancels only while less than 75% of the expected length has been copied.
 * closeQuietly swallows any exception thrown by close.
 */
package imageio;

import ac.i_2;
import ac.l_2;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    public static boolean shouldCancelCopy(imageio.StreamUtils.CopyCancelCheck cancelCheck, int copied, int total) {
        if (cancelCheck != null) {
            // The check must actually be an l_2; any other implementation throws
            // ClassCastException here.
            var x = (l_2) cancelCheck;
            boolean keepCopying = true;
            // Stopping is wanted only when x.y is false and x.f() or x.g() is true; otherwise, if
            // x.x is set, l_2.j gets an i_2 built from copied and total.
            if (!x.y) {
                if (!x.f() && !x.g()) {
                    if (x.x != null) {
                        l_2.j(new i_2(x, copied, total), false, x.l, x.j);
                    }
                } else {
                    keepCopying = false;
                }
            }

            // Late stops are ignored so a nearly done copy finishes; e.g. with total 512000,
            // copied 300000 gives 58 and cancels, while copied 400000 gives 78 and does not.
            if (!keepCopying && copied * 100 / total < 75) {
                return true;
            }
        }

        return false;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    public static boolean copyStream(InputStream inputStream, OutputStream outputStream, imageio.StreamUtils.CopyCancelCheck cancelCheck) throws IOException {
        // available() is only an estimate and may be 0, so 512000 is used instead; the length only
        // feeds the percentage test, and reading goes on until read returns -1.
        var expectedLength = inputStream.available();
        if (expectedLength <= 0) {
            expectedLength = 512000;
        }

        var outbuffer = new byte[32768];
        // Checked once before any read, so a copy can be cancelled with nothing written.
        if (shouldCancelCopy(cancelCheck, 0, expectedLength)) {
            return false;
        }

        int totalBytesRead = 0;
        while (true) {
            int size = inputStream.read(outbuffer, 0, outbuffer.length);
            if (size == -1) {
                break;
            }

            outputStream.write(outbuffer, 0, size);
            totalBytesRead += size;
            if (shouldCancelCopy(cancelCheck, totalBytesRead, expectedLength)) {
                return false;
            }
        }

        // Flushing happens only when the copy completes; a cancelled copy returns false without
        // flushing, and neither stream is closed here.
        outputStream.flush();
        return true;
    }

    public interface CopyCancelCheck {
    }
}
