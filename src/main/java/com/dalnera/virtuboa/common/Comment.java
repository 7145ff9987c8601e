/*
 * Holds a comment count and two display strings, all set only through the constructor.
 */
package com.dalnera.virtuboa.common;

public class Comment 
{

	private int CountComment = 0; 	
	private String el=null;
	private String view=null;
	public Comment(int count,String displayel,String displayview)
	{
		CountComment=count;
		el=displayel;
		view=displayview;
	}
	
	private void ToSubmit()
	{
		
	}
}
