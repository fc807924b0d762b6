/*
 * Wraps a request as a protobuf-lite message with two optional submessages: a Header in field 1
 * and a RequestEntity in field 2. The stream constructor, used by PARSER and the static parse
 * helpers, reads tags until a zero tag and sets presence bits in bitField0_. writeTo and
 * getSerializedSize emit only the fields whose bit is set. isInitialized requires a present header
 * that passes its own check, so a request without a header reports false. A shared default
 * instance, with both submessages at their defaults, backs getDefaultInstance.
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

public final class MCSProto$Transfer$TransferRequest extends
            GeneratedMessageLite
            implements MCSProto$Transfer$TransferRequestOrBuilder {
                /**
                 * Cache for isInitialized: -1 means not computed, 0 means false and 1 means true.
                 */
                private byte memoizedIsInitialized = -1;
                    /**
                     * Cache for getSerializedSize, which stays -1 until the first computation.
                     */
                    private int memoizedSerializedSize = -1;
        private static final long serialVersionUID = 0;
 public static final int REQUESTHEADER_FIELD_NUMBER = 1;
         /**
          * Presence bits: the value 1 marks requestHeader_ and the value 2 marks requestEntity_.
          */
         int bitField0_;
                 /**
                  * Never null after initFields, because it holds Header's default instance when
                  * the field is absent.
                  */
                 MCSProto$Transfer$Header requestHeader_;
                public static final int REQUESTENTITY_FIELD_NUMBER = 2;
                 MCSProto$Transfer$RequestEntity requestEntity_;
                          private MCSProto$Transfer$TransferRequest(com.google.protobuf.CodedInputStream codedInputStream,  com.google.protobuf.ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                                  this.memoizedIsInitialized = -1;    
                                  this.memoizedSerializedSize = -1;
                                  // Both submessages get their default instances first, so the
                                  // getters never return null for an absent field.
                                  this.initFields();

                                       try {
                                                  boolean z = false;
                                                  while (!z) {
                                                    // A tag of 0 marks the end of input and stops the
                                                    // loop.
                                                    int tag = codedInputStream.readTag();
                                                    switch (tag) {
                                                      case 0:
                                                        z = true;
                                                        break;


                                                        // Tag 10 is field 1, a length-delimited Header. If a
                                                        // header was already read, the new occurrence is
                                                        // merged into it instead of replacing it, following
                                                        // protobuf's rule for a singular message field that
                                                        // appears more than once.
                                                        case 10: {
                                                          MCSProto$Transfer$Header$Builder builder = null;
                                                          if ((bitField0_ & 1) == 1) {
                                                              builder = requestHeader_.toBuilder();
                                                          }

                                                          requestHeader_ = (MCSProto$Transfer$Header) codedInputStream.readMessage(MCSProto$Transfer$Header.PARSER,extensionRegistryLite);
                                                            if (builder != null) {
                                                                builder.mergeFrom(requestHeader_);
                                                              // buildPartial skips the initialization check, so
                                                              // the merged header is kept even if it would fail
                                                              // that check. isInitialized looks at it later.
                                                              requestHeader_ = builder.buildPartial();
                                                            }

                                                            bitField0_ |= 1;
                                                              break;
                                                        }


                                                        // Tag 18 is field 2, a length-delimited
                                                        // RequestEntity, handled with the same
                                                        // merge-on-repeat logic as the header.
                                                        case 18: {
                                                          MCSProto$Transfer$RequestEntity$Builder builder = null;
                                                          if ((bitField0_ & 2) == 2) {
                                                              builder = requestEntity_.toBuilder();
                                                          }

                                                          requestEntity_ = (MCSProto$Transfer$RequestEntity) codedInputStream.readMessage(MCSProto$Transfer$RequestEntity.PARSER, extensionRegistryLite);
                                                            if (builder != null) {

                                                                builder.mergeFrom(requestEntity_);
                                                              requestEntity_ = builder.buildPartial();

                                                            }

                                                            bitField0_ |= 2;

                                                              break;
                                                        }

                                                      default:  {

                                                          // Unknown tags are skipped. A false result signals
                                                          // an end-group tag and stops the loop.
                                                          if (!this.parseUnknownField(codedInputStream, extensionRegistryLite, tag)) {
                                                            z = true;
                                                          }

                                                      }

                                                    }
                                                  }


                                        } catch (InvalidProtocolBufferException ex) {
                                                  // The partly parsed request is attached to the
                                                  // exception so callers can see how far parsing got.
                                                  throw ex.setUnfinishedMessage(this);
                                        } catch (IOException ex2) {
                                                   throw new InvalidProtocolBufferException(ex2.getMessage()).setUnfinishedMessage(this);
                                          } finally {
                                                   // Runs on success and failure alike, so the message
                                                   // is finalized either way.
                                                   this.makeExtensionsImmutable();
                                        }

                  }
                    private MCSProto$Transfer$TransferRequest(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }


        /**
         * Shared parser behind getParserForType and every static parse method.
         */
        public static Parser PARSER = new TransferRequestParser();



                 private static final MCSProto$Transfer$TransferRequest defaultInstance;

                static {
                  defaultInstance = new MCSProto$Transfer$TransferRequest(true);
                  defaultInstance.initFields();
                }

                /**
                 * Used only for defaultInstance. It leaves the memo fields at their -1
                 * initializers, and the static block supplies the defaults through initFields.
                 */
                private MCSProto$Transfer$TransferRequest(boolean bl) {}









                public static MCSProto$Transfer$TransferRequest getDefaultInstance() {
                    return defaultInstance;
        }
                public MCSProto$Transfer$TransferRequest getDefaultInstanceForType() {
                    return defaultInstance;
        }
                private void initFields() {
            this.requestHeader_ = MCSProto$Transfer$Header.getDefaultInstance();
            this.requestEntity_ = MCSProto$Transfer$RequestEntity.getDefaultInstance();
        }
                public Parser getParserForType() {
                    return PARSER;
        }
                public MCSProto$Transfer$RequestEntity getRequestEntity() {
                        return this.requestEntity_;
        }
                public MCSProto$Transfer$Header getRequestHeader() {
                        return this.requestHeader_;
        }
                /**
                 * Each present field costs a one-byte tag, a length varint and the submessage
                 * size. For example, a 5-byte header alone gives 1+1+5 = 7 bytes, and absent
                 * fields add nothing.
                 */
                public int getSerializedSize() {
        int i2 = this.memoizedSerializedSize;
                if (i2 != -1) {
                  return i2;
        }

        i2 = 0;
        if ((bitField0_ & 1) == 1) {

                i2 = com.google.protobuf.CodedOutputStream.computeMessageSize(1,requestHeader_) + 0;
        }

        if ((bitField0_ & 2) == 2) {

                i2 += com.google.protobuf.CodedOutputStream.computeMessageSize(2, requestEntity_);
        }

        // Cached because the fields do not change after construction.
        memoizedSerializedSize = i2;
                return i2;
        }
                public boolean hasRequestEntity() {
                        return (bitField0_ & 2) == 2;
        }
                public boolean hasRequestHeader() {
                        return (bitField0_ & 1) == 1;
        }
                /**
                 * Memoizes the result: 0 when the header is missing or fails its own check, and 1
                 * otherwise. The request entity is never checked.
                 */
                public final boolean isInitialized() {
                    byte isInitialized = this.memoizedIsInitialized;
                            if (isInitialized == -1) {
                             if (!this.hasRequestHeader()) {
                this.memoizedIsInitialized = 0;
              } else if (!this.getRequestHeader().isInitialized()) {
                this.memoizedIsInitialized = 0;
              } else {
                this.memoizedIsInitialized = 1;
                return true;
              }

                return false;

                      } else if (isInitialized == 1) {
                return true;
              } else {
                            return false;
              }
        }
                public MCSProto$Transfer$TransferRequest$Builder newBuilderForType() {
                    return newBuilder();
        }
                public MCSProto$Transfer$TransferRequest$Builder toBuilder() {
                    return newBuilder(this);
        }
                protected Object writeReplace() throws ObjectStreamException {
                    return super.writeReplace();
        }
                public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Makes sure the size cache, including nested sizes, is filled before writing starts.
        getSerializedSize();
        if ((bitField0_ & 1) != 1) {
        } else {
          // Writes the tag, the length and the header bytes only when bit 1 is set.
          codedOutputStream.writeMessage(1, requestHeader_);
        }
        if ((bitField0_ & 2) != 2) {
        } else {
          // Writes the entity the same way, only when bit 2 is set.
          codedOutputStream.writeMessage(2, requestEntity_);
        }
        }
                public static MCSProto$Transfer$TransferRequest$Builder newBuilder() {
                    return MCSProto$Transfer$TransferRequest$Builder.create();
        }
                public static MCSProto$Transfer$TransferRequest$Builder newBuilder(MCSProto$Transfer$TransferRequest prototype) {
                    // Starts from a fresh builder and merges the prototype's set fields into it.
                    return MCSProto$Transfer$TransferRequest.newBuilder().mergeFrom(prototype);
        }
                public static MCSProto$Transfer$TransferRequest parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
                    return (MCSProto$Transfer$TransferRequest) PARSER.parseDelimitedFrom(input);
        }
                public static MCSProto$Transfer$TransferRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                    return (MCSProto$Transfer$TransferRequest) PARSER.parseDelimitedFrom(input,extensionRegistryLite);
        }
                public static MCSProto$Transfer$TransferRequest parseFrom(ByteString bs) throws InvalidProtocolBufferException {
                    return (MCSProto$Transfer$TransferRequest) PARSER.parseFrom(bs);
        }
                public static MCSProto$Transfer$TransferRequest parseFrom(ByteString bs,ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                    return (MCSProto$Transfer$TransferRequest) PARSER.parseFrom(bs,extensionRegistryLite);
        }
                public static MCSProto$Transfer$TransferRequest parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
                    return (MCSProto$Transfer$TransferRequest) PARSER.parseFrom(codedInputStream);
        }
                public static MCSProto$Transfer$TransferRequest parseFrom(CodedInputStream codedInputStream,ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                    return (MCSProto$Transfer$TransferRequest) PARSER.parseFrom(codedInputStream,extensionRegistryLite);
        }
                public static MCSProto$Transfer$TransferRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
                    return (MCSProto$Transfer$TransferRequest) MCSProto$Transfer$TransferRequest.PARSER.parseFrom(input);
        }
                public static MCSProto$Transfer$TransferRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                    return (MCSProto$Transfer$TransferRequest) MCSProto$Transfer$TransferRequest.PARSER.parseFrom(input,extensionRegistryLite);
        }
                public static MCSProto$Transfer$TransferRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
                    return (MCSProto$Transfer$TransferRequest) MCSProto$Transfer$TransferRequest.PARSER.parseFrom(data);
        }
                public static MCSProto$Transfer$TransferRequest parseFrom(byte[] data,ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                    return (MCSProto$Transfer$TransferRequest) MCSProto$Transfer$TransferRequest.PARSER.parseFrom(data,extensionRegistryLite);
        }
            
}
