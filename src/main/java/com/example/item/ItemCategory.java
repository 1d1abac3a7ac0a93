/*
 * Plain holder for one category: an int id, a name and an image string, each with a getter and
 * setter and no checks, so unset fields stay 0 or null.
 */
package com.example.item;

public class ItemCategory
{
	
	private int CategoryId;
	private String CategoryName;
	private String CategoryImage;
	
	public int getCategoryId()
	{return CategoryId;}
	
	public void setCategoryId(int categoryid)
	{this.CategoryId = categoryid;}
	
	public String getCategoryName()
	{return CategoryName;}
	
	public void setCategoryName(String categoryname)
	{this.CategoryName = categoryname;}
	
	public String getCategoryImage()
	{return CategoryImage;}
	
	public void setCategoryImage(String categoryimage)
	{this.CategoryImage = categoryimage;}
}
