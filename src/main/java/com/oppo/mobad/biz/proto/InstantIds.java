/*
 * Defines an immutable protobuf message with two optional string fields, tag 1 and tag 2, using
 * the Wire library. Instances come from the constructors or the nested Builder, and the shared
 * ADAPTER converts them to and from wire bytes. Decoding fills a Builder and then calls build. A
 * field left null is absent on the wire, and tags the adapter does not recognise are kept as
 * unknown fields so they survive a decode-then-encode round trip.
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

public final class InstantIds extends Message<InstantIds, InstantIds.Builder> {
    /**
     * One adapter instance is passed to every message through super, and size, encode, decode and
     * redact all go through it.
     */
    public static final ProtoAdapter<InstantIds> ADAPTER = new InstantIdsAdapter();

    private static final long serialVersionUID = 0;

    public static final String DEFAULT_ORIGIN = "";

    public static final String DEFAULT_SECRET = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String origin;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String secret;

    public InstantIds(String origin, String secret) {
        this(origin, secret, ByteString.EMPTY);
    }

    /**
     * Neither field is checked for null. Null means the field is absent, so encode, toString and
     * hashCode all skip it.
     */
    public InstantIds(String origin, String secret, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.origin = origin;
        this.secret = secret;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof InstantIds)) return false;
        InstantIds o = (InstantIds) other;
        // Unknown fields count toward equality, so two messages with the same origin and secret
        // but different unrecognised tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(origin, o.origin)
                && Internal.equals(secret, o.secret);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. If
        // the real hash is 0 it is recomputed on every call, which still gives the same value
        // because the fields are final.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (origin != null ? origin.hashCode() : 0);
            result = result * 37 + (secret != null ? secret.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.origin = origin;
        builder.secret = secret;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (origin != null) builder.append(", origin=").append(origin);
        if (secret != null) builder.append(", secret=").append(secret);
        // Each present field adds a leading comma and space, and replace swaps the first two
        // characters for the class prefix. With both fields null the buffer is empty, replace
        // clamps its end to the length, and the result is InstantIds{}.
        return builder.replace(0, 2, "InstantIds{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<InstantIds, Builder> {
        public String origin;

        public String secret;

        public Builder() {
        }

        public Builder origin(String origin) {
            this.origin = origin;
            return this;
        }

        public Builder secret(String secret) {
            this.secret = secret;
            return this;
        }

        @Override
        public InstantIds build() {
            // buildUnknownFields gathers what addUnknownField or addUnknownFields collected, so a
            // decoded message keeps tags it did not recognise.
            return new InstantIds(origin, secret, super.buildUnknownFields());
        }
    }

    private static final class InstantIdsAdapter extends ProtoAdapter<InstantIds> {
        InstantIdsAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, InstantIds.class);
        }

        @Override
        public int encodedSize(InstantIds value) {
            // This must count exactly the bytes that encode writes, so it uses the same null
            // checks. For origin "ab" alone, one key byte for tag 1, one length byte and two
            // content bytes give 4.
            return (value.origin != null ? STRING.encodedSizeWithTag(1, value.origin) : 0)
                    + (value.secret != null ? STRING.encodedSizeWithTag(2, value.secret) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, InstantIds value) throws IOException {
            if (value.origin != null) STRING.encodeWithTag(writer, 1, value.origin);
            if (value.secret != null) STRING.encodeWithTag(writer, 2, value.secret);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public InstantIds decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes. A repeated tag calls the
            // setter again, so the last value read wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.origin(STRING.decode(reader)); break;
                    case 2: builder.secret(STRING.decode(reader)); break;
                    default: {
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // stored rather than dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // This must be paired with the token from beginMessage so the reader returns to the
            // bounds of any enclosing message.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public InstantIds redact(InstantIds value) {
            // Both known fields are copied unchanged; only the unknown fields are removed.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
