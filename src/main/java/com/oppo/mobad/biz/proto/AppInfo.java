/*
 * Holds an app's appId, pkgName and verName as an immutable Wire protobuf message and converts it
 * to and from the wire format. Values are set on the mutable Builder and fixed by build(). The
 * shared ADAPTER writes and reads them under tags 1, 2 and 3. A null field is simply absent on the
 * wire, and tags the adapter does not know are kept as raw bytes, so a decode followed by an
 * encode does not lose them.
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

public final class AppInfo extends Message<AppInfo, AppInfo.Builder> {
    public static final ProtoAdapter<AppInfo> ADAPTER = new AppInfoAdapter();
    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_PKGNAME = "";
    public static final String DEFAULT_VERNAME = "";
    private static final long serialVersionUID = 0;
    /**
     * These tag numbers must match the cases in decode and the encodeWithTag calls, or data that
     * is already encoded will be read into the wrong fields.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String appId;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String pkgName;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String verName;

    /**
     * Setters return this for chaining and accept null, and build() performs no checks, so any mix
     * of missing fields gives a valid message.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<AppInfo, Builder> {
        public String appId;
        public String pkgName;
        public String verName;

        public final Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public final AppInfo build() {
            // Unknown bytes gathered during decode, or copied in by newBuilder, are carried into
            // the new message here.
            return new AppInfo(this.appId, this.pkgName, this.verName, super.buildUnknownFields());
        }

        public final Builder pkgName(String pkgName) {
            this.pkgName = pkgName;
            return this;
        }

        public final Builder verName(String verName) {
            this.verName = verName;
            return this;
        }
    }

    private static final class AppInfoAdapter extends ProtoAdapter<AppInfo> {
        AppInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AppInfo.class);
        }

        /**
         * Setters overwrite, so if a tag appears twice the last value read wins.
         */
        public final AppInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.appId(ProtoAdapter.STRING.decode(reader));
                        // continue goes back to nextTag; the break in the default branch only
                        // leaves the switch, which has the same effect.
                        continue;
                    case 2:
                        builder.pkgName(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 3:
                        builder.verName(ProtoAdapter.STRING.decode(reader));
                        continue;
                    default:
                        // An unrecognised tag is read using the encoding it was written with and
                        // stored raw, so fields from a newer schema survive.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Non-null fields are written in tag order, and the unknown bytes are appended after them
         * unchanged.
         */
        public final void encode(ProtoWriter writer, AppInfo value) throws IOException {
            if (value.appId != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.appId);
            }
            if (value.pkgName != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.pkgName);
            }
            if (value.verName != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 3, value.verName);
            }
            writer.writeBytes(value.unknownFields());
        }

        /**
         * This must agree byte for byte with encode, because a parent message uses it for the
         * length prefix. For example, appId="ab" alone takes 1 key byte, 1 length byte and 2 data
         * bytes, which is 4 bytes.
         */
        public final int encodedSize(AppInfo value) {
            return ((((value.appId != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.appId) : 0) + 0) + (value.pkgName != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.pkgName) : 0)) + (value.verName != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.verName) : 0)) + value.unknownFields().size();
        }

        /**
         * Every known field is kept; only the unknown bytes are dropped.
         */
        public final AppInfo redact(AppInfo value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public AppInfo(String appId, String pkgName, String verName) {
        this(appId, pkgName, verName, ByteString.EMPTY);
    }

    public AppInfo(String appId, String pkgName, String verName, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.appId = appId;
        this.pkgName = pkgName;
        this.verName = verName;
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AppInfo)) {
            return false;
        }
        AppInfo o = (AppInfo) other;
        boolean z = false;
        // Unknown fields are part of the comparison, so messages with the same known values but
        // different leftover tags are not equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.appId, o.appId) && Internal.equals(this.pkgName, o.pkgName) && Internal.equals(this.verName, o.verName)) {
            z = true;
        }
        return z;
    }

    public final int hashCode() {
        // The hash is cached in the inherited field, with 0 meaning not yet computed. A message
        // whose real hash is 0 recomputes it on every call and gets the same value each time.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // The result is ((u*37 + a)*37 + p)*37 + v, where u is the unknown-bytes hash and a, p and
        // v are the field hashes, or 0 when the field is null; int overflow wraps.
        int hashCode2 = unknownFields().hashCode() * 37;
        if (this.appId != null) {
            hashCode = this.appId.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode2 + hashCode) * 37;
        if (this.pkgName != null) {
            hashCode = this.pkgName.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode2 + hashCode) * 37;
        if (this.verName != null) {
            hashCode = this.verName.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = hashCode2 + hashCode;
        this.hashCode = hashCode;
        return hashCode;
    }

    public final Builder newBuilder() {
        Builder builder = new Builder();
        builder.appId = this.appId;
        builder.pkgName = this.pkgName;
        builder.verName = this.verName;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.appId != null) {
            builder.append(", appId=").append(this.appId);
        }
        if (this.pkgName != null) {
            builder.append(", pkgName=").append(this.pkgName);
        }
        if (this.verName != null) {
            builder.append(", verName=").append(this.verName);
        }
        // Each present field is prefixed with ", ", so replacing the first two characters gives,
        // for example, "AppInfo{appId=x, verName=1}". When every field is null, the empty buffer
        // becomes "AppInfo{}".
        return builder.replace(0, 2, "AppInfo{").append('}').toString();
    }
}
