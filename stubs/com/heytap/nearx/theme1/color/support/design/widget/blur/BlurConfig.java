/*
 * Stand-in for the NearX library's BlurConfig (com.heytap.nearx.theme1.color.support.design.widget.blur), the
 * settings of a background blur, which is not served: radius, downsample factor, overlay colour and
 * saturation, set through its Builder.
 */
package com.heytap.nearx.theme1.color.support.design.widget.blur;

public class BlurConfig {
    private final int radius;
    private final int downsampleFactor;
    private final int overlayColor;
    private final int saturation;

    private BlurConfig(Builder builder) {
        this.radius = builder.radius;
        this.downsampleFactor = builder.downsampleFactor;
        this.overlayColor = builder.overlayColor;
        this.saturation = builder.saturation;
    }

    public int getRadius() {
        return radius;
    }

    public int getDownsampleFactor() {
        return downsampleFactor;
    }

    public int getOverlayColor() {
        return overlayColor;
    }

    public int getSaturation() {
        return saturation;
    }

    public static class Builder {
        private int radius = 10;
        private int downsampleFactor = 1;
        private int overlayColor;
        private int saturation = 1;

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setDownsampleFactor(int downsampleFactor) {
            this.downsampleFactor = downsampleFactor;
            return this;
        }

        public Builder setOverlayColor(int overlayColor) {
            this.overlayColor = overlayColor;
            return this;
        }

        public Builder setSaturation(int saturation) {
            this.saturation = saturation;
            return this;
        }

        public BlurConfig build() {
            return new BlurConfig(this);
        }
    }
}
