/*
 * Base class for the plugin managers. Each instance gets a DAO from BaseDaoFactory and a TAG from
 * its runtime class name. It builds the form and common HTTP clients lazily, and adds auth params
 * to their protocols on every call. It reads the user id, role mode and selected baby from the
 * global CSI context. The baby helpers narrow queries to the selected baby, and copy a newly known
 * real or virtual baby id into one user's stored BaseBabyRelatedDO rows.
 */
package com.oblatia.pregnancy.plugin.manager;

import android.content.Context;

import com.example.pregnancy_middleware.R;
import com.quavolix.calendar.model.BabyModel;
import com.oblatia.app.common.http.CommonHttpClient;
import com.oblatia.common.utils.StringExtKt;
import com.oblatia.yunyuhome.DefaultCsiContextHolder;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.pregnancy.data.BaseBabyRelatedDO;
import app.AppContextHolder;
import com.oblatia.pregnancy.plugin.app.FormHttpHelper;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.sqlite.Selector;
import com.oblatia.sdk.common.database.sqlite.WhereBuilder;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.core.Logger2;

import java.util.List;

public class ToolBaseManager extends VelmefenManager {

    protected final String TAG;
    protected BaseDAO baseDAO;
    private FormHttpHelper formhttpProtocolHelper;
    private CommonHttpClient httpProtocolHelper;

    public ToolBaseManager() {
        // TAG is the concrete subclass name, for example "OblatiaStatisticalManager".
        TAG = getClass().getSimpleName();
        baseDAO = BaseDaoFactory.createDao();
    }

    /**
     * 添加与宝宝相关的条件
     */
    protected final WhereBuilder addBabyInfoWhere(WhereBuilder sqlCondition) {
        // The real baby id is preferred; when it is 0 the virtual id is matched instead. For
        // example, babyId 0 and virtual id 42 add baby_virtual_id = 42. With no selected baby, the
        // condition is returned unchanged.
        BabyModel babyModel = getSelectBaby();
        if (babyModel != null) {
            if (babyModel.getBabyId() != 0) {
                sqlCondition = sqlCondition.and("baby_id", "=", String.valueOf(babyModel.getBabyId()));
            } else {
                sqlCondition = sqlCondition.and("baby_virtual_id", "=", babyModel.getBabyVirtualId());
            }
        }
        return sqlCondition;
    }


    /**
     * 更新对应数据的宝宝id
     */
    public <T extends BaseBabyRelatedDO> void bindBabyId(BabyModel babyModel, Class<T> clz, long userId) {
        if (babyModel == null) {
            return;
        }
        // Both ids must be non-zero, because the query matches on the virtual id and writes the
        // real one.
        if (babyModel.getBabyVirtualId() == 0 || babyModel.getBabyId() == 0) {
            // 参数不合法
            return;
        }
        Logger2.debug(TAG, "bindBabyId, babyModel: %1$s", babyModel);
        // Selects the user's rows that still have baby_id "0" but already carry this baby's
        // virtual id.
        WhereBuilder sqlCondition = WhereBuilder.create("userId", "=", userId).and("baby_id", "=", "0").and("baby_virtual_id", "=", String.valueOf(babyModel.getBabyVirtualId()));
        List<T> list = baseDAO.query(clz, Selector.from(clz).where(sqlCondition));
        if (list != null) {
            Logger2.debug(TAG, "bindBabyId, record count: %1$d", list.size());
            for (T t : list) {
                t.setBaby_id(babyModel.getBabyId());
            }
            // Only the baby_id column is written back for the matched rows.
            baseDAO.updateAll(list, "baby_id");
        }
    }

    /**
     * 更新对应数据的宝宝虚拟id
     */
    public <T extends BaseBabyRelatedDO> void bindBabyVirtualid(BabyModel babyModel, Class<T> clz, long userId) {
        if (babyModel == null) {
            return;
        }
        if (babyModel.getBabyVirtualId() == 0 || babyModel.getBabyId() == 0) {
            // 参数不合法
            return;
        }
        Logger2.debug(TAG, "bindBabyVirtualid, babyModel: %1$s", babyModel);
        // The reverse case: rows that have the real baby id but a virtual id still at "0".
        WhereBuilder sqlCondition = WhereBuilder.create("userId", "=", userId).and("baby_id", "=", String.valueOf(babyModel.getBabyId())).and("baby_virtual_id", "=", "0");
        List<T> list = baseDAO.query(clz, Selector.from(clz).where(sqlCondition));
        if (list != null) {
            Logger2.debug(TAG, "bindBabyVirtualid, record count: %1$d", list.size());
            for (T t : list) {
                t.setBaby_virtual_id(babyModel.getBabyVirtualId());
            }
            // Only baby_virtual_id is written back.
            baseDAO.updateAll(list, "baby_virtual_id");
        }
    }

    /**
     * 通过用户Id创建sql条件
     */
    protected final WhereBuilder createUserIdWhere(long userId) {
        return WhereBuilder.create("userId", "=", userId);
    }

    protected HttpBizProtocol getFormHttpBizProtocol() {
        // The client is created once per manager and cached, while auth params are applied again
        // on each call.
        if (formhttpProtocolHelper == null) {
            formhttpProtocolHelper = new FormHttpHelper(AppContextHolder.getContext());
        }
        return RequestHelper.addAuthParams(AppContextHolder.getContext(), formhttpProtocolHelper.getProtocol());
    }

    /**
     * Http请求协议头
     */
    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        if (httpProtocolHelper == null) {
            httpProtocolHelper = new CommonHttpClient(AppContextHolder.getContext());
        }
        return RequestHelper.addAuthParams(AppContextHolder.getContext(), httpProtocolHelper.getProtocol());
    }

    /**
     * 获取用户id(全局csi)
     */
    public long getUserId() {
        // Reads the id from the global CSI context on every call; nothing is cached here.
        return DefaultCsiContextHolder.getCsiContext().getUserId();
    }

    /**
     * 获取模式信息
     */
    public int getRoleMode() {
        return DefaultCsiContextHolder.getCsiContext().getMode();
    }

    /**
     * 获取当前模式描述字串
     */
    public String getStringByMode(Context context) {
        return getStringByMode(context,getRoleMode());
    }

    public String getStringByMode(Context context,int mode) {
        // Modes 0 to 3 map to string resources; any other mode gives an empty string.
        switch (mode) {
            case 0:
                return StringExtKt.getString(R.string.mode_normal_sub_title);
            case 1:
                return StringExtKt.getString(R.string.mode_prepare_babyout_sub_title);
            case 2:
                return StringExtKt.getString(R.string.mode_prepare_pregnancy_sub_title);
            case 3:
                return StringExtKt.getString(R.string.mode_mother_sub_title);
        }
        return "";
    }

    /**
     * 获取当前选择的宝宝（全局csi）
     */

    protected BabyModel getSelectBaby() {
        return DefaultCsiContextHolder.getCsiContext().getSelectBabyModel();
    }

    /**
     * 升级宝宝id时用的处理
     */
    public <T extends BaseBabyRelatedDO> void handleBabyIdUpgrade(BabyModel babyModel, Class<T> clz, long userId) {
        // Only a null model is rejected here; the bind methods' zero-id check is not applied, so
        // the model's ids are written as they are.
        if (babyModel == null) {
            return;
        }
        Logger2.debug(TAG, "handleBabyIdUpgrade, babyModel: %1$s", babyModel);
        // Matches the user's rows that have neither id set, meaning both columns equal "0".
        WhereBuilder sqlCondition = WhereBuilder.create("userId", "=", userId).and("baby_id", "=", "0").and("baby_virtual_id", "=", "0");
        List<T> list = baseDAO.query(clz, Selector.from(clz).where(sqlCondition));
        if (list != null) {
            Logger2.debug(TAG, "handleBabyIdUpgrade, record count: %1$d", list.size());
            for (T t : list) {
                t.setBaby_id(babyModel.getBabyId());
                t.setBaby_virtual_id(babyModel.getBabyVirtualId());
            }
            // Both id columns are written in a single updateAll call.
            baseDAO.updateAll(list, "baby_id", "baby_virtual_id");
        }
    }

}
