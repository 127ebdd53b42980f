/*
 * Holds the header fields shared by home-page module beans: id, name, icon, sort order, show and
 * lock flags, module key, links and two int flags. It also carries DEFAULT_JSON, a built-in home
 * layout whose module objects use the same header keys. The age, position and exposure accessors
 * hold no state at this level: the getters return fixed values and the setters discard their
 * argument. Subclasses that need those values have to override both sides of each pair.
 */
package com.oblatia.pregnancy.data.mother_home;

/**
 * Abstract, so it is only used through subclasses such as HomeDiagnosisBean. Every field is
 * public, so callers may read and write the header directly as well as through the few accessors.
 */
public abstract class BaseHomeBean {
    /**
     * Built-in layout text: one JSON object keyed by module name (chart, lm_tools, my_baby,
     * early_edu, weather, weight_manage). Each value repeats the header keys declared below (id,
     * icon, name, module, sort, is_lock, is_show, more_text, more_uri) plus a list. The my_baby
     * module adds baby_info, tools and bbj_guide_config objects. early_edu's list holds three
     * empty objects, and the weather and weight_manage lists are empty. The field is static and
     * not final, so any code can replace it.
     */
    public static String DEFAULT_JSON = "{\n" +
            "    \"chart\": {\n" +
            "        \"id\": 79,\n" +
            "        \"icon\": \"\",\n" +
            "        \"name\": \"\",\n" +
            "        \"module\": \"chart\",\n" +
            "        \"sort\": 1,\n" +
            "        \"is_lock\": false,\n" +
            "        \"is_show\": true,\n" +
            "        \"more_text\": \"\",\n" +
            "        \"more_uri\": \"\",\n" +
            "        \"list\": [{\n" +
            "            \"id\": 82,\n" +
            "            \"name\": \"经期变化规律\",\n" +
            "            \"module_key\": \"chart_menstrual_rule\",\n" +
            "            \"icon\": \"\",\n" +
            "            \"uri\": \"\",\n" +
            "            \"is_lock\": true,\n" +
            "            \"is_show\": true,\n" +
            "            \"sort\": 1\n" +
            "        }, {\n" +
            "            \"id\": 81,\n" +
            "            \"name\": \"怀孕几率\",\n" +
            "            \"module_key\": \"chart_pregancy_rates\",\n" +
            "            \"icon\": \"\",\n" +
            "            \"uri\": \"\",\n" +
            "            \"is_lock\": false,\n" +
            "            \"is_show\": true,\n" +
            "            \"sort\": 2\n" +
            "        }, {\n" +
            "            \"id\": 80,\n" +
            "            \"name\": \"体重变化\",\n" +
            "            \"module_key\": \"chart_weight\",\n" +
            "            \"icon\": \"\",\n" +
            "            \"uri\": \"\",\n" +
            "            \"is_lock\": false,\n" +
            "            \"is_show\": false,\n" +
            "            \"sort\": 3\n" +
            "        }]\n" +
            "    },\n" +
            "    \"lm_tools\": {\n" +
            "        \"id\": 46,\n" +
            "        \"icon\": \"home_icon_tool.png\",\n" +
            "        \"name\": \"辣妈工具包\",\n" +
            "        \"module\": \"lm_tools\",\n" +
            "        \"sort\": 3,\n" +
            "        \"is_lock\": false,\n" +
            "        \"is_show\": true,\n" +
            "        \"more_text\": \"更多工具\",\n" +
            "        \"more_uri\": \"oblatia:///tools/more\",\n" +
            "        \"list\": [{\n" +
            "            \"id\": 1,\n" +
            "            \"title\": \"能不能吃\",\n" +
            "            \"sub_title\": \"\",\n" +
            "            \"uri\": \"oblatia:///tools/canEat?params=eyJ0b29sc0lEX0JJIjoiMSJ9\",\n" +
            "            \"image\": \"tools_ic_eat.png\",\n" +
            "            \"more_text\": \"\",\n" +
            "            \"is_lock\": false,\n" +
            "            \"is_show\": true,\n" +
            "            \"color\": \"\"\n" +
            "        }, {\n" +
            "            \"id\": 52,\n" +
            "            \"title\": \"宝宝辅食\",\n" +
            "            \"sub_title\": \"\",\n" +
            "            \"uri\": \"oblatia:///tools/RecipeTools?params=eyJ0b29sc0lEX0JJIjoiNTIifQ==\",\n" +
            "            \"image\": \"tools_ic_babyeat.png\",\n" +
            "            \"more_text\": \"\",\n" +
            "            \"is_lock\": false,\n" +
            "            \"is_show\": true,\n" +
            "            \"color\": \"\"\n" +
            "        }, {\n" +
            "            \"id\": 48,\n" +
            "            \"title\": \"儿歌故事\",\n" +
            "            \"sub_title\": \"\",\n" +
            "            \"uri\": \"oblatia:///tools/eduAssistant?params=eyJ0b29sc0lEX0JJIjoiNDgifQ==\",\n" +
            "            \"image\": \"tools_ic_storymusic.png\",\n" +
            "            \"more_text\": \"\",\n" +
            "            \"is_lock\": false,\n" +
            "            \"is_show\": true,\n" +
            "            \"color\": \"\"\n" +
            "        }, {\n" +
            "            \"id\": 8,\n" +
            "            \"title\": \"专家课堂\",\n" +
            "            \"sub_title\": \"\",\n" +
            "            \"uri\": \"oblatia:///web?params=eyJ1cmwiOiJodHRwczovL3Rlc3QteWJidmlldy5zZWV5b3V5aW1hLmNvbS9lcHRjb3Vyc2UvaW5kZXgyIiwidG9vbHNJRF9CSSI6IjgifQ==\",\n" +
            "            \"image\": \"tools_ic_expertclass.png\",\n" +
            "            \"more_text\": \"\",\n" +
            "            \"is_lock\": false,\n" +
            "            \"is_show\": true,\n" +
            "            \"color\": \"\"\n" +
            "        }]\n" +
            "    },\n" +
            "    \"my_baby\": {\n" +
            "        \"id\": 139,\n" +
            "        \"icon\": \"\",\n" +
            "        \"name\": \"宝宝的成长记录\",\n" +
            "        \"module\": \"my_baby\",\n" +
            "        \"sort\": 2,\n" +
            "        \"is_lock\": false,\n" +
            "        \"is_show\": true,\n" +
            "        \"more_text\": \"查看更多宝宝\",\n" +
            "        \"more_uri\": \"oblatia:///tools/baobaoji\",\n" +
            "        \"list\": [],\n" +
            "        \"baby_info\": {\n" +
            "            \"id\": 0,\n" +
            "            \"avatar\": \"\",\n" +
            "            \"gender\": 2,\n" +
            "            \"nickname\": \"\",\n" +
            "            \"cover\": \"\",\n" +
            "            \"birthday\": \"\",\n" +
            "            \"bbj_baby_id\": 0,\n" +
            "            \"profile_uri\": \"oblatia:///tools/baobaoji\",\n" +
            "            \"can_record\": true,\n" +
            "            \"record_count\": 0\n" +
            "        },\n" +
            "        \"tools\": [],\n" +
            "        \"bbj_guide_config\": {\n" +
            "            \"id\": 0,\n" +
            "            \"pic_url\": \"\",\n" +
            "            \"pic_uri\": \"oblatia:///tools/baobaoji\",\n" +
            "            \"is_show_photo\": true\n" +
            "        }\n" +
            "    },\n" +
            "    \"early_edu\": {\n" +
            "        \"id\": 162,\n" +
            "        \"icon\": \"home_icon_course.png\",\n" +
            "        \"name\": \"在家早教\",\n" +
            "        \"module\": \"early_edu\",\n" +
            "        \"sort\": 4,\n" +
            "        \"is_lock\": false,\n" +
            "        \"is_show\": true,\n" +
            "        \"more_text\": \"更多\",\n" +
            "        \"more_uri\": \"oblatia:///tools/earlyedu/list\",\n" +
            "        \"list\": [{}, {}, {}]\n" +
            "    },\n" +
            "    \"weather\": {\n" +
            "        \"id\": 137,\n" +
            "        \"icon\": \"\",\n" +
            "        \"name\": \"\",\n" +
            "        \"module\": \"weather\",\n" +
            "        \"sort\": 99,\n" +
            "        \"is_lock\": false,\n" +
            "        \"is_show\": true,\n" +
            "        \"more_text\": \"\",\n" +
            "        \"more_uri\": \"\",\n" +
            "        \"list\": []\n" +
            "    },\n" +
            "    \"weight_manage\": {\n" +
            "        \"id\": 112,\n" +
            "        \"icon\": \"\",\n" +
            "        \"name\": \"\",\n" +
            "        \"module\": \"weight_manage\",\n" +
            "        \"sort\": 6,\n" +
            "        \"is_lock\": false,\n" +
            "        \"is_show\": true,\n" +
            "        \"more_text\": \"\",\n" +
            "        \"more_uri\": \"\",\n" +
            "        \"list\": []\n" +
            "    }\n" +
            "}\n";
    /**
     * Numeric identifier of the module or entry. In DEFAULT_JSON, for example, the chart module is
     * 79 and its first entry is 82.
     */
    public int id;
    public String name;
    public String icon;
    public String subtitle;
    /**
     * Ordering value for the module. In DEFAULT_JSON chart is 1, my_baby 2, lm_tools 3, early_edu
     * 4, weight_manage 6 and weather 99. The order of keys in that text does not follow these
     * numbers.
     */
    public int sort;
    /**
     * Label for the module's "more" link. It is empty in DEFAULT_JSON for modules that have no
     * such link, for example chart and weather.
     */
    public String more_text;
    /**
     * Target of an individual entry. Entries inside a module's list carry uri, while the module
     * header itself carries more_uri.
     */
    public String uri;
    /**
     * Target opened from the module's "more" link. It is paired with more_text and is an empty
     * string where the module has none.
     */
    public String more_uri;
    /**
     * Visibility flag. It also appears per entry: in DEFAULT_JSON the chart_weight entry is
     * is_show false while its parent chart module is true.
     */
    public boolean is_show;
    /**
     * Lock flag, set per module and per entry. In DEFAULT_JSON only the chart_menstrual_rule entry
     * is locked.
     */
    public boolean is_lock;
    public String module;
    /**
     * Int flag with no key in DEFAULT_JSON. It stays 0 unless set through setIs_title or the
     * public field.
     */
    public int is_title;
    /**
     * Int flag with no key in DEFAULT_JSON. It stays 0 unless set through setIs_row or the public
     * field.
     */
    public int is_row;

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns a new zero-length array on every call, never null. Callers can therefore iterate the
     * result without a null check.
     */
    public int[] getAge() {
        return new int[0];
    }

    /**
     * Deliberately keeps nothing, so a following getAge still returns an empty array unless a
     * subclass overrides both methods.
     */
    public void setAge(int[] age) {

    }

    /**
     * Always 0 here, because setPosition does not store its argument.
     */
    public int getPosition() {
        return 0;
    }

    public void setPosition(int position) {

    }

    /**
     * Always false here, because setExposure does not store its argument.
     */
    public boolean isExposure() {
        return false;
    }

    public void setExposure(boolean isExposure) {

    }

    /**
     * This getter/setter pair and the one below are backed by real fields, unlike the age,
     * position and exposure accessors above.
     */
    public int getIs_title() {
        return is_title;
    }

    public void setIs_title(int is_title) {
        this.is_title = is_title;
    }

    public int getIs_row() {
        return is_row;
    }

    public void setIs_row(int is_row) {
        this.is_row = is_row;
    }

    /**
     * Returns the same public field that setName writes and that callers may also assign directly.
     */
    public String getName() {
        return name;
    }
}
