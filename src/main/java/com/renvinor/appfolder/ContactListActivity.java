/*
 * Shows the phone's contacts in a searchable list and keeps a 24-slot grid of contacts saved for
 * one widget, whose id comes from the launching intent. onCreate loads and sorts the contacts,
 * binds the list, then reads the saved selection and draws the grid. addContact and grid taps each
 * change the saved rows, then reload them with loadSelectedContacts and redraw the grid. Typing
 * starts a background ContactSearchTask whose result replaces the list adapter. A settings dialog
 * saves the folder's name, icon and text colour, then pushes fresh views to every saved widget.
 */
package com.renvinor.appfolder;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.banner.BannerAd;
import com.renvinor.appfolder.adapter.ContactListAdapter;
import com.renvinor.appfolder.adapter.ContactTopGridAdapter;
import com.renvinor.appfolder.database.DatabaseHelper;
import com.renvinor.appfolder.model.BitmapLoader;
import com.renvinor.appfolder.model.Contact;
import com.renvinor.appfolder.model.IconHolder;
import com.renvinor.appfolder.model.KeyValue;
import com.renvinor.appfolder.model.StringPair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The activity is its own text watcher, button click listener and grid item listener, so every
 * callback below shares the fields that onCreate sets.
 */
public class ContactListActivity extends Activity implements TextWatcher,OnClickListener,OnItemClickListener{
	EditText searchEditText;
	/**
	 * Holds the most recently created activity. It is assigned in onCreate and never cleared in
	 * this class.
	 */
	public static ContactListActivity instance;
	private ImageView appButton, telephoneButton;
	private ImageView setFolderButton, closeButton;
	private GridView gridView;
	/**
	 * One entry per phone-number row from the contacts provider, with the display name as key and
	 * the number as value. It is sorted by name after loading, and every search scans it.
	 */
	private List<KeyValue> allContacts;
	
	ContactListAdapter contactAdapter; 	
	DatabaseHelper database;
	public static ListView contactListView;
	/**
	 * Set from the "Key_widId" extra, or 0 when the extra is absent. It decides which saved
	 * contacts and which folder row belong to this screen.
	 */
	int widgetId;
	private String searchText;

	/**
	 * Written by the search task on its worker thread and read in onPostExecute to choose between
	 * the filtered list and the full list.
	 */
	private boolean searchActive = false;
	private  ContactSearchTask searchTask = null;
	private Object searchLock = new Object();
	/**
	 * Replaced by a new list at the start of each search, so a result never mixes entries from two
	 * queries.
	 */
	ArrayList<KeyValue> filteredContacts = new ArrayList<KeyValue>();
	/**
	 * selectedContacts and contactNumbers are rebuilt together by loadSelectedContacts. Read them
	 * only after that call.
	 */
	private List<StringPair> selectedContacts;
	List<String> contactNumbers;
	
	BannerAd adManager;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_activity);
		

		gridView = (GridView) findViewById(R.id.call_gridview);
		searchEditText = (EditText) findViewById(R.id.edit_serach);
		contactListView = (ListView) findViewById(R.id.contact_listview);
		appButton = (ImageView) findViewById(R.id.btn_contapplication);
		telephoneButton = (ImageView) findViewById(R.id.btn_conttelephone);
		setFolderButton = (ImageView) findViewById(R.id.btn_contset_folder);
		closeButton = (ImageView) findViewById(R.id.btn_contclose);

		gridView.setOnItemClickListener(this);
		searchEditText.addTextChangedListener(this);
		appButton.setOnClickListener(this);
		telephoneButton.setOnClickListener(this);
		setFolderButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		instance = this;

		database = new DatabaseHelper(this);
		allContacts = new ArrayList<KeyValue>();

		// An intent without the extra falls back to widget id 0, and the grid then shows whatever
		// rows are saved under 0.
		widgetId = getIntent().getIntExtra("Key_widId", 0);

		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

		ContentResolver cr = getContentResolver();
		// Phone.CONTENT_URI returns one row per phone number, so a person with two numbers appears
		// twice in the list.
		Cursor cur = cr.query(Phone.CONTENT_URI, null, null, null,null);
		while (cur.moveToNext()) 
		{
			// The display-name column is read through the PhoneLookup constant. It names the same
			// display_name column that the Phone rows carry.
			String strName = cur.getString(cur.getColumnIndex(PhoneLookup.DISPLAY_NAME));
			String strPhoneNumber = cur.getString(cur.getColumnIndex(Phone.NUMBER));
			KeyValue contact = new KeyValue(strName, strPhoneNumber);
			allContacts.add(contact);
		}
		
		contactListView.setTextFilterEnabled(true);

		cur.close();
		
		contactAdapter = new ContactListAdapter(ContactListActivity.this,allContacts, widgetId);
		contactListView.setAdapter(contactAdapter);

		// allContacts was created above and is never null here. This check only decides between
		// sorting and the empty-list toast.
		if (allContacts != null && allContacts.size() != 0) {

			Collections.sort(allContacts, new Comparator<KeyValue>() {
				public int compare(KeyValue c1, KeyValue c2) {
					// String.compareTo is case-sensitive, so capitals sort first: "Zoe" comes
					// before "adam". Each name must be non-null or the sort throws.
					return c1.getKey().compareTo(c2.getKey());
				}
			});

		} else {
			Toast.makeText(ContactListActivity.this, "No Contact Found!!!", Toast.LENGTH_SHORT).show();
		}

		

		// Fills selectedContacts. The branch then draws 24 placeholders when nothing is saved for
		// this widget, or the filled-then-empty grid otherwise.
		loadSelectedContacts();
		if (selectedContacts.size() <= 0) 
		{	
			showDefaultGrid();

		}else if(selectedContacts.size()>0){
			showSelectedGrid();
		}
		
		adManager = new BannerAd(this);
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		adManager.pause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		adManager.resume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		adManager.destroy();
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The query is trimmed and upper-cased before it reaches the task, so " ann " is searched
		// as "ANN".
		this.searchText= searchEditText.getText().toString().trim().toUpperCase();
		if(searchTask != null && searchTask.getStatus() != Status.FINISHED){
			try{  
				// A task cancelled before it finishes never runs onPostExecute, so a slower, older
				// query cannot overwrite the list after a newer one starts.
				searchTask.cancel(true);
			}catch (Exception e) {
			}
		}
		searchTask = new ContactSearchTask();
		// A new task is needed for every keystroke, because an AsyncTask can be executed only
		// once.
		searchTask.execute(new String[]{searchText});
	}

	public void onClickAddContact(View view) {
		// Opens the system new-contact editor. allContacts is filled only in onCreate, so a
		// contact added there is listed only after the activity is created again.
		Intent newContactIntent = new Intent(Intent.ACTION_INSERT,Contacts.CONTENT_URI);
		startActivity(newContactIntent);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_contapplication:
			// Moves to GridActivity with the same widget id under the "Key_id" extra, and closes
			// this screen.
			final Intent callGridIntent = new Intent(ContactListActivity.this,GridActivity.class);
			callGridIntent.putExtra("Key_id", widgetId);
			startActivity(callGridIntent);
			finish();
			break;
		case R.id.btn_conttelephone:
			break;
		case R.id.btn_contset_folder:
			// Builds the full-screen, untitled folder settings dialog. Its listeners write the
			// shared fields folderBitmap, fontColor, fontColorView and folderNameView.
			final Dialog dialog = new Dialog(ContactListActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.setContentView(R.layout.set_con_folder_dialog_box);

			final EditText text = (EditText) dialog.findViewById(R.id.edit_text_cont);

			final ImageView iconView1 = (ImageView) dialog.findViewById(R.id.image_cont_1);
			final ImageView iconView2 = (ImageView) dialog.findViewById(R.id.image_cont_2);
			final ImageView iconView3 = (ImageView) dialog.findViewById(R.id.image_cont_3);
			final ImageView iconView4 = (ImageView) dialog.findViewById(R.id.image_cont_4);
			final ImageView iconView5 = (ImageView) dialog.findViewById(R.id.image_cont_5);
			final ImageView iconView6 = (ImageView) dialog.findViewById(R.id.image_cont_6);
			final ImageView iconView7 = (ImageView) dialog.findViewById(R.id.image_cont_7);
			final ImageView iconView8 = (ImageView) dialog.findViewById(R.id.image_cont_8);
			final ImageView iconView9 = (ImageView) dialog.findViewById(R.id.image_cont_9);
			final ImageView iconView10 = (ImageView) dialog.findViewById(R.id.image_cont_10);
			final ImageView iconView11 = (ImageView) dialog.findViewById(R.id.image_cont_11);
			final ImageView iconView12 = (ImageView) dialog.findViewById(R.id.image_cont_12);
			final ImageView fontColorButton = (ImageView) dialog.findViewById(R.id.btn_fount_cont_color);
			final ImageView applyButton = (ImageView) dialog.findViewById(R.id.btn_cont_apply);
			final ImageView newIconView = (ImageView) dialog.findViewById(R.id.new_cont_image);

			// The preview starts on the first background. Each of the twelve icons below replaces
			// it, in order, with widgetbg_up0 through widgetbg_up11.
			folderBitmap = BitmapLoader.decodeSampledBitmap(getResources(),R.drawable.widgetbg_up0);
			newIconView.setImageBitmap(folderBitmap);

			fontColorView = (TextView) dialog.findViewById(R.id.btn_cont_white);
			folderNameView = (TextView) dialog.findViewById(R.id.new_cont_folder);

			iconView1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					folderBitmap = BitmapLoader.decodeSampledBitmap(getResources(),R.drawable.widgetbg_up0);
					newIconView.setImageBitmap(folderBitmap);
				}
			});
			iconView2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					folderBitmap = BitmapLoader.decodeSampledBitmap(getResources(),R.drawable.widgetbg_up1);
					newIconView.setImageBitmap(folderBitmap);
				}
			});
			iconView3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					folderBitmap = BitmapLoader.decodeSampledBitmap(getResources(),R.drawable.widgetbg_up2);
					newIconView.setImageBitmap(folderBitmap);
				}
			});
			iconView4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					folderBitmap = BitmapLoader.decodeSampledBitmap(getResources(),R.drawable.widgetbg_up3);
					newIconView.setImageBitmap(folderBitmap);
				}
			});
			iconView5.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					folderBitmap = BitmapLoader.decodeSampledBitmap(getResources(),R.drawable.widgetbg_up4);
					newIconView.setImageBitmap(folderBitmap);
				}
			});
			iconView6.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					folderBitmap = BitmapLoader.decodeSampledBitmap(getResources(),R.drawable.widgetbg_up5);
					newIconView.setImageBitmap(folderBitmap);
				}
			});
			iconView7.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					folderBitmap = BitmapLoader.decodeSampledBitmap(getResources(),R.drawable.widgetbg_up6);
					newIconView.setImageBitmap(folderBitmap);
				}
			});
			iconView8.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					folderBitmap = BitmapLoader.decodeSampledBitmap(getResources(),R.drawable.widgetbg_up7);
					newIconView.setImageBitmap(folderBitmap);
				}
			});
			iconView9.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					folderBitmap = BitmapLoader.decodeSampledBitmap(getResources(),R.drawable.widgetbg_up8);
					newIconView.setImageBitmap(folderBitmap);
				}
			});
			iconView10.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					folderBitmap = BitmapLoader.decodeSampledBitmap(getResources(),R.drawable.widgetbg_up9);
					newIconView.setImageBitmap(folderBitmap);
				}
			});

			iconView11.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					folderBitmap = BitmapLoader.decodeSampledBitmap(getResources(),R.drawable.widgetbg_up10);
					newIconView.setImageBitmap(folderBitmap);
				}
			});

			iconView12.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					folderBitmap = BitmapLoader.decodeSampledBitmap(getResources(),R.drawable.widgetbg_up11);
					newIconView.setImageBitmap(folderBitmap);
				}
			});

			// Opens a second dialog listing eleven colour names. A tap sets fontColor and the
			// folder-name preview colour, then closes that dialog.
			fontColorButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					String fontColors[] = { "White", "Green", "Orange",
							"Yellow", "Sky blue", "Blue", "Purple", "Black",
							"Hot pink", "Red", "Pink"
					};
					// custom dialog
					final Dialog colorDialog = new Dialog(ContactListActivity.this);
					colorDialog.setContentView(R.layout.font_cont_color_dialog);
					colorDialog.setTitle("Select Font Color");

					final ListView colorListView = (ListView) colorDialog.findViewById(R.id.font_cont_color_listview);
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(ContactListActivity.this,android.R.layout.simple_list_item_1, fontColors) {

						public View getView(int position, View convertView,
								ViewGroup parent) {
							// Each row's text is forced to black so that the light colour names
							// stay readable on the list background.
							View view = super.getView(position, convertView,parent);
							TextView textView = (TextView) view.findViewById(android.R.id.text1);
							textView.setTextColor(Color.BLACK);
							return view;
						}
					};
					colorListView.setAdapter(adapter);

					colorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
							fontColorView.setText((String) colorListView.getItemAtPosition(position));
							// Positions follow the order of fontColors. A new colour name needs a
							// matching case, or it updates the label without changing fontColor.
							switch (position) {
							case 0:
								fontColor = Color.parseColor("#FFFFFF");
								folderNameView.setTextColor(fontColor);
								break;
							case 1:
								fontColor = Color.parseColor("#008000");
								folderNameView.setTextColor(fontColor);
								break;

							case 2:
								fontColor = Color.parseColor("#FF8040");
								folderNameView.setTextColor(fontColor);
								break;
							case 3:
								fontColor = Color.parseColor("#FFFF00");
								folderNameView.setTextColor(fontColor);
								break;
							case 4:
								fontColor = Color.parseColor("#6698FF");
								folderNameView.setTextColor(fontColor);
								break;
							case 5:
								fontColor = Color.parseColor("#0000FF");
								folderNameView.setTextColor(fontColor);
								break;
							case 6:
								fontColor = Color.parseColor("#800080");
								folderNameView.setTextColor(fontColor);
								break;
							case 7:
								fontColor = Color.parseColor("#000000");
								folderNameView.setTextColor(fontColor);
								break;
							case 8:
								fontColor = Color.parseColor("#F52887");
								folderNameView.setTextColor(fontColor);
								break;
							case 9:
								fontColor = Color.parseColor("#FF0000");
								folderNameView.setTextColor(fontColor);
								break;
							case 10:
								fontColor = Color.parseColor("#FAAFBE");
								folderNameView.setTextColor(fontColor);
								break;

							default:
								break;
							}

							colorDialog.dismiss();
						}
					});

					colorDialog.show();
				}
			});

			applyButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Looks up this widget's saved folder: column 1 is the widget id and column 2
					// is its name. folderName is a field and is not reset before the scan, so a
					// value found on an earlier click remains.
					Cursor c = database.getWidgets();
					c.moveToFirst();
					while (!c.isAfterLast()) {
						int id = c.getInt(1);
						if (widgetId == id) {
							folderName = c.getString(2);
						}
						c.moveToNext();
					}
					database.close();
					c.close();

					String name = text.getText().toString().trim(); 
					Drawable myDrawable = newIconView.getDrawable();
					// The cast holds because the preview was only ever filled through
					// setImageBitmap, which wraps the bitmap in a BitmapDrawable.
					Bitmap bitmap = ((BitmapDrawable) myDrawable).getBitmap();

					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// PNG is lossless, so the quality argument of 100 has no effect on the bytes
					// produced.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					byte[] byteArray = bos.toByteArray();

					// An empty or blank name saves nothing and leaves the dialog open. The widget
					// refresh below still runs.
					if (name.length() > 0) {
						if (folderName != null) 
						{
							// When a folder row already exists, only the name is written. The
							// chosen icon bytes and fontColor are stored only when a new row is
							// inserted.
							database.updateWidgetName(widgetId, name);

							database.close();
						} 
						else 
						{
							database.insertWidget(widgetId, name,byteArray,fontColor);
						}
						folderNameView.setText(name);
						dialog.dismiss();
					} 
					else 
					{
						Toast.makeText(ContactListActivity.this,"Please inter the folder name",Toast.LENGTH_LONG).show();
					}

					// refresh every home-screen widget from the stored folder rows
					Cursor cursor = database.getWidgets();
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						int id = cursor.getInt(1);
						String widgetName = cursor.getString(2);
						byte[] imageInByte = cursor.getBlob(3);
						int color = cursor.getInt(4);

						ByteArrayInputStream bais = new ByteArrayInputStream(imageInByte);
						Bitmap image = BitmapFactory.decodeStream(bais);

						AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ContactListActivity.this);
						// The shared AndroidWidget.remoteViews is replaced on each pass, so each
						// widget gets its own freshly built views.
						AndroidWidget.remoteViews = new RemoteViews(getPackageName(), R.layout.widget_layout);

						Intent defineIntent = new Intent(ContactListActivity.this, AndroidWidget.class);
						defineIntent.putExtra("Key", id);
						defineIntent.setAction(AndroidWidget.SHOW_POPUP_DIALOG_ACTION);

						// The widget id is used as the request code. Without it, every widget
						// would share one PendingIntent, because extras do not make PendingIntents
						// distinct, and FLAG_UPDATE_CURRENT would give them all the last "Key"
						// value.
						PendingIntent pendingIntent = PendingIntent.getBroadcast(ContactListActivity.this, id,defineIntent,PendingIntent.FLAG_UPDATE_CURRENT);
						AndroidWidget.remoteViews.setOnClickPendingIntent(R.id.image_view, pendingIntent);
						AndroidWidget.remoteViews.setTextViewText(R.id.myText, widgetName);

						// A stored 0 is drawn as opaque black. fontColor holds 0 whenever no
						// colour was picked.
						if (color == 0) {
							AndroidWidget.remoteViews.setTextColor(R.id.myText, Color.BLACK);
						} else {
							AndroidWidget.remoteViews.setTextColor(R.id.myText, color);
						}
						AndroidWidget.remoteViews.setImageViewBitmap(R.id.image_view, image);
						appWidgetManager.updateAppWidget(id, AndroidWidget.remoteViews);
						cursor.moveToNext();
					}
					database.close();
					cursor.close();
				}
			});		

			dialog.show();
			break;

		case R.id.btn_contclose:
			finish();
			break;

		case R.id.edit_serach:
			// Asks for the soft keyboard on the search field. onCreate hides it when the screen
			// opens.
			final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
			break;
		}
	}

	/**
	 * Dialog state shared between onClick's anonymous listeners. The fields live on the activity
	 * because those listeners assign them, and a local variable would have to be final.
	 */
	Bitmap folderBitmap;
	TextView fontColorView, folderNameView;
	String folderName;
	int fontColor;

	/**
	 * Adds one number to this widget's saved contacts, then redraws the grid. The list is reloaded
	 * first so the limit and the duplicate check see the current rows. For example, with 23 saved
	 * the insert goes through and the grid fills all 24 slots, while with 24 saved it shows a
	 * toast and inserts nothing.
	 */
	public final void addContact(String name, String number, int widgetId) {

		loadSelectedContacts();

		if (selectedContacts.size() < 24) 
		{
			// A duplicate is an exact string match on the number within this widget, so "555 1234"
			// and "5551234" count as different numbers.
			if (contactNumbers.contains(number)) 
			{
				Toast.makeText(ContactListActivity.this, "allready added",Toast.LENGTH_LONG).show();
			} 
			else 
			{
				database.insertContact(new Contact(name, number, widgetId));
			}

		} else {
			Toast.makeText(ContactListActivity.this, "You can add only 24 contact",Toast.LENGTH_LONG).show();
		}
		
		// Reloaded after the insert so the grid reflects the new row. The grid is redrawn even
		// when nothing was added.
		loadSelectedContacts();
		showSelectedGrid();

	}

	/**
	 * Rebuilds both lists from the database and keeps only rows whose widget id equals
	 * widgetId. contactNumbers holds their phone numbers and stays index-aligned with
	 * selectedContacts.
	 */
	private void loadSelectedContacts() 
	{

		// Reads every saved contact and filters in memory by widget id. Index i of
		// selectedContacts and of contactNumbers always describe the same row.
		List<Contact> allPhoneContacts = database.getContacts();

		contactNumbers = new ArrayList<String>();

		selectedContacts = new ArrayList<StringPair>();
		int id;
		for (Contact contact : allPhoneContacts) {
			id = contact.getWidgetId();

			if (widgetId == id) {
				String name = contact.getName();
				String number = contact.getNumber();

				contactNumbers.add(number);
				selectedContacts.add(new StringPair(name, number));
			}
		}

	}

	/**
	 * Shows 24 identical placeholder icons, each scaled to 50 by 50 pixels. It is used when
	 * nothing is saved for this widget.
	 */
	private void showDefaultGrid() 
	{

		final List<IconHolder> gridView_holder = new ArrayList<IconHolder>();
		Bitmap original = BitmapFactory.decodeResource(getResources(), R.drawable.bookicon0);
		Bitmap scaled = Bitmap.createScaledBitmap(original, 50, 50, false);

		for (int g = 0; g < 24; g++) {
			gridView_holder.add(new IconHolder(scaled));
		}

		ContactTopGridAdapter adapter = new ContactTopGridAdapter(this,gridView_holder);
		gridView.setAdapter(adapter);
	}

	/**
	 * Draws one filled icon per saved contact, followed by placeholders up to 24 slots. With 5
	 * saved, the grid gets 5 filled icons and 19 placeholders. With more than 24 saved, the second
	 * loop adds nothing.
	 */
	private void showSelectedGrid() 
	{
		final List<IconHolder> gridView_holder = new ArrayList<IconHolder>();
		Bitmap original = BitmapFactory.decodeResource(getResources(),R.drawable.callgriddefault);
		Bitmap scaled = Bitmap.createScaledBitmap(original, 50, 50,false);

		for (int i = 0; i < selectedContacts.size(); i++) 
		{
			gridView_holder.add(new IconHolder(scaled));
			
		}

		Bitmap original1 = BitmapFactory.decodeResource(getResources(),R.drawable.bookicon0);
		Bitmap scaled1 = Bitmap.createScaledBitmap(original1, 50, 50, false);

		for (int j = 0; j < 24 - selectedContacts.size(); j++) {
			gridView_holder.add(new IconHolder(scaled1));
		}

		ContactTopGridAdapter adapter = new ContactTopGridAdapter(this,gridView_holder);
		gridView.setAdapter(adapter);

	}

	/**
	 * A tap on a filled slot deletes the saved contact whose number sits at that index. A tap on a
	 * placeholder does nothing: with 3 saved, taps at positions 3 to 23 are ignored. The list is
	 * reloaded first so that the position maps to the current order.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position,long id) 
	{
		loadSelectedContacts();
		if (position < selectedContacts.size()) 
		{
			final String number = selectedContacts.get(position).getSecond();
			database.deleteContactByNumber(number);
			loadSelectedContacts();
			showSelectedGrid();

		}

	}

	/**
	 * The back key is consumed, so this screen closes only through the close button or the app
	 * button.
	 */
	public void onBackPressed() {
		// do nothing
	}

	/**
	 * Raw AsyncTask that filters allContacts off the main thread. execute receives the String[]
	 * itself as its varargs array, which is why the cast to String[] in doInBackground holds.
	 */
	final class ContactSearchTask extends AsyncTask {
	     protected final Object doInBackground(final Object... searchStrings) {
	            filteredContacts = new ArrayList<KeyValue>();
	            final String upperCaseSearchString = ((String[])searchStrings)[0];
	            // An empty query leaves searchActive false and collects nothing, and onPostExecute
	            // then restores the full list.
	            searchActive = upperCaseSearchString.length() > 0;
	            if (searchActive) {
	                for(KeyValue curr : allContacts){
	                	// The name is upper-cased before matching, while the number is compared as
	                	// stored. So "AN" matches "Dan", and "55" matches "555-0100".
	                	if (curr.getKey().toUpperCase().indexOf(upperCaseSearchString) >= 0 || curr.getValue().indexOf(upperCaseSearchString) >= 0){
	                		filteredContacts.add(curr);
	    	            }
	                }
	            }
	        return null;
	    }

	    protected final void onPostExecute(final Object searchString) {
	        // onPostExecute runs on the main thread. The lock covers only the adapter swap, not
	        // the worker's writes to searchActive and filteredContacts.
	        synchronized(searchLock) {
	            if (searchActive) {
	                contactAdapter = new ContactListAdapter(ContactListActivity.this,filteredContacts, widgetId);
	                contactListView.setAdapter(contactAdapter);
	            } else {
	            	contactAdapter = new ContactListAdapter(ContactListActivity.this, allContacts, widgetId);
	            	contactListView.setAdapter(contactAdapter);
	            }
	        }  
	        super.onPostExecute(searchString);
	    }
	}

}
