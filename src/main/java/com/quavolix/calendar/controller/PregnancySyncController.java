/*
 * Keeps local pregnancy records in step with a remote gestation service. Each write operation
 * (create, change dates, record a baby, finish, delete) submits a named network task that calls
 * the shared PregnancyIntelManager, unwraps the HttpResult through BaseNetEvent and parses its
 * JSON data. On success it stores the changed PregnancyModel through saveToDb and then reports a
 * Boolean to the callback. Read operations pull a whole gestation list and replace the stored
 * pregnancies with it, either for user id 0 or, through syncRelation, for a related user's id. One
 * instance is shared through getInstance, and every request goes through the single intelManager
 * it creates.
 */
package com.quavolix.calendar.controller;

import com.alibaba.fastjson.JSON;
import com.quavolix.account.group.model.GroupRelation;
import com.quavolix.calendar.mananger.PregnancyIntelManager;
import com.quavolix.calendar.model.BabyModel;
import com.quavolix.calendar.model.IntelBabyInfoModel;
import com.quavolix.calendar.model.IntelGestationListModel;
import com.quavolix.calendar.model.IntelGestationModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.util.DateUtil;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.period.base.event.BaseNetEvent;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONObject;

import app.AppContextHolder;
import common.callback.Callback2;
import callback.ResultCallback;

/**
 * Description 处理孕期接口同步
 *
 */
public class PregnancySyncController extends SeeyouController {

    /**
     * Tag passed to Logger2 when a create or update request does not come back successful.
     */
    private final String logTag = "IntelPregnancySycController";
    /**
     * Created in the private constructor and used for every server call, and for formatting the
     * dates sent to the server.
     */
    PregnancyIntelManager intelManager;

    /**
     * Turns a server baby record into a new local BabyModel and saves it with BabyInfoController.
     * The birthday is copied only when the string is non-empty and parses, the id and gestation id
     * are copied, and isChecked is set to 1. A null input changes nothing.
     */
    private void applyBabyInfo(IntelBabyInfoModel babyModel) {
        if (babyModel == null) {
            return;
        }
        BabyModel babyModel2 = BabyInfoController.getInstance().newBabyModel();
        if (!StringUtils.isEmpty(babyModel.getBirthday())) {
            Calendar calendar = PregnancySyncController.parseToCalendar(babyModel.getBirthday());
            if (calendar != null) {
                babyModel2.setBirthday(calendar.getTimeInMillis());
            }
        }
        babyModel2.setBabyId(babyModel.getId());
        babyModel2.setGestation_id(babyModel.getGestation_id());
        babyModel2.setIsChecked(1);
        BabyInfoController.getInstance().saveBaby(babyModel2);
    }

    /**
     * Parses the string with Joda's DateTime constructor, which accepts ISO 8601 text, and
     * converts the result to a Calendar for the default locale. Any parse failure prints the stack
     * trace and yields null, so callers that pass the value straight to a setter store null for a
     * malformed date.
     */
    public static Calendar parseToCalendar(String time) {
        try {
            DateTime dateTime = new DateTime(time);
            return dateTime.toCalendar(Locale.getDefault());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the one instance held by InstanceHolder; it is built on the first call, and that is
     * when the constructor reads the application context.
     */
    public static PregnancySyncController getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Uses the same list-replacement logic as saveGestationResult, but against the pregnancy
     * manager of the given user id and without calling fixApplicationMode. Returns true once the
     * response is a success, even when its data string is empty, in which case nothing stored is
     * touched. Returns false on a failed response or any exception.
     */
    private boolean saveGestationResultForUser(HttpResult result, long user_id) {
        if (result.getResult() != null && result.isSuccess()) {
            try {
                BaseNetEvent event = new BaseNetEvent(result, -1L);
                if (event.isSuccess) {
                    String jsonStr = event.dataString;
                    if (!StringUtils.isEmpty(jsonStr)) {
                        IntelGestationListModel listModel = JSON.parseObject(jsonStr, IntelGestationListModel.class);
                        // An empty or missing list wipes that user's stored pregnancies, while a
                        // non-empty one replaces them all with the converted items.
                        if (listModel != null && listModel.getList() != null && listModel.getList().size() > 0) {
                            List<IntelGestationModel> gestations = listModel.getList();
                            List<PregnancyModel> models = new ArrayList<PregnancyModel>();
                            for (IntelGestationModel item : gestations) {
                                PregnancyModel local = new PregnancyModel();
                                local.setGestation_id(item.getId());
                                if (!StringUtils.isEmpty(item.getStart_date())) {
                                    local.setCalendarStart(PregnancySyncController.parseToCalendar(item.getStart_date()));
                                }
                                if (!StringUtils.isEmpty(item.getEnd_date())) {
                                    local.setCalendarEnd(PregnancySyncController.parseToCalendar(item.getEnd_date()));
                                } else {
                                    // When the server sends no end date, the end date already
                                    // stored for the same gestation id is carried over, so
                                    // replaceAll does not drop an end that exists only locally.
                                    PregnancyModel localPregModel = CalendarController2.getInstance().getPregnancyManagerById(user_id).getPregnancyById(item.getId());
                                    if (localPregModel != null) {
                                        local.setCalendarEnd(localPregModel.getCalendarEnd());
                                    }
                                }
                                if (!StringUtils.isEmpty(item.getBaby_due())) {
                                    local.setCalendarYuchan(PregnancySyncController.parseToCalendar(item.getBaby_due()));
                                }
                                // Status 1 sets bOpen and status 2 sets babyOut. The raw status is
                                // also kept as pregnancy_end, the same field that the write
                                // methods below set to 2, 3 or 4.
                                local.setbOpen(item.getStatus() == 1);
                                local.setBabyOut(item.getStatus() == 2);
                                local.setPregnancy_end(item.getStatus());
                                local.setHasSyc(true);
                                models.add(local);
                            }
                            CalendarController2.getInstance().getPregnancyManagerById(user_id).replaceAll(models);
                        } else {
                            CalendarController2.getInstance().getPregnancyManagerById(user_id).clearDb();
                        }
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Creates a gestation on the server from the start and due dates, then stores the pregnancy
     * with the id the server returns. The input checks run inside the submitted task, so a
     * rejected call still reports false through the task, unlike postBabyForPregnancy, which
     * rejects before submitting.
     */
    public void postPregnancy(final PregnancyModel pregnancy, final ResultCallback callback) {
        submitNetworkTask("request-post-pregnancy", new NetworkRunnable() {
            @Override
            public void run() {
                if (pregnancy == null || pregnancy.getCalendarStart() == null || pregnancy.getCalendarYuchan() == null) {
                    if (callback != null) {
                        callback.onResult(Boolean.FALSE);
                    }
                    return;
                }
                boolean result = false;
                try {
                    Calendar calendarStart = pregnancy.getCalendarStart();
                    Calendar calendarYuchan = pregnancy.getCalendarYuchan();
                    String dateStart = formatDate(calendarStart);
                    String dateYuchan = formatDate(calendarYuchan);
                    // Both dates are sent as formatDate produced them. The server's reply must
                    // carry a "gestation" object for anything to be stored.
                    HttpResult resultData = intelManager.createGestation(dateStart, dateYuchan);
                    if (resultData.getResult() != null && resultData.isSuccess()) {
                        BaseNetEvent event = new BaseNetEvent(resultData, -1L);
                        if (event.isSuccess) {
                            String jsonStr = event.dataString;
                            if (!StringUtils.isEmpty(jsonStr)) {
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                IntelGestationModel model = parseGestation(jsonObject);
                                if (model != null) {
                                    pregnancy.setGestation_id(model.getId());
                                    // result, and so the callback, stays false unless the reply
                                    // parses to a gestation and saveToDb succeeds. A non-success
                                    // reply is only logged.
                                    result = saveToDb(pregnancy);
                                }
                            }
                        }
                    } else {
                        Logger2.log(logTag, "request-post-pregnancy error: ");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * Records the baby for an existing gestation. Only the gestation id and the formatted due date
     * are sent, although the start date must also be set. These checks run before any task is
     * submitted, so a rejected call invokes the callback synchronously on the caller's thread.
     */
    public void postBabyForPregnancy(final PregnancyModel pregnancy, final Callback2<Boolean> callback) {
        if (pregnancy == null || pregnancy.getGestation_id() <= 0) {
            if (callback != null) {
                callback.call(Boolean.FALSE);
            }
            return;
        }
        Calendar calendarStart = pregnancy.getCalendarStart();
        Calendar calendarYuchan = pregnancy.getCalendarYuchan();

        if (calendarStart == null || calendarYuchan == null) {
            if (callback != null) {
                callback.call(Boolean.FALSE);
            }
            return;
        }
        // The id and the formatted date are captured before submission, so the task uses the
        // values as they were at call time even if the model changes afterwards.
        final long gestation_id = pregnancy.getGestation_id();
        final String dateYuchan = formatDate(calendarYuchan);
        submitNetworkTask("request-post-pregnancy-baby", new NetworkRunnable() {
            @Override
            public void run() {
                boolean result = false;
                try {
                    HttpResult resultData = intelManager.saveGestation(gestation_id, dateYuchan);
                    if (resultData.getResult() != null && resultData.isSuccess()) {
                        BaseNetEvent event = new BaseNetEvent(resultData, -1L);
                        if (event.isSuccess) {
                            String jsonStr = event.dataString;
                            if (!StringUtils.isEmpty(jsonStr)) {
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                // The reply's "baby" member becomes the local baby record, linked
                                // to this gestation id. Only after that is pregnancy_end set to 2
                                // and the pregnancy stored.
                                String baby_str = jsonObject.optString("baby");
                                IntelBabyInfoModel model = JSON.parseObject(baby_str, IntelBabyInfoModel.class);
                                if (model != null) {
                                    model.setGestation_id(gestation_id);
                                    applyBabyInfo(model);
                                    pregnancy.setPregnancy_end(2);
                                    result = saveToDb(pregnancy);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.call(result);
                }
            }
        });

    }

    /**
     * Finishes a gestation on the server with the formatted end date. After a successful reply
     * with non-empty data, pregnancy_end is set to 3 and the pregnancy is stored. A null
     * pregnancy, an id of 0 or less, or a missing end date reports false.
     */
    public void stopPregnancy(final PregnancyModel pregnancy, final Callback2<Boolean> callback) {
        submitNetworkTask("request-stop-pregnancy", new NetworkRunnable() {
            @Override
            public void run() {
                if (pregnancy == null || pregnancy.getGestation_id() <= 0 || pregnancy.getCalendarEnd() == null) {
                    if (callback != null) {
                        callback.call(Boolean.FALSE);
                    }
                    return;
                }
                boolean result = false;
                try {
                    Calendar calendarEnd = pregnancy.getCalendarEnd();
                    long gestation_id = pregnancy.getGestation_id();
                    String dateEnd = formatDate(calendarEnd);
                    HttpResult resultData = intelManager.finishGestation(gestation_id, dateEnd);
                    if (resultData.getResult() != null && resultData.isSuccess()) {
                        BaseNetEvent event = new BaseNetEvent(resultData, -1L);
                        if (event.isSuccess) {
                            String jsonStr = event.dataString;
                            if (!StringUtils.isEmpty(jsonStr)) {
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                String gestationStr = jsonObject.optString("gestation");
                                pregnancy.setPregnancy_end(3);
                                result = saveToDb(pregnancy);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.call(result);
                }
            }
        });

    }

    /**
     * Returns null for a null calendar. Otherwise the calendar goes through DateUtil.startOfDay,
     * and intelManager formats the millisecond time of what that returns, so each date the write
     * methods send passes through this one path.
     */
    public String formatDate(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        calendar = DateUtil.startOfDay(calendar);
        return intelManager.formatGestationTime(calendar.getTimeInMillis());
    }

    /**
     * Marks the pregnancy as synced, then hands it to removePregnancy on the pregnancy manager for
     * user id 0 and returns that call's result. The create, update, baby and stop methods report
     * this value as their outcome.
     */
    public boolean saveToDb(PregnancyModel pregnancy) {
        pregnancy.setHasSyc(true);
        return CalendarController2.getInstance().getPregnancyManagerById(0L).removePregnancy(pregnancy);
    }

    /**
     * Replaces the stored pregnancies for user id 0 with the list in a gestation-list response,
     * converting each item as saveGestationResultForUser does. On every successful response it
     * then calls fixApplicationMode(true, 4, true), whether the list had items or the data string
     * was empty. Returns false for a failed response or any exception during parsing or storing.
     */
    public boolean saveGestationResult(HttpResult result) {
        if (result.getResult() != null && result.isSuccess()) {
            try {
                BaseNetEvent event = new BaseNetEvent(result, -1L);
                if (event.isSuccess) {
                    String jsonStr = event.dataString;
                    if (!StringUtils.isEmpty(jsonStr)) {
                        IntelGestationListModel listModel = JSON.parseObject(jsonStr, IntelGestationListModel.class);
                        if (listModel != null && listModel.getList() != null && listModel.getList().size() > 0) {
                            List<IntelGestationModel> gestations = listModel.getList();
                            List<PregnancyModel> models = new ArrayList<PregnancyModel>();
                            for (IntelGestationModel item : gestations) {
                                PregnancyModel local = new PregnancyModel();
                                local.setGestation_id(item.getId());
                                if (!StringUtils.isEmpty(item.getStart_date())) {
                                    local.setCalendarStart(PregnancySyncController.parseToCalendar(item.getStart_date()));
                                }
                                if (!StringUtils.isEmpty(item.getEnd_date())) {
                                    local.setCalendarEnd(PregnancySyncController.parseToCalendar(item.getEnd_date()));
                                } else {
                                    // Falls back to the stored end date for the same id, as in
                                    // saveGestationResultForUser.
                                    PregnancyModel localPregModel = CalendarController2.getInstance().getPregnancyManagerById(0L).getPregnancyById(item.getId());
                                    if (localPregModel != null) {
                                        local.setCalendarEnd(localPregModel.getCalendarEnd());
                                    }
                                }
                                if (!StringUtils.isEmpty(item.getBaby_due())) {
                                    local.setCalendarYuchan(PregnancySyncController.parseToCalendar(item.getBaby_due()));
                                }
                                local.setbOpen(item.getStatus() == 1);
                                local.setBabyOut(item.getStatus() == 2);
                                local.setPregnancy_end(item.getStatus());
                                local.setHasSyc(true);
                                models.add(local);
                            }
                            CalendarController2.getInstance().getPregnancyManagerById(0L).replaceAll(models);
                        } else {
                            CalendarController2.getInstance().getPregnancyManagerById(0L).clearDb();
                        }
                    }
                    CalendarController2.getInstance().fixApplicationMode(true, 4, true);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        return false;
    }

    /**
     * Reads the "gestation" member as a string and parses it with fastjson. A null object, a
     * missing or empty member, or a parse failure gives null.
     */
    public IntelGestationModel parseGestation(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                String gestationStr = jsonObject.optString("gestation");
                if (!StringUtils.isEmpty(gestationStr)) {
                    IntelGestationModel model = JSON.parseObject(gestationStr, IntelGestationModel.class);
                    return model;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public HttpResult fetchGestationList() {
        return intelManager.getGestationList();
    }

    /**
     * Fetches and stores in one blocking sequence on the caller's thread, unlike the write
     * methods, which run their requests in submitted network tasks. Returns saveGestationResult's
     * outcome.
     */
    public boolean refreshGestationList() {
        return saveGestationResult(fetchGestationList());
    }

    /**
     * Sends new start and due dates for an existing gestation. When the reply carries a gestation,
     * it stores the pregnancy with the id from that reply. Needs an id above 0 and both dates,
     * otherwise it reports false.
     */
    public void updatePregnancy(final PregnancyModel pregnancy, final ResultCallback callback) {
        submitNetworkTask("request-changed-pregnancy", new NetworkRunnable() {
            @Override
            public void run() {
                if (pregnancy == null || pregnancy.getGestation_id() <= 0 || pregnancy.getCalendarStart() == null || pregnancy.getCalendarYuchan() == null) {
                    if (callback != null) {
                        callback.onResult(Boolean.FALSE);
                    }
                    return;
                }
                boolean result = false;
                try {
                    Calendar calendarStart = pregnancy.getCalendarStart();
                    Calendar calendarYuchan = pregnancy.getCalendarYuchan();
                    String dateStart = formatDate(calendarStart);
                    String dateYuchan = formatDate(calendarYuchan);
                    HttpResult resultData = intelManager.updateGestationDates(pregnancy.getGestation_id(), dateStart, dateYuchan);
                    if (resultData.getResult() != null && resultData.isSuccess()) {
                        BaseNetEvent event = new BaseNetEvent(resultData, -1L);
                        if (event.isSuccess) {
                            String jsonStr = event.dataString;
                            if (!StringUtils.isEmpty(jsonStr)) {
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                IntelGestationModel model = parseGestation(jsonObject);
                                if (model != null) {
                                    pregnancy.setGestation_id(model.getId());
                                    result = saveToDb(pregnancy);
                                }
                            }
                        }
                    } else {
                        Logger2.log(logTag, "request-changed-pregnancy error: ");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * Wraps a single pregnancy that has a server id above 0 in a list for deletePregnancies. Any
     * other input reports false at once without submitting a task.
     */
    public void deletePregnancy(PregnancyModel pregnancy, Callback2<Boolean> callback) {
        if (pregnancy != null && pregnancy.getGestation_id() > 0) {
            List<PregnancyModel> models = new ArrayList<>();
            models.add(pregnancy);
            deletePregnancies(models, callback);
        } else {
            if (callback != null) {
                callback.call(Boolean.FALSE);
            }
        }
    }

    /**
     * Splits the list by server id. Items with an id of 0 or less are removed only from the local
     * store through deleteList, and the rest are sent to the server as one comma-joined id string.
     * Null items are skipped, and an empty or null list reports false.
     */
    public void deletePregnancies(final List<PregnancyModel> pregnancies, final Callback2<Boolean> callback) {
        submitNetworkTask("request-del-pregnancy", new NetworkRunnable() {
            @Override
            public void run() {
                if (pregnancies == null || pregnancies.size() <= 0) {
                    if (callback != null) {
                        callback.call(Boolean.FALSE);
                    }
                    return;
                }
                boolean result = false;
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    List<PregnancyModel> delLocalModels = new ArrayList<PregnancyModel>();
                    List<PregnancyModel> delRemoteModels = new ArrayList<PregnancyModel>();
                    for (PregnancyModel pregnancy : pregnancies) {
                        if (pregnancy == null) {
                            continue;
                        }
                        if (pregnancy.getGestation_id() <= 0) {
                            delLocalModels.add(pregnancy);
                        } else {
                            delRemoteModels.add(pregnancy);
                            stringBuilder.append(pregnancy.getGestation_id());
                            stringBuilder.append(",");
                        }
                    }
                    // When there are only local items, the callback gets deleteList's result; when
                    // nothing is left after skipping nulls, it gets true. With server items
                    // present, the local deletion's result does not affect the reported outcome.
                    boolean toDelService = delRemoteModels.size() > 0;
                    if (delLocalModels.size() > 0) {
                        boolean delResult = CalendarController2.getInstance().getPregnancyManagerById(0L).deleteList(delLocalModels);
                        if (!toDelService) {
                            if (callback != null) {
                                callback.call(delResult);
                            }
                            return;
                        }
                    }
                    if (!toDelService) {
                        if (callback != null) {
                            callback.call(Boolean.TRUE);
                        }
                        return;
                    }
                    // For ids 12 and 34 the builder holds "12,34," and the trailing comma is cut
                    // to give "12,34". With at least one id of 1 or more, the string is always
                    // longer than one character.
                    String ids = stringBuilder.toString();
                    if (ids.length() > 1) {
                        ids = ids.substring(0, ids.length() - 1);
                    }
                    // The joined ids go to intelManager.getGestationDetail. Its reply is expected
                    // to hold a "result" object that maps each id, as a string, to a boolean.
                    HttpResult resultData = intelManager.getGestationDetail(ids);
                    if (resultData.getResult() != null && resultData.isSuccess()) {
                        BaseNetEvent event = new BaseNetEvent(resultData, -1L);
                        if (event.isSuccess) {
                            String jsonStr = event.dataString;
                            boolean resultTotal = true;
                            if (!StringUtils.isEmpty(jsonStr)) {
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                // Without a "result" member, result stays false even though the
                                // request itself succeeded.
                                if (jsonObject.has("result")) {
                                    JSONObject resultJson = jsonObject.getJSONObject("result");
                                    // Overall result only reflects whether the server confirmed every deletion
                                    for (PregnancyModel item : delRemoteModels) {
                                        if (item != null) {
                                            // Each confirmed item gets pregnancy_end 4 and is
                                            // stored through saveToDb. The value saveToDb returns
                                            // is overwritten by resultTotal below.
                                            if (resultJson.optBoolean(String.valueOf(item.getGestation_id()))) {
                                                item.setPregnancy_end(4);
                                                result = saveToDb(item);
                                            } else {
                                                resultTotal = false;
                                            }
                                        }
                                    }
                                    result = resultTotal;
                                }
                                if (result) {
                                    // The user config is synced only when every remote item was
                                    // confirmed.
                                    CalendarController2.getInstance().getConfigProvider().syncUserConfig();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.call(result);
                }
            }
        });
    }

    /**
     * Fetches the gestations of a related user and stores them under that user's id. A null
     * relation or a user id of 0 or less returns false without a request, and exceptions also give
     * false.
     */
    public boolean syncRelation(GroupRelation relation) {
        try {
            if (relation != null && relation.getUser_id() > 0) {
                HttpResult httpResult = intelManager.getRelatedGestation(relation, -1L);
                return saveGestationResultForUser(httpResult, relation.getUser_id());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call. JVM class initialization makes that creation happen once.
     */
    static class InstanceHolder {
        static PregnancySyncController instance = new PregnancySyncController();
    }

    /**
     * Private, so instances come only from InstanceHolder. Builds the shared intelManager from the
     * application context.
     */
    private PregnancySyncController() {
        intelManager = new PregnancyIntelManager(AppContextHolder.getContext());
    }
}
