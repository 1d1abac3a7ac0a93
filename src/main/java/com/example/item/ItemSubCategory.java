/*
 * Holds one subcategory: an int id, text for its name, price and average, several image
 * references, and a boolean flag. It implements Serializable, and every field is a String, an int
 * or a boolean, so a whole instance can be written and read back with Java object serialization.
 * Setters store values unchanged, and Strings start null.
 */
package com.example.item;

import java.io.Serializable;

public class ItemSubCategory implements Serializable {

	private String subcatAVG;
	/**
	 * Unlike the other ids in this package, this one is an int; it is 0 until set, so 0 cannot be
	 * told apart from unset.
	 */
	private int SubCategoryId;
	private String SubCategoryName;
	private String SubCategoryPrice;
	private String SubCategoryImage;
	private String SubCategoryImageThumb;
	private String SubCategoryImageUrl;
	/**
	 * Defaults to false; its accessors follow the boolean bean pattern, isNative and setNative,
	 * rather than get and set plus the field name.
	 */
	private boolean isNative;

	public boolean isNative() {
		return isNative;
	}

	public void setNative(boolean isNative) {
		this.isNative = isNative;
	}

	public String getSubCategoryImage()
	{return SubCategoryImage;}
	
	public void setSubCategoryImage(String subCategoryImage)
	{this.SubCategoryImage = subCategoryImage;}

	public String getSubCategoryImageThumb()
	{return SubCategoryImageThumb;}
		
	public void setSubCategoryImageThumb(String subCategoryImageThumb)
	{this.SubCategoryImageThumb = subCategoryImageThumb;}

	public String getSubCategoryPrice()
	{return SubCategoryPrice;}
	
	public void setSubCategoryPrice(String subCategoryPrice)
	{this.SubCategoryPrice = subCategoryPrice;}

	public int getSubCategoryId()
	{return SubCategoryId;}
	
	public void setSubCategoryId(int subcategoryid)
	{this.SubCategoryId = subcategoryid;}
	
	public String getSubCategoryName()
	{return SubCategoryName;}
	
	public void setSubCategoryName(String subcatname)
	{this.SubCategoryName = subcatname;}
	
	public String getSubCategoryImageUrl()
	{return SubCategoryImageUrl;}
	
	public void setSubCategoryImageUrl(String subcatimageurl)
	{this.SubCategoryImageUrl= subcatimageurl;}

	public String getSubcatAVG() {
		return subcatAVG;
	}

	public void setSubcatAVG(String subcatAVG) {
		this.subcatAVG = subcatAVG;
	}
}
