/*
 * Holds one video entry, with all six of its values, from its id and title to its view count, kept
 * as Strings. It implements Serializable, so an instance can pass through Java object
 * serialization; fields start null and setters store values unchanged.
 */
package com.example.item;

import java.io.Serializable;

public class ItemVideoLinks implements Serializable 
{
	private String video_id;
	private String video_title;
	private String youtube_id;
	private String video_duration;
	private String video_published_date;
	private String video_views;
	
	public String getVideo_id()
	{return video_id;}
	
	public void setVideo_id(String id)
	{this.video_id= id;}
	
	public String getVideo_title()
	{return video_title;}
	
	public void setVideo_title(String videotitle)
	{this.video_title= videotitle;}
	
	public String getYoutube_id()
	{return youtube_id;}
	
	public void setYoutube_id(String youtubeid)
	{this.youtube_id= youtubeid;}
	
	public String getVideo_duration()
	{return video_duration;}
	
	public void setVideo_duration(String videoduration)
	{this.video_duration= videoduration;}
	
	public String getVideo_published_date()
	{return video_published_date;}
	
	public void setVideo_published_date(String videopublisheddate)
	{this.video_published_date= videopublisheddate;}
	
	public String getVideo_views()
	{return video_views;}
	
	public void setVideo_views(String videoviews)
	{this.video_views= videoviews;}
	
}
