/*
 * Accumulates characters in one of two forms. One form is a view onto a caller's array:
 * sourceText, starting at sourceOffset, for sourceLength chars. The other form is buffers it owns:
 * a list of filled segments plus the current bufferChars, of which length chars are used. Before
 * any append, viewed text is copied into an own buffer by copySourceToBuffer; the append then
 * fills bufferChars and rolls over into new, larger segments through startNewSegment. Readers
 * build a String or char array from whichever form is active and cache it in bufferString or
 * rawChars; appends, setSourceText and takeBuffer clear those caches. releaseBuffer and takeBuffer
 * empty the content for reuse, and releaseBuffer also hands bufferChars back to the allocator when
 * one was given.
 */
package app.buffer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

public final class SegmentedCharBuffer {
    /**
     * Shared zero-length result returned for empty text, so no new array is made per call.
     */
    public static final char[] EMPTY = new char[0];
    /**
     * Cached result of getBufferString; null means it must be rebuilt.
     */
    public String bufferString;
    public final a_2 allocator;
    /**
     * Current writable array; with the char[] constructor it is the caller's array itself, already
     * full.
     */
    public char[] bufferChars;
    /**
     * Number of chars used in bufferChars only, not counting earlier segments.
     */
    public int length;
    /**
     * Cached contiguous copy produced by buildCharArray or getRawChars.
     */
    public char[] rawChars;
    /**
     * Filled arrays that come before bufferChars, in order; each counts in full toward
     * segmentedLength.
     */
    public ArrayList<char[]> segments;
    // below zero when the text is held in the own segments instead of a shared source array
    public int sourceOffset;
    public char[] sourceText;
    public int sourceLength;
    /**
     * Set once any segment is pushed; reset and the clearing paths use it to decide whether the
     * segment list must be emptied.
     */
    public boolean segmented;
    /**
     * Total length of all arrays held in segments.
     */
    public int segmentedLength;

    /**
     * Takes the array as own content without copying it, so the next non-empty append pushes it as
     * the first segment.
     */
    public SegmentedCharBuffer(char[] chars) {
        super();
        this.allocator = null;
        this.bufferChars = chars;
        this.length = chars.length;
        this.sourceOffset = -1;
    }

    /**
     * sourceOffset keeps its default 0 here, so the first append or getBufferChars runs
     * copySourceToBuffer on an empty view, which allocates the first buffer and switches to own
     * storage.
     */
    public SegmentedCharBuffer(a_2 allocator) {
        super();
        this.allocator = allocator;
    }

    /**
     * Example with a 500-char buffer holding 480: appending 100 copies 20 into the tail and pushes
     * the full buffer as a segment. It then copies the last 80 into a new 750-char buffer, leaving
     * length 80 and segmentedLength 500.
     */
    public final void appendChars(char[] text, int offset, int count) {
        char[] chars;
        int available;
        int remaining;
        // Text still viewed in a caller's array is first moved into an own buffer sized for it
        // plus count.
        if (this.sourceOffset >= 0) {
            this.copySourceToBuffer(count);
        }
        this.bufferString = null;
        this.rawChars = null;
        available = this.bufferChars.length;
        remaining = available - this.length;
        if (remaining >= count) {
            System.arraycopy(text, offset, this.bufferChars, this.length, count);
            this.length += count;
            return;
        }
        // Fills the tail before rolling over; length is not advanced here because startNewSegment
        // counts the whole array into segmentedLength and resets length to 0.
        if (remaining > 0) {
            System.arraycopy(text, offset, this.bufferChars, this.length, remaining);
            offset += remaining;
            count -= remaining;
        }
        // Each pass takes a new buffer at most 1.5 times the previous size, so one large append
        // may span several segments.
        for (; true; ) {
            this.startNewSegment();
            chars = this.bufferChars;
            available = Math.min(chars.length, count);
            System.arraycopy(text, offset, this.bufferChars, 0, available);
            this.length += available;
            offset = offset + available;
            count -= available;
            if (count <= 0) {
                return;
            }
        }
    }

    /**
     * Same steps as appendChars, reading from a String with getChars; the range from start to
     * start+count must lie within text.
     */
    public final void appendString(String text, int start, int count) {
        int available;
        int required;
        if (this.sourceOffset >= 0) {
            this.copySourceToBuffer(count);
        }
        this.bufferString = null;
        this.rawChars = null;
        available = this.bufferChars.length;
        required = available - this.length;
        if (required >= count) {
            text.getChars(start, start + count, this.bufferChars, this.length);
            this.length += count;
            return;
        }
        if (required > 0) {
            text.getChars(start, start + required, this.bufferChars, this.length);
            start += required;
            count -= required;
        }
        for (; true; ) {
            this.startNewSegment();
            char[] chars = this.bufferChars;
            required = Math.min(chars.length, count);
            text.getChars(start, start + required, this.bufferChars, 0);
            this.length += required;
            start = start + required;
            count -= required;
            if (count <= 0) {
                return;
            }
        }
    }

    /**
     * Without an allocator the array is at least 500 chars, so allocate(0) still gives usable
     * room; with one, the request goes to allocator.b with 2 as its first argument.
     */
    public final char[] allocate(int length) {
        a_2 allocator;
        if (this.allocator != null) {
            allocator = this.allocator;
            return allocator.b(2, length);
        }
        return new char[Math.max(length, 500)];
    }

    /**
     * Returns the current writable array with at least one free slot. A viewed source is copied in
     * with one extra char, a missing buffer is allocated, and a full one is pushed as a segment.
     */
    public final char[] getBufferChars() {
        char[] chars;
        if (this.sourceOffset >= 0) {
            this.copySourceToBuffer(1);
        } else {
            chars = this.bufferChars;
            if (chars == null) {
                this.bufferChars = this.allocate(0);
            } else {
                if (this.length >= chars.length) {
                    startNewSegment();
                }
            }
        }

        return this.bufferChars;
    }

    /**
     * The result is cached in rawChars and reused until a mutator clears it. Sources are tried in
     * order: an existing String, then the viewed range, then the segments followed by the used
     * part of bufferChars.
     */
    public final char[] buildCharArray() {
        char[] chars = this.rawChars;
        if (chars == null) {
            String str = this.bufferString;
            if (str != null) {
                chars = str.toCharArray();
            } else {
                int off = this.sourceOffset;
                if (off >= 0) {
                    int count = this.sourceLength;
                    if (count >= 1) {
                        if (off == 0) {
                            chars = Arrays.copyOf(this.sourceText, count);
                        } else {
                            chars = Arrays.copyOfRange(this.sourceText, off, count + off);
                        }
                    } else {
                        chars = EMPTY;
                    }
                } else {
                    // Neither cache is set on this path, so getLength returns segmentedLength +
                    // length.
                    int total = this.getLength();
                    if (total >= 1) {
                        chars = new char[total];
                        int pos = 0;
                        ArrayList<char[]> segments = this.segments;
                        if (segments != null) {
                            int size = segments.size();
                            for (int index = 0; index < size; index++) {
                                char[] segment = this.segments.get(index);
                                int segmentLength = segment.length;
                                System.arraycopy(segment, 0, chars, pos, segmentLength);
                                pos += segmentLength;
                            }
                        }
                        System.arraycopy(this.bufferChars, 0, chars, pos, this.length);
                    } else {
                        chars = EMPTY;
                    }
                }
            }
            this.rawChars = chars;
        }
        return chars;
    }

    /**
     * Parses with z2.e_2.b straight from whichever single array holds the text, and builds a
     * combined array only when segments hold part of it.
     */
    public final BigDecimal getBufferDouble() {
        char[] chars;
        char[] chars2;
        int off;
        String str;
        chars = this.rawChars;
        if (chars != null) {
            str = z2.e_2.a;
            return z2.e_2.b(chars, 0, chars.length);
        }
        off = this.sourceOffset;
        if (off >= 0) {
            chars2 = this.sourceText;
            if (chars2 != null) {
                return z2.e_2.b(chars2, off, this.sourceLength);
            }
        }
        if (this.segmentedLength == 0) {
            chars2 = this.bufferChars;
            if (chars2 != null) {
                return z2.e_2.b(chars2, 0, this.length);
            }
        }
        chars2 = this.buildCharArray();
        str = z2.e_2.a;
        return z2.e_2.b(chars2, 0, chars2.length);
    }

    /**
     * Reads the viewed range when present, otherwise bufferChars from index 0 for length chars.
     * With isNegative the first char is skipped and the result negated: for "-42" the parse covers
     * the 2 chars after the sign.
     */
    public final int getBufferInt(boolean isNegative) {
        int off;
        char[] chars;
        int value;
        char[] buffer;
        off = this.sourceOffset;
        if (off >= 0) {
            chars = this.sourceText;
            if (chars != null) {
                if (isNegative) {
                    value = -z2.e_2.e(chars, off + 1, this.sourceLength - 1);
                    return value;
                }

                value = z2.e_2.e(chars, off, this.sourceLength);
                return value;
            }

        }

        if (isNegative) {
            buffer = this.bufferChars;
            value = z2.e_2.e(buffer, 1, this.length - 1);
            return -value;
        }

        buffer = this.bufferChars;
        value = z2.e_2.e(buffer, 0, this.length);
        return value;
    }

    /**
     * Builds the String once and caches it in bufferString. Segmented text is joined in a
     * StringBuilder presized to segmentedLength + length; for example, one 500-char segment plus
     * 30 used chars gives capacity 530.
     */
    public final String getBufferString() {
        String result;
        int off;
        StringBuilder sb;
        int i;
        int index;
        int size;
        int i2;
        char[] chars;
        ArrayList<char[]> segments;
        if (this.bufferString == null) {
            chars = this.rawChars;
            if (chars != null) {
                result = new String(chars);

            } else {
                off = this.sourceOffset;
                if (off >= 0) {
                    if (this.sourceLength < 1) {
                        result = "";

                    } else {
                        result = new String(sourceText, off, sourceLength);

                    }

                } else {
                    size = this.segmentedLength;
                    i2 = this.length;
                    if (size != 0) {
                        sb = new StringBuilder((size + i2));
                        segments = this.segments;
                        if (segments != null) {
                            i = segments.size();
                            for (index = 0; index < i; index = index + 1) {
                                char[] segment = this.segments.get(index);
                                sb.append(segment, 0, segment.length);
                            }
                        }
                        sb.append(this.bufferChars, 0, this.length);
                        result = sb.toString();

                    } else {
                        if (i2 != 0) {
                            result = new String(this.bufferChars, 0, i2);

                        } else {
                            result = "";

                        }

                    }

                }

            }

            this.bufferString = result;
        }

        return this.bufferString;
    }

    /**
     * Length of the active form: the viewed range first, then the caches, then the segments plus
     * used chars.
     */
    public final int getLength() {
        char[] chars;
        int off = this.sourceOffset;
        if (off >= 0) {
            return this.sourceLength;
        }
        chars = this.rawChars;
        if (chars != null) {
            return chars.length;
        }
        String str = this.bufferString;
        if (str != null) {
            return str.length();
        }
        return this.segmentedLength + this.length;
    }

    /**
     * Start index of the text within getRawChars: the source offset for a view, 0 for own storage.
     */
    public final int getOffset() {
        int off = this.sourceOffset;
        if (off < 0) {
            return 0;
        }
        return off;
    }

    /**
     * Drops the segment references but keeps bufferChars, the newest and largest array, for reuse;
     * segments is non-null whenever segmented is true, which is when this is called.
     */
    public final void reset() {
        this.segmented = false;
        this.segments.clear();
        this.segmentedLength = 0;
        this.length = 0;
    }

    /**
     * Points at the caller's array without copying it, so later changes to text show through until
     * an append copies it out; bufferChars is kept to receive that copy.
     */
    public final void setSourceText(char[] text, int offset, int count) {
        this.bufferString = null;
        this.rawChars = null;
        this.sourceText = text;
        this.sourceOffset = offset;
        this.sourceLength = count;
        if (this.segmented) {
            this.reset();
        }

    }

    // copies the shared source text into an own buffer with room for the given extra chars
    public final void copySourceToBuffer(int offset) {
        char[] chars;
        int sourceOff;
        int i;
        i = this.sourceLength;
        this.sourceLength = 0;
        chars = this.sourceText;
        this.sourceText = null;
        sourceOff = this.sourceOffset;
        this.sourceOffset = -1;
        // The parameter now becomes the required capacity: 10 viewed chars with 5 extra need 15,
        // and the buffer is replaced only when it is shorter than that.
        offset = offset + i;
        if (this.bufferChars == null) {
            this.bufferChars = this.allocate(offset);

        } else {
            if (offset > this.bufferChars.length) {
                this.bufferChars = this.allocate(offset);
            }

        }
        if (i > 0) {
            System.arraycopy(chars, sourceOff, this.bufferChars, 0, i);

        }
        // The copied text forms a fresh single buffer: no segment length counts, and length equals
        // the copied count.
        this.segmentedLength = 0;
        this.length = i;
    }

    /**
     * Clears the content for reuse; when an allocator exists, bufferChars goes back through
     * allocator.c and is set to null so the same array is not returned twice.
     */
    public final void releaseBuffer() {
        char[] chars;
        this.sourceOffset = -1;
        this.length = 0;
        this.sourceLength = 0;
        this.sourceText = null;
        this.rawChars = null;
        if (this.segmented) {
            this.reset();
        }
        if (this.allocator != null) {
            chars = this.bufferChars;
            if (chars != null) {
                this.bufferChars = null;
                this.allocator.c(2, chars);
            }

        }

    }

    /**
     * Clears the content and caches, drops the segments, and returns bufferChars for writing from
     * index 0, allocating one if none exists.
     */
    public final char[] takeBuffer() {
        char[] chars;
        this.sourceOffset = -1;
        this.length = 0;
        this.sourceLength = 0;
        this.sourceText = null;
        this.bufferString = null;
        this.rawChars = null;
        if (this.segmented) {
            this.reset();
        }
        chars = this.bufferChars;
        if (chars == null) {
            chars = this.allocate(0);
            this.bufferChars = chars;
        }
        return chars;
    }

    /**
     * The returned array may be longer than the text, so use getOffset and getLength with it. A
     * view returns the caller's whole array, and unsegmented own storage returns bufferChars
     * itself, not a copy.
     */
    public final char[] getRawChars() {
        char[] chars;
        char[] buffer;
        int off = this.sourceOffset;
        if (off >= 0) {
            return this.sourceText;
        }

        chars = this.rawChars;
        if (chars != null) {
            return chars;
        }

        String str = this.bufferString;
        if (str != null) {
            chars = str.toCharArray();
            this.rawChars = chars;
            buffer = chars;
        } else {
            if (!this.segmented) {
                chars = this.bufferChars;
                if (chars != null) {
                    buffer = chars;
                } else {
                    buffer = EMPTY;
                }

            } else {
                buffer = this.buildCharArray();
            }

        }

        return buffer;
    }

    /**
     * Pushes the full buffer as a segment and starts an empty one 1.5 times its size, clamped to
     * 500..65536. For example, 500 grows to 750, 100 rises to 500, and 50000 is capped at 65536.
     */
    public final void startNewSegment() {
        if (this.segments == null) {
            this.segments = new ArrayList<>();
        }

        char[] chars = this.bufferChars;
        this.segmented = true;
        this.segments.add(chars);
        this.segmentedLength += chars.length;
        this.length = 0;
        int l = chars.length;
        int size = l + (l >> 1);
        size = size < 500 ? 500 : size > 65536 ? 65536 : size;
        this.bufferChars = new char[size];
    }

    // stores the current segment and returns a fresh, larger one
    public final char[] finishSegment() {
        if (this.segments == null) {
            this.segments = new ArrayList<>();
        }

        this.segmented = true;
        this.segments.add(this.bufferChars);
        int l = this.bufferChars.length;
        this.segmentedLength += l;
        this.length = 0;
        int size = l + (l >> 1);
        size = size < 500 ? 500 : size > 65536 ? 65536 : size;
        return this.bufferChars = new char[size];
    }

    /**
     * Same text as getBufferString, including its cache.
     */
    @Override
    public final String toString() {
        return getBufferString();
    }
}
