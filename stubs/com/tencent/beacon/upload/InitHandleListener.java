// Stand-in for Tencent Beacon's InitHandleListener (callback of the statistics SDK's set-up):
// the tree only passes it on.
package com.tencent.beacon.upload;

public interface InitHandleListener {
}
