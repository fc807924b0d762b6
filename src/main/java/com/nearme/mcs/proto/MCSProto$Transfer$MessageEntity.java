/*
 * Holds one protobuf-lite record with ten optional scalar or string fields and a repeated list of
 * DisplayPeriod messages, and converts it to and from the wire format. The private stream
 * constructor parses input and sets one presence bit in bitField0_ for each field it reads.
 * getSerializedSize and writeTo then emit only the fields whose bit is set, in field-number order,
 * followed by every list element. String fields are stored as either String or ByteString, and
 * their getters convert them lazily and cache the converted form back into the field. After
 * construction, the shown code changes an instance only through these caches and the memoized size
 * and initialization flags.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MCSProto$Transfer$MessageEntity extends GeneratedMessageLite implements MCSProto$Transfer$MessageEntityOrBuilder {
    /**
     * Protobuf field numbers. Each wire tag in the parser equals the number shifted left by 3,
     * plus the wire type; for example, CONTENT 5 with length-delimited type 2 gives tag 42.
     */
    public static final int CONTENT_FIELD_NUMBER = 5;
    public static final int DEADLINE_FIELD_NUMBER = 6;
    public static final int DISPLAYPERIODS_FIELD_NUMBER = 11;
    public static final int ENDHOUR_FIELD_NUMBER = 9;
    public static final int EXPIRETIME_FIELD_NUMBER = 7;
    public static final int FORCEDDELIVERY_FIELD_NUMBER = 10;
    public static final int MSGID_FIELD_NUMBER = 1;
    public static final int MSGRULE_FIELD_NUMBER = 2;
    public static final int PKGNAME_FIELD_NUMBER = 3;
    public static final int STARTHOUR_FIELD_NUMBER = 8;
    public static final int TITLE_FIELD_NUMBER = 4;
    private static final long serialVersionUID = 0L;
    /**
     * Shared parser used by every static parseFrom and parseDelimitedFrom overload, and returned
     * by getParserForType.
     */
    public static Parser PARSER = new authorText();
    /**
     * Built with the constructor that skips initFields, so its fields stay null until the static
     * block at the end of the class runs initFields on it.
     */
    private static final MCSProto$Transfer$MessageEntity defaultInstance = new MCSProto$Transfer$MessageEntity(true);

    /**
     * Each Object-typed string field holds either a String or a UTF-8 ByteString, and the getters
     * switch it between the two forms on demand.
     */
    Object content_;
    long deadline_;
    List displayPeriods_;
    int endHour_;
    long expireTime_;
    boolean forcedDelivery_;
    /**
     * Presence bits are 1 msgId, 2 msgRule, 4 pkgName, 8 title, 16 content, 32 deadline, 64
     * expireTime, 128 startHour, 256 endHour and 512 forcedDelivery. displayPeriods has no bit.
     */
    int bitField0_;
    Object msgId_;
    Object msgRule_;
    /**
     * -1 means not yet computed; any other value is the cached wire size.
     */
    private int memoizedSerializedSize;
    Object pkgName_;
    int startHour_;
    /**
     * -1 means unknown, 0 means msgId is missing, and 1 means initialized. The value is cached by
     * isInitialized.
     */
    private byte memoizedIsInitialized;
    Object title_;

    /**
     * Reads tags until the end of input, storing each recognised field and setting its presence
     * bit. A scalar or string field that appears twice keeps its last value, while list elements
     * accumulate in input order.
     */
    private MCSProto$Transfer$MessageEntity(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        // Defaults are set first, so fields absent from the input read as empty strings, zero,
        // false, 23 for endHour and an empty list.
        this.initFields();
        // Local bit 1024 records whether displayPeriods_ has already been replaced by a mutable
        // ArrayList. It is kept apart from bitField0_ because the list has no presence bit.
        int mutableBitField0_ = 0;
        try {
            boolean done = false;
            while(!done) {
                int tag = input.readTag();
                switch(tag) {
                    // readTag returns 0 at the end of input.
                    case 0:
                        done = true;
                        break;
                    // Tag 10 is field 1 shifted left by 3, plus wire type 2 (length-delimited).
                    // The bytes stay undecoded until getMsgId is called.
                    case 10:
                        this.bitField0_ |= 1;
                        this.msgId_ = input.readBytes();
                        break;
                    case 18:
                        this.bitField0_ |= 2;
                        this.msgRule_ = input.readBytes();
                        break;
                    case 26:
                        this.bitField0_ |= 4;
                        this.pkgName_ = input.readBytes();
                        break;
                    case 34:
                        this.bitField0_ |= 8;
                        this.title_ = input.readBytes();
                        break;
                    case 42:
                        this.bitField0_ |= 16;
                        this.content_ = input.readBytes();
                        break;
                    // Tag 48 is field 6 shifted left by 3, plus wire type 0 (varint).
                    case 48:
                        this.bitField0_ |= 32;
                        this.deadline_ = input.readInt64();
                        break;
                    case 56:
                        this.bitField0_ |= 64;
                        this.expireTime_ = input.readInt64();
                        break;
                    case 64:
                        this.bitField0_ |= 128;
                        this.startHour_ = input.readInt32();
                        break;
                    case 72:
                        this.bitField0_ |= 256;
                        this.endHour_ = input.readInt32();
                        break;
                    case 80:
                        this.bitField0_ |= 512;
                        this.forcedDelivery_ = input.readBool();
                        break;
                    case 90:
                        // initFields leaves an immutable empty list, so a fresh ArrayList must be
                        // allocated before the first add.
                        if((mutableBitField0_ & 1024) != 1024) {
                            this.displayPeriods_ = new ArrayList();
                            mutableBitField0_ |= 1024;
                        }
                        this.displayPeriods_.add(input.readMessage(MCSProto$Transfer$DisplayPeriod.PARSER, extensionRegistry));
                        break;
                    // Tags not listed above go to parseUnknownField, and a false return stops the
                    // loop.
                    default:
                        if(!this.parseUnknownField(input, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        }catch(InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception, so callers can see what was
            // read before the failure.
            throw e.setUnfinishedMessage(this);
        }catch(IOException e) {
            // Other I/O errors are rewrapped, so every failure surfaces as
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        }finally {
            // Runs on success and on failure alike, so the exposed list is never the mutable
            // ArrayList, even on an unfinished message.
            if((mutableBitField0_ & 1024) == 1024) {
                this.displayPeriods_ = Collections.unmodifiableList(this.displayPeriods_);
            }
            this.makeExtensionsImmutable();
        }
    }
    /**
     * Assigns no fields itself; it only resets both memo flags to -1.
     */
    private MCSProto$Transfer$MessageEntity(Builder builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
    }
    /**
     * Used only for defaultInstance. It skips initFields, which the static block later calls.
     */
    private MCSProto$Transfer$MessageEntity(boolean noInit) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
    }
    public static MCSProto$Transfer$MessageEntity getDefaultInstance() {
        return defaultInstance;
    }
    private void initFields() {
        this.msgId_ = "";
        this.msgRule_ = "";
        this.pkgName_ = "";
        this.title_ = "";
        this.content_ = "";
        this.deadline_ = 0;
        this.expireTime_ = 0;
        this.startHour_ = 0;
        // endHour is the only field with a non-zero default, so an entity without field 9 reports
        // 23 from getEndHour while hasEndHour returns false.
        this.endHour_ = 23;
        this.forcedDelivery_ = false;
        this.displayPeriods_ = Collections.emptyList();
    }
    public static MCSProto$Transfer$MessageEntity$Builder newBuilder() {
        return MCSProto$Transfer$MessageEntity$Builder.create();
    }
    public static MCSProto$Transfer$MessageEntity$Builder newBuilder(MCSProto$Transfer$MessageEntity prototype) {
        // Starts an empty builder and copies the prototype's fields into it through mergeFrom.
        return newBuilder().mergeFrom(prototype);
    }
    /**
     * The delimited variants expect a varint length prefix in front of the message bytes.
     */
    public static MCSProto$Transfer$MessageEntity parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$MessageEntity)PARSER.parseDelimitedFrom(input);
    }
    public static MCSProto$Transfer$MessageEntity parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$MessageEntity)PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static MCSProto$Transfer$MessageEntity parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$MessageEntity)PARSER.parseFrom(data);
    }
    public static MCSProto$Transfer$MessageEntity parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$MessageEntity)PARSER.parseFrom(data, extensionRegistry);
    }
    public static MCSProto$Transfer$MessageEntity parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$MessageEntity)PARSER.parseFrom(input);
    }
    public static MCSProto$Transfer$MessageEntity parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$MessageEntity)PARSER.parseFrom(input, extensionRegistry);
    }
    public static MCSProto$Transfer$MessageEntity parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$MessageEntity)PARSER.parseFrom(input);
    }
    public static MCSProto$Transfer$MessageEntity parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$MessageEntity)PARSER.parseFrom(input, extensionRegistry);
    }
    public static MCSProto$Transfer$MessageEntity parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$MessageEntity)PARSER.parseFrom(data);
    }
    public static MCSProto$Transfer$MessageEntity parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (MCSProto$Transfer$MessageEntity)PARSER.parseFrom(data, extensionRegistry);
    }
    @Override
    public final String getContent() {
        // A ByteString is decoded as UTF-8. The decoded String replaces the field only if the
        // bytes are valid UTF-8, so invalid bytes are kept and decoded again on each call.
        Object ref = this.content_;
        if((ref instanceof String)) {
            return ((String)ref);
        }else {
            ByteString byteString = ((ByteString)ref);
            String s = byteString.toStringUtf8();
            if(byteString.isValidUtf8()) {
                this.content_ = s;
            }
            return s;
        }
    }
    @Override
    public final ByteString getContentBytes() {
        Object ref = this.content_;
        if((ref instanceof String)) {
            // Encodes the String once and caches the ByteString in the field, so later calls and
            // serialization reuse it.
            ByteString b = ByteString.copyFromUtf8(((String)ref));
            this.content_ = b;
            return b;
        }else {
            return ((ByteString)ref);
        }
    }
    @Override
    public final long getDeadline() {
        return this.deadline_;
    }
    @Override
    public final MCSProto$Transfer$MessageEntity getDefaultInstanceForType() {
        return defaultInstance;
    }
    @Override
    public final MCSProto$Transfer$DisplayPeriod getDisplayPeriods(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to count-1.
        return (MCSProto$Transfer$DisplayPeriod)this.displayPeriods_.get(index);
    }
    @Override
    public final int getDisplayPeriodsCount() {
        return this.displayPeriods_.size();
    }
    @Override
    public final List getDisplayPeriodsList() {
        // Returns the stored list itself: the unmodifiable parsed list, or the empty list set by
        // initFields.
        return this.displayPeriods_;
    }
    /**
     * Returns the same element as getDisplayPeriods, typed as the OrBuilder interface.
     */
    public final MCSProto$Transfer$DisplayPeriodOrBuilder getDisplayPeriodsOrBuilder(int index) {
        return ((MCSProto$Transfer$DisplayPeriodOrBuilder)this.displayPeriods_.get(index));
    }
    public final List getDisplayPeriodsOrBuilderList() {
        return this.displayPeriods_;
    }
    @Override
    public final int getEndHour() {
        return this.endHour_;
    }
    @Override
    public final long getExpireTime() {
        return this.expireTime_;
    }
    @Override
    public final boolean getForcedDelivery() {
        return this.forcedDelivery_;
    }
    @Override
    public final String getMsgId() {
        // Uses the same lazy decoding and caching as getContent.
        Object ref = this.msgId_;
        if((ref instanceof String)) {
            return ((String)ref);
        }else {
            ByteString byteString = ((ByteString)ref);
            String s = byteString.toStringUtf8();
            if(byteString.isValidUtf8()) {
                this.msgId_ = s;
            }
            return s;
        }
    }
    @Override
    public final ByteString getMsgIdBytes() {
        Object ref = this.msgId_;
        if((ref instanceof String)) {
            ByteString b = ByteString.copyFromUtf8(((String)ref));
            this.msgId_ = b;
            return b;
        }else {
            return ((ByteString)ref);
        }
    }
    @Override
    public final String getMsgRule() {
        Object ref = this.msgRule_;
        if((ref instanceof String)) {
            return ((String)ref);
        }else {
            ByteString byteString = ((ByteString)ref);
            String s = byteString.toStringUtf8();
            if(byteString.isValidUtf8()) {
                this.msgRule_ = s;
            }
            return s;
        }
    }
    @Override
    public final ByteString getMsgRuleBytes() {
        Object ref = this.msgRule_;
        if((ref instanceof String)) {
            ByteString b = ByteString.copyFromUtf8(((String)ref));
            this.msgRule_ = b;
            return b;
        }else {
            return ((ByteString)ref);
        }
    }
    @Override
    public final Parser getParserForType() {
        return PARSER;
    }
    @Override
    public final String getPkgName() {
        Object ref = this.pkgName_;
        if((ref instanceof String)) {
            return ((String)ref);
        }else {
            ByteString byteString = ((ByteString)ref);
            String s = byteString.toStringUtf8();
            if(byteString.isValidUtf8()) {
                this.pkgName_ = s;
            }
            return s;
        }
    }
    @Override
    public final ByteString getPkgNameBytes() {
        Object ref = this.pkgName_;
        if((ref instanceof String)) {
            ByteString b = ByteString.copyFromUtf8(((String)ref));
            this.pkgName_ = b;
            return b;
        }else {
            return ((ByteString)ref);
        }
    }
    @Override
    public final int getSerializedSize() {
        // Computed once and then cached. The size is the sum, over present fields, of the tag, the
        // length prefix where one is needed, and the payload.
        int i = this.memoizedSerializedSize;
        if(i == -1) {
            i = 0;
            if((this.bitField0_ & 1) == 1) {
                // Worked example: msgId "ab" gives 1 tag byte + 1 length byte + 2 data bytes = 4.
                // Calling getMsgIdBytes also caches the encoded form in msgId_.
                i = 0 + CodedOutputStream.computeBytesSize(1, this.getMsgIdBytes());
            }
            if((this.bitField0_ & 2) == 2) {
                i += CodedOutputStream.computeBytesSize(2, this.getMsgRuleBytes());
            }
            if((this.bitField0_ & 4) == 4) {
                i += CodedOutputStream.computeBytesSize(3, this.getPkgNameBytes());
            }
            if((this.bitField0_ & 8) == 8) {
                i += CodedOutputStream.computeBytesSize(4, this.getTitleBytes());
            }
            if((this.bitField0_ & 16) == 16) {
                i += CodedOutputStream.computeBytesSize(5, this.getContentBytes());
            }
            if((this.bitField0_ & 32) == 32) {
                // int64 fields encode negative values as 10-byte varints, so a negative deadline
                // costs 11 bytes including its tag.
                i += CodedOutputStream.computeInt64Size(6, this.deadline_);
            }
            if((this.bitField0_ & 64) == 64) {
                i += CodedOutputStream.computeInt64Size(7, this.expireTime_);
            }
            if((this.bitField0_ & 128) == 128) {
                i += CodedOutputStream.computeInt32Size(8, this.startHour_);
            }
            if((this.bitField0_ & 256) == 256) {
                i += CodedOutputStream.computeInt32Size(9, this.endHour_);
            }
            if((this.bitField0_ & 512) == 512) {
                i += CodedOutputStream.computeBoolSize(10, this.forcedDelivery_);
            }

            int i1;
            // Every element counts, each with its own tag and length prefix.
            for(i1 = 0; i1 < this.displayPeriods_.size(); ++i1) {
                i += CodedOutputStream.computeMessageSize(11, ((MessageLite)this.displayPeriods_.get(i1)));
            }

            // The cache stays correct only while the fields are not changed after the first call.
            this.memoizedSerializedSize = i;
        }

        return i;
    }
    @Override
    public final int getStartHour() {
        return this.startHour_;
    }
    @Override
    public final String getTitle() {
        Object ref = this.title_;
        if((ref instanceof String)) {
            return ((String)ref);
        }else {
            ByteString byteString = ((ByteString)ref);
            String s = byteString.toStringUtf8();
            if(byteString.isValidUtf8()) {
                this.title_ = s;
            }
            return s;
        }
    }
    @Override
    public final ByteString getTitleBytes() {
        Object ref = this.title_;
        if((ref instanceof String)) {
            ByteString b = ByteString.copyFromUtf8(((String)ref));
            this.title_ = b;
            return b;
        }else {
            return ((ByteString)ref);
        }
    }
    @Override
    public final boolean hasContent() {
        return (this.bitField0_ & 16) == 16;
    }
    @Override
    public final boolean hasDeadline() {
        return (this.bitField0_ & 32) == 32;
    }
    @Override
    public final boolean hasEndHour() {
        return (this.bitField0_ & 256) == 256;
    }
    @Override
    public final boolean hasExpireTime() {
        return (this.bitField0_ & 64) == 64;
    }
    @Override
    public final boolean hasForcedDelivery() {
        return (this.bitField0_ & 512) == 512;
    }
    @Override
    public final boolean hasMsgId() {
        return (this.bitField0_ & 1) == 1;
    }
    @Override
    public final boolean hasMsgRule() {
        return (this.bitField0_ & 2) == 2;
    }
    @Override
    public final boolean hasPkgName() {
        return (this.bitField0_ & 4) == 4;
    }
    @Override
    public final boolean hasStartHour() {
        return (this.bitField0_ & 128) == 128;
    }
    @Override
    public final boolean hasTitle() {
        return (this.bitField0_ & 8) == 8;
    }
    @Override
    public final boolean isInitialized() {
        // Only msgId is required, so an entity parsed without field 1 reports false. The first
        // result is stored as 1 or 0.
        byte b = 1;
        if(this.memoizedIsInitialized == -1) {
            if(!this.hasMsgId()) {
                this.memoizedIsInitialized = 0;
                b = 0;
            }else {
                this.memoizedIsInitialized = b;
            }

            return b == 1;
        }

        // Later calls just compare the cached flag with 1.
        if(this.memoizedIsInitialized == b) {
            return true;
        }

        return false;
    }
    @Override
    public final MCSProto$Transfer$MessageEntity$Builder newBuilderForType() {
        return MCSProto$Transfer$MessageEntity.newBuilder();
    }
    @Override
    public final MCSProto$Transfer$MessageEntity$Builder toBuilder() {
        return MCSProto$Transfer$MessageEntity.newBuilder(this);
    }
    @Override
    protected final Object writeReplace() throws ObjectStreamException {
        return super.writeReplace();
    }
    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // The result is unused. The call fills memoizedSerializedSize and turns String fields into
        // cached ByteStrings before any bytes are written.
        this.getSerializedSize();
        // Each field is written only if its presence bit is set, in the same order and with the
        // same sizes counted by getSerializedSize.
        if((this.bitField0_ & 1) == 1) {
            output.writeBytes(1, this.getMsgIdBytes());
        }

        if((this.bitField0_ & 2) == 2) {
            output.writeBytes(2, this.getMsgRuleBytes());
        }

        if((this.bitField0_ & 4) == 4) {
            output.writeBytes(3, this.getPkgNameBytes());
        }

        if((this.bitField0_ & 8) == 8) {
            output.writeBytes(4, this.getTitleBytes());
        }

        if((this.bitField0_ & 16) == 16) {
            output.writeBytes(5, this.getContentBytes());
        }

        if((this.bitField0_ & 32) == 32) {
            output.writeInt64(6, this.deadline_);
        }

        if((this.bitField0_ & 64) == 64) {
            output.writeInt64(7, this.expireTime_);
        }

        if((this.bitField0_ & 128) == 128) {
            output.writeInt32(8, this.startHour_);
        }

        if((this.bitField0_ & 256) == 256) {
            output.writeInt32(9, this.endHour_);
        }

        if((this.bitField0_ & 512) == 512) {
            output.writeBool(10, this.forcedDelivery_);
        }

        int i;
        // List elements come last, each written as a separate field-11 entry in list order.
        for(i = 0; i < this.displayPeriods_.size(); ++i) {
            output.writeMessage(11, ((MessageLite)this.displayPeriods_.get(i)));
        }
    }
    static  {
        // Static initializers run in textual order, so defaultInstance already exists here.
        // Without this call its string fields would stay null, and getters such as getContent
        // would throw.
        MCSProto$Transfer$MessageEntity.defaultInstance.initFields();
    }
}
