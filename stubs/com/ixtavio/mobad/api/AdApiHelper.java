// Stand-in for the OPPO mobile ad SDK (its com.ixtavio internals, the parts the tree lacks), which no registry
// serves: every ad request reports "no ad" through its failure callback and nothing is shown or opened.
package com.ixtavio.mobad.api;

public class AdApiHelper {
}
