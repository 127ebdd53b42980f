/*
 * Holds one food entry: title, icon, nutrition text and notice levels for the pregnancy,
 * pre-pregnancy, baby, puerperal and lactation stages, plus sort and category fields. The list
 * item and search calls both return title and nutrition. The type getters return 1 for search, 7
 * for data and 2 for assistant. Position and age are not stored, and exposure is a per-object flag
 * that starts false.
 */
package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.annotation.Transient;

public class CanEatListDO extends BaseSearchResultDO implements IHomeData,IHomeDataListItem,ISearchData,IAssistantData
{
	/**
	 * id is a long, and its setter sits further down, after setIs_row.
	 */
	private long id;
	private String title;
	private String name;
	private String icon;
	private String nutrition;
	/**
	 * The notice fields are plain ints with no range check. baby_notice_month is stored separately
	 * from baby_notice.
	 */
	private int pregnant_notice;
	private int prepregnancy_notice;
	private int baby_notice;
	private int puerpera_notice;
	private int lactation_notice;
	private int baby_notice_month;
	private int category_id;
	private int sort;
	private int is_row;
	@Transient
    private String tool_icon;
    @Transient
    private int tool_sort;
    private int is_title;
	@Transient
    private String tool_alias;
	@Transient
    private String title_alias;
    @Transient
    private boolean exposure=false;
    public int getCategory_id(){
    	return category_id;
    }
    public void setCategory_id(int category_id){
    	this.category_id=category_id;
    }

	public long getId() 
    {
        return id;
    }

	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon)
	{
		this.icon = icon;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
	public int getPregnant_notice() {
		return pregnant_notice;
	}
	public void setPregnant_notice(int pregnant_notice)
	{
		this.pregnant_notice = pregnant_notice;
	}
	public int getPrepregnancy_notice() {
		return prepregnancy_notice;
	}
	public void setPrepregnancy_notice(int prepregnancy_notice)
	{
		this.prepregnancy_notice = prepregnancy_notice;
	}
	public int getBaby_notice_month() {
		return baby_notice_month;
	}
	public void setBaby_notice_month(int baby_notice_month)
	{
		this.baby_notice_month = baby_notice_month;
	}
	
	public int getBaby_notice() {
		return baby_notice;
	}
	public void setBaby_notice(int baby_notice)
	{
		this.baby_notice = baby_notice;
	}
	
	public int getPuerpera_notice() {
		return puerpera_notice;
	}
	public void setPuerpera_notice(int puerpera_notice)
	{
		this.puerpera_notice = puerpera_notice;
	}
	public int getLactation_notice() {
		return lactation_notice;
	}
	public void setLactation_notice(int lactation_notice)
	{
		this.lactation_notice = lactation_notice;
	}

	public String getNutrition() {
		return nutrition;
	}
	public void setNutrition(String nutrition)
	{
		this.nutrition = nutrition;
	}
	public int getSort() {
		return sort;
	}
	
	public void setSort(int sort)
	{
		this.sort = sort;
	}
	public int getIs_row() {
		return is_row;
	}
	
	public void setIs_row(int is_row)
	{
		this.is_row = is_row;
	}
	
	public void setId(long id)
        {this.id = id;}

	@Override
	public String getItemTitle() {
		return getTitle();
	}
	/**
	 * Item content and search content both come from nutrition, so a null nutrition gives null for
	 * both.
	 */
	@Override
	public String getItemContent() {
		return getNutrition();
	}
	@Override
	public String getItemIcon() {
		return getIcon();
	}

	/**
	 * Always returns 0, because setPosition below keeps nothing.
	 */
	@Override
	public int getPosition() {
		return 0;
	}

	@Override
	public void setExposure(boolean exposure) {
		this.exposure=exposure;
	}
	@Override
	public boolean isExposure() {
		return exposure;
	}
	/**
	 * Returns 1 for this class, versus 2 in CanDoListDO.
	 */
	@Override
	public int getSearchType() {
		return 1;
	}
	@Override
	public String getSearchTitle() {
		return getTitle();
	}
	@Override
	public String getSearchContent() {
		return getNutrition();
	}
	@Override
	public void setPosition(int position) {
		
	}
	@Override
	public int getToolSort() {
		return tool_sort;
	}
	@Override
	public int getDataType() {
		return 7;
	}
	/**
	 * Returns name, not title. name has its own setter at the end of the class.
	 */
	@Override
	public String getName() {
		return name;
	}
	public int getTool_sort()
	{
		return tool_sort;
	}
	public void setTool_sort(int tool_sort)
	{
		this.tool_sort = tool_sort;
	}
	public int getIs_title()
	{
		return is_title;
	}
	public void setIs_title(int is_title)
	{
		this.is_title = is_title;
	}
	/**
	 * Returns 2 here. getAssDataIcon and getTool_icon both read tool_icon.
	 */
	@Override
	public int getAssDataType()
	{
		return 2;
	}
	public String getAssDataIcon()
	{
		return tool_icon;
	}
	public String getTool_icon()
	{
		return tool_icon;
	}
	public void setTool_icon(String tool_icon)
	{
		this.tool_icon = tool_icon;
	}
	public String getTitle_alias()
	{
		return title_alias;
	}
	public void setTitle_alias(String title_alias)
	{
		this.title_alias = title_alias;
	}
	public String getTool_alias()
	{
		return tool_alias;
	}
	public void setTool_alias(String tool_alias)
	{
		this.tool_alias = tool_alias;
	}
    /**
     * Returns a new empty array on each call, and setAge discards its argument.
     */
    @Override
    public int[] getAge() {
        return new int[0];
    }

    @Override
    public void setAge(int[] age) {

    }

    public void setName(String name)
	{
		this.name = name;
	}
	
}
