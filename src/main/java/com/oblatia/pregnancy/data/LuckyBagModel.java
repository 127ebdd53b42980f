/*
 * Builds a lucky-bag entry from JSON, reading its id, text, name, image and desc_type, and nests a
 * LuckBagDescModel parsed from the bag_desc object.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;

import org.json.JSONObject;

public class LuckyBagModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 0：普通文字或链接文字，1：妈妈工资单，2：宝宝最新数据卡片 */
    public int desc_type;
	public static final int TYPE_MOTHER = 1;
	public static final int TYPE_BABY = 2;

	/** 妈妈工资单 */
	public LuckBagDescModel luckBagDescModel;
	
	public int lcid; // 幸运bag 的 id
	public String desc;
	public String name;
	public String img;
	
	public LuckyBagModel() {}
	
    @Override
    public String toString() {
        return "LuckyBagModel [desc=" + desc + ", name=" + name + ", img=" + img + ", luckBagDescModel=" + luckBagDescModel + "]";
    }

    public LuckyBagModel(JSONObject item) {
	    lcid = item.optInt("lcid");
	    desc = item.optString("desc");
	    name = item.optString("name");
	    img = item.optString("img");
	    desc_type = item.optInt("desc_type");
        // optJSONObject returns null when bag_desc is absent or is not an object, and the nested
        // constructor then throws, so the whole parse fails instead of leaving luckBagDescModel
        // null.
        JSONObject bag_desc = item.optJSONObject("bag_desc");
        luckBagDescModel = new LuckBagDescModel(bag_desc);
	}
	
}
