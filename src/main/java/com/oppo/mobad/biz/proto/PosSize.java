/*
 * Holds two 32-bit integers, height (tag 1) and width (tag 2), as an immutable protobuf message on
 * the Wire runtime. The nested adapter writes each non-null field with its tag and then appends
 * any unknown fields kept from an earlier decode. Decoding reads tags into a Builder until the
 * reader signals the end, then builds. newBuilder turns an instance back into a Builder for making
 * changed copies, and hashCode computes once and caches.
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

public final class PosSize extends Message<PosSize, PosSize.Builder> {
    public static final ProtoAdapter<PosSize> ADAPTER = new PosSizeAdapter();
    public static final Integer DEFAULT_HEIGHT = Integer.valueOf(0);
    /**
     * Never substituted by decode or build; an absent width stays null, not 0.
     */
    public static final Integer DEFAULT_WIDTH = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer height;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer width;

    /**
     * Arguments go height first, then width, matching tags 1 and 2; no unknown fields are
     * attached.
     */
    public PosSize(Integer num, Integer num2) {
        this(num, num2, ByteString.EMPTY);
    }

    public PosSize(Integer num, Integer num2, ByteString byteString) {
        super(ADAPTER, byteString);
        this.height = num;
        this.width = num2;
    }

    public boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PosSize)) {
            return false;
        }
        PosSize posSize = (PosSize) obj;
        // Equality also compares unknown fields, so identical sizes with different unrecognized
        // bytes are unequal; Internal.equals accepts two nulls as equal.
        if (!unknownFields().equals(posSize.unknownFields()) || !Internal.equals(this.height, posSize.height) || !Internal.equals(this.width, posSize.width)) {
            z = false;
        }
        return z;
    }

    public int hashCode() {
        int i = 0;
        int i2 = this.hashCode;
        // Zero stands for "not computed", so a hash that really equals zero is recomputed on every
        // call.
        if (i2 == 0) {
            i2 = unknownFields().hashCode();
            // Null counts as 0 and Integer's hash is its value: unknown-field hash 1, height 2 and
            // width 3 give (1*37+2)*37+3 = 1446.
            i2 = (((this.height != null ? this.height.hashCode() : 0) + (i2 * 37)) * 37) + (this.width != null ? this.width.hashCode() : 0);
            this.hashCode = i2;
        }
        return i2;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.height = this.height;
        builder.width = this.width;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.height != null) {
            stringBuilder.append(", height=").append(this.height);
        }
        if (this.width != null) {
            stringBuilder.append(", width=").append(this.width);
        }
        // Swaps the leading ", " for the prefix; if both fields are null the empty buffer becomes
        // PosSize{}.
        return stringBuilder.replace(0, 2, "PosSize{").append('}').toString();
    }

    private static final class PosSizeAdapter extends ProtoAdapter<PosSize> {
        PosSizeAdapter() {
            // Length-delimited because the message is embedded in a parent as a sized byte block.
            super(FieldEncoding.LENGTH_DELIMITED, PosSize.class);
        }

        public final int encodedSize(PosSize posSize) {
            int i = 0;
            int encodedSizeWithTag = posSize.height != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, posSize.height) : 0;
            if (posSize.width != null) {
                i = ProtoAdapter.INT32.encodedSizeWithTag(2, posSize.width);
            }
            // Must equal what encode writes: height 100 takes 1 tag byte + 1 varint byte = 2,
            // width 300 takes 1 + 2 = 3, so 5 plus unknown bytes; a negative int32 takes a 10-byte
            // varint.
            return (encodedSizeWithTag + i) + posSize.unknownFields().size();
        }

        public final void encode(ProtoWriter protoWriter, PosSize posSize) throws IOException {
            if (posSize.height != null) {
                ProtoAdapter.INT32.encodeWithTag(protoWriter, 1, posSize.height);
            }
            if (posSize.width != null) {
                ProtoAdapter.INT32.encodeWithTag(protoWriter, 2, posSize.width);
            }
            // Unknown fields go last so unrecognized tags survive a decode/encode round trip.
            protoWriter.writeBytes(posSize.unknownFields());
        }

        public final PosSize decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // nextTag gives -1 when this message's bytes are exhausted; a tag seen twice keeps
                // the later value.
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            builder.height((Integer) ProtoAdapter.INT32.decode(protoReader));
                            break;
                        case 2:
                            builder.width((Integer) ProtoAdapter.INT32.decode(protoReader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                            // Unrecognized tags are read with the raw adapter for their wire type
                            // and kept instead of discarded.
                            builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                            break;
                    }
                } else {
                    // Must receive the token beginMessage returned, closing this message's scope
                    // in the reader.
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                }
            }
        }

        public final PosSize redact(PosSize posSize) {
            Builder newBuilder = posSize.newBuilder();
            // Strips only unknown fields; height and width are not marked redacted and stay as
            // they are.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<PosSize, Builder> {
        public Integer height;
        public Integer width;

        public final PosSize build() {
            // No validation, so the built message may hold null height or width.
            return new PosSize(this.height, this.width, super.buildUnknownFields());
        }

        public final Builder height(Integer num) {
            this.height = num;
            return this;
        }

        public final Builder width(Integer num) {
            this.width = num;
            return this;
        }
    }
}
