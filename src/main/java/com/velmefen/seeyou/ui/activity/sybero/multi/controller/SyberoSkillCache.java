/*
 * Caches one SyberoSkill for each SyberoDate, and supplies fixed or default text when no entry is
 * stored.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.controller;

import android.text.TextUtils;

import com.oblatia.home.sybero.model.SyberoDate;
import com.oblatia.home.sybero.model.SyberoEfficacyPhase;
import com.oblatia.home.sybero.model.SyberoSkill;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Lookups rely on SyberoDate's equals and hashCode, since it is the HashMap key.
 */
class SyberoSkillCache {
    private final Map<SyberoDate, SyberoSkill> skillCache;

    @NotNull
    SyberoSkill getSkill(@NotNull SyberoDate dateInfo) {
        if (dateInfo.phase == SyberoEfficacyPhase.UNKNOWN) {  //UNKNOWN 未知的阶段
            return new SyberoSkill(-1L, "准备开始备孕啦？点击这里，开启经期记录，查看你们的最佳备孕时刻吧！");
        } else {
            SyberoSkill skill = this.skillCache.get(dateInfo);
            if (skill == null) {  //如果没有最佳受孕时刻的提示语，则显示默认的
                // The default text is chosen by offset shifted by 14: offset -14 gives index 0 and
                // offset 0 gives index 14, and any index outside the array falls back to 0.
                int index = dateInfo.offset + 14;
                if (index < 0 || index >= SyberoSkill.DEFAULT_SKILLS.length) {
                    index = 0;
                }

                skill = new SyberoSkill(-1L, SyberoSkill.DEFAULT_SKILLS[index]);
            }

            return skill;
        }
    }

    void putSkill(@NotNull SyberoDate dateInfo, SyberoSkill skill, boolean replaceIfExists) {
        // Stores only a non-null skill with non-empty content, and keeps an existing entry unless
        // replaceIfExists is true.
        if ((replaceIfExists || !this.skillCache.containsKey(dateInfo)) && skill != null && !TextUtils.isEmpty(skill.content)) {
            this.skillCache.put(dateInfo, skill);
        }

    }

    SyberoSkillCache() {
        this.skillCache = new HashMap();
    }
}
