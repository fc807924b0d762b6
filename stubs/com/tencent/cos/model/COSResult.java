// Stand-in for the Tencent COS SDK's COSResult (not served by Maven Central): the fields the tree reads.
package com.tencent.cos.model;

public class COSResult {
    public int code;
    public String msg;
}
