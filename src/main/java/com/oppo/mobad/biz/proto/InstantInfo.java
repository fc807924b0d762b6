/*
 * Defines an immutable protobuf message with a boolean at tag 1 and two strings at tags 2 and 3,
 * using the Wire library. The nested Builder collects values, and build produces the message with
 * any unknown fields gathered along the way. The private adapter held in ADAPTER computes sizes,
 * writes present fields in tag order followed by the unknown bytes, and reads fields back through
 * a Builder. Each field is nullable, and null means absent, so callers can tell a field that was
 * never sent from one explicitly set.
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

public final class InstantInfo extends Message<InstantInfo, InstantInfo.Builder> {
    /**
     * Every instance hands this same adapter to super, and all serialization and redaction go
     * through it.
     */
    public static final ProtoAdapter<InstantInfo> ADAPTER = new InstantInfoAdapter();

    private static final long serialVersionUID = 0;

    public static final Boolean DEFAULT_INSTALLED = false;

    public static final String DEFAULT_VERSION = "";

    public static final String DEFAULT_SDKVERSION = "";

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean installed;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String version;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sdkVersion;

    public InstantInfo(Boolean installed, String version, String sdkVersion) {
        this(installed, version, sdkVersion, ByteString.EMPTY);
    }

    /**
     * Values are stored as given with no null checks or defaults applied. Unknown fields passed
     * here are re-emitted by encode after the known fields.
     */
    public InstantInfo(Boolean installed, String version, String sdkVersion, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.installed = installed;
        this.version = version;
        this.sdkVersion = sdkVersion;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof InstantInfo)) return false;
        InstantInfo o = (InstantInfo) other;
        // Unknown fields are compared first and must match too; Internal.equals treats two nulls
        // as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(installed, o.installed)
                && Internal.equals(version, o.version)
                && Internal.equals(sdkVersion, o.sdkVersion);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // The inherited hashCode field caches the result, and 0 means not computed. The mixing is
        // unknown fields, then installed, version and sdkVersion, each step multiplying by 37 with
        // null contributing 0.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (installed != null ? installed.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (sdkVersion != null ? sdkVersion.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.installed = installed;
        builder.version = version;
        builder.sdkVersion = sdkVersion;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (installed != null) builder.append(", installed=").append(installed);
        if (version != null) builder.append(", version=").append(version);
        if (sdkVersion != null) builder.append(", sdkVersion=").append(sdkVersion);
        // The first present field's leading comma and space are overwritten by the class prefix.
        // With every field null, replace on the empty buffer still yields InstantInfo{}.
        return builder.replace(0, 2, "InstantInfo{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<InstantInfo, Builder> {
        public Boolean installed;

        public String version;

        public String sdkVersion;

        public Builder() {
        }

        public Builder installed(Boolean installed) {
            this.installed = installed;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder sdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        @Override
        public InstantInfo build() {
            // Fields never set stay null here; build does not substitute the DEFAULT_ constants.
            return new InstantInfo(installed, version, sdkVersion, super.buildUnknownFields());
        }
    }

    private static final class InstantInfoAdapter extends ProtoAdapter<InstantInfo> {
        InstantInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, InstantInfo.class);
        }

        @Override
        public int encodedSize(InstantInfo value) {
            // This has to match encode byte for byte, with the same null guards. For example,
            // installed=false alone costs 2 bytes, a key byte for tag 1 plus a one-byte varint,
            // because only null is skipped.
            return (value.installed != null ? BOOL.encodedSizeWithTag(1, value.installed) : 0)
                    + (value.version != null ? STRING.encodedSizeWithTag(2, value.version) : 0)
                    + (value.sdkVersion != null ? STRING.encodedSizeWithTag(3, value.sdkVersion) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, InstantInfo value) throws IOException {
            // Fields are written in ascending tag order, and unknown fields are appended last in
            // their original encoded form.
            if (value.installed != null) BOOL.encodeWithTag(writer, 1, value.installed);
            if (value.version != null) STRING.encodeWithTag(writer, 2, value.version);
            if (value.sdkVersion != null) STRING.encodeWithTag(writer, 3, value.sdkVersion);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public InstantInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop ends when nextTag returns -1 at this message's end. If a tag appears twice,
            // the later value replaces the earlier through the setter.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.installed(BOOL.decode(reader)); break;
                    case 2: builder.version(STRING.decode(reader)); break;
                    case 3: builder.sdkVersion(STRING.decode(reader)); break;
                    default: {
                        // Unrecognised tags are decoded with the raw adapter for their wire type
                        // and kept, so re-encoding reproduces them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // This closes the message opened by beginMessage using its token, restoring the
            // reader's limit for any outer message.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public InstantInfo redact(InstantInfo value) {
            // All three known fields are kept as they are, and only the unknown fields are cleared
            // before rebuilding.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
