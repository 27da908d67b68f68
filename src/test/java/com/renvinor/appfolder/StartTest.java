/*
 * Checks the path from a placed home-screen widget to its folder popup: rows are stored, widget 7
 * is bound and updated, and its image is tapped. The popup must then list only the rows tagged
 * with that id. A second test checks that the table still takes inserts after an upgrade.
 */
package com.renvinor.appfolder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.renvinor.appfolder.database.DatabaseHelper;
import com.renvinor.appfolder.model.AppEntry;
import com.renvinor.appfolder.model.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: a widget placed, its tap broadcast, and the folder popup that it opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void placedWidgetOpensItsFolderPopup() {
		Application app = RuntimeEnvironment.getApplication();
		DatabaseHelper database = new DatabaseHelper(app);
		database.insertApp(new AppEntry(7, "com.example.mail", "Mail"));
		database.insertContact(new Contact("Ann", "555-0101", 7));
		// Bob is tagged 8, not 7, so the contact count of 1 below proves the popup filters by
		// widget id.
		database.insertContact(new Contact("Bob", "555-0102", 8));

		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		ComponentName provider = new ComponentName(app, AndroidWidget.class);
		shadowOf(manager).bindAppWidgetId(7, provider);
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.setComponent(provider)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { 7 }));
		// The update broadcast is queued on the main looper; idling delivers it, so the widget's
		// views for id 7 exist before getViewFor reads them.
		shadowOf(Looper.getMainLooper()).idle();

		shadowOf(manager).getViewFor(7).findViewById(R.id.image_view).performClick();
		// The tap fires the widget's pending intent, which is delivered only once the looper is
		// idled again.
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(7, started.getIntExtra("Key_Id", 0));

		DialogActivity popup = Robolectric.buildActivity(DialogActivity.class, started).setup().get();
		GridView apps = popup.findViewById(R.id.dialog_app_grid);
		GridView contacts = popup.findViewById(R.id.dialog_contact_grid);
		assertEquals(1, apps.getAdapter().getCount());
		// getChildAt(0) only has a child because setup() ran the activity through layout.
		assertEquals("Mail", ((TextView) apps.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
		assertEquals(1, contacts.getAdapter().getCount());
		assertEquals("Ann", ((TextView) contacts.getChildAt(0).findViewById(R.id.contact_nametextview)).getText().toString());
	}

	@Test
	public void anUpgradedDatabaseOpensAgain() {
		DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
		database.insertApp(new AppEntry(7, "com.example.mail", "Mail"));

		// What SQLiteOpenHelper runs when a newer version of the app opens the database.
		database.onUpgrade(database.getWritableDatabase(), 1, 2);

		database.insertApp(new AppEntry(7, "com.example.maps", "Maps"));
		// Only one app row may come back after the upgrade and the second insert with id 7.
		assertEquals(1, database.getApps().size());
	}
}
