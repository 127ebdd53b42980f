/*
 * Carries a code and a list of pregnancy knowledge models through CodedData, plus an
 * integer-to-integer mapping. The mapping is copied from the caller's map, and it stays empty when
 * that map is null.
 */
package knowledge;

import com.quavolix.calendar.activity.knowledge.model.KnowledgePregnancyModel;

import java.util.HashMap;
import java.util.List;

import app.event2.CodedData;

public class PregnancyKnowledgeList extends CodedData<List<KnowledgePregnancyModel>> {

    public HashMap<Integer, Integer> mapping = new HashMap<>();

    public PregnancyKnowledgeList(int code, List<KnowledgePregnancyModel> data, HashMap<Integer, Integer> map) {
        super(code, data);
        if (map != null) {
            mapping.putAll(map);
        }
    }

}
