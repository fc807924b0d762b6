/*
 * Holds one app's description as a read-only protocol buffer message: package name, version code
 * and name, SDK version, and two flags. The stream constructor reads tagged fields into the value
 * fields and marks each one present in bitField0_. getSerializedSize and writeTo then emit only
 * the marked fields, in field-number order. The two string fields are stored as either String or
 * ByteString, and their accessors swap the stored form on demand. Parsing goes through PARSER, and
 * edits go through a builder seeded by toBuilder or newBuilder(prototype).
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

public final class MCSProto$Transfer$AppInfoEntity extends GeneratedMessageLite implements
        MCSProto$Transfer$AppInfoEntityOrBuilder {
    private static final MCSProto$Transfer$AppInfoEntity defaultInstance;
    private static final long serialVersionUID = 0L;
    /**
     * Every static parseFrom and parseDelimitedFrom overload hands its work to this object and
     * casts the result to this type, and getParserForType returns it.
     */
    public static Parser PARSER =
            new AppInfoEntityParser();
    /**
     * Wire tags are built as number << 3 | wire type. Field 1, a length-delimited string (type 2),
     * therefore reads as tag 10, and field 5, a varint (type 0), reads as tag 40, matching the
     * cases in the parse switch.
     */
    public static final int APPPKGNAME_FIELD_NUMBER = 1;
    public static final int APPVERSIONCODE_FIELD_NUMBER = 2;
    public static final int APPVERSIONNAME_FIELD_NUMBER = 3;
    public static final int HASACTIVATED_FIELD_NUMBER = 5;
    public static final int ISHOSTAPP_FIELD_NUMBER = 6;
    public static final int SDKVERSION_FIELD_NUMBER = 4;
    /**
     * Presence bits, with mask 1 << (field number - 1): 1 appPkgName, 2 appVersionCode, 4
     * appVersionName, 8 sdkVersion, 16 hasActivated, 32 isHostApp.
     */
    int bitField0_;
    /**
     * -1 means not yet computed; isInitialized stores 1 here on its first call.
     */
    private byte memoizedIsInitialized = (byte) -1;
    /**
     * -1 means not yet computed; once set, later calls to getSerializedSize return it as is.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Holds either a String or a ByteString; getAppPkgName and getAppPkgNameBytes each replace it
     * with the form they return.
     */
    Object appPkgName_;
    int appVersionCode_;
    Object appVersionName_;
    int sdkVersion_;
    boolean hasActivated_;
    boolean isHostApp_;

    /**
     * Reads tags until readTag returns 0 at end of input. initFields runs first, so a field absent
     * from the input keeps its default; for example sdkVersion_ stays 1. A repeated tag overwrites
     * the earlier value, so the last occurrence wins.
     */
    private MCSProto$Transfer$AppInfoEntity(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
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
                        // Tag 10 is field 1 with wire type 2. The raw bytes are kept as a
                        // ByteString and decoded to a String only when getAppPkgName is called.
                        case 10:
                            this.bitField0_ |= 1;
                            this.appPkgName_ = input.readBytes();
                            break;
                        case 16:
                            this.bitField0_ |= 2;
                            this.appVersionCode_ = input.readInt32();
                            break;
                        case 26:
                            this.bitField0_ |= 4;
                            this.appVersionName_ = input.readBytes();
                            break;
                        case 32:
                            this.bitField0_ |= 8;
                            this.sdkVersion_ = input.readInt32();
                            break;
                        case 40:
                            this.bitField0_ |= 16;
                            this.hasActivated_ = input.readBool();
                            break;
                        case 48:
                            this.bitField0_ |= 32;
                            this.isHostApp_ = input.readBool();
                            break;
                        default:
                            // parseUnknownField skips tags this message does not define; it
                            // returns false on an end-group tag, which ends this message.
                            if (!this.parseUnknownField(input, extensionRegistry, tag))
                                done = true;
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Attaching this partly filled message lets the caller inspect whatever fields
                    // were read before the failure.
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    // Other I/O errors are rewrapped, so callers only have to handle
                    // InvalidProtocolBufferException.
                    throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
                }
            }
        } finally {
            // Runs whether parsing succeeds or throws.
            this.makeExtensionsImmutable();
        }
    }

    private MCSProto$Transfer$AppInfoEntity(GeneratedMessageLite.Builder builder) {
        super(builder);
    }

    /**
     * Used by the static block to build the default instance; it skips initFields, so the static
     * block must call that afterwards.
     */
    private MCSProto$Transfer$AppInfoEntity(boolean noInit) {
    }

    public static MCSProto$Transfer$AppInfoEntity getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final MCSProto$Transfer$AppInfoEntity getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Sets default values without touching bitField0_, so defaults show through the getters but
     * count as absent. A message without field 4 still returns getSdkVersion() as 1 while
     * hasSdkVersion() is false.
     */
    private void initFields() {
        this.appPkgName_ = "";
        this.appVersionCode_ = 0;
        this.appVersionName_ = "";
        this.sdkVersion_ = 1;
        this.hasActivated_ = false;
        this.isHostApp_ = false;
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
                // getAppPkgNameBytes replaces a stored String with its UTF-8 ByteString here, so
                // writeTo later reuses those same bytes.
                size += CodedOutputStream.computeBytesSize(1, this.getAppPkgNameBytes());
            }

            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeInt32Size(2, this.appVersionCode_);
            }

            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeBytesSize(3, this.getAppVersionNameBytes());
            }

            if ((this.bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeInt32Size(4, this.sdkVersion_);
            }

            if ((this.bitField0_ & 16) == 16) {
                size += CodedOutputStream.computeBoolSize(5, this.hasActivated_);
            }

            if ((this.bitField0_ & 32) == 32) {
                size += CodedOutputStream.computeBoolSize(6, this.isHostApp_);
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
        // Computes and caches the size before any bytes are written, so the memoized value is set
        // once writeTo has run.
        this.getSerializedSize();
        if ((this.bitField0_ & 1) == 1) {
            output.writeBytes(1, getAppPkgNameBytes());
        }

        if ((this.bitField0_ & 2) == 2) {
            output.writeInt32(2, this.appVersionCode_);
        }

        if ((this.bitField0_ & 4) == 4) {
            output.writeBytes(3, this.getAppVersionNameBytes());
        }

        if ((this.bitField0_ & 8) == 8) {
            output.writeInt32(4, this.sdkVersion_);
        }

        if ((this.bitField0_ & 16) == 16) {
            output.writeBool(5, this.hasActivated_);
        }

        if ((this.bitField0_ & 32) == 32) {
            output.writeBool(6, this.isHostApp_);
        }

    }

    @Override
    public final Parser getParserForType() {
        return PARSER;
    }

    @Override
    public final String getAppPkgName() {
        Object ref = this.appPkgName_;
        if (!(ref instanceof String)) {
            ByteString str = (ByteString) ref;
            String str1 = str.toStringUtf8();
            if (str.isValidUtf8()) {
                this.appPkgName_ = str1;
                return str1;
            } else {
                return str1;
            }
        } else {
            return (String) ref;
        }
    }

    @Override
    public final ByteString getAppPkgNameBytes() {
        Object ref = this.appPkgName_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.appPkgName_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public final boolean hasAppPkgName() {
        return (this.bitField0_ & 1) == 1;
    }

    @Override
    public final int getAppVersionCode() {
        return this.appVersionCode_;
    }

    @Override
    public final boolean hasAppVersionCode() {
        return (this.bitField0_ & 2) == 2;
    }

    @Override
    public final String getAppVersionName() {
        Object ref = this.appVersionName_;
        if (!(ref instanceof String)) {
            ByteString str = (ByteString) ref;
            String str1 = str.toStringUtf8();
            if (str.isValidUtf8()) {
                this.appVersionName_ = str1;
                return str1;
            } else {
                return str1;
            }
        } else {
            return (String) ref;
        }
    }

    @Override
    public final ByteString getAppVersionNameBytes() {
        Object ref = this.appVersionName_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.appVersionName_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public final boolean hasAppVersionName() {
        return (this.bitField0_ & 4) == 4;
    }

    @Override
    public final int getSdkVersion() {
        return this.sdkVersion_;
    }

    @Override
    public final boolean hasSdkVersion() {
        return (this.bitField0_ & 8) == 8;
    }

    @Override
    public final boolean getHasActivated() {
        return this.hasActivated_;
    }

    @Override
    public final boolean hasHasActivated() {
        return (this.bitField0_ & 16) == 16;
    }

    @Override
    public final boolean getIsHostApp() {
        return this.isHostApp_;
    }

    @Override
    public final boolean hasIsHostApp() {
        return (this.bitField0_ & 32) == 32;
    }

    /**
     * The stream overloads read until end of input, while parseDelimitedFrom first reads a varint
     * length and stops after that many bytes.
     */
    public static MCSProto$Transfer$AppInfoEntity parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$AppInfoEntity) PARSER.parseFrom(data);
    }

    public static MCSProto$Transfer$AppInfoEntity parseFrom(ByteString data,
                                                            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$AppInfoEntity) PARSER.parseFrom(data, extensionRegistry);
    }

    public static MCSProto$Transfer$AppInfoEntity parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$AppInfoEntity) PARSER.parseFrom(data);
    }

    public static MCSProto$Transfer$AppInfoEntity parseFrom(byte[] data,
                                                            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$AppInfoEntity) PARSER.parseFrom(data, extensionRegistry);
    }

    public static MCSProto$Transfer$AppInfoEntity parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$AppInfoEntity) PARSER.parseFrom(input);
    }

    public static MCSProto$Transfer$AppInfoEntity parseFrom(InputStream input,
                                                            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$AppInfoEntity) PARSER.parseFrom(input, extensionRegistry);
    }

    public static MCSProto$Transfer$AppInfoEntity parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$AppInfoEntity) PARSER.parseDelimitedFrom(input);
    }

    public static MCSProto$Transfer$AppInfoEntity parseDelimitedFrom(InputStream input,
                                                                     ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$AppInfoEntity) PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static MCSProto$Transfer$AppInfoEntity parseFrom(CodedInputStream input)
            throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$AppInfoEntity) PARSER.parseFrom(input);
    }

    public static MCSProto$Transfer$AppInfoEntity parseFrom(CodedInputStream input,
                                                            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$AppInfoEntity) PARSER.parseFrom(input, extensionRegistry);
    }

    public static MCSProto$Transfer$AppInfoEntity$Builder newBuilder() {
        return MCSProto$Transfer$AppInfoEntity$Builder.create();
    }

    @Override
    public final MCSProto$Transfer$AppInfoEntity$Builder newBuilderForType() {
        return newBuilder();
    }

    public static MCSProto$Transfer$AppInfoEntity$Builder newBuilder(
            MCSProto$Transfer$AppInfoEntity prototype) {
        // Starts a fresh builder and merges the given message into it; toBuilder uses this to
        // start a builder from this message's values.
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public final MCSProto$Transfer$AppInfoEntity$Builder toBuilder() {
        return newBuilder(this);
    }

    static {
        // The shared default has every presence bit clear, so it serializes to zero bytes;
        // initFields then fills in the default values that its getters return.
        defaultInstance = new MCSProto$Transfer$AppInfoEntity(true);
        defaultInstance.initFields();
    }
}
