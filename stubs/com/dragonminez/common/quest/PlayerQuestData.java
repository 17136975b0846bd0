// Stand-in for DragonMineZ's PlayerQuestData: the quests a player has completed, by "saga:id" key.
package com.dragonminez.common.quest;

import java.util.HashSet;
import java.util.Set;

public final class PlayerQuestData {
    private final Set<String> completed = new HashSet<>();

    public static String sagaQuestKey(String sagaId, int questId) {
        return sagaId + ":" + questId;
    }

    public boolean isQuestCompleted(String questKey) {
        return completed.contains(questKey);
    }

    public void completeQuest(String questKey) {
        completed.add(questKey);
    }
}
