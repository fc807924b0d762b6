// Stand-in for the Tencent COS SDK's COSConfig (object storage upload SDK, not served by Maven Central):
// the member the tree calls.
package com.tencent.cos;

public class COSConfig {
    private String endPoint;

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }
}
