// Stand-in for the Tencent COS SDK's PutObjectResult (not served by Maven Central): the fields the tree
// reads, the address of the stored object.
package com.tencent.cos.model;

public class PutObjectResult extends COSResult {
    public String access_url;
    public String url;
}
