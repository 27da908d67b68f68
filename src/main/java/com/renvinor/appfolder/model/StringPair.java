/*
 * Two strings, first and second, given to the constructor; the no-argument constructor leaves both
 * null, and there are no setters.
 */
package com.renvinor.appfolder.model;

public final class StringPair {
	
	String first;
	String second;
	
	public StringPair(){}
	
	public StringPair(String first,String second){
		this.first=first;
		this.second=second;
	}
	
	public final String getFirst(){
		return first;
	}
	public final String getSecond(){
		return second;
	}

}
