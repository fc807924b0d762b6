/*
 * Builds, reads and writes an immutable protobuf-lite message with four optional fields: a request
 * type enum, a version, a host package name and an SDK version. Each field has a presence bit in
 * bitField0_. Instances come from the parsing constructor through PARSER, from a builder, or from
 * the shared default instance. Serialization first computes and caches the byte size, then writes
 * only the fields whose presence bit is set, in field-number order. The package name is switched
 * lazily between String and UTF-8 ByteString form, and both the initialization check and the size
 * are memoized after the first call.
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

public final class MCSProto$Transfer$Header extends GeneratedMessageLite implements MCSProto$Transfer$HeaderOrBuilder {
    /**
     * Field numbers match the wire tags in the parsing constructor, where tag = number << 3 | wire
     * type: field 1 as a varint is 8, and field 3 as length-delimited bytes is 26 (3 << 3 | 2).
     */
    public static final int HOSTPKGNAME_FIELD_NUMBER = 3;
    public static final int REQUESTTYPE_FIELD_NUMBER = 1;
    public static final int SDKVERSION_FIELD_NUMBER = 4;
    public static final int VERSION_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0;
    /**
     * Every static parseFrom and parseDelimitedFrom overload delegates to this parser and casts
     * its result.
     */
    public static Parser PARSER = new HeaderParser();
    private static final MCSProto$Transfer$Header defaultInstance = new MCSProto$Transfer$Header(true);
    /**
     * Presence bits are 1 for requestType, 2 for version, 4 for hostPkgName and 8 for sdkVersion.
     * A field whose bit is clear still holds its initFields default, but it is not written and its
     * has method reports false.
     */
    int bitField0_;
    MCSProto$Transfer$Header$Type requestType_;
    int version_;
    /**
     * Holds either a String or a ByteString; parsing stores raw bytes, and the two getters convert
     * and cache on demand.
     */
    Object hostPkgName_;
    int sdkVersion_;
    /**
     * A value of -1 means not yet computed, and 0 or 1 is the cached isInitialized answer;
     * memoizedSerializedSize uses -1 the same way.
     */
    private byte memoizedIsInitialized;
    private int memoizedSerializedSize;

    static {
        // The default instance is built with the constructor that skips initFields, so its
        // defaults are filled in here, once, when the class loads.
        defaultInstance.initFields();
    }

    public static MCSProto$Transfer$Header getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final MCSProto$Transfer$Header getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * These are the values the getters return when a field is absent: version 100, SDK version 1
     * and an empty package name. The parsing constructor calls this first, so fields the input
     * never mentions keep these values.
     */
    private void initFields() {
        requestType_ = MCSProto$Transfer$Header$Type.TYPE_RECESSION_STRATEGY;
        version_ = 100;
        hostPkgName_ = "";
        sdkVersion_ = 1;
    }

    private MCSProto$Transfer$Header(GeneratedMessageLite.Builder builder) {
        super(builder);
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
    }

    private MCSProto$Transfer$Header(boolean noInit) {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
    }

    @Override
    public final Parser getParserForType() {
        return PARSER;
    }

    @Override
    public final boolean hasRequestType() {
        return (bitField0_ & 1) == 1;
    }

    @Override
    public final MCSProto$Transfer$Header$Type getRequestType() {
        return requestType_;
    }

    @Override
    public final boolean hasVersion() {
        return (bitField0_ & 2) == 2;
    }

    @Override
    public final int getVersion() {
        return version_;
    }

    @Override
    public final boolean hasHostPkgName() {
        return (bitField0_ & 4) == 4;
    }

    @Override
    public final String getHostPkgName() {
        // Decodes stored bytes as UTF-8 and swaps in the String only when the bytes are valid
        // UTF-8. Invalid bytes stay as the ByteString, so reserializing writes them back
        // unchanged, but each call decodes them again.
        Object ref = hostPkgName_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            hostPkgName_ = s;
        }
        return s;
    }

    @Override
    public final ByteString getHostPkgNameBytes() {
        // Does the reverse of getHostPkgName: a String is encoded once and the ByteString is
        // cached, so writeTo and getSerializedSize do not re-encode it.
        Object ref = hostPkgName_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        hostPkgName_ = b;
        return b;
    }

    @Override
    public final boolean hasSdkVersion() {
        return (bitField0_ & 8) == 8;
    }

    @Override
    public final int getSdkVersion() {
        return sdkVersion_;
    }

    @Override
    public final boolean isInitialized() {
        // requestType is the only field checked, so a header counts as initialized exactly when
        // presence bit 1 is set; the result is cached after the first call.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == -1) {
            if (hasRequestType()) {
                isInitialized = 1;
            } else {
                isInitialized = 0;
            }
            memoizedIsInitialized = isInitialized;
        }
        if (isInitialized == 1) {
            return true;
        }
        return false;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // Computes and caches the size first. When the package name is present, this also leaves
        // hostPkgName_ in ByteString form for the write below.
        getSerializedSize();
        if ((bitField0_ & 1) == 1) {
            output.writeEnum(1, requestType_.getNumber());
        }
        if ((bitField0_ & 2) == 2) {
            output.writeInt32(2, version_);
        }
        if ((bitField0_ & 4) == 4) {
            output.writeBytes(3, getHostPkgNameBytes());
        }
        if ((bitField0_ & 8) == 8) {
            output.writeInt32(4, sdkVersion_);
        }
    }

    @Override
    public final int getSerializedSize() {
        // Each present field adds its tag plus its payload. With version 100 and SDK version 1
        // present, each costs 2 bytes: a 1-byte tag and a 1-byte varint, since both values are
        // below 128. An empty package name also costs 2 bytes: the tag and a zero length.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0_ & 1) == 1) {
            size = 0 + CodedOutputStream.computeEnumSize(1, requestType_.getNumber());
        }
        if ((bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeInt32Size(2, version_);
        }
        if ((bitField0_ & 4) == 4) {
            size += CodedOutputStream.computeBytesSize(3, getHostPkgNameBytes());
        }
        if ((bitField0_ & 8) == 8) {
            size += CodedOutputStream.computeInt32Size(4, sdkVersion_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static MCSProto$Transfer$Header parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$Header) PARSER.parseFrom(data);
    }

    public static MCSProto$Transfer$Header parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$Header) PARSER.parseFrom(data, extensionRegistry);
    }

    public static MCSProto$Transfer$Header parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$Header) PARSER.parseFrom(data);
    }

    public static MCSProto$Transfer$Header parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$Header) PARSER.parseFrom(data, extensionRegistry);
    }

    public static MCSProto$Transfer$Header parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$Header) PARSER.parseFrom(input);
    }

    public static MCSProto$Transfer$Header parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$Header) PARSER.parseFrom(input, extensionRegistry);
    }

    public static MCSProto$Transfer$Header parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$Header) PARSER.parseDelimitedFrom(input);
    }

    public static MCSProto$Transfer$Header parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$Header) PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static MCSProto$Transfer$Header parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$Header) PARSER.parseFrom(input);
    }

    public static MCSProto$Transfer$Header parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$Header) PARSER.parseFrom(input, extensionRegistry);
    }

    public static MCSProto$Transfer$Header$Builder newBuilder() {
        return MCSProto$Transfer$Header$Builder.create();
    }

    @Override
    public final MCSProto$Transfer$Header$Builder newBuilderForType() {
        return newBuilder();
    }

    public static MCSProto$Transfer$Header$Builder newBuilder(MCSProto$Transfer$Header prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public final MCSProto$Transfer$Header$Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected final Object writeReplace() throws ObjectStreamException {
        return super.writeReplace();
    }

    /**
     * Reads fields in any order until the input ends. A field that appears twice keeps the later
     * value, and fields missing from the input keep their initFields defaults with the presence
     * bit clear.
     */
    private MCSProto$Transfer$Header(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        initFields();
        boolean done = false;
        try {
            while (!done) {
                // readTag returns 0 at the end of input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8:
                        // An enum number with no matching Type constant gives null. The value is
                        // then dropped, so requestType_ keeps its default and bit 1 stays unset
                        // unless an earlier occurrence set it, which makes isInitialized report
                        // false.
                        int rawValue = input.readEnum();
                        MCSProto$Transfer$Header$Type value = MCSProto$Transfer$Header$Type.valueOf(rawValue);
                        if (value != null) {
                            bitField0_ |= 1;
                            requestType_ = value;
                            break;
                        }
                        break;
                    case 16:
                        bitField0_ |= 2;
                        version_ = input.readInt32();
                        break;
                    case 26:
                        bitField0_ |= 4;
                        hostPkgName_ = input.readBytes();
                        break;
                    case 32:
                        bitField0_ |= 8;
                        sdkVersion_ = input.readInt32();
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
            // Attaches the partly filled message to the exception so a caller can see what was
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
