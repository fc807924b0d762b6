/*
 * Holds one protobuf-lite message with two int32 fields (expId_, expCount_) and four string
 * fields, tracking which were set in the bits of bitField0_. The parsing constructor reads fields
 * off the wire and sets their bits, and the static parseFrom and parseDelimitedFrom methods reach
 * it through PARSER. String fields hold either a String or a ByteString, and the getters convert
 * and cache between the two forms. getSerializedSize and writeTo both walk the set bits in
 * field-number order, and the size is computed once and then cached. Instances are built through
 * the Builder returned by newBuilder or toBuilder.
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

public final class MCSProto$Transfer$ExpLogEntity extends GeneratedMessageLite implements MCSProto$Transfer$ExpLogEntityOrBuilder {
    /**
     * Each number is matched in the parser as a tag equal to (number << 3) | wire type, so
     * EXPDES_FIELD_NUMBER 3 with length-delimited type 2 arrives as tag 26.
     */
    public static final int COLOROSVERSION_FIELD_NUMBER = 5;
    public static final int EXPBODY_FIELD_NUMBER = 6;
    public static final int EXPCOUNT_FIELD_NUMBER = 2;
    public static final int EXPDES_FIELD_NUMBER = 3;
    public static final int EXPID_FIELD_NUMBER = 1;
    public static final int OSVERSION_FIELD_NUMBER = 4;
    private static final long serialVersionUID = 0;
    /**
     * Built with the boolean constructor, which leaves the fields null until the static block
     * below calls initFields.
     */
    private static final MCSProto$Transfer$ExpLogEntity defaultInstance = new MCSProto$Transfer$ExpLogEntity(true);
    /**
     * Every static parse method delegates to this object and casts its result to this class.
     */
    public static Parser PARSER = new ExpLogEntityParser();
    /**
     * Bit 1 marks expId_, 2 expCount_, 4 expDes_, 8 osVersion_, 16 colorOsVersion_ and 32
     * expBody_; only fields whose bit is set are sized and written.
     */
    int bitField0_;
    /**
     * Holds a String or a ByteString, whichever form the last getter call cached; the same holds
     * for expBody_, expDes_ and osVersion_.
     */
    Object colorOsVersion_;
    Object expBody_;
    int expCount_;
    int expId_;
    Object expDes_;
    /**
     * -1 means the size has not been computed yet; getSerializedSize stores the result here.
     */
    private int memoizedSerializedSize = -1;
    Object osVersion_;
    /**
     * -1 means not yet checked, and 1 means initialized.
     */
    private byte memoizedIsInitialized = -1;

    static {
        defaultInstance.initFields();
    }

    // Reads tagged fields until the end tag or an unknown field that cannot be parsed.
    private MCSProto$Transfer$ExpLogEntity(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        // Defaults are set first so that fields missing from the input read as zero or empty, with
        // their presence bits left clear.
        initFields();
        try {
            boolean done = false;
            while (!done) {
                int tag = codedInputStream.readTag();
                switch (tag) {
                    // A tag of 0 means the input has ended.
                    case 0:
                        done = true;
                        break;
                    // Tag 8 is field 1 with varint wire type 0; tag 16 below is field 2 in the
                    // same way.
                    case 8:
                        this.bitField0_ |= 1;
                        this.expId_ = codedInputStream.readInt32();
                        break;
                    case 16:
                        this.bitField0_ |= 2;
                        this.expCount_ = codedInputStream.readInt32();
                        break;
                    case 26:
                        this.bitField0_ |= 4;
                        // The raw ByteString is stored, and UTF-8 decoding is left to getExpDes.
                        this.expDes_ = codedInputStream.readBytes();
                        break;
                    case 34:
                        this.bitField0_ |= 8;
                        this.osVersion_ = codedInputStream.readBytes();
                        break;
                    case 42:
                        this.bitField0_ |= 16;
                        this.colorOsVersion_ = codedInputStream.readBytes();
                        break;
                    case 50:
                        this.bitField0_ |= 32;
                        this.expBody_ = codedInputStream.readBytes();
                        break;
                    default:
                        // Unrecognised tags are skipped, and parsing stops only when
                        // parseUnknownField returns false, such as on an end-group tag.
                        if (!parseUnknownField(codedInputStream, extensionRegistryLite, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so that callers can inspect the fields read
            // before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O errors are rewrapped so that this constructor only ever throws
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on both success and failure, so a partial message attached to an exception is
            // also finalised.
            makeExtensionsImmutable();
        }
    }

    private MCSProto$Transfer$ExpLogEntity(GeneratedMessageLite.Builder builder) {
        super(builder);
    }

    /**
     * Only the defaultInstance initializer calls this constructor, so no initFields runs here.
     */
    private MCSProto$Transfer$ExpLogEntity(boolean z) {
    }

    public static MCSProto$Transfer$ExpLogEntity getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * These values are what the getters return while a field's presence bit is clear.
     */
    private void initFields() {
        this.expId_ = 0;
        this.expCount_ = 0;
        this.expDes_ = "";
        this.osVersion_ = "";
        this.colorOsVersion_ = "";
        this.expBody_ = "";
    }

    public static MCSProto$Transfer$ExpLogEntity$Builder newBuilder() {
        return MCSProto$Transfer$ExpLogEntity$Builder.create();
    }

    /**
     * Starts from an empty builder and merges the given message into it.
     */
    public static MCSProto$Transfer$ExpLogEntity$Builder newBuilder(MCSProto$Transfer$ExpLogEntity expLogEntity) {
        return newBuilder().mergeFrom(expLogEntity);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes as one message.
     */
    public static MCSProto$Transfer$ExpLogEntity parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$ExpLogEntity) PARSER.parseDelimitedFrom(inputStream);
    }

    public static MCSProto$Transfer$ExpLogEntity parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$ExpLogEntity) PARSER.parseDelimitedFrom(inputStream, extensionRegistryLite);
    }

    public static MCSProto$Transfer$ExpLogEntity parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$ExpLogEntity) PARSER.parseFrom(byteString);
    }

    public static MCSProto$Transfer$ExpLogEntity parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$ExpLogEntity) PARSER.parseFrom(byteString, extensionRegistryLite);
    }

    public static MCSProto$Transfer$ExpLogEntity parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$ExpLogEntity) PARSER.parseFrom(codedInputStream);
    }

    public static MCSProto$Transfer$ExpLogEntity parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$ExpLogEntity) PARSER.parseFrom(codedInputStream, extensionRegistryLite);
    }

    public static MCSProto$Transfer$ExpLogEntity parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$ExpLogEntity) PARSER.parseFrom(inputStream);
    }

    public static MCSProto$Transfer$ExpLogEntity parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$ExpLogEntity) PARSER.parseFrom(inputStream, extensionRegistryLite);
    }

    public static MCSProto$Transfer$ExpLogEntity parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$ExpLogEntity) PARSER.parseFrom(bArr);
    }

    public static MCSProto$Transfer$ExpLogEntity parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$ExpLogEntity) PARSER.parseFrom(bArr, extensionRegistryLite);
    }

    @Override
    public final String getColorOsVersion() {
        // A cached String is returned directly, and a ByteString is decoded on demand.
        Object obj = this.colorOsVersion_;
        if (obj instanceof String) {
            return (String) obj;
        }
        ByteString byteString = (ByteString) obj;
        String stringUtf8 = byteString.toStringUtf8();
        // The decoded String replaces the bytes only when they are valid UTF-8, so invalid input
        // keeps its original bytes for getColorOsVersionBytes and is decoded again on each call.
        if (byteString.isValidUtf8()) {
            this.colorOsVersion_ = stringUtf8;
        }
        return stringUtf8;
    }

    @Override
    public final ByteString getColorOsVersionBytes() {
        Object obj = this.colorOsVersion_;
        if (!(obj instanceof String)) {
            return (ByteString) obj;
        }
        // Encodes the String and caches the ByteString in its place, so serialising repeatedly
        // does not re-encode it.
        ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
        ByteString byteString = copyFromUtf8;
        this.colorOsVersion_ = copyFromUtf8;
        return byteString;
    }

    @Override
    public final MCSProto$Transfer$ExpLogEntity getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final String getExpBody() {
        // Same lazy decode-and-cache as getColorOsVersion.
        Object obj = this.expBody_;
        if (obj instanceof String) {
            return (String) obj;
        }
        ByteString byteString = (ByteString) obj;
        String stringUtf8 = byteString.toStringUtf8();
        if (byteString.isValidUtf8()) {
            this.expBody_ = stringUtf8;
        }
        return stringUtf8;
    }

    @Override
    public final ByteString getExpBodyBytes() {
        // Same encode-and-cache as getColorOsVersionBytes.
        Object obj = this.expBody_;
        if (!(obj instanceof String)) {
            return (ByteString) obj;
        }
        ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
        ByteString byteString = copyFromUtf8;
        this.expBody_ = copyFromUtf8;
        return byteString;
    }

    @Override
    public final int getExpCount() {
        return this.expCount_;
    }

    @Override
    public final String getExpDes() {
        Object obj = this.expDes_;
        if (obj instanceof String) {
            return (String) obj;
        }
        ByteString byteString = (ByteString) obj;
        String stringUtf8 = byteString.toStringUtf8();
        if (byteString.isValidUtf8()) {
            this.expDes_ = stringUtf8;
        }
        return stringUtf8;
    }

    @Override
    public final ByteString getExpDesBytes() {
        Object obj = this.expDes_;
        if (!(obj instanceof String)) {
            return (ByteString) obj;
        }
        ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
        ByteString byteString = copyFromUtf8;
        this.expDes_ = copyFromUtf8;
        return byteString;
    }

    @Override
    public final int getExpId() {
        return this.expId_;
    }

    @Override
    public final String getOsVersion() {
        Object obj = this.osVersion_;
        if (obj instanceof String) {
            return (String) obj;
        }
        ByteString byteString = (ByteString) obj;
        String stringUtf8 = byteString.toStringUtf8();
        if (byteString.isValidUtf8()) {
            this.osVersion_ = stringUtf8;
        }
        return stringUtf8;
    }

    @Override
    public final ByteString getOsVersionBytes() {
        Object obj = this.osVersion_;
        if (!(obj instanceof String)) {
            return (ByteString) obj;
        }
        ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
        ByteString byteString = copyFromUtf8;
        this.osVersion_ = copyFromUtf8;
        return byteString;
    }

    @Override
    public final Parser getParserForType() {
        return PARSER;
    }

    @Override
    public final int getSerializedSize() {
        // The message has no setters, so a size cached once stays valid.
        int i = this.memoizedSerializedSize;
        if (i != -1) {
            return i;
        }
        int i2 = 0;
        // For example, expId_ = 150 with bit 1 set adds 1 tag byte plus 2 varint bytes (0x96
        // 0x01), 3 in all; a negative int32 takes 10 varint bytes.
        if ((this.bitField0_ & 1) == 1) {
            i2 = 0 + CodedOutputStream.computeInt32Size(1, this.expId_);
        }
        if ((this.bitField0_ & 2) == 2) {
            i2 += CodedOutputStream.computeInt32Size(2, this.expCount_);
        }
        if ((this.bitField0_ & 4) == 4) {
            // computeBytesSize counts the tag, the length prefix and the payload, and calling
            // getExpDesBytes here also caches the encoded form that writeTo reuses.
            i2 += CodedOutputStream.computeBytesSize(3, getExpDesBytes());
        }
        if ((this.bitField0_ & 8) == 8) {
            i2 += CodedOutputStream.computeBytesSize(4, getOsVersionBytes());
        }
        if ((this.bitField0_ & 16) == 16) {
            i2 += CodedOutputStream.computeBytesSize(5, getColorOsVersionBytes());
        }
        if ((this.bitField0_ & 32) == 32) {
            i2 += CodedOutputStream.computeBytesSize(6, getExpBodyBytes());
        }
        this.memoizedSerializedSize = i2;
        return i2;
    }

    @Override
    public final boolean hasColorOsVersion() {
        return (this.bitField0_ & 16) == 16;
    }

    @Override
    public final boolean hasExpBody() {
        return (this.bitField0_ & 32) == 32;
    }

    @Override
    public final boolean hasExpCount() {
        return (this.bitField0_ & 2) == 2;
    }

    @Override
    public final boolean hasExpDes() {
        return (this.bitField0_ & 4) == 4;
    }

    @Override
    public final boolean hasExpId() {
        return (this.bitField0_ & 1) == 1;
    }

    @Override
    public final boolean hasOsVersion() {
        return (this.bitField0_ & 8) == 8;
    }

    @Override
    public final boolean isInitialized() {
        byte b = this.memoizedIsInitialized;
        // Nothing is checked, because no field is required, so the first call caches 1 and every
        // call returns true.
        if (b == -1) {
            this.memoizedIsInitialized = 1;
            return true;
        }
        return b == 1;
    }

    @Override
    public final MCSProto$Transfer$ExpLogEntity$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public final MCSProto$Transfer$ExpLogEntity$Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected final Object writeReplace() throws ObjectStreamException {
        return super.writeReplace();
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Computes and caches the size and the encoded string fields before any bytes are written.
        getSerializedSize();
        // Fields are written in ascending field-number order, mirroring getSerializedSize, so the
        // bytes written match the computed size.
        if ((this.bitField0_ & 1) == 1) {
            codedOutputStream.writeInt32(1, this.expId_);
        }
        if ((this.bitField0_ & 2) == 2) {
            codedOutputStream.writeInt32(2, this.expCount_);
        }
        if ((this.bitField0_ & 4) == 4) {
            codedOutputStream.writeBytes(3, getExpDesBytes());
        }
        if ((this.bitField0_ & 8) == 8) {
            codedOutputStream.writeBytes(4, getOsVersionBytes());
        }
        if ((this.bitField0_ & 16) == 16) {
            codedOutputStream.writeBytes(5, getColorOsVersionBytes());
        }
        if ((this.bitField0_ & 32) == 32) {
            codedOutputStream.writeBytes(6, getExpBodyBytes());
        }
    }
}
