/* Stand-in for WorldGuard's set of regions at a position. */
package com.sk89q.worldguard.protection;

import java.util.Iterator;
import java.util.List;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class ApplicableRegionSet implements Iterable<ProtectedRegion> {

    private final List<ProtectedRegion> regions;

    public ApplicableRegionSet(List<ProtectedRegion> regions) {
        this.regions = regions;
    }

    /**
     * Iterates in the order regions were added, without the ordering by region priority that
     * WorldGuard applies.
     */
    public Iterator<ProtectedRegion> iterator() {
        return regions.iterator();
    }
}
