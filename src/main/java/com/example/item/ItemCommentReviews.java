/*
 * Plain holder for one review's name, rating and comment. The rating is kept as a String, so
 * callers that need a number must parse it themselves.
 */
package com.example.item;

public class ItemCommentReviews
{
	
	private String Name;
	private String Rating;
	private String Comment;
	
	public String getName()
	{return Name;}
	
	public void setName(String name)
	{this.Name = name;}
	
	public String getRating()
	{return Rating;}
	
	public void setRating(String rating)
	{this.Rating = rating;}
	
	public String getComment()
	{return Comment;}
	
	public void setComment(String comment)
	{this.Comment = comment;}
}
