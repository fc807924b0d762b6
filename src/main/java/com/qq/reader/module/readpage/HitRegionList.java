/*
 * Collects the tap regions of one rendered page. hitTest returns true at the first non-null region
 * that contains the point, and returns false when the list is empty.
 */
package com.qq.reader.module.readpage;

import java.util.ArrayList;
import java.util.List;

public class HitRegionList {
    private List<HitRegion> regions = new ArrayList<HitRegion>();
    
    public void addRegion(HitRegion region) {
        regions.add(region);
    }
    
    public boolean hitTest(int x, int y) {
        for (HitRegion region : regions)
            if (region != null && region.containsPoint(x, y))
                return true;
        
        return false;
    }
    
    public void clearRegions() {
        regions.clear();
    }
}
