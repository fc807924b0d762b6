/*
 * Immutable result of a download, built through its nested Builder. The builder's defaults
 * describe a failed download with no known length.
 */
package com.oppo.mobad.api.impl.params;

public class DownloadResponse {

    public final boolean success; //下载是否成功
    public final long contentLength; //如果下载成功时，则返回下载的内容长度

    /**
     * Copies the builder's current values into final fields, so later builder changes do not
     * affect this object.
     */
    public DownloadResponse(Builder builder) {
        this.success = builder.success;
        this.contentLength = builder.contentLength;
    }

    @Override
    public String toString() {
        return "DownloadResponse{" +
                "success=" + success +
                ", contentLength=" + contentLength +
                '}';
    }

    public static class Builder {
        private boolean success = false; //下载是否成功
        /**
         * A value of -1 means no length was set. For example, new
         * Builder().setSuccess(true).build() gives success=true and contentLength=-1.
         */
        private long contentLength = -1; //如果下载成功时，则返回下载的内容长度

        public Builder() {}

        public DownloadResponse build() {
            return new DownloadResponse(this);
        }

        public Builder setContentLength(long contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        public Builder setSuccess(boolean success) {
            this.success = success;
            return this;
        }
    }

}
