/*
 * Represents a message that declares no fields of its own, with the same parse, builder and
 * default-instance plumbing as TransferResponse. The stream constructor reads every tag and passes
 * each one to parseUnknownField, so any content is consumed but nothing is stored in this class's
 * fields. Because getSerializedSize always reports 0 and writeTo writes nothing, serializing an
 * instance yields an empty byte sequence, whatever input it was parsed from.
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

public final class MCSProto$Transfer extends GeneratedMessageLite
    implements MCSProto$TransferOrBuilder
{
  private static final long serialVersionUID = 0L;
  public static Parser PARSER = new TransferParser();
  /**
   * Shared empty instance returned by getDefaultInstance and getDefaultInstanceForType; the static
   * block calls initFields on it, which has nothing to set here.
   */
  private static final MCSProto$Transfer defaultInstance = new MCSProto$Transfer(true);
  /**
   * Only -1 and 1 are ever stored, since nothing here can make the message uninitialized.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * Starts at -1 and becomes 0 on the first size request.
   */
  private int memoizedSerializedSize = -1;

  static
  {
    defaultInstance.initFields();
  }

  private MCSProto$Transfer(GeneratedMessageLite.Builder builder)
  {
    super(builder);
  }

  private MCSProto$Transfer(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    // Does nothing here because initFields is empty.
    initFields();
    boolean done = false;
    try
    {
      while (!done)
      {
        int tag = input.readTag();
        // With no known field numbers, every nonzero tag falls to the default branch, and tag 0
        // ends the loop at the end of input.
        switch (tag)
        {
          case 0:
            done = true;
            break;
          default:
            // A false return, for instance on an end-group tag, ends the loop without an error.
            if (!parseUnknownField(input, extensionRegistry, tag))
              done = true;
            break;
        }
      }
    }
    catch (InvalidProtocolBufferException e)
    {
      // Attaches the partly read message to the failure.
      throw e.setUnfinishedMessage(this);
    }
    catch (IOException e)
    {
      // Rewraps plain I/O errors so that callers see only InvalidProtocolBufferException.
      throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
    }
    finally
    {
      makeExtensionsImmutable();
    }
  }

  /**
   * Used to build defaultInstance without touching any state.
   */
  private MCSProto$Transfer(boolean noInit)
  {
  }

  public static MCSProto$Transfer getDefaultInstance()
  {
    return defaultInstance;
  }

  /**
   * Empty because there are no fields to reset to defaults.
   */
  private void initFields()
  {
  }

  public static MCSProto$Transfer$Builder newBuilder()
  {
    return MCSProto$Transfer$Builder.create();
  }

  public static MCSProto$Transfer$Builder newBuilder(MCSProto$Transfer prototype)
  {
    return newBuilder().mergeFrom(prototype);
  }

  public static MCSProto$Transfer parseDelimitedFrom(InputStream input)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer)PARSER.parseDelimitedFrom(input);
  }

  public static MCSProto$Transfer parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer)PARSER.parseDelimitedFrom(input, extensionRegistry);
  }

  public static MCSProto$Transfer parseFrom(ByteString data)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer)PARSER.parseFrom(data);
  }

  public static MCSProto$Transfer parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer)PARSER.parseFrom(data, extensionRegistry);
  }

  public static MCSProto$Transfer parseFrom(CodedInputStream input)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer)PARSER.parseFrom(input);
  }

  public static MCSProto$Transfer parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer)PARSER.parseFrom(input, extensionRegistry);
  }

  public static MCSProto$Transfer parseFrom(InputStream input)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer)PARSER.parseFrom(input);
  }

  public static MCSProto$Transfer parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer)PARSER.parseFrom(input, extensionRegistry);
  }

  public static MCSProto$Transfer parseFrom(byte[] data)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer)PARSER.parseFrom(data);
  }

  public static MCSProto$Transfer parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer)PARSER.parseFrom(data, extensionRegistry);
  }

  @Override
  public final MCSProto$Transfer getDefaultInstanceForType()
  {
    return defaultInstance;
  }

  @Override
  public final Parser getParserForType()
  {
    return PARSER;
  }

  @Override
  public final int getSerializedSize()
  {
    int size = this.memoizedSerializedSize;
    if (size == -1)
    {
      // The size is always 0; it is cached on the first call so that later calls skip this branch.
      this.memoizedSerializedSize = 0;
      size = 0;
    }
    return size;
  }

  @Override
  public final boolean isInitialized()
  {
    // Always ends true: the first call stores 1, and later calls find 1 in the cache.
    boolean initialized = true;
    byte memoized = this.memoizedIsInitialized;
    if (memoized != -1)
    {
      if (memoized != 1)
        initialized = false;
    }
    else
    {
      this.memoizedIsInitialized = 1;
    }
    return initialized;
  }

  @Override
  public final MCSProto$Transfer$Builder newBuilderForType()
  {
    return newBuilder();
  }

  @Override
  public final MCSProto$Transfer$Builder toBuilder()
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
  {
    // Only fills the size cache; no field or unknown-field bytes are emitted, so writing produces
    // zero bytes.
    getSerializedSize();
  }
}
