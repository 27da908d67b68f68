/*
 * Drives GridActivity for widget 3 over apps installed into the package manager before each test.
 * open waits until the editor's root layout becomes visible, then takes the folder grid and the
 * grid of installed apps. Tests read icon colours from slots, count stored app rows, and catch
 * toasts and started intents. They also check the widget view redrawn after the set-folder dialog.
 */
package com.renvinor.appfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.renvinor.appfolder.TestApps.drawableColor;
import static com.renvinor.appfolder.TestApps.iconColor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.renvinor.appfolder.database.DatabaseHelper;
import com.renvinor.appfolder.model.AppEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The apps editor, opened for widget 3 on apps installed through the package manager. */
@RunWith(RobolectricTestRunner.class)
public class GridActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final DatabaseHelper database = new DatabaseHelper(app);
	private GridActivity editor;
	private GridView folderGrid;
	private GridView installedGrid;

	@Before
	public void installApps() {
		// Mail draws red and Maps green, so a slot's colour tells which app it shows.
		TestApps.install(app, "com.example.mail", "Mail", Color.RED);
		TestApps.install(app, "com.example.maps", "Maps", Color.GREEN);
	}

	private void open() throws InterruptedException {
		editor = Robolectric.buildActivity(GridActivity.class,
				new Intent(app, GridActivity.class).putExtra("Key_id", 3)).setup().get();
		final View root = editor.findViewById(R.id.rootgridlayout);
		// Neither grid is read until the root has become visible.
		TestApps.idleUntil(() -> root.getVisibility() == View.VISIBLE);
		folderGrid = editor.findViewById(R.id.app_grid);
		installedGrid = editor.findViewById(R.id.gridView1);
	}

	private int installedPosition(String label) {
		// Only children on screen are searched. The child index is used as the adapter position,
		// which holds while the grid is not scrolled.
		for (int i = 0; i < installedGrid.getChildCount(); i++) {
			TextView name = installedGrid.getChildAt(i).findViewById(R.id.text_name);
			if (name.getText().toString().equals(label)) {
				return i;
			}
		}
		throw new AssertionError(label + " is not listed");
	}

	private void tapInstalled(String label) {
		int position = installedPosition(label);
		installedGrid.performItemClick(installedGrid.getChildAt(position), position, position);
	}

	private void tapFolderSlot(int position) {
		// Passes no view, so the editor's listener receives only the position.
		folderGrid.performItemClick(null, position, position);
	}

	private int slotColor(int position) {
		// Lays the folder grid out at 480 by 2000 px so that it has child views to read.
		folderGrid.measure(0, 0);
		folderGrid.layout(0, 0, 480, 2000);
		return iconColor((ImageView) folderGrid.getChildAt(position).findViewById(R.id.iocn));
	}

	@Test
	public void openingFillsBothGrids() throws InterruptedException {
		// Maps goes into widget 3's folder, and Mail into widget 4's.
		database.insertApp(new AppEntry(3, "com.example.maps", "Maps"));
		database.insertApp(new AppEntry(4, "com.example.mail", "Mail"));

		// The popup, opened first as on the phone, measures the 320 px wide screen.
		Robolectric.buildActivity(DialogActivity.class).setup();
		open();

		// Every launchable app, each with its own label and icon.
		ImageView mailIcon = installedGrid.getChildAt(installedPosition("Mail")).findViewById(R.id.icon_image);
		assertEquals(Color.RED, iconColor(mailIcon));
		// At a width of 320 px the installed icons are 36 px wide and sit in 3 columns.
		assertEquals(36, ((BitmapDrawable) mailIcon.getDrawable()).getBitmap().getWidth());
		assertEquals(Color.GREEN, iconColor((ImageView) installedGrid.getChildAt(installedPosition("Maps"))
				.findViewById(R.id.icon_image)));
		assertEquals(3, installedGrid.getNumColumns());
		// This folder's one app, then placeholders up to 24 slots.
		assertEquals(24, folderGrid.getAdapter().getCount());
		// Slot 0 shows Maps in green. Mail is stored for widget 4, so it is not in this folder.
		assertEquals(Color.GREEN, slotColor(0));
		assertEquals(drawableColor(R.drawable.bookicon0), slotColor(1));
	}

	@Test
	@Config(qualifiers = "w800dp-mdpi")
	public void aScreen800WideGetsFourColumnsOf72PixelIcons() throws InterruptedException {
		// Created first so that the static screen width is 800 px, which is 800 dp at mdpi
		// density.
		Robolectric.buildActivity(DialogActivity.class).setup();
		open();

		// At 800 px there are 4 columns of 72 px icons, against 3 columns of 36 px icons at 320
		// px.
		assertEquals(4, installedGrid.getNumColumns());
		ImageView mailIcon = installedGrid.getChildAt(installedPosition("Mail")).findViewById(R.id.icon_image);
		assertEquals(72, ((BitmapDrawable) mailIcon.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void tappingAnInstalledAppAddsItOnce() throws InterruptedException {
		open();

		// The stored row holds the widget id, the package name and the label.
		tapInstalled("Mail");
		assertEquals(1, database.getApps().size());
		AppEntry added = database.getApps().get(0);
		assertEquals(3, added.getWidgetId());
		assertEquals("com.example.mail", added.getPackageName());
		assertEquals("Mail", added.getAppName());
		// The added app takes slot 0.
		assertEquals(Color.RED, slotColor(0));

		// A second tap on the same app is refused with a toast.
		tapInstalled("Mail");
		assertEquals("This application already added", ShadowToast.getTextOfLatestToast());
		assertEquals(1, database.getApps().size());
	}

	@Test
	public void aFolderHoldsAtMost24Apps() throws InterruptedException {
		// Each of the 24 apps is both installed and stored, which fills the folder.
		for (int i = 0; i < 24; i++) {
			TestApps.install(app, "com.example.app" + i, "App " + i, Color.BLUE);
			database.insertApp(new AppEntry(3, "com.example.app" + i, "App " + i));
		}
		open();

		// Mail would be the 25th app.
		tapInstalled("Mail");

		assertEquals("You can add only 24 application", ShadowToast.getTextOfLatestToast());
		assertEquals(24, database.getApps().size());
	}

	@Test
	public void tappingAFilledSlotRemovesItsApp() throws InterruptedException {
		database.insertApp(new AppEntry(3, "com.example.mail", "Mail"));
		database.insertApp(new AppEntry(3, "com.example.maps", "Maps"));
		open();

		// Slot 5 lies past the two stored apps, so nothing is removed.
		tapFolderSlot(5);
		assertEquals(2, database.getApps().size());

		// Removes Mail from slot 0; Maps moves up and shows green there.
		tapFolderSlot(0);
		assertEquals(1, database.getApps().size());
		assertEquals("com.example.maps", database.getApps().get(0).getPackageName());
		assertEquals(Color.GREEN, slotColor(0));
	}

	@Test
	public void aScrolledFolderGridShowsEachSlotsOwnIcon() throws InterruptedException {
		// Each app gets its own colour, for example rgb(30, 0, 255) for app 3, so a slot showing a
		// reused view's icon would not match.
		for (int i = 0; i < 22; i++) {
			TestApps.install(app, "com.example.app" + i, "App " + i, Color.rgb(10 * i, 0, 255));
			database.insertApp(new AppEntry(3, "com.example.app" + i, "App " + i));
		}
		open();

		TestApps.scrollDown(folderGrid);
		for (int i = 0; i < folderGrid.getChildCount(); i++) {
			int position = folderGrid.getFirstVisiblePosition() + i;
			// Slots from 22 onward are placeholders.
			int expected = position < 22 ? Color.rgb(10 * position, 0, 255) : drawableColor(R.drawable.bookicon0);
			assertEquals("slot " + position, expected,
					iconColor((ImageView) folderGrid.getChildAt(i).findViewById(R.id.iocn)));
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void appsWithAShapeIconOrNoLongerInstalledStillShow() throws InterruptedException {
		// Installs an icon that is not a bitmap. Native graphics mode makes its colour readable.
		TestApps.installWithShapeIcon(app, "com.example.notes", "Notes", Color.MAGENTA);
		database.insertApp(new AppEntry(3, "com.example.notes", "Notes"));
		// Gone is stored but not installed.
		database.insertApp(new AppEntry(3, "com.example.gone", "Gone"));
		open();

		assertEquals(Color.MAGENTA, iconColor((ImageView) installedGrid.getChildAt(installedPosition("Notes"))
				.findViewById(R.id.icon_image)));
		assertEquals(Color.MAGENTA, slotColor(0));
		// A stored app that is no longer installed shows the icon drawable.
		assertEquals(drawableColor(R.drawable.icon), slotColor(1));

		// Tapping Gone's slot removes that row, and its slot becomes a placeholder.
		tapFolderSlot(1);
		assertEquals(1, database.getApps().size());
		assertEquals(drawableColor(R.drawable.bookicon0), slotColor(1));
	}

	private Dialog openSetFolder() {
		editor.findViewById(R.id.btn_set_folder).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static void apply(Dialog dialog, String name) {
		((EditText) dialog.findViewById(R.id.edit_text)).setText(name);
		dialog.findViewById(R.id.btn_apply).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void setFolderStoresNamePictureAndColourThenRenames() throws InterruptedException {
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		shadowOf(manager).bindAppWidgetId(3, new ComponentName(app, AndroidWidget.class));
		open();

		Dialog dialog = openSetFolder();
		// This picture choice is expected to be stored as widgetbg_up2.
		dialog.findViewById(R.id.image_3).performClick();
		dialog.findViewById(R.id.btn_fount_color).performClick();
		Dialog colours = ShadowDialog.getLatestDialog();
		ListView list = colours.findViewById(R.id.font_color_listview);
		// Position 9 of the colour list is Red, and the colour button then shows that name.
		list.performItemClick(null, 9, 9);
		assertEquals("Red", ((TextView) dialog.findViewById(R.id.btn_white)).getText().toString());
		// The name is trimmed, so " Work " is stored as "Work".
		apply(dialog, " Work ");

		assertFalse(dialog.isShowing());
		TestApps.assertStoredFolder(database, 3, "Work", drawableColor(R.drawable.widgetbg_up2), Color.RED);
		View widget = shadowOf(manager).getViewFor(3);
		TextView label = widget.findViewById(R.id.myText);
		assertEquals("Work", label.getText().toString());
		assertEquals(Color.RED, label.getCurrentTextColor());
		// The widget also shows the chosen picture.
		assertEquals(drawableColor(R.drawable.widgetbg_up2), iconColor((ImageView) widget.findViewById(R.id.image_view)));

		// A second Apply renames the row and keeps its picture and colour.
		Dialog again = openSetFolder();
		again.findViewById(R.id.image_5).performClick();
		apply(again, "Play");
		TestApps.assertStoredFolder(database, 3, "Play", drawableColor(R.drawable.widgetbg_up2), Color.RED);
		assertEquals("Play", label.getText().toString());
	}

	@Test
	public void setFolderWithoutANameStoresNothing() throws InterruptedException {
		open();
		Dialog dialog = openSetFolder();

		// A name made only of spaces counts as empty after trimming. The result is a toast, a
		// dialog that stays open, and no stored row.
		apply(dialog, "  ");

		assertEquals("Please inter the folder name", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		Cursor rows = database.getWidgets();
		assertEquals(0, rows.getCount());
		rows.close();
	}

	@Test
	public void buttonsNavigateAndBackIsIgnored() throws InterruptedException {
		open();
		ViewGroup banner = editor.findViewById(R.id.admob_rl);
		assertTrue(banner.getChildAt(0) instanceof AdView);

		editor.onBackPressed();
		assertFalse(editor.isFinishing());

		// The contacts button opens ContactListActivity with the id under "Key_widId" and finishes
		// the editor.
		editor.findViewById(R.id.btn_telephone).performClick();
		Intent contacts = shadowOf(editor).getNextStartedActivity();
		assertEquals(ContactListActivity.class.getName(), contacts.getComponent().getClassName());
		assertEquals(3, contacts.getIntExtra("Key_widId", 0));
		assertTrue(editor.isFinishing());

		// Opens a fresh editor, because the previous one has finished.
		open();
		editor.findViewById(R.id.btn_close).performClick();
		// Close starts no activity.
		assertNull(shadowOf(editor).getNextStartedActivity());
		assertTrue(editor.isFinishing());
	}
}
