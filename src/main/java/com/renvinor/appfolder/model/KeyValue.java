/*
 * Immutable pair of two strings, a key and its value, set only by the constructor.
 */
package com.renvinor.appfolder.model;

public final class KeyValue {
	
	private String key;
	private String value;
	
	public KeyValue(String key,String value){
		this.key=key;
		this.value=value;
	}
	
	public String getKey(){
		return key;
	}
	public String getValue(){
		return value;
	}

}
