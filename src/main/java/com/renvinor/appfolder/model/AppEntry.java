/*
 * Holds one row of the app table: the owning widget id, the app's package name and its app name,
 * plus the row id that DatabaseHelper.getApps fills in.
 */
package com.renvinor.appfolder.model;

public final class AppEntry {
	
	int rowId;
	int widgetId;
	String packageName;
	String appName;
	
	public AppEntry(){}
	
	/**
	 * rowId stays 0 here, since insertApp does not write it and the database assigns it.
	 */
	public AppEntry(int widgetId,String packageName,String appName){
		this.widgetId=widgetId;
		this.packageName=packageName;
		this.appName=appName;
	}
	public final void setRowId(int rowId){
		this.rowId=rowId;
	}
	
	public final int getWidgetId() {
		return widgetId;
	}
	public final void setWidgetId(int widgetId) {
		this.widgetId = widgetId;
	}
	public final String getPackageName() {
		return packageName;
	}
	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public final String getAppName() {
		return appName;
	}
	public final void setAppName(String appName) {
		this.appName = appName;
	}
}
