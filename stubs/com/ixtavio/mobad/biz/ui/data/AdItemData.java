// Stand-in for the OPPO mobile ad SDK (its com.ixtavio internals, the parts the tree lacks), which no registry
// serves: every ad request reports "no ad" through its failure callback and nothing is shown or opened.
package com.ixtavio.mobad.biz.ui.data;

import java.io.Serializable;

/** The data of one ad item handed to the ad page. */
public class AdItemData implements Serializable {
}
