// Stand-in for DragonMineZ's StatsCapability: the token that names the stats capability.
package com.dragonminez.common.stats;

public final class StatsCapability {
    public static final StatsCapability INSTANCE = new StatsCapability();

    private StatsCapability() {
    }
}
