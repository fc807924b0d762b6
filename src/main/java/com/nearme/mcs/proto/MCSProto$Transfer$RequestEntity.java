/*
 * Holds one immutable protobuf-lite request message with eight optional singular fields (five
 * text, two enums, one boolean) and three repeated nested-message lists, and converts it to and
 * from the wire format. Reading goes through PARSER into the private stream constructor, which
 * fills fields tag by tag and records each present singular field as a bit in bitField0_. Writing
 * goes through writeTo, which emits only flagged singular fields and every list element, in
 * ascending field-number order. getSerializedSize caches its total in memoizedSerializedSize, and
 * the text getters swap each text field between its String and ByteString forms on demand.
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

public final class MCSProto$Transfer$RequestEntity extends GeneratedMessageLite
  implements MCSProto$Transfer$RequestEntityOrBuilder
{
  /**
   * Wire field numbers: each tag handled below is the field number shifted left three bits plus a
   * wire type. For example, DEVICEID 1 with length-delimited type 2 gives tag 10, and OPERATORTYPE
   * 11 with varint type 0 gives tag 88.
   */
  public static final int APPINFOENTITIES_FIELD_NUMBER = 8;
  public static final int DEVICEID_FIELD_NUMBER = 1;
  public static final int EXPLOGENTITIES_FIELD_NUMBER = 10;
  public static final int FAILRESON_FIELD_NUMBER = 3;
  public static final int ISDETAILEXPLOG_FIELD_NUMBER = 9;
  public static final int LASTPULLTIME_FIELD_NUMBER = 4;
  public static final int MOBILEMODEL_FIELD_NUMBER = 2;
  public static final int NETTYPE_FIELD_NUMBER = 7;
  public static final int OPERATORTYPE_FIELD_NUMBER = 11;
  public static final int REMOTEIP_FIELD_NUMBER = 6;
  public static final int STATISTICSENTITIES_FIELD_NUMBER = 5;
  private static final long serialVersionUID = 0L;
  /**
   * Shared parser that every static parseFrom and parseDelimitedFrom overload delegates to;
   * getParserForType returns the same object.
   */
  public static Parser PARSER = new RequestEntityParser();
  /**
   * Empty message returned by both getDefaultInstance and getDefaultInstanceForType; it is built
   * in the static block below through the no-init constructor.
   */
  private static final MCSProto$Transfer$RequestEntity defaultInstance;
  /**
   * Repeated nested messages hold Collections.emptyList() until parsing adds an element; lists
   * created by the stream constructor are wrapped unmodifiable before it finishes.
   */
  List appInfoEntities_;
  /**
   * Presence flags for the singular fields only: 0x1 deviceId, 0x2 mobileModel, 0x4 failReson, 0x8
   * lastPullTime, 0x10 remoteIP, 0x20 netType, 0x40 isDetailExpLog, 0x80 operatorType. Repeated
   * fields have no bit here and are judged present by list size.
   */
  int bitField0_;
  /**
   * Each text field holds either a String or a ByteString; the matching getX and getXBytes methods
   * convert the value and replace the stored form as needed.
   */
  Object deviceId_;
  List expLogEntities_;
  MCSProto$Transfer$RequestEntity$Reason failReson_;
  boolean isDetailExpLog_;
  Object lastPullTime_;
  /**
   * A value of -1 means not yet computed; isInitialized stores 1 on its first call.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * Stays -1 until getSerializedSize first computes the encoded length.
   */
  private int memoizedSerializedSize = -1;
  Object mobileModel_;
  Object netType_;
  MCSProto$Transfer$RequestEntity$Operator operatorType_;
  Object remoteIP_;
  List statisticsEntities_;
  
  static
  {
    // initFields is needed so the default instance reports empty strings, empty lists, TYPE_OK and
    // MOBILE_OPERATOR rather than nulls.
    defaultInstance = new MCSProto$Transfer$RequestEntity(true);
    defaultInstance.initFields();
  }
  
  /**
   * Decodes one message by reading tags until readTag returns 0 or parseUnknownField returns
   * false, dispatching each tag to its field. A later occurrence of a singular field overwrites an
   * earlier one, while repeated fields append.
   */
  private MCSProto$Transfer$RequestEntity(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    // Defaults must be in place before any tag is read so absent fields read as empty values
    // rather than null.
    initFields();
    // Tracks which repeated fields have been given their own mutable list
    int mutableBits = 0;
    boolean done = false;
    try
    {
      while (!done)
      {
        int tag = input.readTag();
        switch (tag)
        {
        case 0: 
          done = true;
          break;
        case 10: 
          this.bitField0_ |= 0x1;
          // Kept as raw bytes; decoding to a String is left to getDeviceId.
          this.deviceId_ = input.readBytes();
          break;
        case 18: 
          this.bitField0_ |= 0x2;
          this.mobileModel_ = input.readBytes();
          break;
        case 24: 
        {
          // If valueOf yields null for the read number, nothing is recorded: failReson_ keeps its
          // TYPE_OK default and hasFailReson stays false.
          MCSProto$Transfer$RequestEntity$Reason reason = MCSProto$Transfer$RequestEntity$Reason.valueOf(input.readEnum());
          if (reason != null)
          {
            this.bitField0_ |= 0x4;
            this.failReson_ = reason;
          }
          break;
        }
        case 34: 
          this.bitField0_ |= 0x8;
          this.lastPullTime_ = input.readBytes();
          break;
        case 42: 
          // The first element of this repeated field replaces the shared immutable empty list with
          // a fresh ArrayList. These local bits are separate from bitField0_: field 5 uses 0x10,
          // which is its field number minus one, and the bit stops later elements from replacing
          // the list again.
          if ((mutableBits & 0x10) != 16)
          {
            this.statisticsEntities_ = new ArrayList();
            mutableBits |= 0x10;
          }
          this.statisticsEntities_.add(input.readMessage(MCSProto$Transfer$StatisticsEntity.PARSER, extensionRegistry));
          break;
        case 50: 
          this.bitField0_ |= 0x10;
          this.remoteIP_ = input.readBytes();
          break;
        case 58: 
          this.bitField0_ |= 0x20;
          this.netType_ = input.readBytes();
          break;
        case 66: 
          // Same first-element list creation for field 8, tracked with bit 0x80.
          if ((mutableBits & 0x80) != 128)
          {
            this.appInfoEntities_ = new ArrayList();
            mutableBits |= 0x80;
          }
          this.appInfoEntities_.add(input.readMessage(MCSProto$Transfer$AppInfoEntity.PARSER, extensionRegistry));
          break;
        case 72: 
          this.bitField0_ |= 0x40;
          this.isDetailExpLog_ = input.readBool();
          break;
        case 82: 
          // Same first-element list creation for field 10, tracked with bit 0x200.
          if ((mutableBits & 0x200) != 512)
          {
            this.expLogEntities_ = new ArrayList();
            mutableBits |= 0x200;
          }
          this.expLogEntities_.add(input.readMessage(MCSProto$Transfer$ExpLogEntity.PARSER, extensionRegistry));
          break;
        case 88: 
        {
          // An unmatched operator number is ignored in the same way as an unmatched reason,
          // leaving MOBILE_OPERATOR and hasOperatorType false.
          MCSProto$Transfer$RequestEntity$Operator operator = MCSProto$Transfer$RequestEntity$Operator.valueOf(input.readEnum());
          if (operator != null)
          {
            this.bitField0_ |= 0x80;
            this.operatorType_ = operator;
          }
          break;
        }
        default: 
          // Unrecognized tags go to parseUnknownField; a false result ends the loop the same way
          // tag 0 does.
          if (!parseUnknownField(input, extensionRegistry, tag)) {
            done = true;
          }
          break;
        }
      }
    }
    catch (InvalidProtocolBufferException e)
    {
      // Attaches the partly filled message to the exception so a caller can see what was read
      // before the failure.
      throw e.setUnfinishedMessage(this);
    }
    catch (IOException e)
    {
      // Plain I/O errors are rewrapped so callers only have to handle
      // InvalidProtocolBufferException.
      throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
    }
    finally
    {
      // Runs on success and on failure alike, so any list this constructor created is frozen even
      // in an unfinished message. Lists that were never touched keep the immutable empty list from
      // initFields.
      if ((mutableBits & 0x10) == 16) {
        this.statisticsEntities_ = Collections.unmodifiableList(this.statisticsEntities_);
      }
      if ((mutableBits & 0x80) == 128) {
        this.appInfoEntities_ = Collections.unmodifiableList(this.appInfoEntities_);
      }
      if ((mutableBits & 0x200) == 512) {
        this.expLogEntities_ = Collections.unmodifiableList(this.expLogEntities_);
      }
      makeExtensionsImmutable();
    }
  }
  
  /**
   * Only the superclass constructor runs here; no field of this class is assigned in this
   * constructor.
   */
  private MCSProto$Transfer$RequestEntity(GeneratedMessageLite.Builder builder)
  {
    super(builder);
  }
  
  // Used only to build the default instance; fields are set by initFields()
  private MCSProto$Transfer$RequestEntity(boolean noInit)
  {
  }
  
  /**
   * Every call returns the same shared empty instance.
   */
  public static MCSProto$Transfer$RequestEntity getDefaultInstance()
  {
    return defaultInstance;
  }
  
  /**
   * Resets each field to its default without touching bitField0_, so the has-methods still report
   * a field as absent afterward.
   */
  private void initFields()
  {
    this.deviceId_ = "";
    this.mobileModel_ = "";
    this.failReson_ = MCSProto$Transfer$RequestEntity$Reason.TYPE_OK;
    this.lastPullTime_ = "";
    this.statisticsEntities_ = Collections.emptyList();
    this.remoteIP_ = "";
    this.netType_ = "";
    this.appInfoEntities_ = Collections.emptyList();
    this.isDetailExpLog_ = false;
    this.expLogEntities_ = Collections.emptyList();
    this.operatorType_ = MCSProto$Transfer$RequestEntity$Operator.MOBILE_OPERATOR;
  }
  
  public static MCSProto$Transfer$RequestEntity$Builder newBuilder()
  {
    return MCSProto$Transfer$RequestEntity$Builder.create();
  }
  
  /**
   * Starts from an empty builder and merges the prototype's fields into it.
   */
  public static MCSProto$Transfer$RequestEntity$Builder newBuilder(MCSProto$Transfer$RequestEntity prototype)
  {
    return newBuilder().mergeFrom(prototype);
  }
  
  /**
   * Reads a varint length prefix and then exactly that many bytes as one message, so several
   * messages can be read back to back from one stream.
   */
  public static MCSProto$Transfer$RequestEntity parseDelimitedFrom(InputStream input)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$RequestEntity)PARSER.parseDelimitedFrom(input);
  }
  
  public static MCSProto$Transfer$RequestEntity parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$RequestEntity)PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  
  /**
   * Each overload casts the untyped result of PARSER, which is declared with the raw Parser type.
   */
  public static MCSProto$Transfer$RequestEntity parseFrom(ByteString data)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$RequestEntity)PARSER.parseFrom(data);
  }
  
  public static MCSProto$Transfer$RequestEntity parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$RequestEntity)PARSER.parseFrom(data, extensionRegistry);
  }
  
  public static MCSProto$Transfer$RequestEntity parseFrom(CodedInputStream input)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$RequestEntity)PARSER.parseFrom(input);
  }
  
  public static MCSProto$Transfer$RequestEntity parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$RequestEntity)PARSER.parseFrom(input, extensionRegistry);
  }
  
  public static MCSProto$Transfer$RequestEntity parseFrom(InputStream input)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$RequestEntity)PARSER.parseFrom(input);
  }
  
  public static MCSProto$Transfer$RequestEntity parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$RequestEntity)PARSER.parseFrom(input, extensionRegistry);
  }
  
  public static MCSProto$Transfer$RequestEntity parseFrom(byte[] data)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$RequestEntity)PARSER.parseFrom(data);
  }
  
  public static MCSProto$Transfer$RequestEntity parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException
  {
    return (MCSProto$Transfer$RequestEntity)PARSER.parseFrom(data, extensionRegistry);
  }
  
  /**
   * Delegates to List.get, so an index outside 0 to count minus 1 throws
   * IndexOutOfBoundsException.
   */
  public final MCSProto$Transfer$AppInfoEntity getAppInfoEntities(int index)
  {
    return (MCSProto$Transfer$AppInfoEntity)this.appInfoEntities_.get(index);
  }
  
  public final int getAppInfoEntitiesCount()
  {
    return this.appInfoEntities_.size();
  }
  
  /**
   * Returns the stored list itself rather than a copy; a list built by the stream constructor is
   * unmodifiable.
   */
  public final List getAppInfoEntitiesList()
  {
    return this.appInfoEntities_;
  }
  
  public final MCSProto$Transfer$AppInfoEntityOrBuilder getAppInfoEntitiesOrBuilder(int index)
  {
    return (MCSProto$Transfer$AppInfoEntityOrBuilder)this.appInfoEntities_.get(index);
  }
  
  /**
   * Returns the same list as getAppInfoEntitiesList, typed for the OrBuilder interface.
   */
  public final List getAppInfoEntitiesOrBuilderList()
  {
    return this.appInfoEntities_;
  }
  
  public final MCSProto$Transfer$RequestEntity getDefaultInstanceForType()
  {
    return defaultInstance;
  }
  
  /**
   * A stored ByteString is decoded as UTF-8, and the decoded String replaces it only when the
   * bytes are valid UTF-8. Invalid input therefore keeps its exact bytes for getDeviceIdBytes and
   * writeTo, while this call still returns a lossy decoding.
   */
  public final String getDeviceId()
  {
    Object ref = this.deviceId_;
    String s;
    if (ref instanceof String) {
      s = (String)ref;
    } else {
      ByteString bytes = (ByteString)ref;
      s = bytes.toStringUtf8();
      if (bytes.isValidUtf8()) {
        this.deviceId_ = s;
      }
    }
    return s;
  }
  
  /**
   * Encodes a stored String as UTF-8 once and keeps the resulting ByteString, so later size and
   * write passes do not re-encode it.
   */
  public final ByteString getDeviceIdBytes()
  {
    Object ref = this.deviceId_;
    ByteString bytes;
    if (ref instanceof String) {
      bytes = ByteString.copyFromUtf8((String)ref);
      this.deviceId_ = bytes;
    } else {
      bytes = (ByteString)ref;
    }
    return bytes;
  }
  
  public final MCSProto$Transfer$ExpLogEntity getExpLogEntities(int index)
  {
    return (MCSProto$Transfer$ExpLogEntity)this.expLogEntities_.get(index);
  }
  
  public final int getExpLogEntitiesCount()
  {
    return this.expLogEntities_.size();
  }
  
  public final List getExpLogEntitiesList()
  {
    return this.expLogEntities_;
  }
  
  public final MCSProto$Transfer$ExpLogEntityOrBuilder getExpLogEntitiesOrBuilder(int index)
  {
    return (MCSProto$Transfer$ExpLogEntityOrBuilder)this.expLogEntities_.get(index);
  }
  
  public final List getExpLogEntitiesOrBuilderList()
  {
    return this.expLogEntities_;
  }
  
  /**
   * Returns TYPE_OK when the field was absent or carried an unknown number; use hasFailReson to
   * tell these cases apart.
   */
  public final MCSProto$Transfer$RequestEntity$Reason getFailReson()
  {
    return this.failReson_;
  }
  
  public final boolean getIsDetailExpLog()
  {
    return this.isDetailExpLog_;
  }
  
  /**
   * Uses the same String and ByteString caching as getDeviceId.
   */
  public final String getLastPullTime()
  {
    Object ref = this.lastPullTime_;
    String s;
    if (ref instanceof String) {
      s = (String)ref;
    } else {
      ByteString bytes = (ByteString)ref;
      s = bytes.toStringUtf8();
      if (bytes.isValidUtf8()) {
        this.lastPullTime_ = s;
      }
    }
    return s;
  }
  
  public final ByteString getLastPullTimeBytes()
  {
    Object ref = this.lastPullTime_;
    ByteString bytes;
    if (ref instanceof String) {
      bytes = ByteString.copyFromUtf8((String)ref);
      this.lastPullTime_ = bytes;
    } else {
      bytes = (ByteString)ref;
    }
    return bytes;
  }
  
  public final String getMobileModel()
  {
    Object ref = this.mobileModel_;
    String s;
    if (ref instanceof String) {
      s = (String)ref;
    } else {
      ByteString bytes = (ByteString)ref;
      s = bytes.toStringUtf8();
      if (bytes.isValidUtf8()) {
        this.mobileModel_ = s;
      }
    }
    return s;
  }
  
  public final ByteString getMobileModelBytes()
  {
    Object ref = this.mobileModel_;
    ByteString bytes;
    if (ref instanceof String) {
      bytes = ByteString.copyFromUtf8((String)ref);
      this.mobileModel_ = bytes;
    } else {
      bytes = (ByteString)ref;
    }
    return bytes;
  }
  
  public final String getNetType()
  {
    Object ref = this.netType_;
    String s;
    if (ref instanceof String) {
      s = (String)ref;
    } else {
      ByteString bytes = (ByteString)ref;
      s = bytes.toStringUtf8();
      if (bytes.isValidUtf8()) {
        this.netType_ = s;
      }
    }
    return s;
  }
  
  public final ByteString getNetTypeBytes()
  {
    Object ref = this.netType_;
    ByteString bytes;
    if (ref instanceof String) {
      bytes = ByteString.copyFromUtf8((String)ref);
      this.netType_ = bytes;
    } else {
      bytes = (ByteString)ref;
    }
    return bytes;
  }
  
  /**
   * Returns MOBILE_OPERATOR when the field was absent; use hasOperatorType to tell that case
   * apart.
   */
  public final MCSProto$Transfer$RequestEntity$Operator getOperatorType()
  {
    return this.operatorType_;
  }
  
  public final Parser getParserForType()
  {
    return PARSER;
  }
  
  public final String getRemoteIP()
  {
    Object ref = this.remoteIP_;
    String s;
    if (ref instanceof String) {
      s = (String)ref;
    } else {
      ByteString bytes = (ByteString)ref;
      s = bytes.toStringUtf8();
      if (bytes.isValidUtf8()) {
        this.remoteIP_ = s;
      }
    }
    return s;
  }
  
  public final ByteString getRemoteIPBytes()
  {
    Object ref = this.remoteIP_;
    ByteString bytes;
    if (ref instanceof String) {
      bytes = ByteString.copyFromUtf8((String)ref);
      this.remoteIP_ = bytes;
    } else {
      bytes = (ByteString)ref;
    }
    return bytes;
  }
  
  /**
   * Sums the encoded size of each flagged singular field and each list element, in field order,
   * and caches the sum. The variables i and j take turns as the running total, and at each loop's
   * break the total is copied into the variable the next step reads. For example, a deviceId of
   * "ab" alone gives one tag byte, one length byte and two data bytes, 4 in total.
   */
  public final int getSerializedSize()
  {
    int j = this.memoizedSerializedSize;
    int i = j;
    if (j == -1)
    {
      j = 0;
      i = j;
      if ((this.bitField0_ & 0x1) == 1) {
        i = 0 + CodedOutputStream.computeBytesSize(1, getDeviceIdBytes());
      }
      j = i;
      if ((this.bitField0_ & 0x2) == 2) {
        j = i + CodedOutputStream.computeBytesSize(2, getMobileModelBytes());
      }
      i = j;
      if ((this.bitField0_ & 0x4) == 4) {
        i = j + CodedOutputStream.computeEnumSize(3, this.failReson_.getNumber());
      }
      j = i;
      if ((this.bitField0_ & 0x8) == 8) {
        j = i + CodedOutputStream.computeBytesSize(4, getLastPullTimeBytes());
      }
      i = j;
      int k;
      // Adds each statistics entity as tag, length prefix and body; at the break i holds the
      // running total.
      for (k = 0;; k++)
      {
        i = j;
        if (k >= this.statisticsEntities_.size()) {
          break;
        }
        j += CodedOutputStream.computeMessageSize(5, (MessageLite)this.statisticsEntities_.get(k));
      }
      j = i;
      if ((this.bitField0_ & 0x10) == 16) {
        j = i + CodedOutputStream.computeBytesSize(6, getRemoteIPBytes());
      }
      i = j;
      if ((this.bitField0_ & 0x20) == 32) {
        i = j + CodedOutputStream.computeBytesSize(7, getNetTypeBytes());
      }
      // At this loop's break j receives the running total.
      for (k = 0;; k++)
      {
        j = i;
        if (k >= this.appInfoEntities_.size()) {
          break;
        }
        i += CodedOutputStream.computeMessageSize(8, (MessageLite)this.appInfoEntities_.get(k));
      }
      i = j;
      if ((this.bitField0_ & 0x40) == 64) {
        i = j + CodedOutputStream.computeBoolSize(9, this.isDetailExpLog_);
      }
      // Here j is the list index, and k receives the running total at the break.
      for (j = 0;; j++)
      {
        k = i;
        if (j >= this.expLogEntities_.size()) {
          break;
        }
        i += CodedOutputStream.computeMessageSize(10, (MessageLite)this.expLogEntities_.get(j));
      }
      j = k;
      if ((this.bitField0_ & 0x80) == 128) {
        j = k + CodedOutputStream.computeEnumSize(11, this.operatorType_.getNumber());
      }
      // Later calls return this cached value without recomputing it.
      this.memoizedSerializedSize = j;
      i = j;
    }
    return i;
  }
  
  public final MCSProto$Transfer$StatisticsEntity getStatisticsEntities(int index)
  {
    return (MCSProto$Transfer$StatisticsEntity)this.statisticsEntities_.get(index);
  }
  
  public final int getStatisticsEntitiesCount()
  {
    return this.statisticsEntities_.size();
  }
  
  public final List getStatisticsEntitiesList()
  {
    return this.statisticsEntities_;
  }
  
  public final MCSProto$Transfer$StatisticsEntityOrBuilder getStatisticsEntitiesOrBuilder(int index)
  {
    return (MCSProto$Transfer$StatisticsEntityOrBuilder)this.statisticsEntities_.get(index);
  }
  
  public final List getStatisticsEntitiesOrBuilderList()
  {
    return this.statisticsEntities_;
  }
  
  /**
   * Presence comes only from bit 0x1, which is set when field 1 was read; an absent deviceId reads
   * as an empty string.
   */
  public final boolean hasDeviceId()
  {
    return (this.bitField0_ & 0x1) == 1;
  }
  
  public final boolean hasFailReson()
  {
    return (this.bitField0_ & 0x4) == 4;
  }
  
  public final boolean hasIsDetailExpLog()
  {
    return (this.bitField0_ & 0x40) == 64;
  }
  
  public final boolean hasLastPullTime()
  {
    return (this.bitField0_ & 0x8) == 8;
  }
  
  public final boolean hasMobileModel()
  {
    return (this.bitField0_ & 0x2) == 2;
  }
  
  public final boolean hasNetType()
  {
    return (this.bitField0_ & 0x20) == 32;
  }
  
  public final boolean hasOperatorType()
  {
    return (this.bitField0_ & 0x80) == 128;
  }
  
  public final boolean hasRemoteIP()
  {
    return (this.bitField0_ & 0x10) == 16;
  }
  
  /**
   * No field is checked here: the first call caches 1 and returns true, and later calls only read
   * the cache.
   */
  public final boolean isInitialized()
  {
    boolean initialized = true;
    byte state = this.memoizedIsInitialized;
    if (state != -1)
    {
      if (state != 1) {
        initialized = false;
      }
    }
    else
    {
      this.memoizedIsInitialized = 1;
    }
    return initialized;
  }
  
  public final MCSProto$Transfer$RequestEntity$Builder newBuilderForType()
  {
    return newBuilder();
  }
  
  /**
   * Copies this message into a new builder through newBuilder(prototype), leaving this message
   * unchanged.
   */
  public final MCSProto$Transfer$RequestEntity$Builder toBuilder()
  {
    return newBuilder(this);
  }
  
  /**
   * Java serialization uses the base class's replacement object instead of this class's fields.
   */
  protected final Object writeReplace()
    throws ObjectStreamException
  {
    return super.writeReplace();
  }
  
  /**
   * Calls getSerializedSize first so this message's size and the sizes of its nested messages are
   * cached; writeMessage needs each nested size for its length prefix.
   */
  public final void writeTo(CodedOutputStream output)
    throws IOException
  {
    getSerializedSize();
    // Fields go out in ascending field number: singular fields only when flagged, repeated fields
    // once per element, and empty lists write nothing.
    if ((this.bitField0_ & 0x1) == 1) {
      output.writeBytes(1, getDeviceIdBytes());
    }
    if ((this.bitField0_ & 0x2) == 2) {
      output.writeBytes(2, getMobileModelBytes());
    }
    if ((this.bitField0_ & 0x4) == 4) {
      output.writeEnum(3, this.failReson_.getNumber());
    }
    if ((this.bitField0_ & 0x8) == 8) {
      output.writeBytes(4, getLastPullTimeBytes());
    }
    int i = 0;
    while (i < this.statisticsEntities_.size())
    {
      output.writeMessage(5, (MessageLite)this.statisticsEntities_.get(i));
      i++;
    }
    if ((this.bitField0_ & 0x10) == 16) {
      output.writeBytes(6, getRemoteIPBytes());
    }
    if ((this.bitField0_ & 0x20) == 32) {
      output.writeBytes(7, getNetTypeBytes());
    }
    i = 0;
    while (i < this.appInfoEntities_.size())
    {
      output.writeMessage(8, (MessageLite)this.appInfoEntities_.get(i));
      i++;
    }
    if ((this.bitField0_ & 0x40) == 64) {
      output.writeBool(9, this.isDetailExpLog_);
    }
    i = 0;
    while (i < this.expLogEntities_.size())
    {
      output.writeMessage(10, (MessageLite)this.expLogEntities_.get(i));
      i++;
    }
    if ((this.bitField0_ & 0x80) == 128) {
      // The enum is written as its numeric value, matching the number read back through valueOf
      // during parsing.
      output.writeEnum(11, this.operatorType_.getNumber());
    }
  }
}
