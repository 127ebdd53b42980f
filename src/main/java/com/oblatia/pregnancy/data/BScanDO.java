/*
 * Holds one record of B-scan item data: keys, names and English names, a measured value with its
 * unit, texts for smaller and bigger cases, images, and an optional nested Doctor. Besides plain
 * getters and setters, it answers the IHomeData and IAssistantData calls with stored tool fields
 * or fixed constants. Callers reading it through those interfaces therefore get getDataType 9 and
 * getAssDataType 4. Position and age are not stored at all, and exposure is a per-object flag that
 * starts false.
 */
package com.oblatia.pregnancy.data;

import androidx.annotation.Keep;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.Transient;

import java.io.Serializable;
import java.util.List;

public class BScanDO extends BaseDO implements Serializable,IHomeData,IAssistantData
{
	private long id;
    private String item_key;
    private String name;
    private String en_item;
	private String item;
    /**
     * is_title and is_row are ints, not booleans, and their setters store whatever number they are
     * given.
     */
    private int is_title;
	private String unit;
    private String en_unit;
	private String value;
	private String description;
    private String smaller_detail;
	private String bigger_detail;
    private String smaller_brief;
    private String bigger_brief;
	private int is_row;
	/**
	 * The list is held by reference. Because BScanDO is Serializable, whatever List object is set
	 * here must itself be serializable, or Java serialization fails.
	 */
	private List<String> image;

    @Transient
    private String tool_icon;
    @Transient
    private String reference_value;
    @Transient
    private String user_value;
    @Transient
    private int tool_sort;
    @Transient
    private String tool_alias;
    @Transient
    private boolean exposure;
    /**
     * imageListJson is a separate string beside the image list. No method here converts one into
     * the other, so setting one leaves the other unchanged.
     */
    private String imageListJson;
    private Doctor doctor_info;
    
    
    
    public String getBigger_brief(){
    	return bigger_brief;
    }
    public void setBigger_brief(String bigger_brief){
    	this.bigger_brief = bigger_brief;
    }
    
    public String getSmaller_brief(){
    	return smaller_brief;
    }
    public void setSmaller_brief(String smaller_brief){
    	this.smaller_brief = smaller_brief;
    }
    
    public String getUser_value(){
    	return user_value;
    }
    public void setUser_value(String user_value){
    	this.user_value = user_value;
    }
    
    public String getReference_value(){
    	return reference_value;
    }
    public void setReference_value(String reference_value){
    	this.reference_value = reference_value;
    }
    
    public String getTool_icon(){
    	return tool_icon;
    }
    public void setTool_icon(String tool_icon){
    	this.tool_icon = tool_icon;
    }
    
    
	public long getId() 
        {return id;}
        public void setId(long id) 
        {this.id = id;}
        
        public void setName(String name) 
        {this.name = name;}

	public String getItem() 
        {return item;}
        public void setItem(String item)
        {this.item = item;}

	public String getUnit() 
        {return unit;}
        public void setUnit(String unit) 
        {this.unit = unit;}


	public String getValue() 
        {return value;}
        public void setValue(String value) 
        {this.value = value;}


	public String getDescription() 
        {return description;}
        public void setDescription(String description) 
        {this.description = description;}

	public String getSmaller_detail(){
		return smaller_detail;
	}
	public void setSmaller_detail(String smaller_detail)
	{
		this.smaller_detail = smaller_detail;
	}
	
	public String getBigger_detail(){
		return bigger_detail;
	}
	public void setBigger_detail(String bigger_detail)
	{
		this.bigger_detail = bigger_detail;
	}

	public int getIs_row() {
		return is_row;
	}
	
	public void setIs_row(int is_row){
		this.is_row = is_row;
	}
	
	public List<String> getImage(){
		return image;
	}
	public void setImage(List<String> image){
		this.image=image;
	}


	/**
	 * Position is not kept: setPosition below discards its argument, and this getter returns 0 for
	 * every instance.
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

	@Override
	public void setPosition(int position) {
		
	}
	/**
	 * Reads the same tool_sort field as getTool_sort, so both agree once setTool_sort is called.
	 */
	@Override
	public int getToolSort() {
		return tool_sort;
	}
	/**
	 * Fixed per class: this one returns 9, while CanDoListDO returns 8 and CanEatListDO returns 7.
	 */
	@Override
	public int getDataType() {
		return 9;
	}
	
	/**
	 * Only id is printed, so two records with equal ids but different content print the same text.
	 */
	public String toString(){
    	StringBuffer sb = new StringBuffer();
    	sb.append("ToolBScanModel [id=" + id + "]");
    	return sb.toString();
    }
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
	 * Fixed at 4 here, while CanDoListDO returns 3 and CanEatListDO returns 2. The icon for this
	 * role comes from tool_icon, not from the image list.
	 */
	@Override
	public int getAssDataType()
	{
		return 4;
	}
	public String getAssDataIcon()
	{
		return tool_icon;
	}
	public String getItem_key()
	{
		return item_key;
	}
	public void setItem_key(String item_key)
	{
		this.item_key = item_key;
	}
	public String getTool_alias()
	{
		return tool_alias;
	}
	public void setTool_alias(String tool_alias)
	{
		this.tool_alias = tool_alias;
	}
    public String getEn_item() {
		return en_item;
	}  
	public void setEn_item(String en_item)
	{
		this.en_item = en_item;
	}  
	  public String getEn_unit() {
		return en_unit;
	}  
	public void setEn_unit(String en_unit)
	{
		this.en_unit = en_unit;
	}  

    /**
     * Returns a new empty array on each call, and setAge ignores its argument, so age data set
     * through the interface is not kept.
     */
    @Override
    public int[] getAge() {
        return new int[0];
    }

    @Override
    public void setAge(int[] age) {

    }

	public Doctor getDoctor_info() {
		return doctor_info;
	}

	public void setDoctor_info(Doctor doctor_info) {
		this.doctor_info = doctor_info;
	}

	/**
	 * Doctor must stay Serializable because BScanDO is Serializable and holds it in doctor_info. A
	 * non-serializable value there would make Java serialization throw NotSerializableException.
	 */
	@Keep
	public static class Doctor implements Serializable{
		private String doctor_avatar;
		private String doctor_name;
		private long id;
		private String job_title;

		public String getDoctor_avatar() {
			return doctor_avatar;
		}

		public void setDoctor_avatar(String doctor_avatar) {
			this.doctor_avatar = doctor_avatar;
		}

		public String getDoctor_name() {
			return doctor_name;
		}

		public void setDoctor_name(String doctor_name) {
			this.doctor_name = doctor_name;
		}

		public long getId() {
			return id;
		}
		public void setId(long id) {
			this.id = id;
		}
		public String getJob_title() {
			return job_title;
		}
		public void setJob_title(String job_title) {
			this.job_title = job_title;
		}
	}

	public String getImageListJson() {
		return imageListJson;
	}

	public void setImageListJson(String imageListJson) {
		this.imageListJson = imageListJson;
	}
}
