/*
 * Declares one GET request for pre-pregnancy skill tools, with phase and day sent as query
 * parameters. For example, phase 2 and day 5 request
 * v3/pre_pregnancy_skill_tool?phase=2&day_of_phase=5.
 */
package com.oblatia.home.sybero.skill.api;

import com.oblatia.home.sybero.skill.model.SkillModel;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.Query;

public interface SkillToolApi {
    /**
     * 备孕实用技能
     */
    @GET("v3/pre_pregnancy_skill_tool")
    Call<NetResponse<SkillModel>> fetchSkill(
            @Query("phase") final int phase,
            @Query("day_of_phase") final int day
    );
}
