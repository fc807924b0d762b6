/*
 * Holds a version name string (tag 1) and an integer version code (tag 2) as an immutable protobuf
 * message on the Wire runtime. The nested adapter moves instances to and from wire bytes: decode
 * fills a Builder one tag at a time and calls build, while encode writes the non-null known fields
 * and then any unknown fields kept from an earlier decode. newBuilder copies an instance into a
 * mutable Builder so a changed copy can be made, and the hash is computed lazily and cached on the
 * instance.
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

public final class MarketInfo extends Message<MarketInfo, MarketInfo.Builder> {
    /**
     * Single shared codec for this type; every constructor hands it to Message so an instance can
     * encode itself.
     */
    public static final ProtoAdapter<MarketInfo> ADAPTER = new MarketInfoAdapter();
    public static final String DEFAULT_VERNAME = "";
    /**
     * Neither the adapter nor the Builder applies this value, so a message without tag 2 keeps
     * verCode null.
     */
    public static final Integer DEFAULT_VERCODE = 100;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String verName;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer verCode;

    public MarketInfo(String str, Integer num) {
        // Uses no unknown fields, so an instance made here encodes only its two known fields.
        this(str, num, ByteString.EMPTY);
    }

    public MarketInfo(String str, Integer num, ByteString byteString) {
        super(ADAPTER, byteString);
        this.verName = str;
        this.verCode = num;
    }

    public boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MarketInfo)) {
            return false;
        }
        MarketInfo marketInfo = (MarketInfo) obj;
        // Unknown fields count toward equality, so equal name and code with different unrecognized
        // bytes still compare unequal; Internal.equals treats two nulls as equal.
        if (!unknownFields().equals(marketInfo.unknownFields()) || !Internal.equals(this.verName, marketInfo.verName) || !Internal.equals(this.verCode, marketInfo.verCode)) {
            z = false;
        }
        return z;
    }

    public int hashCode() {
        int i = 0;
        int i2 = this.hashCode;
        // Zero means "not yet computed", so a hash that really comes out as zero is recomputed on
        // each call.
        if (i2 == 0) {
            i2 = unknownFields().hashCode();
            // Folds with multiplier 37, a null field counting as 0: unknown-field hash 1, name
            // hash 2 and code 3 give (1*37+2)*37+3 = 1446.
            i2 = (((this.verName != null ? this.verName.hashCode() : 0) + (i2 * 37)) * 37) + (this.verCode != null ? this.verCode.hashCode() : 0);
            this.hashCode = i2;
        }
        return i2;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.verName = this.verName;
        builder.verCode = this.verCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.verName != null) {
            stringBuilder.append(", verName=").append(this.verName);
        }
        if (this.verCode != null) {
            stringBuilder.append(", verCode=").append(this.verCode);
        }
        // Each part starts with ", ", so the first two characters are swapped for the type prefix;
        // with both fields null the empty buffer becomes MarketInfo{}.
        return stringBuilder.replace(0, 2, "MarketInfo{").append('}').toString();
    }

    private static final class MarketInfoAdapter extends ProtoAdapter<MarketInfo> {
        MarketInfoAdapter() {
            // Length-delimited because the message travels as a nested byte block inside its
            // parent.
            super(FieldEncoding.LENGTH_DELIMITED, MarketInfo.class);
        }

        public final int encodedSize(MarketInfo marketInfo) {
            int i = 0;
            int encodedSizeWithTag = marketInfo.verName != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, marketInfo.verName) : 0;
            if (marketInfo.verCode != null) {
                i = ProtoAdapter.INT32.encodedSizeWithTag(2, marketInfo.verCode);
            }
            // Must equal exactly what encode writes: a name "1.0" costs 1 tag + 1 length + 3 bytes
            // = 5 and code 100 costs 1 tag + 1 varint byte = 2, so 7 plus the unknown bytes.
            return (encodedSizeWithTag + i) + marketInfo.unknownFields().size();
        }

        public final void encode(ProtoWriter protoWriter, MarketInfo marketInfo) throws IOException {
            if (marketInfo.verName != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, marketInfo.verName);
            }
            if (marketInfo.verCode != null) {
                ProtoAdapter.INT32.encodeWithTag(protoWriter, 2, marketInfo.verCode);
            }
            // Writes unknown fields after the known ones, so data from unrecognized tags survives
            // a decode/encode round trip.
            protoWriter.writeBytes(marketInfo.unknownFields());
        }

        public final MarketInfo decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // nextTag returns -1 once the message's bytes run out; a tag that appears twice
                // overwrites the earlier value in the builder.
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            builder.verName((String) ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 2:
                            builder.verCode((Integer) ProtoAdapter.INT32.decode(protoReader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                            // An unrecognized tag is read with the raw adapter for its wire type
                            // and kept as an unknown field instead of being dropped.
                            builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                            break;
                    }
                } else {
                    // endMessage must get the token that beginMessage returned for this same
                    // message.
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                }
            }
        }

        public final MarketInfo redact(MarketInfo marketInfo) {
            Builder newBuilder = marketInfo.newBuilder();
            // Only unknown fields are removed; no field here is marked redacted, so name and code
            // stay.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<MarketInfo, Builder> {
        public Integer verCode;
        public String verName;

        public final MarketInfo build() {
            // Builds without validation, so either field may be null; buildUnknownFields packs
            // whatever unknown fields decode or newBuilder added.
            return new MarketInfo(this.verName, this.verCode, super.buildUnknownFields());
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
