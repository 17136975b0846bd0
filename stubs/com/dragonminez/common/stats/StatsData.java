// Stand-in for DragonMineZ's StatsData: a player's stats, of which the mod reads the quest data.
package com.dragonminez.common.stats;

import com.dragonminez.common.quest.PlayerQuestData;

public final class StatsData {
    private final PlayerQuestData questData = new PlayerQuestData();

    public PlayerQuestData getPlayerQuestData() {
        return questData;
    }
}
