/*
 * Holds a decoded protobuf-lite message with ten fields: eight scalar values whose presence is
 * tracked in bitField0_, and two repeated nested-message lists. The private stream constructor is
 * reached through PARSER and the static parseFrom overloads. It reads tags until the input ends,
 * sets a presence bit for each scalar it reads and freezes the lists. Getters read the fields and
 * fall back on the initFields defaults when a field never arrived. getSerializedSize and writeTo
 * walk the fields in the same order and test the same presence bits, so the bytes written match
 * the memoized size.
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

public final class MCSProto$Transfer$ResponseEntity
  extends GeneratedMessageLite
  implements MCSProto$Transfer$ResponseEntityOrBuilder
{
  /**
   * Wire field numbers. Each tag matched in the stream constructor is the field number shifted
   * left by three plus the wire type; for example, pullTime is number 5 with length-delimited type
   * 2, giving tag 42.
   */
  public static final int HOLIDAYS_FIELD_NUMBER = 7;
  public static final int MESSAGEENTITIES_FIELD_NUMBER = 6;
  public static final int NEEDNEXTTIMES_FIELD_NUMBER = 2;
  public static final int NEEDREPORTEXPLOG_FIELD_NUMBER = 10;
  public static final int PINGMAXTIMES_FIELD_NUMBER = 8;
  public static final int PINGPERIOD_FIELD_NUMBER = 9;
  public static final int PULLMSGDELAYHOUR_FIELD_NUMBER = 4;
  public static final int PULLSTATEGYDELAYDAYS_FIELD_NUMBER = 3;
  public static final int PULLTIME_FIELD_NUMBER = 5;
  public static final int RESULTCODE_FIELD_NUMBER = 1;
  private static final long serialVersionUID = 0L;
  /**
   * Shared parser used by every static parse method here and by getParserForType.
   */
  public static Parser PARSER = new ResponseEntityParser();
  /**
   * Shared instance returned by getDefaultInstance and getDefaultInstanceForType; it is built in
   * the static block below.
   */
  private static final MCSProto$Transfer$ResponseEntity defaultInstance;
  /**
   * Cached isInitialized result: -1 means not yet checked, 0 means false and 1 means true.
   */
  private byte memoizedIsInitialized = ((byte)-1);
  /**
   * Cached byte size from getSerializedSize, where -1 means not yet computed. Nothing here resets
   * it, so the fields must not change after the first size computation.
   */
  private int memoizedSerializedSize = -1;
  /**
   * Presence bits for the scalar fields only: 0x1 resultCode, 0x2 needNextTimes, 0x4
   * pullStategyDelayDays, 0x8 pullMsgDelayHour, 0x10 pullTime, 0x20 pingMaxTimes, 0x40 pingPeriod
   * and 0x80 needReportExpLog. The two lists have no bit.
   */
  int bitField0_;
  List holidays_;
  List messageEntities_;
  boolean needNextTimes_;
  boolean needReportExpLog_;
  int pingMaxTimes_;
  int pingPeriod_;
  int pullMsgDelayHour_;
  int pullStategyDelayDays_;
  /**
   * Holds either a String or the raw ByteString read from the wire; the two pullTime getters
   * convert between the forms and cache the result.
   */
  Object pullTime_;
  int resultCode_;
  
  static
  {
    // The no-init constructor leaves every field at its Java zero value, so initFields must run
    // before the instance is handed out.
    MCSProto$Transfer$ResponseEntity instance = new MCSProto$Transfer$ResponseEntity(true);
    defaultInstance = instance;
    instance.initFields();
  }
  
  private MCSProto$Transfer$ResponseEntity(CodedInputStream stream, ExtensionRegistryLite registry)
    throws InvalidProtocolBufferException
  {
    initFields();
    // j is the stop flag for the read loop. i records which repeated lists this parse has replaced
    // with its own mutable ArrayList; its 0x20 and 0x40 bits are local and unrelated to the same
    // bits in bitField0_.
    int j = 0;
    int i = 0;
    try
    {
      // Each pass reads one tag and stores one field, so a scalar that appears twice keeps the
      // later value.
      while (j == 0)
      {
        int n = stream.readTag();
        switch (n)
        {
        // Tag 0 means the end of the input was reached.
        case 0: 
          j = 1;
          break;
        case 8: 
          this.bitField0_ |= 0x1;
          this.resultCode_ = stream.readInt32();
          break;
        case 16: 
          this.bitField0_ |= 0x2;
          this.needNextTimes_ = stream.readBool();
          break;
        case 24: 
          this.bitField0_ |= 0x4;
          this.pullStategyDelayDays_ = stream.readInt32();
          break;
        case 32: 
          this.bitField0_ |= 0x8;
          this.pullMsgDelayHour_ = stream.readInt32();
          break;
        case 42: 
          this.bitField0_ |= 0x10;
          this.pullTime_ = stream.readBytes();
          break;
        case 50: 
          // The first entity replaces the shared empty list from initFields with a fresh
          // ArrayList, and later entities append to it; for example, two entities on the wire give
          // a two-element list.
          if ((i & 0x20) != 32)
          {
            this.messageEntities_ = new ArrayList();
            i |= 0x20;
          }
          this.messageEntities_.add(stream.readMessage(MCSProto$Transfer$MessageEntity.PARSER, registry));
          break;
        case 58: 
          if ((i & 0x40) != 64)
          {
            this.holidays_ = new ArrayList();
            i |= 0x40;
          }
          this.holidays_.add(stream.readMessage(MCSProto$Transfer$Holiday.PARSER, registry));
          break;
        case 64: 
          this.bitField0_ |= 0x20;
          this.pingMaxTimes_ = stream.readInt32();
          break;
        case 72: 
          this.bitField0_ |= 0x40;
          this.pingPeriod_ = stream.readInt32();
          break;
        case 80: 
          this.bitField0_ |= 0x80;
          this.needReportExpLog_ = stream.readBool();
          break;
        default: 
          // parseUnknownField returns false on an end-group tag, which also ends this message; any
          // other unknown field is skipped and the loop continues.
          if (!parseUnknownField(stream, registry, n)) {
            j = 1;
          }
          break;
        }
      }
    }
    catch (InvalidProtocolBufferException e)
    {
      // The partly filled message is attached so the caller can see what was read before the
      // failure.
      throw e.setUnfinishedMessage(this);
    }
    catch (IOException e)
    {
      // Other I/O failures are rewrapped as a protocol error that carries the partial message.
      throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
    }
    finally
    {
      // This runs even after a failure. Only lists created by this parse are wrapped, so the
      // getters never expose a mutable list, and untouched lists stay the empty list from
      // initFields.
      if ((i & 0x20) == 32) {
        this.messageEntities_ = Collections.unmodifiableList(this.messageEntities_);
      }
      if ((i & 0x40) == 64) {
        this.holidays_ = Collections.unmodifiableList(this.holidays_);
      }
      makeExtensionsImmutable();
    }
  }
  
  private MCSProto$Transfer$ResponseEntity(GeneratedMessageLite.Builder builder)
  {
    super(builder);
  }
  
  /**
   * Used only by the static block; it skips initFields so the block can call it explicitly
   * afterwards.
   */
  private MCSProto$Transfer$ResponseEntity(boolean noInit) {}
  
  public static MCSProto$Transfer$ResponseEntity getDefaultInstance()
  {
    return defaultInstance;
  }
  
  /**
   * Sets the schema defaults that getters return when a field is absent. For example, a response
   * without field 3 reports 7 from getPullStategyDelayDays while hasPullStategyDelayDays stays
   * false. It runs before parsing so that fields never read keep these values.
   */
  private void initFields()
  {
    this.resultCode_ = 0;
    this.needNextTimes_ = true;
    this.pullStategyDelayDays_ = 7;
    this.pullMsgDelayHour_ = 6;
    this.pullTime_ = "";
    this.messageEntities_ = Collections.emptyList();
    this.holidays_ = Collections.emptyList();
    this.pingMaxTimes_ = 3;
    this.pingPeriod_ = 60;
    this.needReportExpLog_ = false;
  }
  
  public static MCSProto$Transfer$ResponseEntity$Builder newBuilder()
  {
    return MCSProto$Transfer$ResponseEntity$Builder.create();
  }
  
  /**
   * Starts a fresh builder and merges prototype's fields into it.
   */
  public static MCSProto$Transfer$ResponseEntity$Builder newBuilder(MCSProto$Transfer$ResponseEntity prototype)
  {
    return newBuilder().mergeFrom(prototype);
  }
  
  public static MCSProto$Transfer$ResponseEntity parseDelimitedFrom(InputStream stream)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$ResponseEntity)PARSER.parseDelimitedFrom(stream);
  }
  
  public static MCSProto$Transfer$ResponseEntity parseDelimitedFrom(InputStream stream, ExtensionRegistryLite registry)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$ResponseEntity)PARSER.parseDelimitedFrom(stream, registry);
  }
  
  public static MCSProto$Transfer$ResponseEntity parseFrom(ByteString data)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$ResponseEntity)PARSER.parseFrom(data);
  }
  
  public static MCSProto$Transfer$ResponseEntity parseFrom(ByteString data, ExtensionRegistryLite registry)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$ResponseEntity)PARSER.parseFrom(data, registry);
  }
  
  public static MCSProto$Transfer$ResponseEntity parseFrom(CodedInputStream stream)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$ResponseEntity)PARSER.parseFrom(stream);
  }
  
  public static MCSProto$Transfer$ResponseEntity parseFrom(CodedInputStream stream, ExtensionRegistryLite registry)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$ResponseEntity)PARSER.parseFrom(stream, registry);
  }
  
  public static MCSProto$Transfer$ResponseEntity parseFrom(InputStream stream)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$ResponseEntity)PARSER.parseFrom(stream);
  }
  
  public static MCSProto$Transfer$ResponseEntity parseFrom(InputStream stream, ExtensionRegistryLite registry)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$ResponseEntity)PARSER.parseFrom(stream, registry);
  }
  
  public static MCSProto$Transfer$ResponseEntity parseFrom(byte[] data)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$ResponseEntity)PARSER.parseFrom(data);
  }
  
  public static MCSProto$Transfer$ResponseEntity parseFrom(byte[] data, ExtensionRegistryLite registry)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$ResponseEntity)PARSER.parseFrom(data, registry);
  }
  
  @Override
  public final MCSProto$Transfer$ResponseEntity getDefaultInstanceForType()
  {
    return defaultInstance;
  }
  
  @Override
  public final MCSProto$Transfer$Holiday getHolidays(int index)
  {
    return (MCSProto$Transfer$Holiday)this.holidays_.get(index);
  }
  
  @Override
  public final int getHolidaysCount()
  {
    return this.holidays_.size();
  }
  
  @Override
  public final List getHolidaysList()
  {
    return this.holidays_;
  }
  
  public final MCSProto$Transfer$HolidayOrBuilder getHolidaysOrBuilder(int index)
  {
    return (MCSProto$Transfer$HolidayOrBuilder)this.holidays_.get(index);
  }
  
  public final List getHolidaysOrBuilderList()
  {
    return this.holidays_;
  }
  
  @Override
  public final MCSProto$Transfer$MessageEntity getMessageEntities(int index)
  {
    return (MCSProto$Transfer$MessageEntity)this.messageEntities_.get(index);
  }
  
  @Override
  public final int getMessageEntitiesCount()
  {
    return this.messageEntities_.size();
  }
  
  @Override
  public final List getMessageEntitiesList()
  {
    return this.messageEntities_;
  }
  
  public final MCSProto$Transfer$MessageEntityOrBuilder getMessageEntitiesOrBuilder(int index)
  {
    return (MCSProto$Transfer$MessageEntityOrBuilder)this.messageEntities_.get(index);
  }
  
  public final List getMessageEntitiesOrBuilderList()
  {
    return this.messageEntities_;
  }
  
  @Override
  public final boolean getNeedNextTimes()
  {
    return this.needNextTimes_;
  }
  
  @Override
  public final boolean getNeedReportExpLog()
  {
    return this.needReportExpLog_;
  }
  
  @Override
  public final Parser getParserForType()
  {
    return PARSER;
  }
  
  @Override
  public final int getPingMaxTimes()
  {
    return this.pingMaxTimes_;
  }
  
  @Override
  public final int getPingPeriod()
  {
    return this.pingPeriod_;
  }
  
  @Override
  public final int getPullMsgDelayHour()
  {
    return this.pullMsgDelayHour_;
  }
  
  @Override
  public final int getPullStategyDelayDays()
  {
    return this.pullStategyDelayDays_;
  }
  
  @Override
  public final String getPullTime()
  {
    // A String, either cached by an earlier call or set by initFields, is returned directly;
    // otherwise the wire bytes are decoded. Invalid UTF-8 is still decoded but left uncached, so
    // getPullTimeBytes keeps returning the original bytes.
    Object value = this.pullTime_;
    if ((value instanceof String)) {
      return (String)value;
    }
    ByteString bytes = (ByteString)value;
    value = bytes.toStringUtf8();
    // cache the decoded string only when the bytes are valid UTF-8
    if (bytes.isValidUtf8()) {
      this.pullTime_ = value;
    }
    return (String)value;
  }
  
  @Override
  public final ByteString getPullTimeBytes()
  {
    Object value = this.pullTime_;
    if ((value instanceof String))
    {
      // Encodes a String once and caches the ByteString, so repeated size computations and writeTo
      // calls reuse it.
      value = ByteString.copyFromUtf8((String)value);
      this.pullTime_ = value;
      return (ByteString)value;
    }
    return (ByteString)value;
  }
  
  @Override
  public final int getResultCode()
  {
    return this.resultCode_;
  }
  
  @Override
  public final int getSerializedSize()
  {
    // Returns the memoized value when it is set. Otherwise it sums the encoded size of each
    // present scalar and of every list element, alternating between the accumulators j and i. For
    // example, a message with only resultCode 0 costs 2 bytes: 1 tag byte plus 1 varint byte.
    int j = this.memoizedSerializedSize;
    if (j != -1) {
      return j;
    }
    j = 0;
    if ((this.bitField0_ & 0x1) == 1) {
      j = 0 + CodedOutputStream.computeInt32Size(1, this.resultCode_);
    }
    int i = j;
    if ((this.bitField0_ & 0x2) == 2) {
      i = j + CodedOutputStream.computeBoolSize(2, this.needNextTimes_);
    }
    j = i;
    if ((this.bitField0_ & 0x4) == 4) {
      j = i + CodedOutputStream.computeInt32Size(3, this.pullStategyDelayDays_);
    }
    i = j;
    if ((this.bitField0_ & 0x8) == 8) {
      i = j + CodedOutputStream.computeInt32Size(4, this.pullMsgDelayHour_);
    }
    j = i;
    if ((this.bitField0_ & 0x10) == 16) {
      j = i + CodedOutputStream.computeBytesSize(5, getPullTimeBytes());
    }
    i = j;
    // List elements are always counted because they have no presence bit; each one adds its tag,
    // its length prefix and its body size.
    for (int k = 0; k < this.messageEntities_.size(); k++) {
      i += CodedOutputStream.computeMessageSize(6, (MessageLite)this.messageEntities_.get(k));
    }
    j = i;
    for (int k = 0; k < this.holidays_.size(); k++) {
      j += CodedOutputStream.computeMessageSize(7, (MessageLite)this.holidays_.get(k));
    }
    i = j;
    if ((this.bitField0_ & 0x20) == 32) {
      i = j + CodedOutputStream.computeInt32Size(8, this.pingMaxTimes_);
    }
    j = i;
    if ((this.bitField0_ & 0x40) == 64) {
      j = i + CodedOutputStream.computeInt32Size(9, this.pingPeriod_);
    }
    i = j;
    if ((this.bitField0_ & 0x80) == 128) {
      i = j + CodedOutputStream.computeBoolSize(10, this.needReportExpLog_);
    }
    this.memoizedSerializedSize = i;
    return i;
  }
  
  @Override
  public final boolean hasNeedNextTimes()
  {
    return (this.bitField0_ & 0x2) == 2;
  }
  
  @Override
  public final boolean hasNeedReportExpLog()
  {
    return (this.bitField0_ & 0x80) == 128;
  }
  
  @Override
  public final boolean hasPingMaxTimes()
  {
    return (this.bitField0_ & 0x20) == 32;
  }
  
  @Override
  public final boolean hasPingPeriod()
  {
    return (this.bitField0_ & 0x40) == 64;
  }
  
  @Override
  public final boolean hasPullMsgDelayHour()
  {
    return (this.bitField0_ & 0x8) == 8;
  }
  
  @Override
  public final boolean hasPullStategyDelayDays()
  {
    return (this.bitField0_ & 0x4) == 4;
  }
  
  @Override
  public final boolean hasPullTime()
  {
    return (this.bitField0_ & 0x10) == 16;
  }
  
  @Override
  public final boolean hasResultCode()
  {
    return (this.bitField0_ & 0x1) == 1;
  }
  
  @Override
  public final boolean isInitialized()
  {
    byte b = this.memoizedIsInitialized;
    if (b != -1)
    {
      if (b == 1) {
        return true;
      }
      return false;
    }
    // resultCode is the only scalar whose absence makes the message uninitialized. Each message
    // entity must also be initialized, while holidays are not checked here.
    if (!hasResultCode())
    {
      this.memoizedIsInitialized = 0;
      return false;
    }
    int i = 0;
    while (i < getMessageEntitiesCount())
    {
      if (!getMessageEntities(i).isInitialized())
      {
        this.memoizedIsInitialized = 0;
        return false;
      }
      i++;
    }
    this.memoizedIsInitialized = 1;
    return true;
  }
  
  @Override
  public final MCSProto$Transfer$ResponseEntity$Builder newBuilderForType()
  {
    return newBuilder();
  }
  
  @Override
  public final MCSProto$Transfer$ResponseEntity$Builder toBuilder()
  {
    return newBuilder(this);
  }
  
  @Override
  protected final Object writeReplace()
    throws ObjectStreamException
  {
    // Java serialization writes the superclass's replacement object in place of these fields.
    return super.writeReplace();
  }
  
  @Override
  public final void writeTo(CodedOutputStream output)
    throws IOException
  {
    // Computes and memoizes the sizes first, including those of nested messages, which
    // writeMessage then reads for the length prefixes.
    getSerializedSize();
    // Fields are written in field-number order, mirroring getSerializedSize. An absent scalar
    // writes nothing, so a reader gets the default from initFields.
    if ((this.bitField0_ & 0x1) == 1) {
      output.writeInt32(1, this.resultCode_);
    }
    if ((this.bitField0_ & 0x2) == 2) {
      output.writeBool(2, this.needNextTimes_);
    }
    if ((this.bitField0_ & 0x4) == 4) {
      output.writeInt32(3, this.pullStategyDelayDays_);
    }
    if ((this.bitField0_ & 0x8) == 8) {
      output.writeInt32(4, this.pullMsgDelayHour_);
    }
    if ((this.bitField0_ & 0x10) == 16) {
      output.writeBytes(5, getPullTimeBytes());
    }
    for (int i = 0; i < this.messageEntities_.size(); i++) {
      output.writeMessage(6, (MessageLite)this.messageEntities_.get(i));
    }
    for (int i = 0; i < this.holidays_.size(); i++) {
      output.writeMessage(7, (MessageLite)this.holidays_.get(i));
    }
    if ((this.bitField0_ & 0x20) == 32) {
      output.writeInt32(8, this.pingMaxTimes_);
    }
    if ((this.bitField0_ & 0x40) == 64) {
      output.writeInt32(9, this.pingPeriod_);
    }
    if ((this.bitField0_ & 0x80) == 128) {
      output.writeBool(10, this.needReportExpLog_);
    }
  }
}
