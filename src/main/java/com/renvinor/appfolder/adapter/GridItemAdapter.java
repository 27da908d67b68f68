/*
 * Grid adapter for installed apps held as MutablePair values, showing each app's launcher icon and
 * name. getView loads the icon through loadAppIcon and converts it to a bitmap. It then scales the
 * bitmap to one of three sizes chosen from DialogActivity.screenSize, or shows the bundled default
 * icon when none can be loaded. Cells are inflated once and recycled through holders kept in their
 * tags.
 */
package com.renvinor.appfolder.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvinor.appfolder.DialogActivity;
import com.renvinor.appfolder.R;
import com.renvinor.appfolder.model.BitmapLoader;
import com.renvinor.appfolder.model.MutablePair;

import java.util.List;

/**
 * Grid of installed apps, where MutablePair holds the package name first and the app name second.
 */
public final class GridItemAdapter extends BaseAdapter
{

	Context context; // Context
	private LayoutInflater layoutInflater;
	private List<MutablePair> apps; // list of apps

	public GridItemAdapter(Context context, List<MutablePair> apps)
	{
		this.context = context;
		this.apps = apps;
		this.layoutInflater = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public final int getCount()
	{
		return this.apps.size();
	}

	/**
	 * Returns the boxed position, not the pair.
	 */
	public final Object getItem(int position)
	{
		return position;
	}

	public final long getItemId(int position)
	{
		return position;
	}

	final class GridItemHolder
	{

		ImageView iconView;
		TextView nameView;
	}

	public final View getView(int position, View convertview, ViewGroup parent)
	{
		GridItemHolder holder;

		if (convertview == null)
		{
			convertview = this.layoutInflater.inflate(R.layout.grid_row_item, parent, false);
			holder = new GridItemHolder();
			holder.iconView = (ImageView) convertview.findViewById(R.id.icon_image);
			holder.nameView = (TextView) convertview.findViewById(R.id.text_name);

			convertview.setTag(holder);
		} else
		{
			holder = (GridItemHolder) convertview.getTag();
		}
		String packageName = apps.get(position).getFirst();
		String appName = apps.get(position).getSecond();

		Drawable icon = loadAppIcon(packageName);
		// newBitmap receives the scaled copy, while bitmapImage keeps the unscaled conversion.
		Bitmap bitmapImage = null, newBitmap = null;

		if (icon != null)
		{
			bitmapImage = BitmapLoader.toBitmap(icon);
		}

		// Icon size depends on the screen size
		if (DialogActivity.screenSize < 800 && bitmapImage != null)
		{
			// A screenSize below 800, such as 480, gives 36x36 icons; exactly 800 gives 72x72, and
			// anything above gives 96x96. None of the three uses filtering.
			newBitmap = Bitmap.createScaledBitmap(bitmapImage, 36, 36, false);
		} else if (DialogActivity.screenSize == 800 && bitmapImage != null)
		{
			newBitmap = Bitmap.createScaledBitmap(bitmapImage, 72, 72, false);
		} else if (DialogActivity.screenSize > 800 && bitmapImage != null)
		{
			newBitmap = Bitmap.createScaledBitmap(bitmapImage, 96, 96, false);
		}
		// newBitmap is null only when no icon was loaded, since the branches above cover every
		// screenSize.
		if (newBitmap != null)
		{
			holder.iconView.setImageBitmap(newBitmap);
		} else
		{
			holder.iconView.setImageResource(R.drawable.icon);
		}
		holder.nameView.setText(appName);

		return convertview;
	}

	/**
	 * Finds the package's launch intent and asks the PackageManager for that activity's icon. A
	 * package with no launcher entry yields null, and an activity that cannot be found is logged
	 * and also yields null.
	 */
	private final Drawable loadAppIcon(String packageName)
	{

		Drawable icon = null;
		PackageManager packageManager = context.getPackageManager();

		try
		{
			Intent intent = packageManager.getLaunchIntentForPackage(packageName);
			if (intent != null)
			{
				icon = packageManager.getActivityIcon(intent);
			}
		} catch (PackageManager.NameNotFoundException e)
		{
			Log.e("ERROR", "Unable to find icon '" + packageName + "': " + e.getMessage());
		}
		return icon;
	}
}
