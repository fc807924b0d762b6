/*
 * Writes tagged values into a growable byte buffer in the JCE binary layout, where every field
 * starts with a head byte holding a type code in its low four bits and a tag in its high four.
 * Integer writers narrow a value to the smallest width that holds it, so writeLong can fall
 * through writeInt, writeShort and writeByte down to a bare zero head. Containers write their
 * element count as an int at tag 0, then write each element through writeObject, which dispatches
 * on runtime type and recurses for nested maps, lists, arrays and structs. Every writer reserves
 * space with ensureCapacity before putting bytes, and toByteArray returns what has been written so
 * far.
 */
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * JCE binary encoder.
 * <p>
 * Serializes Java objects into the JCE binary wire format.
 */
public class JceEncoder {

    /**
     * Charset used by writeString to turn strings into bytes; setEncoding replaces it for later
     * writes.
     */
    protected String encoding = "GBK";
    /**
     * The write position marks the end of encoded data; ensureCapacity swaps in a larger buffer,
     * so no other reference to the old one stays current.
     */
    private ByteBuffer buffer;

    /**
     * The capacity is only a starting size, since ensureCapacity grows the buffer as writes need
     * it.
     */
    public JceEncoder(int initialCapacity) {
        buffer = ByteBuffer.allocate(initialCapacity);
    }

    public JceEncoder() {
        this(128);
    }

    /**
     * Copies only bytes 0 up to the write position, so unused capacity in the backing array is
     * left out, and the encoder can keep writing afterwards.
     */
    public byte[] toByteArray() {
        byte[] ret = new byte[buffer.position()];
        System.arraycopy(buffer.array(), 0, ret, 0, buffer.position());
        return ret;
    }

    /**
     * The argument is the number of bytes the caller is about to put; when fewer remain, a buffer
     * of twice the capacity plus that count is allocated and the written prefix is copied in.
     * Example: capacity 128 with 120 bytes written and a request of 10 gives a new capacity of 276
     * with position 120.
     */
    public void ensureCapacity(int remaining) {
        if (buffer.remaining() < remaining) {
            ByteBuffer newbb = ByteBuffer.allocate((buffer.capacity() + remaining) * 2);
            newbb.put(buffer.array(), 0, buffer.position());
            buffer = newbb;
        }
    }

    // Type goes in the low nibble, tag in the high nibble; tags of 15 and above follow in an extra byte.
    public void writeHead(byte type, int tag) {
        // Example: type 2 with tag 3 gives the single byte 0x32, while tag 20 gives 0xF2 followed
        // by 0x14; tags from 256 up cannot be represented and throw.
        if (tag < 15) {
            this.buffer.put((byte) ((type | (tag << 4))));
        } else if (tag < 256) {
            this.buffer.put((byte) ((type | (15 << 4))));
            this.buffer.put((byte) tag);
        } else {
            throw new JceEncodeException("tag is too large: " + tag);
        }
    }

    /**
     * True becomes byte 1 under type 0; false takes the zero path and is written as a type 12 head
     * with no value byte.
     */
    public void writeBoolean(boolean b, int tag) {
        writeByte(b ? (byte) 1 : (byte) 0, tag);
    }

    public void writeByte(byte b, int tag) {
        // Three bytes cover a two-byte head plus the value byte.
        ensureCapacity(3);
        if (b == 0) {
            // a zero value is written as a head only
            writeHead((byte) 12, tag);
            return;
        } else {
            writeHead((byte) 0, tag);
            this.buffer.put(b);
        }
    }

    public void writeShort(short n, int tag) {
        // Values within byte range drop to writeByte, so 100 costs a head and one byte and 0 costs
        // a head alone; larger values use type 1 with a big-endian two-byte value.
        ensureCapacity(4);
        if (n >= -128 && n <= 127) {
            writeByte((byte) n, tag);
        } else {
            writeHead((byte) 1, tag);
            buffer.putShort(n);
        }
    }

    public void writeInt(int n, int tag) {
        ensureCapacity(6);
        // Example: 40000 exceeds the short range and is written as type 2 with four bytes, while
        // 300 falls through to writeShort and takes type 1 with two bytes.
        if (n >= -32768 && n <= 32767) {
            writeShort((short) n, tag);
        } else {
            writeHead((byte) 2, tag);
            buffer.putInt(n);
        }
    }

    public void writeLong(long n, int tag) {
        ensureCapacity(10);
        // Only longs outside the int range use type 3 with eight bytes; the 10 reserved bytes
        // cover that case and the narrower paths.
        if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
            writeInt((int) n, tag);
        } else {
            writeHead((byte) 3, tag);
            buffer.putLong(n);
        }
    }

    public void writeFloat(float n, int tag) {
        ensureCapacity(6);
        // Floats and doubles are never narrowed: type 4 always carries four bytes and type 5
        // always carries eight.
        writeHead((byte) 4, tag);
        buffer.putFloat(n);
    }

    public void writeDouble(double n, int tag) {
        ensureCapacity(10);
        writeHead((byte) 5, tag);
        buffer.putDouble(n);
    }

    public void writeString(String s, int tag) {
        byte[] b;
        try {
            b = s.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            // If the configured charset is unsupported, the platform default charset is used
            // instead of failing.
            b = s.getBytes();
        }

        // Ten extra bytes cover a two-byte head plus the four-byte length of the long form.
        ensureCapacity(b.length + 10);
        // Strings of up to 255 encoded bytes use type 6 with a one-byte length; longer ones use
        // type 7 with a four-byte length, so a 300-byte string costs a head, 4 length bytes and
        // 300 data bytes.
        if (b.length > 255) {
            writeHead((byte) 7, tag);
            buffer.putInt(b.length);
            buffer.put(b);
        } else {
            writeHead((byte) 6, tag);
            buffer.put((byte) b.length);
            buffer.put(b);
        }
    }

    public <K, V> void writeMap(Map<K, V> m, int tag) {
        ensureCapacity(8);
        writeHead((byte) 8, tag);
        // A null map is written as an empty one with count 0; otherwise, keys go out at tag 0 and
        // values at tag 1, alternating per entry.
        writeInt(m == null ? 0 : m.size(), 0);
        if (m != null) {
            for (Map.Entry<K, V> e : m.entrySet()) {
                writeObject(e.getKey(), 0);
                writeObject(e.getValue(), 1);
            }
        }
    }

    public void writeBooleanArray(boolean[] l, int tag) {
        ensureCapacity(8);
        writeHead((byte) 9, tag);
        // The element count goes out as an int field at tag 0, and every element follows at tag 0;
        // the other primitive array writers use the same type 9 layout.
        writeInt(l.length, 0);
        for (boolean t : l) {
            writeBoolean(t, 0);
        }
    }

    public void writeBytes(byte[] l, int tag) {
        ensureCapacity(l.length + 8);
        // Byte arrays use type 13 followed by a nested type 0 head at tag 0, the length as an int
        // at tag 0, and then the raw bytes with no per-element heads.
        writeHead((byte) 13, tag);
        writeHead((byte) 0, 0);
        writeInt(l.length, 0);
        this.buffer.put(l);
    }

    public void writeShortArray(short[] l, int tag) {
        ensureCapacity(8);
        writeHead((byte) 9, tag);
        writeInt(l.length, 0);
        for (short t : l) {
            writeShort(t, 0);
        }
    }

    public void writeIntArray(int[] l, int tag) {
        ensureCapacity(8);
        writeHead((byte) 9, tag);
        writeInt(l.length, 0);
        for (int t : l) {
            writeInt(t, 0);
        }
    }

    public void writeLongArray(long[] l, int tag) {
        ensureCapacity(8);
        writeHead((byte) 9, tag);
        writeInt(l.length, 0);
        for (long t : l) {
            writeLong(t, 0);
        }
    }

    public void writeFloatArray(float[] l, int tag) {
        ensureCapacity(8);
        writeHead((byte) 9, tag);
        writeInt(l.length, 0);
        for (float t : l) {
            writeFloat(t, 0);
        }
    }

    public void writeDoubleArray(double[] l, int tag) {
        ensureCapacity(8);
        writeHead((byte) 9, tag);
        writeInt(l.length, 0);
        for (double t : l) {
            writeDouble(t, 0);
        }
    }

    private void writeObjectArray(Object[] l, int tag) {
        ensureCapacity(8);
        writeHead((byte) 9, tag);
        writeInt(l.length, 0);
        for (Object e : l) {
            // Each element is dispatched through writeObject, so nested arrays, lists and structs
            // recurse.
            writeObject(e, 0);
        }
    }

    public <T> void writeCollection(Collection<T> list, int tag) {
        ensureCapacity(8);
        writeHead((byte) 9, tag);
        // A null collection is encoded as count 0 with no elements.
        writeInt(list == null ? 0 : list.size(), 0);
        if (list != null) {
            for (T e : list) {
                writeObject(e, 0);
            }
        }
    }

    public void writeStruct(JceStruct v, int tag) {
        ensureCapacity(2);
        // Type 10 opens the struct and a type 11 head at tag 0 closes it, with the struct's own
        // fields written between them by writeTo.
        writeHead((byte) 10, tag);
        v.writeTo(this);
        // Space is reserved again because writeTo may have filled the buffer.
        ensureCapacity(2);
        writeHead((byte) 11, 0);
    }

    public void writeObject(Object v, int tag) {
        // Checks run in order, so the primitive array types are matched before the generic isArray
        // branch, whose cast to Object[] would fail for them.
        if (v instanceof Byte) {
            writeByte((Byte) v, tag);

        } else if (v instanceof Boolean) {
            writeBoolean((Boolean) v, tag);

        } else if (v instanceof Short) {
            writeShort((Short) v, tag);

        } else if (v instanceof Integer) {
            writeInt((Integer) v, tag);

        } else if (v instanceof Long) {
            writeLong((Long) v, tag);

        } else if (v instanceof Float) {
            writeFloat((Float) v, tag);

        } else if (v instanceof Double) {
            writeDouble((Double) v, tag);

        } else if (v instanceof String) {
            writeString((String) v, tag);

        } else if (v instanceof Map) {
            writeMap((Map) v, tag);

        } else if (v instanceof List) {
            writeCollection((List) v, tag);

        } else if (v instanceof JceStruct) {
            writeStruct((JceStruct) v, tag);

        } else if (v instanceof byte[]) {
            writeBytes((byte[]) v, tag);

        } else if (v instanceof boolean[]) {
            writeBooleanArray((boolean[]) v, tag);

        } else if (v instanceof short[]) {
            writeShortArray((short[]) v, tag);

        } else if (v instanceof int[]) {
            writeIntArray((int[]) v, tag);

        } else if (v instanceof long[]) {
            writeLongArray((long[]) v, tag);

        } else if (v instanceof float[]) {
            writeFloatArray((float[]) v, tag);

        } else if (v instanceof double[]) {
            writeDoubleArray((double[]) v, tag);

        } else if (v.getClass().isArray()) {
            writeObjectArray((Object[]) v, tag);

        } else if (v instanceof Collection) {
            // Non-list collections such as sets are written with the same type 9 layout as lists.
            writeCollection((Collection) v, tag);

        } else {
            // Any other type throws JceEncodeException carrying the class name.
            throw new JceEncodeException("write object error: unsupport type. " + v.getClass());
        }
    }

    /**
     * Always returns 0; the new charset applies to strings written after this call.
     */
    public int setEncoding(String encoding) {
        this.encoding = encoding;
        return 0;
    }
}
