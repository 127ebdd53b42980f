/*
 * Holds one do-or-don't entry: title, explanation, icons and separate notice levels for several
 * groups, along with ordering and category fields. The list item and search calls return title and
 * act_explain, and getItemIcon returns icon. The type getters return the constants 2 for search, 8
 * for data and 3 for assistant. Position and age are not stored, and exposure is a per-object
 * flag.
 */
package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.annotation.Transient;

public class CanDoListDO extends BaseSearchResultDO implements IHomeData,IHomeDataListItem,ISearchData,IAssistantData
{
	/**
	 * 不显示
	 */
	public static final int NOTICE_HIDE = 0;
	/**
	 * 可以/适宜
	 */
	public static final int NOTICE_CAN = 1;
	/**
	 * 注意/谨慎
	 */
	public static final int NOTICE_WARN = 2;
	/**
	 * 禁忌/推荐
	 */
	public static final int NOTICE_FORBIT = 3;

	/**
	 * id is an int here, whereas BScanDO and CanEatListDO use long.
	 */
	private int id;
	private String title;
	private String module;
	/**
	 * act_notice and the other notice fields are plain ints. Their setters accept any number,
	 * including values outside the NOTICE_ constants above.
	 */
	private int act_notice;
	private String act_tips;
	private String act_explain;
	private String icon_small;
	private String icon;
	private int baby_notice;
	private int puerpera_notice;
	private int lactation_notice;
	private int baby_notice_month;
	private int sort;
	private String title_long;

	private int is_row;
    private int category_id;
	@Transient
    private String tool_icon;
    @Transient
    private int tool_sort;
    private int is_title;
	@Transient
    private String tool_alias;
    /**
     * name is separate from title: getName returns this field, while the list and search titles
     * come from title.
     */
    private String name;
    private String title_alias;
    @Transient
    private boolean exposure=false;
    public int getId() 
    {
        return id;
    }
    public void setId(int id)
    {
        this.id = id;
    }
    public int getCategory_id(){
    	return category_id;
    }
    public void setCategory_id(int category_id){
    	this.category_id=category_id;
    }
   

	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon)
	{
		this.icon = icon;
	}

	public String getModule() {
		return module;
	}
	public void setModule(String module)
	{
		this.module = module;
	}
	public String getAct_tips() {
		return act_tips;
	}
	public void setAct_tips(String act_tips)
	{
		this.act_tips = act_tips;
	}
	
	public String getIcon_small() {
		return icon_small;
	}
	public void setIcon_small(String icon_small)
	{
		this.icon_small = icon_small;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
	public int getAct_notice() {
		return act_notice;
	}
	public void setAct_notice(int act_notice)
	{
		this.act_notice = act_notice;
	}
	public String getAct_explain() {
		return act_explain;
	}
	public void setAct_explain(String act_explain)
	{
		this.act_explain = act_explain;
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

	public int getSort() {
		return sort;
	}
	
	public void setSort(int sort)
	{
		this.sort = sort;
	}
	
	public String getTitle_long() {
		return title_long;
	}
	
	public void setTitle_long(String title_long)
	{
		this.title_long = title_long;
	}
	public int getIs_row() {
		return is_row;
	}
	
	public void setIs_row(int is_row)
	{
		this.is_row = is_row;
	}
	/**
	 * getItemTitle, getItemContent and getItemIcon read the same fields as the search getters
	 * below, so changing title or act_explain changes both views.
	 */
	@Override
	public String getItemTitle() {
		return getTitle();
	}
	@Override
	public String getItemContent() {
		return getAct_explain();
	}
	@Override
	public String getItemIcon() {
		return getIcon();
	}

	/**
	 * setPosition below keeps nothing, so this returns 0 whatever was passed to it.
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
	 * Returns 2 to mark this class for search, while CanEatListDO returns 1.
	 */
	@Override
	public int getSearchType() {
		return 2;
	}
	/**
	 * Reads the field directly, while getItemTitle goes through getTitle. Both give the same value
	 * unless getTitle is overridden.
	 */
	@Override
	public String getSearchTitle() {
		return title;
	}
	@Override
	public String getSearchContent() {
		return getAct_explain();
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
		return 8;
	}
	@Override
	public String getName() {
		return name;
	}
	@Override
	public void setName(String name)
	{
		this.name = name;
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
	 * Returns 3 here. The icon for this role is tool_icon, the same value getTool_icon returns.
	 */
	@Override
	public int getAssDataType()
	{
		return 3;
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
     * Returns a fresh empty array on each call, and setAge discards its input.
     */
    @Override
    public int[] getAge() {
        return new int[0];
    }

    @Override
    public void setAge(int[] age) {

    }
}
