/*
 * Carries a screen's height and width (int32, tags 1 and 2) and its density (float, tag 3) as an
 * immutable Wire protobuf message. A Builder collects the values and build() fixes them. The
 * shared ADAPTER encodes the non-null fields in tag order and decodes them back, keeping
 * unrecognised tags as raw bytes. Any field may be null, which means absent on the wire rather
 * than zero.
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

public final class DevScreen extends Message<DevScreen, DevScreen.Builder> {
    public static final ProtoAdapter<DevScreen> ADAPTER = new DevScreenAdapter();
    public static final Float DEFAULT_DENSITY = Float.valueOf(0.0f);
    public static final Integer DEFAULT_HEIGHT = Integer.valueOf(0);
    public static final Integer DEFAULT_WIDTH = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * The fields are declared with density first, but the tags, the constructor and encoding all
     * use the order height, width, density.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#FLOAT", tag = 3)
    public final Float density;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer height;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 2)
    public final Integer width;

    public static final class Builder extends com.squareup.wire.Message.Builder<DevScreen, Builder> {
        public Float density;
        public Integer height;
        public Integer width;

        public final Builder density(Float density) {
            this.density = density;
            return this;
        }

        public final Builder height(Integer height) {
            this.height = height;
            return this;
        }

        public final Builder width(Integer width) {
            this.width = width;
            return this;
        }

        public final DevScreen build() {
            // The arguments are passed in the constructor's order of height, width, density, not
            // in the order the fields are declared.
            return new DevScreen(this.height, this.width, this.density, super.buildUnknownFields());
        }
    }

    private static final class DevScreenAdapter extends ProtoAdapter<DevScreen> {
        DevScreenAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, DevScreen.class);
        }

        /**
         * Setters overwrite, so a repeated tag keeps its last value. The break in each case leaves
         * only the switch, and the loop then reads the next tag.
         */
        public final DevScreen decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the bytes bounded by beginMessage are used up.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.height(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.width(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 3:
                        builder.density(ProtoAdapter.FLOAT.decode(reader));
                        break;
                    default:
                        // An unknown tag is stored raw together with its wire encoding, so encode
                        // can write it back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // This takes the token from beginMessage so that the reader returns to the bounds of
            // the enclosing message.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * A null field is left out completely. The raw unknown bytes always come after the known
         * fields.
         */
        public final void encode(ProtoWriter writer, DevScreen value) throws IOException {
            if (value.height != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.height);
            }
            if (value.width != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.width);
            }
            if (value.density != null) {
                ProtoAdapter.FLOAT.encodeWithTag(writer, 3, value.density);
            }
            writer.writeBytes(value.unknownFields());
        }

        public final int encodedSize(DevScreen value) {
            // This must match encode exactly. For example, height=100 costs 2 bytes (key and a
            // one-byte varint), density costs 5 bytes (key and four fixed bytes), and a negative
            // int32 takes a 10-byte varint.
            return ((((value.height != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.height) : 0) + 0) + (value.width != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.width) : 0)) + (value.density != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(3, value.density) : 0)) + value.unknownFields().size();
        }

        public final DevScreen redact(DevScreen value) {
            // This copies height, width and density and discards only the unknown bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public DevScreen(Integer height, Integer width, Float density) {
        this(height, width, density, ByteString.EMPTY);
    }

    public DevScreen(Integer height, Integer width, Float density, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.height = height;
        this.width = width;
        this.density = density;
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DevScreen)) {
            return false;
        }
        DevScreen o = (DevScreen) other;
        boolean z = false;
        // The unknown bytes count, so two screens with equal dimensions but different leftover
        // tags are not equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.height, o.height) && Internal.equals(this.width, o.width) && Internal.equals(this.density, o.density)) {
            z = true;
        }
        return z;
    }

    public final int hashCode() {
        // Zero marks a hash that has not been cached yet; a true hash of 0 is simply recomputed,
        // with the same result.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        // i2 starts at 0, so a null density adds nothing without needing an else branch.
        int i2 = 0;
        // The hash follows ((u*37 + h)*37 + w)*37 + d, where null fields count as 0 and overflow
        // wraps.
        int hashCode = unknownFields().hashCode() * 37;
        if (this.height != null) {
            i = this.height.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.width != null) {
            i = this.width.hashCode();
        } else {
            i = 0;
        }
        i += hashCode;
        hashCode = i * 37;
        if (this.density != null) {
            i2 = this.density.hashCode();
        }
        hashCode = i2 + hashCode;
        this.hashCode = hashCode;
        return hashCode;
    }

    public final Builder newBuilder() {
        Builder builder = new Builder();
        builder.height = this.height;
        builder.width = this.width;
        builder.density = this.density;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.height != null) {
            builder.append(", height=").append(this.height);
        }
        if (this.width != null) {
            builder.append(", width=").append(this.width);
        }
        if (this.density != null) {
            builder.append(", density=").append(this.density);
        }
        // The first ", " is swapped for the class prefix, so height=1920 and width=1080 print as
        // "DevScreen{height=1920, width=1080}", and an empty message prints as "DevScreen{}".
        return builder.replace(0, 2, "DevScreen{").append('}').toString();
    }
}
