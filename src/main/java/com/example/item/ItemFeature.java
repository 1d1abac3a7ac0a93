/*
 * Holds a feature as a key name and a value name, the same shape as ItemCompareFeature1 and
 * ItemCompareFeature2 but unrelated to them by type.
 */
package com.example.item;

public class ItemFeature
{
	
	private String FeatureKeyname;  
	private String FeatureValuename;
	
	
	public String getFeatureKeyname()
	{return FeatureKeyname;}
	
	public void setFeatureKeyname(String featureKeyname)
	{this.FeatureKeyname = featureKeyname;}

	public String getFeatureValuename()
	{return FeatureValuename;}
	
	public void setFeatureValuename(String featureValuename)
	{this.FeatureValuename = featureValuename;}
}
