/*
 * Reads whether a player has finished a quest from the player's stats capability, and reduces the
 * answer to three outcomes. A missing capability or missing quest data is kept apart from a quest
 * that is not finished. The Raditz methods are shorthands that pass one fixed key into the general
 * lookup.
 */
package com.pririra.progression;

import com.dragonminez.common.quest.PlayerQuestData;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;

import net.minecraft.server.level.ServerPlayer;

public final class DmzProgressionAccess {

    public static final String RADITZ_SAGA_ID = "saiyan_saga";
    public static final int RADITZ_QUEST_ID = 1;
    /**
     * Built once when the class loads by PlayerQuestData.sagaQuestKey, so it follows whatever key
     * format that method produces.
     */
    public static final String RADITZ_QUEST_KEY = PlayerQuestData.sagaQuestKey(RADITZ_SAGA_ID, RADITZ_QUEST_ID);

    private DmzProgressionAccess() {
    }

    public static QuestCompletion getRaditzCompletion(ServerPlayer player) {
        return getQuestCompletion(player, RADITZ_QUEST_KEY);
    }

    public static QuestCompletion getQuestCompletion(ServerPlayer player, String questKey) {
        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
        // UNAVAILABLE covers both cases: no capability, or a capability with no quest data; the
        // boolean helpers count it as not completed.
        if (data == null || data.getPlayerQuestData() == null) {
            return QuestCompletion.UNAVAILABLE;
        }

        return data.getPlayerQuestData().isQuestCompleted(questKey)
            ? QuestCompletion.COMPLETED
            : QuestCompletion.NOT_COMPLETED;
    }

    public static boolean hasCompletedRaditzQuest(ServerPlayer player) {
        return getRaditzCompletion(player) == QuestCompletion.COMPLETED;
    }

    public static boolean hasCompletedQuest(ServerPlayer player, String questKey) {
        return getQuestCompletion(player, questKey) == QuestCompletion.COMPLETED;
    }

    public enum QuestCompletion {
        COMPLETED,
        NOT_COMPLETED,
        UNAVAILABLE
    }
}
