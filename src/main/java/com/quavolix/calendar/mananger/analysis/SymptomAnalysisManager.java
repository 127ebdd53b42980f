package com.quavolix.calendar.mananger.analysis;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavolix.calendar.R;
import com.quavolix.calendar.model.SympDescModel;
import com.quavolix.calendar.model.SymptomAnalysisModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.AppContextHolder;

/**
 * 症状描述管理：各组症状的名称、图标与说明
 *
 * loadAnalysis reads the asset symptom_desc.json: one array per group (part, tongjing, baby),
 * each entry a SympDescModel whose icon_name is looked up as a drawable. Until then every list is
 * empty, and lookups give an empty description.
 */
public class SymptomAnalysisManager {
    private static final String DESC_ASSET = "symptom_desc.json";

    public ArrayList<SympDescModel> partDescModels = new ArrayList<>();
    public ArrayList<SympDescModel> tongjingDescModels = new ArrayList<>();
    public ArrayList<SympDescModel> babyDescModels = new ArrayList<>();
    /** The special, vaginal-discharge (yuyedao) and shefu symptom groups of the cycle report. */
    public ArrayList<SympDescModel> specialSymptomList = new ArrayList<>();
    public ArrayList<SympDescModel> yuyedaoSymptomList = new ArrayList<>();
    public ArrayList<SympDescModel> shefuSymptomList = new ArrayList<>();
    /**
     * The baby symptoms, indexed like a record's baby array.
     */
    public ArrayList<SympDescModel> descModels = babyDescModels;

    private static class InstanceHolder {
        private static final SymptomAnalysisManager instance = new SymptomAnalysisManager();
    }

    public static SymptomAnalysisManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Fills the lists once; a missing or broken asset leaves them empty.
     */
    public synchronized void loadAnalysis() {
        if (!partDescModels.isEmpty() || !tongjingDescModels.isEmpty() || !babyDescModels.isEmpty()) {
            return;
        }
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return;
        }
        try {
            JSONObject root = JSON.parseObject(readAsset(context, DESC_ASSET));
            if (root == null) {
                return;
            }
            fill(context, root, "part", partDescModels);
            fill(context, root, "tongjing", tongjingDescModels);
            fill(context, root, "baby", babyDescModels);
            fill(context, root, "special", specialSymptomList);
            fill(context, root, "yuyedao", yuyedaoSymptomList);
            fill(context, root, "shefu", shefuSymptomList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fill(Context context, JSONObject root, String key, List<SympDescModel> target) {
        String array = root.getString(key);
        if (TextUtils.isEmpty(array)) {
            return;
        }
        List<SympDescModel> models = JSON.parseArray(array, SympDescModel.class);
        if (models == null) {
            return;
        }
        for (int i = 0; i < models.size(); i++) {
            SympDescModel model = models.get(i);
            model.id = i;
            model.iconId = TextUtils.isEmpty(model.icon_name) ? getDefaultIconRes()
                    : context.getResources().getIdentifier(model.icon_name, "drawable", context.getPackageName());
            target.add(model);
        }
    }

    private static String readAsset(Context context, String name) throws Exception {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /**
     * The description of the symptom at {@code index} in the group {@code symptomType} names (the
     * same flags as SymptomAnalysisModel); the content is the item's own text and does not pick it.
     */
    public SympDescModel getSympDescModel(String content, int index, int symptomType) {
        return SymptomAnalysisModel.getDescModel(index, SymptomAnalysisModel.getSympDescModels(symptomType));
    }

    /**
     * The description of an adult symptom, from the group its flag names.
     */
    public SympDescModel getSymptomDesc(SymptomAnalysisModel model) {
        return SymptomAnalysisModel.getDescModel(model.mType, SymptomAnalysisModel.getSympDescModels(model.flag));
    }

    /**
     * The description of a baby symptom.
     */
    public SympDescModel getDescModel(SymptomAnalysisModel model) {
        return SymptomAnalysisModel.getDescModel(model.mType, babyDescModels);
    }

    /**
     * The description named by a symptom name (e.g. "头痛"), from any group; null when no group
     * has that name.
     */
    public SympDescModel getSympDesc(String name) {
        for (List<SympDescModel> group : Arrays.asList(partDescModels, tongjingDescModels, babyDescModels)) {
            for (SympDescModel model : group) {
                if (model.name != null && model.name.equals(name)) {
                    return model;
                }
            }
        }
        return null;
    }

    public int getDefaultIconRes() {
        return R.drawable.babyill_icon_chouchu;
    }
}
