package com.velmefen.seeyou.protocol;

import android.content.Context;
import android.content.Intent;

import com.oblatia.framework.summer.ProtocolShadow;

@ProtocolShadow("Seeyou2Tool")
public interface Seeyou2ToolStub extends Base2ToolStub {

    /**
     * 进入知识库
     *
     * @param context
     */
    public Intent getKnowledgeIntent(Context context);

    /**
     * 进入知识搜索
     *
     * @param context
     * @param from_lmf_type
     * @param keyword
     * @param toolFirstClazz
     * @param bOver
     * @param mUrl
     */
    public Intent getKnowledgeSearchIntent(Context context, int from_lmf_type, String keyword, String toolFirstClazz, boolean bOver, String mUrl);

    /**
     * 产检
     *
     * @param context
     */
    public Intent getAntenatalCareIntent(Context context, int from, String address, int toolFirstCLass);

    /**
     * 胎动页面
     *
     * @param context
     */
    public Intent getTaiDongIntent(Context context);

    /**
     * 登录成功
     *
     * @param userId
     */
    public void onLoginSuccess(long userId);

    /**
     * B超页面
     *
     * @param context
     * @param from
     */
    public Intent getBScanIntent(Context context, int from);

    /**
     * 获取排卵试纸首页
     *
     * @param context
     */
    public Intent getOvulatePaperIntent(Context context);

    /**
     * 备孕测算，进入，首次记录：保存
     */
    public void saveFirstRecordPaper();

    /**
     * 提示曝光
     * @param context
     * @param taiProductType
     * @param testType
     * @param tsnId
     */
    public void exposureForTip(Context context, int taiProductType, int testType, int tsnId, String tn);

    /**
     * 迁移旧的sp数据
     */
    public void migrateOldSpData();
}
