/*
 * Holds one color option as a name and a code, two unchecked Strings that start null and are read
 * and written through accessors.
 */
package com.example.item;

public class ItemColor
{
	
	private String ColorName;  
	private String ColorCode;
	
	public String getColorName()
	{return ColorName;}
	
	public void setColorName(String colorname)
	{this.ColorName = colorname;}
	
	public String getColorCode()
	{return ColorCode;}
	
	public void setColorCode(String colorcode)
	{this.ColorCode= colorcode;}
}
