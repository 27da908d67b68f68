package com.renvinor.appfolder.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapLoader {
	
	private static final String TAG=BitmapLoader.class.getSimpleName();
	private static final boolean ENABLE_LOG=false;
	
	/**
	 * Shrinks by the smaller rounded ratio of each side to 100 px. For example, 400x1000 gives
	 * ratios 4 and 10, so 4 is used. For 140x40 the ratios are 1 and 0, and 0 decodes at full
	 * size.
	 */
	public static Bitmap decodeSampledBitmap(Resources res, int resId) {

	    // Raw height and width of image
		int height;
		int width;
	    int inSampleSize = 1;
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    // This first pass reads only the size and allocates no pixels.
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeResource(res, resId, options);
	    height = options.outHeight;
		width = options.outWidth;
	    
	    if(height>100||width>100){
	    	final int heightRatio=Math.round((float)height/100);
	    	final int widthRatio=Math.round((float)width/100);
	    	
	    	// Choose the smaller of the two ratios as inSampleSize.
	    	inSampleSize=(heightRatio<widthRatio) ? heightRatio : widthRatio;
	    }
	    options.inSampleSize=inSampleSize;
	    // Without this reset the second decode would also return no bitmap.
	    options.inJustDecodeBounds=false;
	    return  BitmapFactory.decodeResource(res, resId, options);
	    
	}

	/**
	 * A bitmap icon as it is; any other drawable, such as an adaptive or vector icon, drawn at its
	 * own size.
	 */
	public static Bitmap toBitmap(Drawable icon) {
		if (icon instanceof BitmapDrawable) {
			return ((BitmapDrawable) icon).getBitmap();
		}
		Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		icon.draw(canvas);
		return bitmap;
	}

}
