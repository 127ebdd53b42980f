/*
 * Serializable holder for one feeding health analysis. It stores a count, the feeding and bottle
 * type codes, and text for the analysis, the feeding type title, a suggestion and a source. Every
 * field is a plain get/set pair with no checks, so codes outside the commented ranges pass through
 * unchanged.
 */
package com.quavolix.calendar.model;

import java.io.Serializable;

public class LactationHealthAnalyzerModel implements Serializable {

    private int count;
    /**
     * Feeding type code: 1 is direct breastfeeding, 2 is bottle and 3 is mixed. Nothing here
     * enforces the range.
     */
    private int weiyangType;//1亲喂，2瓶喂，3混合
    /**
     * Bottle content code: 1 is formula and 2 is breast milk. Note that LactationModel uses the
     * same numbers.
     */
    private int pingweiType;//1奶粉，2母乳
    private String healthAnalyzer;
    private String weiyangTypeTitle;
    private String suggest;
    private String from;

    public int getWeiyangType() {
        return weiyangType;
    }

    public void setWeiyangType(int weiyangType) {
        this.weiyangType = weiyangType;
    }

    public String getWeiyangTypeTitle() {
        return weiyangTypeTitle;
    }

    public void setWeiyangTypeTitle(String weiyangTypeTitle) {
        this.weiyangTypeTitle = weiyangTypeTitle;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getHealthAnalyzer() {
        return healthAnalyzer;
    }

    public void setHealthAnalyzer(String healthAnalyzer) {
        this.healthAnalyzer = healthAnalyzer;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPingweiType() {
        return pingweiType;
    }

    public void setPingweiType(int pingweiType) {
        this.pingweiType = pingweiType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public String toString() {
        // Prints only the three numeric fields and leaves out the four text fields.
        return "LactationHealthAnalyzerModel{" +
                "count=" + count +
                ", weiyangType=" + weiyangType +
                ", pingweiType=" + pingweiType +
                '}';
    }
}
