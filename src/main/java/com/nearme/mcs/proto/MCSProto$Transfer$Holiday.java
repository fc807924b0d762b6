/*
 * Builds, reads and writes an immutable protobuf-lite message holding an optional date string
 * (field 1) and an optional 64-bit deadline (field 2), each with a presence bit in bitField0_.
 * Instances come from the parsing constructor through PARSER, from a builder, or from the shared
 * default instance with an empty date and a deadline of 0. writeTo first caches the serialized
 * size, then emits only the present fields in field-number order. The date is converted lazily
 * between String and UTF-8 ByteString form. No field is required, so isInitialized always returns
 * true.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class MCSProto$Transfer$Holiday extends GeneratedMessageLite implements MCSProto$Transfer$HolidayOrBuilder {
    public static final int DATE_FIELD_NUMBER = 1;
    public static final int DEADLINE_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0;
    /**
     * Every static parseFrom and parseDelimitedFrom overload delegates to this parser and casts
     * its result.
     */
    public static Parser PARSER = new HolidayParser();
    private static final MCSProto$Transfer$Holiday defaultInstance = new MCSProto$Transfer$Holiday(true);
    /**
     * Presence bits are 1 for date and 2 for deadline. A field whose bit is clear keeps its
     * default and is left out of serialization.
     */
    int bitField0_;
    /**
     * Holds either a String or a ByteString; parsing stores raw bytes, and getDate and
     * getDateBytes convert and cache on demand.
     */
    Object date_;
    long deadline_;
    /**
     * A value of -1 means not yet computed. Only -1 and 1 are ever stored here, and
     * memoizedSerializedSize uses -1 the same way.
     */
    private byte memoizedIsInitialized;
    private int memoizedSerializedSize;

    static {
        // The default instance skips initFields in its constructor, so its empty date and zero
        // deadline are set here when the class loads.
        defaultInstance.initFields();
    }

    public static MCSProto$Transfer$Holiday getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final MCSProto$Transfer$Holiday getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * The parsing constructor calls this before reading, so a date or deadline missing from the
     * input stays empty or 0 with its presence bit clear.
     */
    private void initFields() {
        date_ = "";
        deadline_ = 0;
    }

    private MCSProto$Transfer$Holiday(GeneratedMessageLite.Builder builder) {
        super(builder);
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
    }

    private MCSProto$Transfer$Holiday(boolean noInit) {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
    }

    @Override
    public final Parser getParserForType() {
        return PARSER;
    }

    @Override
    public final boolean hasDate() {
        return (bitField0_ & 1) == 1;
    }

    @Override
    public final String getDate() {
        // Decodes stored bytes as UTF-8 and caches the String only when the bytes are valid UTF-8.
        // Invalid bytes stay as they are, so a reserialized message writes them back unchanged,
        // but each call decodes them again.
        Object ref = date_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            date_ = s;
        }
        return s;
    }

    @Override
    public final ByteString getDateBytes() {
        // Encodes a String date once and caches the ByteString, so size computation and writeTo
        // share the same encoded bytes.
        Object ref = date_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        date_ = b;
        return b;
    }

    @Override
    public final boolean hasDeadline() {
        return (bitField0_ & 2) == 2;
    }

    @Override
    public final long getDeadline() {
        return deadline_;
    }

    @Override
    public final boolean isInitialized() {
        // With no required fields there is nothing to check: the first call stores 1, and every
        // later call reads it back.
        int isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            if (isInitialized == 1) {
                return true;
            }
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Computes and caches the size first. When a date is present, this also converts date_ to
        // ByteString form for the write below.
        getSerializedSize();
        if ((bitField0_ & 1) == 1) {
            output.writeBytes(1, getDateBytes());
        }
        if ((bitField0_ & 2) == 2) {
            output.writeInt64(2, deadline_);
        }
    }

    @Override
    public final int getSerializedSize() {
        // Each present field adds its tag plus its payload. For example, a date of "abc" costs 5
        // bytes (1 tag, 1 length, 3 data) and a present deadline of 0 costs 2 bytes, for a total
        // of 7. A negative deadline takes a 10-byte varint, so that field costs 11 bytes.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0_ & 1) == 1) {
            size = 0 + CodedOutputStream.computeBytesSize(1, getDateBytes());
        }
        if ((bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeInt64Size(2, deadline_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static MCSProto$Transfer$Holiday parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$Holiday) PARSER.parseFrom(data);
    }

    public static MCSProto$Transfer$Holiday parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$Holiday) PARSER.parseFrom(data, extensionRegistry);
    }

    public static MCSProto$Transfer$Holiday parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$Holiday) PARSER.parseFrom(data);
    }

    public static MCSProto$Transfer$Holiday parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$Holiday) PARSER.parseFrom(data, extensionRegistry);
    }

    public static MCSProto$Transfer$Holiday parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$Holiday) PARSER.parseFrom(input);
    }

    public static MCSProto$Transfer$Holiday parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$Holiday) PARSER.parseFrom(input, extensionRegistry);
    }

    public static MCSProto$Transfer$Holiday parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$Holiday) PARSER.parseDelimitedFrom(input);
    }

    public static MCSProto$Transfer$Holiday parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$Holiday) PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static MCSProto$Transfer$Holiday parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$Holiday) PARSER.parseFrom(input);
    }

    public static MCSProto$Transfer$Holiday parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$Holiday) PARSER.parseFrom(input, extensionRegistry);
    }

    public static MCSProto$Transfer$Holiday$Builder newBuilder() {
        return MCSProto$Transfer$Holiday$Builder.create();
    }

    @Override
    public final MCSProto$Transfer$Holiday$Builder newBuilderForType() {
        return newBuilder();
    }

    public static MCSProto$Transfer$Holiday$Builder newBuilder(MCSProto$Transfer$Holiday prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public final MCSProto$Transfer$Holiday$Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected final Object writeReplace() throws ObjectStreamException {
        return super.writeReplace();
    }

    /**
     * Reads fields in any order until the input ends; a field that appears twice keeps the later
     * value. Defaults are set first, so a field absent from the input stays at its default with
     * its presence bit clear.
     */
    private MCSProto$Transfer$Holiday(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        initFields();
        boolean done = false;
        try {
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of input, which ends the loop.
                    case 0:
                        done = true;
                        break;
                    // Tag 10 is field 1 with the length-delimited wire type (1 << 3 | 2). The raw
                    // bytes are kept and decoded only when getDate is called.
                    case 10:
                        bitField0_ |= 1;
                        date_ = input.readBytes();
                        break;
                    // Tag 16 is field 2 as a varint (2 << 3 | 0), read as a signed 64-bit value.
                    case 16:
                        bitField0_ |= 2;
                        deadline_ = input.readInt64();
                        break;
                    default:
                        // Unrecognized tags go to parseUnknownField; a false result stops parsing
                        // at that tag.
                        if (parseUnknownField(input, extensionRegistry, tag)) {
                            break;
                        }
                        done = true;
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message to the exception so a caller can see the fields
            // read before the failure; the IOException branch below wraps other read errors the
            // same way.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            makeExtensionsImmutable();
        }
    }
}
