/*
 * Holds two strings, url (tag 1) and md5 (tag 2), as an immutable protobuf message on the Wire
 * runtime. The nested adapter encodes the non-null fields in tag order, followed by any unknown
 * fields kept from decoding. On decode it fills a Builder tag by tag and builds the message when
 * the reader reports the end. newBuilder copies an instance back into a Builder for making altered
 * copies, and hashCode caches its result on the instance.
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

public final class MaterialFile extends Message<MaterialFile, MaterialFile.Builder> {
    /**
     * Single shared codec; both constructors pass it to Message so an instance can serialize
     * itself.
     */
    public static final ProtoAdapter<MaterialFile> ADAPTER = new MaterialFileAdapter();
    /**
     * Not applied by decode or build: a missing tag 1 leaves url null.
     */
    public static final String DEFAULT_URL = "";
    public static final String DEFAULT_MD5 = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String url;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String md5;

    public MaterialFile(String str, String str2) {
        // Empty unknown fields, so only url and md5 are encoded for an instance built here.
        this(str, str2, ByteString.EMPTY);
    }

    public MaterialFile(String str, String str2, ByteString byteString) {
        super(ADAPTER, byteString);
        this.url = str;
        this.md5 = str2;
    }

    public boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MaterialFile)) {
            return false;
        }
        MaterialFile materialFile = (MaterialFile) obj;
        // Unrecognized bytes take part in equality alongside url and md5; Internal.equals counts
        // two nulls as equal.
        if (!unknownFields().equals(materialFile.unknownFields()) || !Internal.equals(this.url, materialFile.url) || !Internal.equals(this.md5, materialFile.md5)) {
            z = false;
        }
        return z;
    }

    public int hashCode() {
        int i = 0;
        int i2 = this.hashCode;
        // A cached value of zero reads as "not computed", so a true zero hash is rebuilt on every
        // call.
        if (i2 == 0) {
            i2 = unknownFields().hashCode();
            // Null fields count as 0 and each step multiplies by 37: unknown-field hash 1, url
            // hash 2 and md5 hash 3 give (1*37+2)*37+3 = 1446.
            i2 = (((this.url != null ? this.url.hashCode() : 0) + (i2 * 37)) * 37) + (this.md5 != null ? this.md5.hashCode() : 0);
            this.hashCode = i2;
        }
        return i2;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.url = this.url;
        builder.md5 = this.md5;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.url != null) {
            stringBuilder.append(", url=").append(this.url);
        }
        if (this.md5 != null) {
            stringBuilder.append(", md5=").append(this.md5);
        }
        // Drops the leading ", " of the first part by replacing it with the prefix; with both
        // fields null the result is MaterialFile{}.
        return stringBuilder.replace(0, 2, "MaterialFile{").append('}').toString();
    }

    private static final class MaterialFileAdapter extends ProtoAdapter<MaterialFile> {
        MaterialFileAdapter() {
            // Length-delimited because a parent message embeds this one as a sized byte block.
            super(FieldEncoding.LENGTH_DELIMITED, MaterialFile.class);
        }

        public final int encodedSize(MaterialFile materialFile) {
            int i = 0;
            int encodedSizeWithTag = materialFile.url != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, materialFile.url) : 0;
            if (materialFile.md5 != null) {
                i = ProtoAdapter.STRING.encodedSizeWithTag(2, materialFile.md5);
            }
            // Has to match encode byte for byte: each non-null string costs 1 tag byte, a length
            // varint and its UTF-8 bytes, so a url of 10 ASCII characters adds 12.
            return (encodedSizeWithTag + i) + materialFile.unknownFields().size();
        }

        public final void encode(ProtoWriter protoWriter, MaterialFile materialFile) throws IOException {
            if (materialFile.url != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, materialFile.url);
            }
            if (materialFile.md5 != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, materialFile.md5);
            }
            // Writes unknown fields last so tags this class does not know are carried through
            // unchanged on re-encode.
            protoWriter.writeBytes(materialFile.unknownFields());
        }

        public final MaterialFile decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // -1 marks the end of this message's bytes; a repeated tag replaces the value set
                // earlier in the builder.
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            builder.url((String) ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 2:
                            builder.md5((String) ProtoAdapter.STRING.decode(protoReader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                            // Unknown tags are decoded with the raw adapter for their wire type
                            // and stored, not skipped.
                            builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                            break;
                    }
                } else {
                    // The token from beginMessage must be passed back here to close this message's
                    // scope.
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                }
            }
        }

        public final MaterialFile redact(MaterialFile materialFile) {
            Builder newBuilder = materialFile.newBuilder();
            // Clears only unknown fields; url and md5 are not marked redacted and are kept.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<MaterialFile, Builder> {
        public String md5;
        public String url;

        public final MaterialFile build() {
            // No checks are done, so url or md5 may be null in the built message.
            return new MaterialFile(this.url, this.md5, super.buildUnknownFields());
        }

        public final Builder md5(String str) {
            this.md5 = str;
            return this;
        }

        public final Builder url(String str) {
            this.url = str;
            return this;
        }
    }
}
