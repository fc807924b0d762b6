// Stand-in for the data reporter SDK (com.iget.datareporter, a native uploader), which no registry
// serves: the members the tree calls; what is pushed is dropped.
package com.iget.datareporter;

public class DataReporter {
    public void push(byte[] data) {
    }
}
