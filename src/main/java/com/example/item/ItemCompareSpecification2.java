/*
 * Mirrors ItemCompareSpecification1 and ItemSpecification field for field, yet shares no parent
 * type with them, so none converts to another; fields start null and setters store any value
 * unchecked.
 */
package com.example.item;

public class ItemCompareSpecification2
{
	
	
	private String SpecID;
	private String SectionName;
	private String Keyname;  
	private String Valuename;
	
	public String getSpecID()
	{return SpecID;}
	
	public void setSpecID(String specid)
	{this.SpecID = specid;}

	public String getSectionName()
	{return SectionName;}
	
	public void setSectionName(String sectionname)
	{this.SectionName = sectionname;}

	public String getKeyname()
	{return Keyname;}
	
	public void setKeyname(String keyname)
	{this.Keyname = keyname;}
	
	public String getValuename()
	{return Valuename;}
	
	public void setValuename(String valuename)
	{this.Valuename = valuename;}
	
	
}
