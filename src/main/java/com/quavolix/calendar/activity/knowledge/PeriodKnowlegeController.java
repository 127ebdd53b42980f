/*
 * Singleton front for the knowledge screen. It queues storage writes and network requests on the
 * base controller's task helpers and leaves the database and HTTP work to PeriodKnowlegeManager.
 * List requests are answered by posting a PregnancyKnowledgeList on the default EventBus, with ids
 * saved by saveTopIds moved to the front and the map of tip ids already read. Failures are
 * reported through the same event with null data rather than thrown.
 */
package com.quavolix.calendar.activity.knowledge;

import android.content.Context;

import app.AppContextHolder;

import com.quavolix.calendar.activity.knowledge.model.KnowledgePregnancyModel;
import com.quavolix.calendar.activity.knowledge.model.KnowledgeReadDo;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.util.SharedPrefsCache;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.event2.BaseEvent;
import knowledge.PregnancyKnowledgeList;
import org.greenrobot.eventbus.EventBus;

public class PeriodKnowlegeController extends SeeyouController
{

    private PeriodKnowlegeManager manager;
    private Context context;
    private static final String SP_NAME = "PeriodKnowlegeController_spName";
    private static final String TOP_KEY = "knowlege_top_key";

    private static class SingletonHolder
    {
        /**
         * Holder idiom: the JVM builds INSTANCE once, when getInstance first touches
         * SingletonHolder.
         */
        private static PeriodKnowlegeController INSTANCE = new PeriodKnowlegeController();
    }

    public static PeriodKnowlegeController getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    private PeriodKnowlegeController()
    {
        // The application context must be available before the first getInstance call.
        context = AppContextHolder.getContext();
        manager = new PeriodKnowlegeManager(context);
    }

    private MmkvStore getPreferences()
    {
        // Top ids are both read and written through this store.
        return SharedPrefsCache.getInstance().getStore("spName");
    }

    private String[] getTopIds()
    {
        try
        {
            // The top ids are stored as one comma-joined string. A missing value splits into a
            // single empty element, not an empty array, so the length check in
            // requestKnowledgeList still passes.
            return getPreferences().getString(TOP_KEY, "").split(",");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached only if reading or splitting throws.
        return new String[0];
    }

    private void postEvent(BaseEvent event)
    {
        EventBus.getDefault().post(event);
    }

    public void saveRead(final KnowledgeReadDo readDo)
    {
        // The write runs on a local background task and may finish after saveRead returns.
        submitLocalTask("PeriodKnowlegeController_insertRead", new Runnable()
        {
            @Override
            public void run()
            {
                manager.saveRead(readDo);
            }
        });
    }

    public void requestKnowledgeList(final int dayType)
    {
        // The body runs as a network task; callers get the outcome only through EventBus, never as
        // a return value.
        submitNetworkTask("knowledge-list-request", new NetworkRunnable()
        {
            @Override
            public void run()
            {

                HttpResult<List<KnowledgePregnancyModel>> result = manager.requestPregnancyList(getHttpHelper(), dayType);
                try
                {
                    List<KnowledgePregnancyModel> data = result != null ? result.getResult() : null;
                    // A null result from the manager or a null body posts the event with code 1000
                    // and a null list and map.
                    if (data == null)
                    {
                        postEvent(new PregnancyKnowledgeList(1000, null, null));
                        return;
                    }

                    List<KnowledgeReadDo> reads = manager.getAllReads();
                    // Builds the read-id map in the same id-to-id form that the adapter's readIds
                    // uses.
                    HashMap<Integer, Integer> readIds = new HashMap<>();
                    for (KnowledgeReadDo read : reads)
                    {
                        Logger2.errorLegacy("readID=" + read.getReadId());
                        readIds.put(read.getReadId(), read.getReadId());
                    }

                    List<KnowledgePregnancyModel> tmp = new ArrayList<>();
                    // stored top ids go first, in their saved order, then the rest
                    try
                    {
                        String[] topIds = getTopIds();
                        if (topIds.length > 0)
                        {
                            // For each saved id, the first model with that id moves from data to
                            // tmp; ids with no match are skipped. For example, saved "7,3" and
                            // data [3,5,7] give tmp [7,3], and appending the rest makes [7,3,5].
                            for (int i = 0; i < topIds.length; i++)
                            {
                                String topId = topIds[i];
                                Iterator<KnowledgePregnancyModel> iterator = data.iterator();
                                while (iterator.hasNext())
                                {
                                    KnowledgePregnancyModel model = iterator.next();
                                    if (model.id.equals(topId))
                                    {
                                        tmp.add(model);
                                        // Removing through the iterator avoids a
                                        // ConcurrentModificationException and keeps a moved model
                                        // from being added again by addAll.
                                        iterator.remove();
                                        break;
                                    }
                                }
                            }
                        }
                        // The models left over keep the server's order.
                        tmp.addAll(data);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    postEvent(new PregnancyKnowledgeList(1000, tmp, readIds));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Any other failure also posts the null event, so subscribers handle a single
                    // failure shape.
                    postEvent(new PregnancyKnowledgeList(1000, null, null));
                }

            }
        });
    }

    /**
     * A null or empty list leaves the stored order unchanged. Otherwise the ids are joined with
     * commas; for example, ids 7 and 3 are saved as "7,3".
     */
    public void saveTopIds(List<KnowledgePregnancyModel> models)
    {
        if (models == null || models.isEmpty())
        {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (KnowledgePregnancyModel model : models)
        {
            stringBuilder.append(model.id);
            stringBuilder.append(",");
        }
        // The list is non-empty here, so there is always a trailing comma to delete.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        getPreferences().putString(TOP_KEY, stringBuilder.toString());
    }
}
