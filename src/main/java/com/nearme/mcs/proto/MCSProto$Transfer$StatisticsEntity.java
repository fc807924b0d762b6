/*
 * Holds one statistics record as a protobuf-lite message: an optional message id in field 1 and a
 * repeated list of MsgStatus enum values in field 2. The stream constructor is reached through
 * PARSER and the static parseFrom and parseDelimitedFrom helpers. It reads tags until a zero tag
 * or until parseUnknownField reports an end, fills the fields, then freezes the list. writeTo
 * emits the same fields again, calling getSerializedSize first so the size cache is filled. Bit 1
 * of bitField0_ marks msgId as present, and msgId_ switches between String and ByteString as the
 * getters are called.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MCSProto$Transfer$StatisticsEntity extends
                GeneratedMessageLite
                implements MCSProto$Transfer$StatisticsEntityOrBuilder {
        /**
         * Cache for isInitialized: -1 means not yet computed and 1 means initialized.
         */
        private byte memoizedIsInitialized;
        /**
         * Cache for getSerializedSize, where -1 means not computed yet. The fields keep the same
         * content after construction, so a cached value stays valid.
         */
        private int memoizedSerializedSize;

        public static final int MSGID_FIELD_NUMBER = 1;
        /**
         * Presence bits, where the value 1 marks msgId as present. hasMsgId, getSerializedSize and
         * writeTo all test this bit.
         */
        int bitField0_;
        /**
         * Holds either a String or a ByteString. The parser stores raw bytes, and the getters
         * convert them and cache the result lazily.
         */
        Object msgId_;
        public static final int MSGSTATUSLIST_FIELD_NUMBER = 2;
        /**
         * Starts as the shared empty list from initFields. The parser replaces it with its own
         * ArrayList only once a mapped status is read.
         */
        List msgStatusList_;

        private MCSProto$Transfer$StatisticsEntity(com.google.protobuf.CodedInputStream s,
                        com.google.protobuf.ExtensionRegistryLite el) throws com.google.protobuf.InvalidProtocolBufferException {
         // Tracks whether msgStatusList_ has been swapped for a private ArrayList. This keeps the
         // shared empty list from ever being added to, and tells the finally block whether to wrap
         // the list.
         boolean msgStatusListMutable = false;
         this.memoizedIsInitialized = -1;
         this.memoizedSerializedSize = -1;
         // Defaults must be in place before parsing, so that absent fields read as an empty string
         // and an empty list.
         initFields();
         try {
                 int n = 0;
                 while (n == 0) {
                         // A tag is the field number shifted left by three, ORed with the wire
                         // type; 0 means the end of input.
                         int tag = s.readTag();
                         switch (tag) {
                         case 0:
                                 n = 1;
                                 continue;
                         // Tag 10 is field 1 with wire type 2 (length-delimited). msgId is kept as
                         // raw bytes, and decoding to a String is deferred to getMsgId.
                         case 10:
                                 this.bitField0_ |= 1;
                                 this.msgId_ = s.readBytes();
                                 continue;
                         // Tag 16 is field 2 with wire type 0, a single unpacked enum varint.
                         // Numbers for which valueOf returns null are dropped, so the list can be
                         // shorter than the wire data.
                         case 16: {
                                 // unpacked enum value
                                 MCSProto$Transfer$StatisticsEntity$MsgStatus status = MCSProto$Transfer$StatisticsEntity$MsgStatus.valueOf(s.readEnum());
                                 if (status != null) {
                                         if (!msgStatusListMutable) {
                                                 this.msgStatusList_ = new ArrayList();
                                                 msgStatusListMutable = true;
                                         }
                                         this.msgStatusList_.add(status);
                                 }
                                 continue;
                         }
                         // Tag 18 is field 2 with wire type 2, a packed run of enum varints. The
                         // length prefix becomes a stream limit so the inner loop stops at the end
                         // of the run. For example, a length of 3 holding the values 1, 2 and 3
                         // appends up to three statuses.
                         case 18: {
                                 // packed enum values
                                 int limit = s.pushLimit(s.readRawVarint32());
                                 while (s.getBytesUntilLimit() > 0) {
                                         MCSProto$Transfer$StatisticsEntity$MsgStatus status = MCSProto$Transfer$StatisticsEntity$MsgStatus.valueOf(s.readEnum());
                                         if (status != null) {
                                                 if (!msgStatusListMutable) {
                                                         this.msgStatusList_ = new ArrayList();
                                                         msgStatusListMutable = true;
                                                 }
                                                 this.msgStatusList_.add(status);
                                         }
                                 }
                                 // Restores the enclosing limit; without this the fields after the
                                 // packed run could not be read.
                                 s.popLimit(limit);
                                 continue;
                         }
                         default:
                                 // Unknown fields are skipped. A false result means an end-group
                                 // tag, which ends this message.
                                 if (!parseUnknownField(s, el, tag)) {
                                         n = 1;
                                 }
                                 continue;
                         }
                 }
         } catch (InvalidProtocolBufferException e) {
                 // Attaches the partly filled message to the exception so callers can see what was
                 // read before the failure.
                 throw e.setUnfinishedMessage(this);
         } catch (IOException e2) {
                 throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
         } finally {
                 // Runs on failure as well as success, so both finished and unfinished messages
                 // expose a read-only list.
                 if (msgStatusListMutable) {
                         this.msgStatusList_ = Collections.unmodifiableList(this.msgStatusList_);
                 }
                 makeExtensionsImmutable();
         }
         }

		private MCSProto$Transfer$StatisticsEntity(com.google.protobuf.GeneratedMessageLite.Builder builder) {
			super(builder);
	         this.memoizedIsInitialized = -1;
	         this.memoizedSerializedSize = -1;
		}

		/**
		 * Used only to build defaultInstance; the static block then supplies the field defaults
		 * through initFields.
		 */
		private MCSProto$Transfer$StatisticsEntity(boolean isDefaultInstance) {
	         this.memoizedIsInitialized = -1;
	         this.memoizedSerializedSize = -1;
		}

        /**
         * Shared parser; getParserForType and every static parse method delegate to it.
         */
        public static Parser PARSER = new StatisticsEntityParser();
        private static final MCSProto$Transfer$StatisticsEntity defaultInstance;

        static {
            defaultInstance = new MCSProto$Transfer$StatisticsEntity(true);
            defaultInstance.initFields();
        }

                public static MCSProto$Transfer$StatisticsEntity getDefaultInstance() {
            return defaultInstance;
        }

                public MCSProto$Transfer$StatisticsEntity getDefaultInstanceForType() {
            return defaultInstance;
        }

                private void initFields() {
            this.msgId_ = "";
            this.msgStatusList_ = Collections.emptyList();
        }

                public String getMsgId() {
            Object obj = this.msgId_;
            // Decodes the bytes on each call while msgId_ is a ByteString. Only valid UTF-8 is
            // cached as a String, so otherwise getMsgIdBytes still returns the exact original
            // bytes.
            String s = (obj instanceof String) ? (String) obj : ((ByteString) obj).toStringUtf8();
            if (obj instanceof ByteString) {
                ByteString byteString = (ByteString) obj;
                String stringUtf8 = byteString.toStringUtf8();
                if (byteString.isValidUtf8()) {
                    this.msgId_ = stringUtf8;
                }
            }
            return s;
        }

                public ByteString getMsgIdBytes() {
            Object obj = this.msgId_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            // Encodes once and caches the ByteString, so repeated size computation and writing do
            // not re-encode the string.
            ByteString bytes = ByteString.copyFromUtf8((String) obj);
            this.msgId_ = bytes;
            return bytes;
        }

                public MCSProto$Transfer$StatisticsEntity$MsgStatus getMsgStatusList(int index) {
            return (MCSProto$Transfer$StatisticsEntity$MsgStatus) this.msgStatusList_.get(index);
        }

                public int getMsgStatusListCount() {
            return this.msgStatusList_.size();
        }

                public List getMsgStatusListList() {
            return this.msgStatusList_;
        }

                public Parser getParserForType() {
            return PARSER;
        }

                /**
                 * The size is field 1's tag, length and bytes when present, plus each status's
                 * varint size and one tag byte. For msgId "ab" with statuses numbered 1 and 2,
                 * that is 1+1+2 = 4, plus 1+1 for the varints and 2 for the tags, giving a total
                 * of 8.
                 */
                public int getSerializedSize() {
                    int computeBytesSize;
                    int i = 0;
                    int i2 = this.memoizedSerializedSize;
                    if (i2 != -1) {
                            return i2;
                    }
            if ((this.bitField0_ & 1) == 1) {
                        computeBytesSize = CodedOutputStream.computeBytesSize(1, getMsgIdBytes()) + 0;
                } else {
                        computeBytesSize = 0;
                }
            i2 = 0;
                 while (i < this.msgStatusList_.size()) {
                            i2 += CodedOutputStream.computeEnumSizeNoTag(((MCSProto$Transfer$StatisticsEntity$MsgStatus) this.msgStatusList_.get(i)).getNumber());
                            i++;
                 }
            // Each element is written unpacked under tag 16, which fits in one byte, hence
            // size()*1.
            this.memoizedSerializedSize = (computeBytesSize + i2) + (this.msgStatusList_.size() * 1);
            return this.memoizedSerializedSize;
        }

                public boolean hasMsgId() {
            return (this.bitField0_ & 1) == 1;
        }

                /**
                 * No fields are checked here, so the first call caches 1 and returns true.
                 */
                public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b != (byte) -1) {
                if (b != (byte) 1) {
                    return false;
                }
                return true;
            } else {
                this.memoizedIsInitialized = (byte) 1;
                return true;
            }
        }

                protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

                public void writeTo(CodedOutputStream os) throws IOException {
            // Fills the size cache before writing, so the written bytes agree with what
            // getSerializedSize counted.
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                os.writeBytes(1, getMsgIdBytes());
            }
            // Statuses are written unpacked, one tag per element, in list order, even if they
            // arrived packed.
            for (int i = 0; i < this.msgStatusList_.size(); i++) {
                os.writeEnum(2, ((MCSProto$Transfer$StatisticsEntity$MsgStatus) this.msgStatusList_.get(i)).getNumber());
            }
        }

                public static MCSProto$Transfer$StatisticsEntity$Builder newBuilder() {
            return MCSProto$Transfer$StatisticsEntity$Builder.create();
        }

                public MCSProto$Transfer$StatisticsEntity$Builder newBuilderForType() {
            return newBuilder();
        }

                public static MCSProto$Transfer$StatisticsEntity$Builder newBuilder(MCSProto$Transfer$StatisticsEntity prototype) {
            // Copies the prototype's fields into a fresh builder, which can then be changed
            // without affecting the prototype.
            return newBuilder().mergeFrom(prototype);
        }

                public MCSProto$Transfer$StatisticsEntity$Builder toBuilder() {
            return newBuilder(this);
        }

                public static MCSProto$Transfer$StatisticsEntity parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return (MCSProto$Transfer$StatisticsEntity) PARSER.parseFrom(input);
        }

                public static MCSProto$Transfer$StatisticsEntity parseDelimitedFrom(InputStream is, ExtensionRegistryLite el) throws InvalidProtocolBufferException {
            return (MCSProto$Transfer$StatisticsEntity) PARSER.parseDelimitedFrom(is, el);
        }

                public static MCSProto$Transfer$StatisticsEntity parseDelimitedFrom(InputStream is) throws InvalidProtocolBufferException {
            return (MCSProto$Transfer$StatisticsEntity) PARSER.parseDelimitedFrom(is);
        }

                public static MCSProto$Transfer$StatisticsEntity parseFrom(ByteString data, ExtensionRegistryLite el) throws InvalidProtocolBufferException {
            return (MCSProto$Transfer$StatisticsEntity) PARSER.parseFrom(data, el);
        }

                public static MCSProto$Transfer$StatisticsEntity parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (MCSProto$Transfer$StatisticsEntity) PARSER.parseFrom(data);
        }

                public static MCSProto$Transfer$StatisticsEntity parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (MCSProto$Transfer$StatisticsEntity) PARSER.parseFrom(data);
        }

                public static MCSProto$Transfer$StatisticsEntity parseFrom(InputStream input, ExtensionRegistryLite el) throws InvalidProtocolBufferException {
            return (MCSProto$Transfer$StatisticsEntity) PARSER.parseFrom(input, el);
        }

                public static MCSProto$Transfer$StatisticsEntity parseFrom(CodedInputStream input, ExtensionRegistryLite el) throws InvalidProtocolBufferException {
            return (MCSProto$Transfer$StatisticsEntity) PARSER.parseFrom(input, el);
        }

                public static MCSProto$Transfer$StatisticsEntity parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return (MCSProto$Transfer$StatisticsEntity) PARSER.parseFrom(input);
        }

                public static MCSProto$Transfer$StatisticsEntity parseFrom(byte[] data, ExtensionRegistryLite el) throws InvalidProtocolBufferException {
            return (MCSProto$Transfer$StatisticsEntity) PARSER.parseFrom(data, el);
        }
        
        private static final long serialVersionUID = 0L;
}
