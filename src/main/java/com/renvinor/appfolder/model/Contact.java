/*
 * Holds one contact assigned to a widget, namely its name, number and widget id, in the form that
 * DatabaseHelper writes to and reads from the contact table.
 */
package com.renvinor.appfolder.model;

public final class Contact {
	
	String name;
	String number;
	int widgetId;
	
	public Contact(){}
	
	public Contact(String name,String number,int widgetId){
		this.name=name;
		this.number=number;
		this.widgetId=widgetId;
	}
	
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String getNumber() {
		return number;
	}
	public final void setNumber(String number) {
		this.number = number;
	}

	public final int getWidgetId() {
		return widgetId;
	}

	public final void setWidgetId(int widgetId) {
		this.widgetId = widgetId;
	}

}
