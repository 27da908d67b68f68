/*
 * Home-screen widget provider that draws each widget from its stored database row and opens
 * DialogActivity when the widget's image is tapped. A tap sends a broadcast back to this class
 * carrying the widget id, and onReceive turns it into the activity launch. onUpdate and boot
 * completion redraw every stored widget through updateWidgets, which reuses the static
 * remoteViews, so another callback must have built it first. Deleting widgets removes their apps,
 * contacts and widget rows.
 */
package com.renvinor.appfolder;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.renvinor.appfolder.database.DatabaseHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class AndroidWidget extends AppWidgetProvider {

	/**
	 * Action string carried by every tap broadcast; onReceive compares against it to tell taps
	 * apart from system broadcasts.
	 */
	public static final String SHOW_POPUP_DIALOG_ACTION = "com.renvinor.appfolder";

	AppWidgetManager appWidgetManager;
	static RemoteViews remoteViews;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		ComponentName thisWidget = new ComponentName(context,
				AndroidWidget.class);
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

		for (int widgetId : allWidgetIds) {
			remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.widget_layout);

			Intent intent = new Intent(context, AndroidWidget.class);
			intent.putExtra("Key", widgetId);
			intent.setAction(AndroidWidget.SHOW_POPUP_DIALOG_ACTION);

			// Using the widget id as the request code keeps one PendingIntent per widget, because
			// extras alone do not make PendingIntents distinct. FLAG_UPDATE_CURRENT then refreshes
			// the stored extra.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.image_view, pendingIntent);
			appWidgetManager.updateAppWidget(widgetId, remoteViews);

		}
		// Each update above replaced all that the widget showed, so stored folders are drawn again.
		updateWidgets(context);
		super.onUpdate(context, appWidgetManager, appWidgetIds);

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without the extra reads widget id 0.
		int widgetId = intent.getIntExtra("Key", 0);
		appWidgetManager = AppWidgetManager.getInstance(context);
		remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.image_view, pendingIntent);

		if (intent.getAction().equals(SHOW_POPUP_DIALOG_ACTION)) {
			Intent i = new Intent(context, DialogActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("Key_Id", widgetId);
			context.startActivity(i);
		}
		// After a reboot, the widgets are redrawn from the database using the remoteViews just
		// built above.
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			updateWidgets(context);

		}
		// The base class dispatches the standard widget broadcasts to onUpdate and onDeleted.
		super.onReceive(context, intent);

	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// Removes the stored data of the deleted widgets.
		super.onDeleted(context, appWidgetIds);

		DatabaseHelper helper = new DatabaseHelper(context);
		// Each deleted id loses its apps and its contacts, and then its widget row.
		for (int i = 0; i < appWidgetIds.length; i++) {
			helper.deleteAppsByWidget(appWidgetIds[i]);
			helper.deleteContactsByWidget(appWidgetIds[i]);
			helper.deleteWidget(appWidgetIds[i]);
		}
	}

	private static void updateWidgets(Context context) {
		Cursor cursor;
		String text = "";
		int color = 0, widID = 0;
		byte[] buff = null;

		DatabaseHelper helper = new DatabaseHelper(context);
		cursor = helper.getWidgets();

		cursor.moveToFirst();

		while (cursor.isAfterLast() == false) {
			// Columns 1 to 4 are read as widget id, label text, image bytes and text color; column
			// 0 is not read.
			widID = cursor.getInt(1);
			text = cursor.getString(2);
			buff = cursor.getBlob(3);
			color = cursor.getInt(4);

			InputStream in = new ByteArrayInputStream(buff);
			Bitmap bitmap = BitmapFactory.decodeStream(in);

			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			remoteViews.setTextViewText(R.id.myText, text);
			// A stored color of 0 is treated as unset, so the text is shown in black.
			if (color == 0)
				remoteViews.setTextColor(R.id.myText, Color.BLACK);
			else
				remoteViews.setTextColor(R.id.myText, color);
			remoteViews.setImageViewBitmap(R.id.image_view, bitmap);

			Intent intent = new Intent(context, AndroidWidget.class);
			intent.putExtra("Key", widID);
			intent.setAction(AndroidWidget.SHOW_POPUP_DIALOG_ACTION);

			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
					widID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.image_view, pendingIntent);
			// The same remoteViews object is refilled for each row, so every field set above must
			// be set again for each widget.
			appWidgetManager.updateAppWidget(widID, remoteViews);
			cursor.moveToNext();
		}
		cursor.close();
		helper.close();

	}
}
