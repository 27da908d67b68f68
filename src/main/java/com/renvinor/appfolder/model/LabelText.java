/*
 * Pairs a label with its text; the constructor sets both and the class has no setters.
 */
package com.renvinor.appfolder.model;

public final class LabelText {
	
	String label;
	String text;
	
	public LabelText(String label,String text){
		this.label=label;
		this.text=text;
	}
	
	public final String getLabel(){
		return this.label;
	}
	
	public final String getText(){
		return this.text;
	}

}
