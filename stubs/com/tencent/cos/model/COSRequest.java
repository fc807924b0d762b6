// Stand-in for the Tencent COS SDK's COSRequest (not served by Maven Central): the request type the
// upload listener is told about.
package com.tencent.cos.model;

public class COSRequest {
}
