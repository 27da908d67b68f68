/*
 * Two strings, first and second, that start out null and are filled in later through setters,
 * since the class has only the default constructor.
 */
package com.renvinor.appfolder.model;

public final class MutablePair {
	
	String first;
	String second;
	
	public final String getSecond() {
		return second;
	}
	public final void setSecond(String second) {
		this.second = second;
	}
	public final String getFirst() {
		return first;
	}
	public final void setFirst(String first) {
		this.first = first;
	}

}
