/*
 * Drives ContactListActivity for widget 3 against a content provider registered under the contacts
 * authority, whose rows each test supplies through open. Helpers lay out the list and the folder
 * grid at a fixed size so that their children exist. They also type into the search field and wait
 * for the new adapter, and press buttons inside list rows. Assertions check the listed names and
 * numbers, slot icon colours, stored contact rows, toasts, started intents, and the widget view
 * redrawn after the set-folder dialog.
 */
package com.renvinor.appfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.renvinor.appfolder.TestApps.drawableColor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.renvinor.appfolder.database.DatabaseHelper;
import com.renvinor.appfolder.model.Contact;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The contacts editor, opened for widget 3 over a small contacts provider of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {

	/** The phone's contacts: phone rows with an id, a display name and a number. */
	public static final class PhoneContacts extends ContentProvider {
		/**
		 * Static so that open() can fill it before Robolectric creates the provider. Each call to
		 * open() clears it first.
		 */
		static final List<String[]> rows = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Ignores the URI, projection, selection and sort order, and returns every row with
			// these three columns. Ids run from 1 in list order.
			MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
					ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER });
			for (int i = 0; i < rows.size(); i++) {
				cursor.addRow(new Object[] { i + 1, rows.get(i)[0], rows.get(i)[1] });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Inserts, deletes and updates change nothing and report that no rows were affected.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final DatabaseHelper database = new DatabaseHelper(app);
	private ContactListActivity editor;
	private ListView list;
	private GridView folderGrid;

	private void open(String... nameNumberPairs) {
		PhoneContacts.rows.clear();
		// Arguments come in name and number pairs; an odd count would index past the end of the
		// array.
		for (int i = 0; i < nameNumberPairs.length; i += 2) {
			PhoneContacts.rows.add(new String[] { nameNumberPairs[i], nameNumberPairs[i + 1] });
		}
		// Registered before the activity is built, so the editor's first contacts query reaches
		// this provider.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		editor = Robolectric.buildActivity(ContactListActivity.class,
				new Intent(app, ContactListActivity.class).putExtra("Key_widId", 3)).setup().get();
		list = editor.findViewById(R.id.contact_listview);
		folderGrid = editor.findViewById(R.id.call_gridview);
		// Runs whatever was posted to the main looper during startup before the test reads the
		// views.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> shownNames() {
		// Measuring and laying out at 480 by 2000 px makes the list create its row views; before
		// this it has no children to read.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvname)).getText().toString());
		}
		return names;
	}

	private void search(String text) throws InterruptedException {
		// The search shows its result by replacing the list's adapter, so waiting for a different
		// adapter waits for that result.
		final Object before = list.getAdapter();
		((EditText) editor.findViewById(R.id.edit_serach)).setText(text);
		TestApps.idleUntil(() -> list.getAdapter() != before);
	}

	private void pressInRow(int row, int button) {
		// Presses a button inside the row view at that child index, then idles so that any posted
		// work finishes.
		list.getChildAt(row).findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int slotColor(int position) {
		folderGrid.measure(0, 0);
		folderGrid.layout(0, 0, 480, 2000);
		// A filled slot and a placeholder draw different images, so the colour tells them apart.
		return TestApps.iconColor((ImageView) folderGrid.getChildAt(position).findViewById(R.id.imagedefaultview));
	}

	private int storedForWidget3() {
		int count = 0;
		for (Contact contact : database.getContacts()) {
			// Counts only the rows for widget 3; rows of other widgets are left out.
			count += contact.getWidgetId() == 3 ? 1 : 0;
		}
		return count;
	}

	@Test
	public void openingListsPhoneContactsByNameAndTheFolderGrid() {
		// Bob is already in widget 3's folder, and Dan belongs to widget 4.
		database.insertContact(new Contact("Bob", "555-0102", 3));
		database.insertContact(new Contact("Dan", "555-0104", 4));

		open("Carl", "555-0103", "Ann", "555-0101", "Bob", "555-0102");

		// The provider returns Carl, Ann, Bob in that order, and the list shows them sorted by
		// name.
		assertEquals(List.of("Ann", "Bob", "Carl"), shownNames());
		assertEquals("555-0101", ((TextView) list.getChildAt(0).findViewById(R.id.tvphone)).getText().toString());
		// The grid has 24 slots even with one stored contact. Slot 0 holds Bob, and slot 1 shows
		// the empty placeholder.
		assertEquals(24, folderGrid.getAdapter().getCount());
		assertEquals(drawableColor(R.drawable.callgriddefault), slotColor(0));
		assertEquals(drawableColor(R.drawable.bookicon0), slotColor(1));
	}

	@Test
	public void openingWithNoPhoneContactsSaysSo() {
		open();

		// With an empty provider the editor shows this toast, an empty list and placeholder slots.
		assertEquals("No Contact Found!!!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(drawableColor(R.drawable.bookicon0), slotColor(0));
	}

	@Test
	public void searchMatchesNameInAnyCaseOrNumber() throws InterruptedException {
		open("Ann", "555-0101", "Joanne", "555-0199", "Bob", "555-0102");

		// "an" matches Ann and Joanne whatever the case, but not Bob.
		search("an");
		assertEquals(List.of("Ann", "Joanne"), shownNames());

		// Digits are matched against the number, so only Bob's 555-0102 qualifies.
		search("0102");
		assertEquals(List.of("Bob"), shownNames());

		// An empty query brings back the whole list, sorted by name.
		search("");
		assertEquals(List.of("Ann", "Bob", "Joanne"), shownNames());
	}

	@Test
	public void theShownResultStaysWhileTheNextSearchRuns() throws InterruptedException {
		open("Ann", "555-0101", "Joanne", "555-0199", "Bob", "555-0102");
		search("an");

		// The next search runs at once, and its result waits on the main thread to be shown.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		((EditText) editor.findViewById(R.id.edit_serach)).setText("0102");
		assertEquals(List.of("Ann", "Joanne"), shownNames());

		// Idling delivers the waiting result, and the list switches to it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("Bob"), shownNames());
	}

	@Test
	public void aScrolledListShowsEachRowsOwnNumber() {
		String[] contacts = new String[60];
		// Thirty contacts named Person 10 to Person 39, so sorting by name keeps numeric order.
		// Position 25 is Person 35, whose number is empty.
		for (int i = 0; i < 30; i++) {
			contacts[2 * i] = "Person " + (10 + i);
			contacts[2 * i + 1] = i == 25 ? "" : "555-01" + (10 + i);
		}
		open(contacts);
		// Lays the list out, 2000 px high, before it is scrolled.
		shownNames();

		TestApps.scrollDown(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Each visible row must show the number for its own position, including the empty one,
			// and not a number left over from a reused row.
			int position = list.getFirstVisiblePosition() + i;
			assertEquals(position == 25 ? "" : "555-01" + (10 + position),
					((TextView) list.getChildAt(i).findViewById(R.id.tvphone)).getText().toString());
		}
	}

	@Test
	public void addButtonAddsAContactOnce() {
		open("Ann", "555-0101", "Bob", "555-0102");

		// Row 1 is Bob because the list is sorted.
		pressInRow(1, R.id.btn_dairectadd);
		assertEquals(1, database.getContacts().size());
		Contact added = database.getContacts().get(0);
		assertEquals("Bob", added.getName());
		assertEquals("555-0102", added.getNumber());
		assertEquals(3, added.getWidgetId());
		// The new contact fills slot 0, and slot 1 stays a placeholder.
		assertEquals(drawableColor(R.drawable.callgriddefault), slotColor(0));
		assertEquals(drawableColor(R.drawable.bookicon0), slotColor(1));

		// Pressing add again for the same contact shows the toast and stores nothing.
		pressInRow(1, R.id.btn_dairectadd);
		assertEquals("allready added", ShadowToast.getTextOfLatestToast());
		assertEquals(1, database.getContacts().size());
	}

	@Test
	public void aFolderHoldsAtMost24Contacts() {
		// Fills widget 3's folder to its 24-contact limit before the editor opens.
		for (int i = 0; i < 24; i++) {
			database.insertContact(new Contact("Friend " + i, "555-1" + i, 3));
		}
		open("Ann", "555-0101");

		pressInRow(0, R.id.btn_dairectadd);

		assertEquals("You can add only 24 contact", ShadowToast.getTextOfLatestToast());
		assertEquals(24, database.getContacts().size());
	}

	@Test
	public void tappingAFilledSlotRemovesItsContact() {
		database.insertContact(new Contact("Ann", "555-0101", 3));
		database.insertContact(new Contact("Bob", "555-0102", 3));
		open("Ann", "555-0101");

		// Slot 5 lies past the two stored contacts, so tapping it removes nothing.
		folderGrid.performItemClick(null, 5, 5);
		assertEquals(2, storedForWidget3());

		// Slot 0 holds Ann, the first stored contact. Removing her leaves Bob, who moves up to
		// slot 0.
		folderGrid.performItemClick(null, 0, 0);
		assertEquals(1, storedForWidget3());
		assertEquals("Bob", database.getContacts().get(0).getName());
		// Slot 1 is a placeholder again after the removal.
		assertEquals(drawableColor(R.drawable.bookicon0), slotColor(1));
	}

	@Test
	public void aScrolledFolderGridShowsEachSlotsOwnIcon() {
		// Twenty filled slots push the placeholders off the first screen, so scrolling reuses slot
		// views.
		for (int i = 0; i < 20; i++) {
			database.insertContact(new Contact("Friend " + i, "555-1" + i, 3));
		}
		open("Ann", "555-0101");

		TestApps.scrollDown(folderGrid);
		for (int i = 0; i < folderGrid.getChildCount(); i++) {
			int position = folderGrid.getFirstVisiblePosition() + i;
			// Slots below 20 show the filled icon, and the rest show the placeholder.
			assertEquals("slot " + position, drawableColor(position < 20 ? R.drawable.callgriddefault : R.drawable.bookicon0),
					TestApps.iconColor((ImageView) folderGrid.getChildAt(i).findViewById(R.id.imagedefaultview)));
		}
	}

	@Test
	public void callAddContactAndSearchFieldButtons() {
		open("Ann", "555-0101", "Bob", "555-0102");

		// The call button in Bob's row dials his number.
		pressInRow(1, R.id.button);
		Intent call = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:555-0102", call.getDataString());

		// The add-contact button sits beside the search field and is wired by its android:onClick.
		((ViewGroup) editor.findViewById(R.id.edit_serach).getParent()).getChildAt(1).performClick();
		Intent newContact = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, newContact.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, newContact.getData());

		// Clicking the search field brings up the soft keyboard.
		editor.findViewById(R.id.edit_serach).performClick();
		InputMethodManager keyboard = (InputMethodManager) editor.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertTrue(shadowOf(keyboard).isSoftInputVisible());
	}

	private Dialog openSetFolder() {
		editor.findViewById(R.id.btn_contset_folder).performClick();
		// The set-folder dialog is the latest dialog shown.
		return ShadowDialog.getLatestDialog();
	}

	private static void apply(Dialog dialog, String name) {
		((EditText) dialog.findViewById(R.id.edit_text_cont)).setText(name);
		// Apply is pressed after the name has been typed. Idling then runs whatever Apply posted
		// to the main looper.
		dialog.findViewById(R.id.btn_cont_apply).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void setFolderStoresNamePictureAndColourThenRenames() {
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		// Binding widget 3 gives the set-folder update a widget view to redraw, which the
		// assertions below read.
		shadowOf(manager).bindAppWidgetId(3, new ComponentName(app, AndroidWidget.class));
		open("Ann", "555-0101");

		Dialog dialog = openSetFolder();
		// This picture choice is expected to be stored as widgetbg_up11.
		dialog.findViewById(R.id.image_cont_12).performClick();
		dialog.findViewById(R.id.btn_fount_cont_color).performClick();
		// The colour list opens in its own dialog, which is now the latest one.
		ListView colours = ShadowDialog.getLatestDialog().findViewById(R.id.font_cont_color_listview);
		// Position 1 of the colour list gives #008000.
		colours.performItemClick(null, 1, 1);
		apply(dialog, "Friends");

		// A successful Apply closes the dialog.
		assertFalse(dialog.isShowing());
		TestApps.assertStoredFolder(database, 3, "Friends", drawableColor(R.drawable.widgetbg_up11), Color.parseColor("#008000"));
		TextView label = shadowOf(manager).getViewFor(3).findViewById(R.id.myText);
		assertEquals("Friends", label.getText().toString());
		assertEquals(Color.parseColor("#008000"), label.getCurrentTextColor());

		// A second Apply that only changes the name keeps the stored picture and colour. The same
		// label view then shows the new name.
		apply(openSetFolder(), "Family");
		TestApps.assertStoredFolder(database, 3, "Family", drawableColor(R.drawable.widgetbg_up11), Color.parseColor("#008000"));
		assertEquals("Family", label.getText().toString());
	}

	@Test
	public void setFolderWithoutANameStoresNothing() {
		open("Ann", "555-0101");
		Dialog dialog = openSetFolder();

		// An empty name is refused with a toast. The dialog stays open and no widget row is
		// written.
		apply(dialog, "");

		assertEquals("Please inter the folder name", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		Cursor rows = database.getWidgets();
		assertEquals(0, rows.getCount());
		rows.close();
	}

	@Test
	public void buttonsNavigateAndBackIsIgnored() {
		open("Ann", "555-0101");
		ViewGroup banner = editor.findViewById(R.id.admob_rl);
		// The first child of the banner area is an AdView.
		assertTrue(banner.getChildAt(0) instanceof AdView);

		// Back does not finish the editor.
		editor.onBackPressed();
		assertFalse(editor.isFinishing());

		// The apps button opens GridActivity for the same widget and finishes this editor.
		editor.findViewById(R.id.btn_contapplication).performClick();
		Intent apps = shadowOf(editor).getNextStartedActivity();
		assertEquals(GridActivity.class.getName(), apps.getComponent().getClassName());
		assertEquals(3, apps.getIntExtra("Key_id", 0));
		assertTrue(editor.isFinishing());

		// Opens a fresh editor, because the previous one has finished.
		open("Ann", "555-0101");
		editor.findViewById(R.id.btn_contclose).performClick();
		// Close starts no activity and only finishes the editor.
		assertNull(shadowOf(editor).getNextStartedActivity());
		assertTrue(editor.isFinishing());
	}
}
