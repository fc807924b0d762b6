// Stand-in for QAPM's IPluginReport (report sink of the monitoring plug-ins): the tree only
// holds it.
package com.tencent.qapmsdk.common.reporter;

public interface IPluginReport {
}
