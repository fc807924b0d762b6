/*
 * Holds a protobuf message with an optional int32 version code under tag 1 and an optional string
 * version name under tag 2, and keeps any other fields as raw unknown bytes. The nested adapter
 * writes the present fields in tag order and then the unknown bytes. It reads by filling a Builder
 * until the message ends. newBuilder and Builder.build copy the fields in both directions.
 * hashCode stores its result in the inherited hashCode field.
 */
package com.oppo.mobad.biz.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class SdkInfo extends Message<SdkInfo, SdkInfo.Builder> {
    /**
     * Passed to the superclass by every constructor, so all encoding and decoding of this type
     * goes through this one adapter.
     */
    public static final ProtoAdapter<SdkInfo> ADAPTER = new SdkInfoAdapter();
    public static final Integer DEFAULT_VERCODE = 0;
    public static final String DEFAULT_VERNAME = "";
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer verCode;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String verName;

    public SdkInfo(Integer num, String str) {
        // A message built this way carries no unknown fields.
        this(num, str, ByteString.EMPTY);
    }

    public SdkInfo(Integer num, String str, ByteString byteString) {
        super(ADAPTER, byteString);
        this.verCode = num;
        this.verName = str;
    }

    public final Builder newBuilder() {
        Builder builder = new Builder();
        builder.verCode = this.verCode;
        builder.verName = this.verName;
        // Copies the unknown fields as well, so a rebuilt message still writes the bytes it was
        // decoded with.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SdkInfo)) {
            return false;
        }
        SdkInfo sdkInfo = (SdkInfo) obj;
        // Unknown fields are part of equality, so two messages with the same verCode and verName
        // but different extra bytes are not equal.
        if (unknownFields().equals(sdkInfo.unknownFields()) && Internal.equals(this.verCode, sdkInfo.verCode) && Internal.equals(this.verName, sdkInfo.verName)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // A stored value of 0 means not yet computed, so a hash that really is 0 is worked out
        // again on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int i2 = 0;
        // The result is (unknownHash * 37 + verCodeHash) * 37 + verNameHash, where a null field
        // counts as 0.
        int hashCode = ((unknownFields().hashCode() * 37) + (this.verCode != null ? this.verCode.hashCode() : 0)) * 37;
        if (this.verName != null) {
            i2 = this.verName.hashCode();
        }
        hashCode += i2;
        this.hashCode = hashCode;
        return hashCode;
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.verCode != null) {
            stringBuilder.append(", verCode=").append(this.verCode);
        }
        if (this.verName != null) {
            stringBuilder.append(", verName=").append(this.verName);
        }
        // Each present field adds a leading ", ", which replace swaps for the prefix. With
        // verCode=5 alone this gives "SdkInfo{verCode=5}". With both fields null the builder is
        // empty, replace clamps its end to 0, and the result is "SdkInfo{}".
        return stringBuilder.replace(0, 2, "SdkInfo{").append('}').toString();
    }

    private static final class SdkInfoAdapter extends ProtoAdapter<SdkInfo> {
        SdkInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SdkInfo.class);
        }

        public final int encodedSize(SdkInfo o) {
            // Adds the tagged size of each non-null field to the raw unknown length, so it must
            // match what encode writes.
            return (o.verCode != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, o.verCode) : 0) + (o.verName != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, o.verName) : 0) + o.unknownFields().size();
        }

        public final void encode(ProtoWriter writer, SdkInfo message) throws IOException {
            if (message.verCode != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, message.verCode);
            }
            if (message.verName != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, message.verName);
            }
            // Unknown bytes go after the known fields, whatever tags they carry.
            writer.writeBytes(message.unknownFields());
        }

        public final SdkInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // nextTag returns -1 at the end of this message, and endMessage needs the token
                // that beginMessage returned.
                if (nextTag == -1) {
                    reader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.verCode(ProtoAdapter.INT32.decode(reader));
                } else if (nextTag != 2) {
                    FieldEncoding peekFieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.verName(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        public final SdkInfo redact(SdkInfo o) {
            Builder newBuilder = o.newBuilder();
            // Redaction drops only the unknown fields. verCode and verName pass through unchanged.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<SdkInfo, Builder> {
        public Integer verCode;
        public String verName;

        public final SdkInfo build() {
            // buildUnknownFields gathers everything added through addUnknownField or
            // addUnknownFields.
            return new SdkInfo(this.verCode, this.verName, super.buildUnknownFields());
        }

        public final Builder verCode(Integer num) {
            this.verCode = num;
            return this;
        }

        public final Builder verName(String str) {
            this.verName = str;
            return this;
        }
    }
}
