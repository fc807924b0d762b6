/*
 * Holds four int32 values, start hour and minute and end hour and minute, as a read-only protocol
 * buffer message whose defaults are 0, 0, 23 and 0. The stream constructor reads tagged varints
 * into those fields and sets one presence bit per field in bitField0_. getSerializedSize and
 * writeTo then emit only the fields whose bit is set, in field-number order. Getters return either
 * the stored value or its default, and the has-methods report the bits. Parsing goes through
 * PARSER, and edits go through a builder made by toBuilder or newBuilder(prototype).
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

public final class MCSProto$Transfer$DisplayPeriod extends GeneratedMessageLite implements
        MCSProto$Transfer$DisplayPeriodOrBuilder {
    private static final MCSProto$Transfer$DisplayPeriod defaultInstance;
    private static final long serialVersionUID = 0L;
    /**
     * Every static parseFrom and parseDelimitedFrom overload forwards to this object and casts the
     * result, and getParserForType returns it.
     */
    public static Parser PARSER =
            new DisplayPeriodParser();
    /**
     * All four fields are varints (wire type 0), so each tag is number << 3: start hour 8, start
     * minute 16, end hour 24, end minute 32.
     */
    public static final int ENDHOUR_FIELD_NUMBER = 3;
    public static final int ENDMIN_FIELD_NUMBER = 4;
    public static final int STARTHOUR_FIELD_NUMBER = 1;
    public static final int STARTMIN_FIELD_NUMBER = 2;
    /**
     * Presence bits, with mask 1 << (field number - 1): 1 startHour, 2 startMin, 4 endHour, 8
     * endMin.
     */
    int bitField0_;
    /**
     * -1 means not yet computed; isInitialized stores 1 here on its first call.
     */
    private byte memoizedIsInitialized = (byte) -1;
    /**
     * -1 means not yet computed; once set, later calls return the cached size.
     */
    private int memoizedSerializedSize = -1;
    int startHour_;
    int startMin_;
    int endHour_;
    int endMin_;

    /**
     * Loops over tags until readTag returns 0 at end of input. Fields missing from the input keep
     * the defaults from initFields. A repeated tag overwrites the earlier value.
     */
    private MCSProto$Transfer$DisplayPeriod(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this.initFields();
        boolean done = false;

        try {
            while (!done) {
                try {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 8 is field 1 as a varint; the bit is set even when the value read
                        // equals the default 0.
                        case 8:
                            this.bitField0_ |= 1;
                            this.startHour_ = input.readInt32();
                            break;
                        case 16:
                            this.bitField0_ |= 2;
                            this.startMin_ = input.readInt32();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.endHour_ = input.readInt32();
                            break;
                        case 32:
                            this.bitField0_ |= 8;
                            this.endMin_ = input.readInt32();
                            break;
                        default:
                            // parseUnknownField skips undefined tags and returns false on an
                            // end-group tag, which stops this message.
                            if (!this.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Attaching the partly filled message lets the caller see the fields read
                    // before the error.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    // Other I/O errors are rewrapped, so callers only handle
                    // InvalidProtocolBufferException.
                    throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
                }
            }
        } finally {
            // Runs whether parsing succeeds or throws.
            this.makeExtensionsImmutable();
        }
    }

    private MCSProto$Transfer$DisplayPeriod(GeneratedMessageLite.Builder builder) {
        super(builder);
    }

    /**
     * Used by the static block to build the default instance; it skips initFields, so the static
     * block must call that afterwards.
     */
    private MCSProto$Transfer$DisplayPeriod(boolean noInit) {
    }

    public static MCSProto$Transfer$DisplayPeriod getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final MCSProto$Transfer$DisplayPeriod getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Sets defaults without touching bitField0_. A message without field 3 still answers
     * getEndHour() with 23 while hasEndHour() is false, so a caller that must tell a sent 23 from
     * a missing one has to check hasEndHour.
     */
    private void initFields() {
        this.startHour_ = 0;
        this.startMin_ = 0;
        this.endHour_ = 23;
        this.endMin_ = 0;
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        byte result;
        if (isInitialized != -1) {
            result = (isInitialized == 1) ? (byte) 1 : (byte) 0;
            return result != 0;
        } else {
            this.memoizedIsInitialized = 1;
            result = 1;
        }

        return result != 0;
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size += CodedOutputStream.computeInt32Size(1, this.startHour_);
            }

            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, this.startMin_);
            }

            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeInt32Size(3, this.endHour_);
            }

            if ((this.bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeInt32Size(4, this.endMin_);
            }

            this.memoizedSerializedSize = size;
            return size;
        }
    }

    @Override
    protected final Object writeReplace() throws ObjectStreamException {
        return super.writeReplace();
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Computes and caches the size before any bytes are written.
        this.getSerializedSize();
        if ((this.bitField0_ & 1) == 1) {
            output.writeInt32(1, this.startHour_);
        }

        if ((this.bitField0_ & 2) == 2) {
            output.writeInt32(2, this.startMin_);
        }

        if ((this.bitField0_ & 4) == 4) {
            output.writeInt32(3, this.endHour_);
        }

        if ((this.bitField0_ & 8) == 8) {
            output.writeInt32(4, this.endMin_);
        }

    }

    @Override
    public final Parser getParserForType() {
        return PARSER;
    }

    /**
     * Reports presence only; a field read from input with value 0 is present even though its
     * getter matches the default.
     */
    @Override
    public final boolean hasStartHour() {
        return (this.bitField0_ & 1) == 1;
    }

    @Override
    public final int getStartHour() {
        return this.startHour_;
    }

    @Override
    public final boolean hasStartMin() {
        return (this.bitField0_ & 2) == 2;
    }

    @Override
    public final int getStartMin() {
        return this.startMin_;
    }

    @Override
    public final boolean hasEndHour() {
        return (this.bitField0_ & 4) == 4;
    }

    @Override
    public final int getEndHour() {
        return this.endHour_;
    }

    @Override
    public final boolean hasEndMin() {
        return (this.bitField0_ & 8) == 8;
    }

    @Override
    public final int getEndMin() {
        return this.endMin_;
    }

    public static MCSProto$Transfer$DisplayPeriod parseFrom(
            ByteString data) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$DisplayPeriod) PARSER.parseFrom(data);
    }

    public static MCSProto$Transfer$DisplayPeriod parseFrom(ByteString data,
                                                            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$DisplayPeriod) PARSER.parseFrom(data, extensionRegistry);
    }

    public static MCSProto$Transfer$DisplayPeriod parseFrom(
            byte[] data) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$DisplayPeriod) PARSER.parseFrom(data);
    }

    public static MCSProto$Transfer$DisplayPeriod parseFrom(byte[] data,
                                                            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$DisplayPeriod) PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * parseFrom on a stream reads until end of input, while parseDelimitedFrom first reads a
     * varint length and stops after that many bytes.
     */
    public static MCSProto$Transfer$DisplayPeriod parseFrom(
            InputStream input) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$DisplayPeriod) PARSER.parseFrom(input);
    }

    public static MCSProto$Transfer$DisplayPeriod parseFrom(InputStream input,
                                                            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$DisplayPeriod) PARSER.parseFrom(input, extensionRegistry);
    }

    public static MCSProto$Transfer$DisplayPeriod parseDelimitedFrom(
            InputStream input) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$DisplayPeriod) PARSER.parseDelimitedFrom(input);
    }

    public static MCSProto$Transfer$DisplayPeriod parseDelimitedFrom(InputStream input,
                                                                     ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$DisplayPeriod) PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static MCSProto$Transfer$DisplayPeriod parseFrom(
            CodedInputStream input) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$DisplayPeriod) PARSER.parseFrom(input);
    }

    public static MCSProto$Transfer$DisplayPeriod parseFrom(CodedInputStream input,
                                                            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$DisplayPeriod) PARSER.parseFrom(input, extensionRegistry);
    }

    public static MCSProto$Transfer$DisplayPeriod$Builder newBuilder() {
        return MCSProto$Transfer$DisplayPeriod$Builder.create();
    }

    @Override
    public final MCSProto$Transfer$DisplayPeriod$Builder newBuilderForType() {
        return newBuilder();
    }

    public static MCSProto$Transfer$DisplayPeriod$Builder newBuilder(
            MCSProto$Transfer$DisplayPeriod prototype) {
        // Starts a fresh builder and merges the given message into it; toBuilder uses this to
        // start a builder from this message's values.
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public final MCSProto$Transfer$DisplayPeriod$Builder toBuilder() {
        return newBuilder(this);
    }

    static {
        // The shared default has every presence bit clear, so it serializes to zero bytes;
        // initFields then sets the defaults its getters return.
        defaultInstance = new MCSProto$Transfer$DisplayPeriod(true);
        defaultInstance.initFields();
    }
}
