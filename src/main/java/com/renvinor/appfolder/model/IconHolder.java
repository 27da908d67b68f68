/*
 * Wraps one Bitmap icon given at construction and returned by getIcon.
 */
package com.renvinor.appfolder.model;

import android.graphics.Bitmap;

public final class IconHolder {
	
	Bitmap icon;
	
	public IconHolder(Bitmap icon){
		this.icon=icon;
	}
	
	public final Bitmap getIcon(){
		return this.icon;
	}

}
