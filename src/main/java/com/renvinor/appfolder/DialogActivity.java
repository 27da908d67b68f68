/*
 * Reads every stored app and contact row, keeps those whose widget id matches the "Key_Id" extra,
 * and shows them in two grids. A tap on an app asks the package manager for that package's launch
 * intent, and a tap on a contact places a call to its number. The edit button opens GridActivity
 * for the same widget id. On each create it also records the display width in static fields, which
 * the editors read once this popup has been created.
 */
package com.renvinor.appfolder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.renvinor.appfolder.adapter.ContactGridAdapter;
import com.renvinor.appfolder.adapter.DialogGridAdapter;
import com.renvinor.appfolder.database.DatabaseHelper;
import com.renvinor.appfolder.model.AppEntry;
import com.renvinor.appfolder.model.Contact;
import com.renvinor.appfolder.model.LabelText;
import com.renvinor.appfolder.model.StringPair;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder popup that a tap on the widget opens ("Key_Id" = the widget id). It shows this
 * widget's apps and contacts, and its edit button opens the folder's editor.
 */
public class DialogActivity extends Activity
{
	/** The display's width in pixels; the editors pick column count and icon size from it. */
	public static int screenWidth;
	/**
	 * Given the same pixel width as screenWidth each time the popup is created.
	 */
	public static int screenSize;

	/**
	 * Is 0 when the intent carries no "Key_Id" extra, so such a popup shows the rows stored under
	 * widget id 0.
	 */
	int widgetId;
	/**
	 * Each entry pairs a package name, held as the label, with an app name, in stored order. The
	 * click handler looks up the package name here by grid position.
	 */
	List<LabelText> apps;
	/**
	 * Each entry pairs a contact name with a phone number, in stored order, so a grid position
	 * maps straight to its number.
	 */
	List<StringPair> contacts;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_activity);

		// Assigned before the grids are built, so a screen opened from this popup finds the width
		// already set.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenSize = screenWidth;
		widgetId = getIntent().getIntExtra("Key_Id", 0);

		// Both tables are read whole and filtered here by widget id. With no matching rows the
		// grids are simply empty.
		DatabaseHelper database = new DatabaseHelper(this);
		apps = new ArrayList<LabelText>();
		for (AppEntry app : database.getApps())
		{
			if (app.getWidgetId() == widgetId)
			{
				apps.add(new LabelText(app.getPackageName(), app.getAppName()));
			}
		}
		contacts = new ArrayList<StringPair>();
		for (Contact contact : database.getContacts())
		{
			if (contact.getWidgetId() == widgetId)
			{
				contacts.add(new StringPair(contact.getName(), contact.getNumber()));
			}
		}

		GridView appGrid = (GridView) findViewById(R.id.dialog_app_grid);
		appGrid.setAdapter(new DialogGridAdapter(this, apps));
		appGrid.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public final void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// No launch intent comes back for a package that is not installed or has no
				// launcher activity, and the tap then does nothing.
				Intent launchIntent = getPackageManager().getLaunchIntentForPackage(
						apps.get(position).getLabel());
				if (launchIntent != null)
				{
					startActivity(launchIntent);
				}
			}
		});

		GridView contactGrid = (GridView) findViewById(R.id.dialog_contact_grid);
		contactGrid.setAdapter(new ContactGridAdapter(this, contacts));
		contactGrid.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public final void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				// The stored number goes into the URI as it is, so "555-0101" gives
				// "tel:555-0101".
				callIntent.setData(Uri.parse("tel:" + contacts.get(position).getSecond()));
				startActivity(callIntent);
			}
		});

		findViewById(R.id.btn_edit).setOnClickListener(new OnClickListener()
		{
			@Override
			public final void onClick(View view)
			{
				Intent intent = new Intent(DialogActivity.this, GridActivity.class);
				// The editor receives the id under "Key_id", a different spelling from the
				// "Key_Id" this popup reads.
				intent.putExtra("Key_id", widgetId);
				startActivity(intent);
			}
		});
	}
}
