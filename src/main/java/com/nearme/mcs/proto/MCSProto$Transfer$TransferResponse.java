/*
 * Holds a response made of two optional nested messages, a header under field number 1 and an
 * entity under field number 2, and converts it to and from the protobuf wire format. The stream
 * constructor reads tags until the input ends, storing or merging each nested message and setting
 * bit 0x1 or 0x2 in bitField0_. Those bits alone decide what hasResponseHeader, hasResponseEntity,
 * getSerializedSize and writeTo see. Every static parse method delegates to PARSER, and builders
 * come from the companion builder type. The serialized size and the initialization check are each
 * computed once and cached, which relies on the instance not changing after construction.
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

public final class MCSProto$Transfer$TransferResponse extends GeneratedMessageLite
    implements MCSProto$Transfer$TransferResponseOrBuilder
{
  public static final int RESPONSEENTITY_FIELD_NUMBER = 2;
  public static final int RESPONSEHEADER_FIELD_NUMBER = 1;
  private static final long serialVersionUID = 0L;
  public static Parser PARSER = new TransferResponseParser();
  /**
   * Built through the boolean constructor, which assigns no nested fields, so they stay null until
   * the static block below calls initFields; after that, getDefaultInstance and
   * getDefaultInstanceForType return this single shared object.
   */
  private static final MCSProto$Transfer$TransferResponse defaultInstance = new MCSProto$Transfer$TransferResponse(true);
  /**
   * Three-state cache for isInitialized: -1 means not yet computed, 0 means false and 1 means
   * true.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * Cache for getSerializedSize, where -1 means not yet computed; a message with neither presence
   * bit set caches 0.
   */
  private int memoizedSerializedSize = -1;
  MCSProto$Transfer$Header responseHeader_;
  /**
   * Presence bits: 0x1 marks responseHeader_ as set and 0x2 marks responseEntity_. A field whose
   * bit is clear still holds its default instance from initFields, but it is neither counted nor
   * written.
   */
  int bitField0_;
  MCSProto$Transfer$ResponseEntity responseEntity_;

  static
  {
    defaultInstance.initFields();
  }

  private MCSProto$Transfer$TransferResponse(GeneratedMessageLite.Builder builder)
  {
    super(builder);
  }

  private MCSProto$Transfer$TransferResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    // Fields start as default instances, so the getters never return null even when a field is
    // absent from the input.
    initFields();
    boolean done = false;
    try
    {
      while (!done)
      {
        int tag = input.readTag();
        // A tag combines the field number and the wire type as number times 8 plus 2 for
        // length-delimited data, so field 1 gives 10 and field 2 gives 18; tag 0 means the input
        // is exhausted.
        switch (tag)
        {
          case 0:
            done = true;
            break;
          // field 1 (responseHeader), length-delimited
          case 10:
          {
            // When field 1 occurs more than once, the earlier value becomes a builder and the
            // newly read message is merged onto it. A header read twice therefore keeps any fields
            // from the first copy that the second copy does not set.
            MCSProto$Transfer$Header$Builder headerBuilder;
            if ((this.bitField0_ & 0x1) == 1)
              headerBuilder = this.responseHeader_.toBuilder();
            else
              headerBuilder = null;
            this.responseHeader_ = ((MCSProto$Transfer$Header)input.readMessage(MCSProto$Transfer$Header.PARSER, extensionRegistry));
            if (headerBuilder != null)
            {
              headerBuilder.mergeFrom(this.responseHeader_);
              this.responseHeader_ = headerBuilder.buildPartial();
            }
            this.bitField0_ = (0x1 | this.bitField0_);
            break;
          }
          // field 2 (responseEntity), length-delimited
          case 18:
          {
            // The same repeated-occurrence merge as for field 1, keyed on bit 0x2.
            MCSProto$Transfer$ResponseEntity$Builder entityBuilder;
            if ((this.bitField0_ & 0x2) == 2)
              entityBuilder = this.responseEntity_.toBuilder();
            else
              entityBuilder = null;
            this.responseEntity_ = ((MCSProto$Transfer$ResponseEntity)input.readMessage(MCSProto$Transfer$ResponseEntity.PARSER, extensionRegistry));
            if (entityBuilder != null)
            {
              entityBuilder.mergeFrom(this.responseEntity_);
              this.responseEntity_ = entityBuilder.buildPartial();
            }
            this.bitField0_ = (0x2 | this.bitField0_);
            break;
          }
          default:
            // Any other tag goes to the base class; a false result, such as for an end-group tag,
            // stops the loop instead of throwing.
            if (!parseUnknownField(input, extensionRegistry, tag))
              done = true;
            break;
        }
      }
    }
    catch (InvalidProtocolBufferException e)
    {
      // The partly filled message is attached to the exception, so callers can inspect what was
      // read before the failure.
      throw e.setUnfinishedMessage(this);
    }
    catch (IOException e)
    {
      // Other I/O failures are rewrapped, so every parse failure surfaces as
      // InvalidProtocolBufferException.
      throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
    }
    finally
    {
      // Runs whether parsing finished or failed.
      makeExtensionsImmutable();
    }
  }

  private MCSProto$Transfer$TransferResponse(boolean noInit)
  {
  }

  public static MCSProto$Transfer$TransferResponse getDefaultInstance()
  {
    return defaultInstance;
  }

  private void initFields()
  {
    this.responseHeader_ = MCSProto$Transfer$Header.getDefaultInstance();
    this.responseEntity_ = MCSProto$Transfer$ResponseEntity.getDefaultInstance();
  }

  public static MCSProto$Transfer$TransferResponse$Builder newBuilder()
  {
    return MCSProto$Transfer$TransferResponse$Builder.create();
  }

  public static MCSProto$Transfer$TransferResponse$Builder newBuilder(MCSProto$Transfer$TransferResponse prototype)
  {
    return newBuilder().mergeFrom(prototype);
  }

  public static MCSProto$Transfer$TransferResponse parseDelimitedFrom(InputStream input)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$TransferResponse)PARSER.parseDelimitedFrom(input);
  }

  public static MCSProto$Transfer$TransferResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$TransferResponse)PARSER.parseDelimitedFrom(input, extensionRegistry);
  }

  public static MCSProto$Transfer$TransferResponse parseFrom(ByteString data)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$TransferResponse)PARSER.parseFrom(data);
  }

  public static MCSProto$Transfer$TransferResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$TransferResponse)PARSER.parseFrom(data, extensionRegistry);
  }

  public static MCSProto$Transfer$TransferResponse parseFrom(CodedInputStream input)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$TransferResponse)PARSER.parseFrom(input);
  }

  public static MCSProto$Transfer$TransferResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$TransferResponse)PARSER.parseFrom(input, extensionRegistry);
  }

  public static MCSProto$Transfer$TransferResponse parseFrom(InputStream input)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$TransferResponse)PARSER.parseFrom(input);
  }

  public static MCSProto$Transfer$TransferResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$TransferResponse)PARSER.parseFrom(input, extensionRegistry);
  }

  public static MCSProto$Transfer$TransferResponse parseFrom(byte[] data)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$TransferResponse)PARSER.parseFrom(data);
  }

  public static MCSProto$Transfer$TransferResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$TransferResponse)PARSER.parseFrom(data, extensionRegistry);
  }

  @Override
  public final MCSProto$Transfer$TransferResponse getDefaultInstanceForType()
  {
    return defaultInstance;
  }

  @Override
  public final Parser getParserForType()
  {
    return PARSER;
  }

  @Override
  public final MCSProto$Transfer$ResponseEntity getResponseEntity()
  {
    return this.responseEntity_;
  }

  @Override
  public final MCSProto$Transfer$Header getResponseHeader()
  {
    return this.responseHeader_;
  }

  @Override
  public final int getSerializedSize()
  {
    int size = this.memoizedSerializedSize;
    if (size == -1)
    {
      size = 0;
      // Each present field adds its tag, a length prefix and the nested message's own size; absent
      // fields add nothing.
      if ((0x1 & this.bitField0_) == 1)
        size = 0 + CodedOutputStream.computeMessageSize(1, this.responseHeader_);
      if ((0x2 & this.bitField0_) == 2)
        size += CodedOutputStream.computeMessageSize(2, this.responseEntity_);
      this.memoizedSerializedSize = size;
    }
    return size;
  }

  @Override
  public final boolean hasResponseEntity()
  {
    return (0x2 & this.bitField0_) == 2;
  }

  @Override
  public final boolean hasResponseHeader()
  {
    return (0x1 & this.bitField0_) == 1;
  }

  @Override
  public final boolean isInitialized()
  {
    boolean initialized = true;
    byte memoized = this.memoizedIsInitialized;
    // A cached 0 or 1 is returned directly; only -1 triggers the checks below, and their outcome
    // is then stored.
    if (memoized != -1)
    {
      if (memoized != 1)
        initialized = false;
    }
    else if (!hasResponseHeader())
    {
      // The header is required, so a message without bit 0x1 is never initialized, whatever the
      // entity holds.
      this.memoizedIsInitialized = 0;
      initialized = false;
    }
    else if (!getResponseHeader().isInitialized())
    {
      this.memoizedIsInitialized = 0;
      initialized = false;
    }
    else if ((hasResponseEntity()) && (!getResponseEntity().isInitialized()))
    {
      // The entity is optional, so its own check runs only when bit 0x2 is set.
      this.memoizedIsInitialized = 0;
      initialized = false;
    }
    else
    {
      this.memoizedIsInitialized = 1;
    }
    return initialized;
  }

  @Override
  public final MCSProto$Transfer$TransferResponse$Builder newBuilderForType()
  {
    return newBuilder();
  }

  @Override
  public final MCSProto$Transfer$TransferResponse$Builder toBuilder()
  {
    return newBuilder(this);
  }

  @Override
  protected final Object writeReplace()
    throws ObjectStreamException
  {
    return super.writeReplace();
  }

  @Override
  public final void writeTo(CodedOutputStream output)
    throws IOException
  {
    // Called only to fill the size cache before any bytes are written; its result is discarded.
    getSerializedSize();
    // Fields go out in field-number order, header then entity, each only when its presence bit is
    // set.
    if ((0x1 & this.bitField0_) == 1)
      output.writeMessage(1, this.responseHeader_);
    if ((0x2 & this.bitField0_) == 2)
      output.writeMessage(2, this.responseEntity_);
  }
}
