/*
 * Holds one reviewed product: its descriptive and spec values, all as Strings, plus an int
 * sort_price used only for ordering. The two shared comparators read sort_price alone, so each
 * item needs it set before a list is sorted; an item without it counts as 0. Setters store their
 * arguments unchanged, and Strings start null.
 */
package com.example.item;

import java.util.Comparator;

public class ItemReview
{
	private String ProductColor;
	private String productPrice;
	private String ProductTransmission;
    private String ProductFuelType;
    private String ProductEngine;
	
	
	private String id;
	private String productTitle;
	private String productCategory;
	private String productThumbnailB;
	private String productDesc;
	private String productDate;
	private String totalViews;
	private String avgRate;
	private String productvideo;

	
	
	public String getProductvideo() {
		return productvideo;
	}

	public void setProductvideo(String productvideo) {
		this.productvideo = productvideo;
	}

	public String getProductColor()
	{return ProductColor;}
	
	public void setProductColor(String productcolor)
	{this.ProductColor= productcolor;}

	public String getProductPrice()
	{return productPrice;}
	
	public void setProductPrice(String productprice)
	{this.productPrice= productprice;}
	
	public String getProductTransmission()
	{return ProductTransmission;}
	
	public void setProductTransmission(String producttransmission)
	{this.ProductTransmission= producttransmission;}
	
	public String getProductFuelType()
	{return ProductFuelType;}
	
	public void setProductFuelType(String producttype)
	{this.ProductFuelType= producttype;}
	
	public String getProductEngine()
	{return ProductEngine;}
	
	public void setProductEngine(String productengine)
	{this.ProductEngine= productengine;}
	
	
	public String getId()
	{return id;}
	
	public void setId(String id)
	{this.id= id;}
	
	public String getProductTitle()
	{return productTitle;}
	
	public void setProductTitle(String producttitle)
	{this.productTitle= producttitle;}
	
	public String getProductCategory()
	{return productCategory;}
	
	public void setProductCategory(String productcategory)
	{this.productCategory= productcategory;}
	
	public String getProductThumbnailB()
	{return productThumbnailB;}
	
	public void setProductThumbnailB(String productthumbnailb)
	{this.productThumbnailB= productthumbnailb;}
	
	public String getProductDesc()
	{return productDesc;}
	
	public void setProductDesc(String productdesc)
	{this.productDesc= productdesc;}
	
	public String getProductDate()
	{return productDate;}
	
	public void setProductDate(String productdate)
	{this.productDate= productdate;}
	
	public String getTotalViews()
	{return  totalViews;}
	
	public void setTotalViews(String totalviews)
	{ this.totalViews= totalviews;}
	
	public String getAvgRate()
	{return avgRate;}
	
	public void setAvgRate(String avgrate)
	{ this.avgRate= avgrate;}
	
	
	
	/**
	 * Separate from productPrice, which is text. Two items with different price text but equal
	 * sort_price compare as equal, and a stable sort such as Collections.sort keeps them in their
	 * original order.
	 */
	private int sort_price;
	
	public int getSort_price()
	{return sort_price;}
	
	public void setSort_price(int sort_price)
	{ this.sort_price= sort_price;}
	
	
	
	/**
	 * Stateless and shared by all callers; pass it to Collections.sort or List.sort to put the
	 * lowest sort_price first.
	 */
	public static final Comparator<ItemReview> ASCENDING_COMPARATOR = new Comparator<ItemReview>()
	{
		// Orders by sort price, lowest first
		public int compare(ItemReview d, ItemReview d1) 
		{
			// The sign of the difference decides the order: sort_price 300 against 500 gives -200,
			// so the 300 item comes first, and equal prices give 0.
			return d.sort_price  - d1.sort_price ;
		}
	};
	
	public static final Comparator<ItemReview> DESCENDING_COMPARATOR = new Comparator<ItemReview>()
	{
		// Orders by sort price, highest first
		public int compare(ItemReview d, ItemReview d1) 
		{

			// The operands are swapped: 300 against 500 gives 200 here, so the 500 item comes
			// first.
			return  d1.sort_price  - d.sort_price ;
		}
	};

	
}
