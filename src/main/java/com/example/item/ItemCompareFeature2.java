/*
 * Holds the same key name and value name pair as ItemCompareFeature1 but is a distinct type, so
 * one cannot stand in for the other; values are stored unchecked.
 */
package com.example.item;

public class ItemCompareFeature2
{
	

	private String FeatureKeyname;  
	private String FeatureValuename;
	
	public String getFeatureKeyname()
	{return FeatureKeyname;}
	
	public void setFeatureKeyname(String featurekeyname)
	{this.FeatureKeyname = featurekeyname;}
	
	public String getFeatureValuename()
	{return FeatureValuename;}
	
	public void setFeatureValuename(String featurevaluename)
	{this.FeatureValuename = featurevaluename;}
}
