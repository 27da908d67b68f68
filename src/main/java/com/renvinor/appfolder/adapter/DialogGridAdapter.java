/*
 * Grid adapter for app cells in a dialog, where each LabelText supplies a package name as its
 * label and an app name as its text. getView looks up the package's launcher icon through
 * loadAppIcon and turns it into a bitmap. It then scales the bitmap by DialogActivity.screenSize,
 * or falls back to the bundled icon drawable when no icon is found. Holders kept in the view tags
 * let recycled cells skip inflation and view lookups.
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
import com.renvinor.appfolder.model.LabelText;

import java.util.List;

public final class DialogGridAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater layoutInflater;
	private List<LabelText> apps;

	public DialogGridAdapter(Context context, List<LabelText> apps) {
		this.context = context;
		this.apps = apps;
		this.layoutInflater = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public final int getCount() {
		return this.apps.size();
	}

	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	final class DialogGridHolder {
		ImageView iconView;
		TextView nameView;
	}

	@Override
	public final View getView(int position, View convertview, ViewGroup parent) {

		DialogGridHolder holder;

		if (convertview == null) {
			convertview = this.layoutInflater.inflate(R.layout.dialog_grid_row,
					parent, false);
			holder = new DialogGridHolder();
			holder.iconView = ((ImageView) convertview.findViewById(R.id.app_icon));
			holder.nameView = ((TextView) convertview.findViewById(R.id.app_name));

			convertview.setTag(holder);
		} else {
			holder = (DialogGridHolder) convertview.getTag();
		}

		// The label is treated as a package name, and the text as the name shown under the icon.
		String packageName = apps.get(position).getLabel();
		String appName = apps.get(position).getText();

		// The icon is looked up again on every bind, because the holder keeps no bitmap.
		Drawable icon = loadAppIcon(packageName);

		Bitmap bitmapImage = null;

		if (icon != null)
			bitmapImage = BitmapLoader.toBitmap(icon);

		// Icon size depends on the screen size
		if (DialogActivity.screenSize < 800 && bitmapImage != null) {
			// Every screenSize falls into one of the three branches, so any loaded icon is scaled
			// without filtering: 640 gives 36x36, 800 gives 72x72 and 1080 gives 96x96.
			bitmapImage = Bitmap.createScaledBitmap(bitmapImage, 36, 36, false);
		} else if (DialogActivity.screenSize == 800 && bitmapImage != null) {
			bitmapImage = Bitmap.createScaledBitmap(bitmapImage, 72, 72, false);
		} else if (DialogActivity.screenSize > 800 && bitmapImage != null) {
			bitmapImage = Bitmap.createScaledBitmap(bitmapImage, 96, 96, false);
		}
		// A null bitmap means no launch intent or no icon was found, so the bundled default icon
		// is shown. Setting an image on both paths stops a recycled cell from keeping the last
		// app's icon.
		if (bitmapImage != null) {
			holder.iconView.setImageBitmap(bitmapImage);
		} else {
			holder.iconView.setImageResource(R.drawable.icon);
		}
		holder.nameView.setText(appName);

		return convertview;
	}

	/**
	 * Returns null when the package has no launcher intent or its activity cannot be found; the
	 * lookup failure is only logged.
	 */
	private Drawable loadAppIcon(String packageName) {

		Drawable icon = null;
		PackageManager packageManager = context.getPackageManager();

		try {
			Intent intent = packageManager
					.getLaunchIntentForPackage(packageName);
			if (intent != null) {
				icon = packageManager.getActivityIcon(intent);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("ERROR", "Unable to find icon '" + packageName + "': "
					+ e.getMessage());
		}
		return icon;
	}
}
