/*
 * Exercises the widget provider and its popup end to end under Robolectric. Widget ids are bound
 * and updated through the shadow AppWidgetManager, and each broadcast is delivered by idling the
 * main looper. A tap on the rendered widget view yields the intent it started. Rows are written
 * through DatabaseHelper before the broadcast or popup that reads them. The assertions then read
 * back the rendered views, the started intents and the tables.
 */
package com.renvinor.appfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvinor.appfolder.database.DatabaseHelper;
import com.renvinor.appfolder.model.AppEntry;
import com.renvinor.appfolder.model.Contact;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The widget's own jobs, through AndroidWidget and DialogActivity as the host calls them. */
@RunWith(RobolectricTestRunner.class)
public class AndroidWidgetTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
	private final ComponentName provider = new ComponentName(app, AndroidWidget.class);
	/**
	 * Shares the application's database with the code under test, so the rows inserted here are
	 * the ones the provider and popup read.
	 */
	private final DatabaseHelper database = new DatabaseHelper(app);

	/**
	 * Binds each id to this provider before sending a single update that names them all, so the
	 * update has a bound widget to draw for each id.
	 */
	private void place(int... widgetIds) {
		for (int widgetId : widgetIds) {
			shadowOf(manager).bindAppWidgetId(widgetId, provider);
		}
		broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds));
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// Broadcast receivers run on the main looper, so idling it lets the receiver finish before
		// this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent tap(int widgetId) {
		// Clicks the picture in the view last drawn for this widget. The result is the activity
		// intent its click started, or null when nothing was started.
		shadowOf(manager).getViewFor(widgetId).findViewById(R.id.image_view).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	private DialogActivity openPopup(int widgetId) {
		// setup() carries the activity through create, start and resume, so onCreate has filled
		// both grids before this returns.
		return Robolectric.buildActivity(DialogActivity.class,
				new Intent(app, DialogActivity.class).putExtra("Key_Id", widgetId)).setup().get();
	}

	private static void click(GridView grid, int position) {
		// Uses the child at the same index as the clicked view, so the position must be one that
		// is laid out on screen.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private static byte[] png(int color) {
		// An 8 by 8 picture of one colour, encoded as the PNG bytes that insertWidget takes for a
		// folder picture. Any single pixel then shows whether the widget drew the stored picture.
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void twoPlacedWidgetsEachOpenTheirOwnFolder() {
		place(3, 4);

		// Tapping widget 4 before widget 3 means a click intent shared between the two would hand
		// back the wrong id for one of them.
		assertEquals(4, tap(4).getIntExtra("Key_Id", 0));
		assertEquals(3, tap(3).getIntExtra("Key_Id", 0));
	}

	@Test
	public void popupShowsOnlyThisWidgetsFolderAndActsOnTaps() {
		// Only Mail is installed, so only its tap gets a launch intent. Maps belongs to widget 4
		// and must not show up.
		TestApps.install(app, "com.example.mail", "Mail", Color.RED);
		database.insertApp(new AppEntry(3, "com.example.mail", "Mail"));
		database.insertApp(new AppEntry(4, "com.example.maps", "Maps"));
		database.insertContact(new Contact("Ann", "555-0101", 3));
		database.insertContact(new Contact("Bob", "555-0102", 4));

		DialogActivity popup = openPopup(3);
		GridView apps = popup.findViewById(R.id.dialog_app_grid);
		GridView contacts = popup.findViewById(R.id.dialog_contact_grid);
		// One app and one contact, because the rows for widget 4 are filtered out.
		assertEquals(1, apps.getAdapter().getCount());
		assertEquals(1, contacts.getAdapter().getCount());

		click(apps, 0);
		Intent launched = shadowOf(popup).getNextStartedActivity();
		assertEquals("com.example.mail", launched.getComponent().getPackageName());

		click(contacts, 0);
		Intent call = shadowOf(popup).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The contact's number follows "tel:" unchanged.
		assertEquals("tel:555-0101", call.getDataString());

		popup.findViewById(R.id.btn_edit).performClick();
		Intent edit = shadowOf(popup).getNextStartedActivity();
		assertEquals(GridActivity.class.getName(), edit.getComponent().getClassName());
		// The editor gets the same widget id as the popup.
		assertEquals(3, edit.getIntExtra("Key_id", 0));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void popupDrawsAnAppIconThatIsNotABitmap() {
		// Installs an icon that is not a BitmapDrawable. Native graphics mode makes the colour it
		// draws readable from the icon view.
		TestApps.installWithShapeIcon(app, "com.example.notes", "Notes", Color.MAGENTA);
		database.insertApp(new AppEntry(3, "com.example.notes", "Notes"));

		GridView apps = openPopup(3).findViewById(R.id.dialog_app_grid);

		assertEquals(Color.MAGENTA, TestApps.iconColor((ImageView) apps.getChildAt(0).findViewById(R.id.app_icon)));
	}

	@Test
	public void aScrolledContactGridShowsEachPositionsName() {
		for (int i = 0; i < 14; i++) {
			// Fourteen contacts are more than the grid shows at once, so scrolling reuses row
			// views. For example, contact 3 gets the number "555-013".
			database.insertContact(new Contact("Person" + i, "555-01" + i, 3));
		}
		DialogActivity popup = openPopup(3);
		GridView contacts = popup.findViewById(R.id.dialog_contact_grid);

		TestApps.scrollDown(contacts);
		// Each visible child must show the name at its own adapter position, not a name left over
		// from a reused view.
		for (int i = 0; i < contacts.getChildCount(); i++) {
			int position = contacts.getFirstVisiblePosition() + i;
			TextView name = contacts.getChildAt(i).findViewById(R.id.contact_nametextview);
			assertEquals("Person" + position, name.getText().toString());
		}
	}

	@Test
	public void popupOfAnEmptyWidgetIsEmpty() {
		// No row is stored for widget 5.
		DialogActivity popup = openPopup(5);

		assertEquals(0, ((GridView) popup.findViewById(R.id.dialog_app_grid)).getAdapter().getCount());
		assertEquals(0, ((GridView) popup.findViewById(R.id.dialog_contact_grid)).getAdapter().getCount());
	}

	@Test
	public void bootRedrawsEveryStoredWidget() {
		place(3, 4);
		database.insertWidget(3, "Work", png(Color.BLUE), Color.RED);
		// A stored text colour of 0 is expected to show as black, as the check on Home below
		// asserts.
		database.insertWidget(4, "Home", png(Color.GREEN), 0);

		// The boot broadcast names no widget, so the names, pictures and colours checked below can
		// only come from the stored rows.
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

		View work = shadowOf(manager).getViewFor(3);
		TextView workText = work.findViewById(R.id.myText);
		assertEquals("Work", workText.getText().toString());
		assertEquals(Color.RED, workText.getCurrentTextColor());
		Bitmap picture = ((BitmapDrawable) ((ImageView) work.findViewById(R.id.image_view)).getDrawable()).getBitmap();
		// The top-left pixel of the picture is the colour written into the PNG.
		assertEquals(Color.BLUE, picture.getPixel(0, 0));
		TextView homeText = shadowOf(manager).getViewFor(4).findViewById(R.id.myText);
		assertEquals("Home", homeText.getText().toString());
		assertEquals(Color.BLACK, homeText.getCurrentTextColor());
		// The redrawn widget still opens its own folder.
		assertEquals(4, tap(4).getIntExtra("Key_Id", 0));
	}

	@Test
	public void aLaterUpdateKeepsTheStoredFolder() {
		// As a host that draws each update afresh, so an update replaces what the widget showed.
		shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true);
		place(3);
		database.insertWidget(3, "Work", png(Color.BLUE), Color.RED);

		// A second update for the same id. With views recreated, anything not redrawn from the
		// stored row would be gone.
		place(3);

		TextView text = shadowOf(manager).getViewFor(3).findViewById(R.id.myText);
		assertEquals("Work", text.getText().toString());
		assertEquals(Color.RED, text.getCurrentTextColor());
		assertEquals(3, tap(3).getIntExtra("Key_Id", 0));
	}

	@Test
	public void removingAWidgetDeletesOnlyItsRows() {
		database.insertWidget(3, "Work", png(Color.BLUE), 0);
		database.insertWidget(4, "Home", png(Color.BLUE), 0);
		database.insertApp(new AppEntry(3, "com.example.mail", "Mail"));
		database.insertApp(new AppEntry(4, "com.example.maps", "Maps"));
		database.insertContact(new Contact("Ann", "555-0101", 3));
		database.insertContact(new Contact("Bob", "555-0102", 4));

		// The deletion broadcast names only widget 3.
		broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(provider)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 3));

		assertEquals(1, database.getApps().size());
		assertEquals(4, database.getApps().get(0).getWidgetId());
		assertEquals(1, database.getContacts().size());
		assertEquals(4, database.getContacts().get(0).getWidgetId());
		Cursor widgets = database.getWidgets();
		assertTrue(widgets.moveToFirst());
		// Column 1 of the widgets cursor holds the widget id.
		assertEquals(4, widgets.getInt(1));
		assertEquals(1, widgets.getCount());
		widgets.close();
	}
}
