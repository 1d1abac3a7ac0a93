/*
 * Holds the summary of one product, from its id and title to its engine and user rating, all as
 * Strings. Each field starts null and each setter stores its argument unchanged, so numeric values
 * keep the caller's text form and are never parsed here.
 */
package com.example.item;

public class ItemProducts
{
	private String Productid;
	private String ProductTitle;
	private String ProductImage;
	/**
	 * Kept as text, so ordering by price needs parsing elsewhere; unlike ItemReview, this class
	 * has no int sort field.
	 */
	private String ProductPrice;
	private String ProductTransmission;
	private String ProductFuelType;
	private String ProductEngine;
	private String userRating;


	public String getProductid()
	{return Productid;}
	
	public void setProductid(String productid)
	{this.Productid= productid;}

	public String getProductTitle()
	{return ProductTitle;}
	
	public void setProductTitle(String productTitle)
	{this.ProductTitle= productTitle;}
	
	public String getProductImage()
	{return ProductImage;}
	
	public void setProductImage(String productImage)
	{this.ProductImage= productImage;}
	
	public String getProductPrice()
	{return ProductPrice;}
	
	public void setProductPrice(String productprice)
	{this.ProductPrice= productprice;}
	
	public String getProductTransmission()
	{return ProductTransmission;}
	
	public void setProductTransmission(String producttransmission)
	{this.ProductTransmission= producttransmission;}
	
	public String getProductFuelType()
	{return ProductFuelType;}
	
	/**
	 * Sets the fuel type, despite the parameter's name.
	 */
	public void setProductFuelType(String producttype)
	{this.ProductFuelType= producttype;}
	
	public String getProductEngine()
	{return ProductEngine;}
	
	public void setProductEngine(String productengine)
	{this.ProductEngine= productengine;}

	public String getUserRating() {
		return userRating;
	}

	public void setUserRating(String userRating) {
		this.userRating = userRating;
	}
}
