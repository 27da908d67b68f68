/*
 * Lets the user fill one home-screen folder widget with up to 24 launchable apps and set the
 * folder's name, background image and label colour. A background task first reads the folder's
 * stored packages and every launchable installed app, then fills two grids: the upper grid shows
 * the folder's icons padded to 24 slots, and the lower grid lists installed apps. Tapping a
 * lower-grid app inserts it into the database, and tapping an upper-grid icon deletes it; after
 * either, folderPackages and iconList are rebuilt from the database. The set-folder dialog saves
 * the widget row, after which refreshWidgets pushes every stored widget's name, image and colour
 * to the home screen.
 */
package com.renvinor.appfolder;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.banner.BannerAd;
import com.renvinor.appfolder.adapter.GridItemAdapter;
import com.renvinor.appfolder.adapter.TopGridAdapter;
import com.renvinor.appfolder.database.DatabaseHelper;
import com.renvinor.appfolder.model.AppEntry;
import com.renvinor.appfolder.model.BitmapLoader;
import com.renvinor.appfolder.model.IconHolder;
import com.renvinor.appfolder.model.MutablePair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class GridActivity extends Activity implements OnClickListener
{
	/**
	 * All folder contents and widget rows are read from and written through this helper; the lists
	 * below are rebuilt from it after each change.
	 */
	DatabaseHelper database;
	BannerAd adManager;

	private ImageView btnApplication;
	private ImageView btnTelephone;
	private ImageView btnSetFolder;
	private ImageView btnClose;
	String currentPackage;
	/**
	 * Widget id from the "Key_id" extra, or 0 when the extra is absent; it filters app rows and
	 * keys the widget row and its home-screen update.
	 */
	int folderId;
	/**
	 * Stays 0 until a colour is picked; refreshWidgets draws a stored 0 as black.
	 */
	int fontColor;
	TextView folderText;
	TextView colorLabel;
	/**
	 * Last background decoded in the set-folder dialog; Apply reads the image back from the
	 * preview view rather than from this field.
	 */
	Bitmap iconBitmap;
	/**
	 * Set by loadFolderName when a widget row with folderId exists; a non-null value makes Apply
	 * update the name instead of inserting a row.
	 */
	String folderName;
	GridView appGrid;
	private GridView folderGrid;
	private RelativeLayout rootLayout;
	/**
	 * Packages stored for this folder, in database order; their positions match the first entries
	 * of iconList.
	 */
	List<String> folderPackages;
	/**
	 * Launchable apps as (package, label) pairs; a lower-grid position indexes this list.
	 */
	List<MutablePair> installedApps;
	/**
	 * Icons for the upper grid, padded with placeholders to 24 entries unless the folder already
	 * holds more.
	 */
	List<IconHolder> iconList;
	/**
	 * Does the first database and package-manager load off the main thread behind a modal progress
	 * dialog, then binds both grids and reveals the layout.
	 */
	final class LoadDataTask extends AsyncTask
	{
		ProgressDialog progressDialog;

		@Override
		protected final Object doInBackground(Object... params)
		{
			loadFolderPackages(GridActivity.this);
			installedApps = getInstalledApps();

			// These two checks are exclusive because folderPackages is not changed between them:
			// an empty folder gets 24 placeholders, otherwise the folder's icons are padded to 24.
			if (folderPackages.size() <= 0)
			{
				loadDefaultIcons(GridActivity.this);
			}

			if (folderPackages.size() > 0)
			{
				loadIcons(GridActivity.this);

			}

			return null;
		}

		@Override
		protected final void onPostExecute(Object o)
		{
			super.onPostExecute(o);
			// Runs on the main thread after onCreate has returned, so the grid and layout fields
			// assigned there after the task was started are set by now.
			appGrid.setAdapter(new TopGridAdapter(GridActivity.this, iconList));
			folderGrid.setAdapter(new GridItemAdapter(GridActivity.this,
					installedApps));
			rootLayout.setVisibility(View.VISIBLE);

			// Column count depends on the screen size
			if (DialogActivity.screenWidth < 800)
			{
				// For example, a width of 720 gives 3 columns, exactly 800 gives 4 and 1080 gives
				// 5.
				folderGrid.setNumColumns(3);
			}
			else if (DialogActivity.screenWidth == 800)
			{
				folderGrid.setNumColumns(4);
			}
			else if (DialogActivity.screenWidth > 800)
			{
				folderGrid.setNumColumns(5);
			}
			progressDialog.dismiss();
		}

		@Override
		protected final void onPreExecute()
		{
			super.onPreExecute();
			// Not cancelable, so the hidden layout can't be reached until onPostExecute dismisses
			// the dialog.
			progressDialog = new ProgressDialog(GridActivity.this);
			progressDialog.setTitle("Processing");
			progressDialog.setMessage("Please wait...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_activity);
		database = new DatabaseHelper(this);
		folderId = this.getIntent().getIntExtra("Key_id", 0);
		installedApps = new ArrayList<>();
		try
		{
			// The task starts before the views are looked up; its onPostExecute can only run once
			// onCreate has returned.
			new LoadDataTask().execute();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		appGrid = (GridView) findViewById(R.id.app_grid);
		rootLayout = (RelativeLayout) findViewById(R.id.rootgridlayout);
		folderGrid = (GridView) findViewById(R.id.gridView1);
		btnApplication = (ImageView) findViewById(R.id.btn_application);
		btnTelephone = (ImageView) findViewById(R.id.btn_telephone);
		btnSetFolder = (ImageView) findViewById(R.id.btn_set_folder);
		btnClose = (ImageView) findViewById(R.id.btn_close);
		// Kept hidden until LoadDataTask has bound both grids.
		rootLayout.setVisibility(View.INVISIBLE);

		btnApplication.setOnClickListener(this);
		btnTelephone.setOnClickListener(this);
		btnSetFolder.setOnClickListener(this);
		btnClose.setOnClickListener(this);

		folderGrid.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public final void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Reloads from the database first so the limit and duplicate checks see the stored
				// state, not a stale list.
				loadFolderPackages(GridActivity.this);

				// The position indexes installedApps because the lower grid's adapter was built
				// from that same list.
				String packageName = installedApps.get(position).getFirst()
						.trim();

				String name = installedApps.get(position).getSecond();

				// The limit is checked before inserting: with 23 stored apps one more is added,
				// giving 24; at 24 the toast is shown and nothing is inserted.
				if (folderPackages.size() < 24)
				{
					if (!folderPackages.contains(packageName))
					{
						database.insertApp(new AppEntry(folderId, packageName,
								name));
					}
					else
					{
						Toast.makeText(GridActivity.this,
								"This application already added",
								Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(GridActivity.this,
							"You can add only 24 application",
							Toast.LENGTH_LONG).show();
				}
				// Whatever the outcome, the upper grid is rebuilt from the database so it shows
				// the current contents.
				loadFolderPackages(GridActivity.this);
				loadIcons(GridActivity.this);
				appGrid.setAdapter(new TopGridAdapter(GridActivity.this,
						iconList));
			}
		});

		appGrid.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public final void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id)
			{

				loadFolderPackages(GridActivity.this);
				// iconList holds the folder's icons first and placeholders after them, so
				// positions at or beyond folderPackages.size() are placeholder slots and are
				// ignored.
				if (position < folderPackages.size())
				{
					String pack = folderPackages.get(position);

					database.deleteAppByPackage(pack);

					loadFolderPackages(GridActivity.this);
					loadIcons(GridActivity.this);
					appGrid.setAdapter(new TopGridAdapter(GridActivity.this,
							iconList));
				}

			}
		});

		adManager = new BannerAd(this);

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		adManager.pause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		adManager.resume();
	}

	/**
	 * Back does nothing; the activity closes only through its buttons.
	 */
	@Override
	public void onBackPressed()
	{
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		adManager.destroy();
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btn_application:

			break;

		case R.id.btn_telephone:
			// Opens the contact list for the same widget id.
			Intent intent = new Intent(this, ContactListActivity.class);
			intent.putExtra("Key_widId", folderId);
			startActivity(intent);
		case R.id.btn_close:
			finish();
			break;

		case R.id.btn_set_folder:
			// Picks one of twelve backgrounds and a label colour, takes the folder name and saves
			// them.
			final Dialog dialog = new Dialog(this);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.setContentView(R.layout.set_folder_dialog_box);

			final EditText folderNameEdit = (EditText) dialog.findViewById(R.id.edit_text);
			ImageView iconView1 = (ImageView) dialog.findViewById(R.id.image_1);
			ImageView iconView2 = (ImageView) dialog.findViewById(R.id.image_2);
			ImageView iconView3 = (ImageView) dialog.findViewById(R.id.image_3);
			ImageView iconView4 = (ImageView) dialog.findViewById(R.id.image_4);
			ImageView iconView5 = (ImageView) dialog.findViewById(R.id.image_5);
			ImageView iconView6 = (ImageView) dialog.findViewById(R.id.image_6);
			ImageView iconView7 = (ImageView) dialog.findViewById(R.id.image_7);
			ImageView iconView8 = (ImageView) dialog.findViewById(R.id.image_8);
			ImageView iconView9 = (ImageView) dialog.findViewById(R.id.image_9);
			ImageView iconView10 = (ImageView) dialog.findViewById(R.id.image_10);
			ImageView iconView11 = (ImageView) dialog.findViewById(R.id.image_11);
			ImageView iconView12 = (ImageView) dialog.findViewById(R.id.image_12);
			ImageView fontColorButton = (ImageView) dialog.findViewById(R.id.btn_fount_color);
			ImageView applyButton = (ImageView) dialog.findViewById(R.id.btn_apply);
			final ImageView newImageView = (ImageView) dialog.findViewById(R.id.new_image);
			// The preview starts on the first background, so Apply has a bitmap to store even when
			// no thumbnail is tapped.
			iconBitmap = BitmapLoader.decodeSampledBitmap(getResources(),
					R.drawable.widgetbg_up0);
			newImageView.setImageBitmap(iconBitmap);
			folderText = (TextView) dialog.findViewById(R.id.new_folder);
			colorLabel = (TextView) dialog.findViewById(R.id.btn_white);

			// Each of the twelve thumbnails switches the preview to the matching widgetbg_up0 to
			// widgetbg_up11 resource.
			iconView1.setOnClickListener(new OnClickListener()
			{
				@Override
				public final void onClick(View view)
				{
					iconBitmap = BitmapLoader.decodeSampledBitmap(
							getResources(), R.drawable.widgetbg_up0);
					newImageView.setImageBitmap(iconBitmap);
				}
			});

			iconView2.setOnClickListener(new OnClickListener()
			{
				@Override
				public final void onClick(View view)
				{
					iconBitmap = BitmapLoader.decodeSampledBitmap(
							getResources(), R.drawable.widgetbg_up1);
					newImageView.setImageBitmap(iconBitmap);
				}
			});

			iconView3.setOnClickListener(new OnClickListener()
			{
				@Override
				public final void onClick(View view)
				{
					iconBitmap = BitmapLoader.decodeSampledBitmap(
							getResources(), R.drawable.widgetbg_up2);
					newImageView.setImageBitmap(iconBitmap);
				}
			});

			iconView4.setOnClickListener(new OnClickListener()
			{
				@Override
				public final void onClick(View view)
				{
					iconBitmap = BitmapLoader.decodeSampledBitmap(
							getResources(), R.drawable.widgetbg_up3);
					newImageView.setImageBitmap(iconBitmap);
				}
			});

			iconView5.setOnClickListener(new OnClickListener()
			{
				@Override
				public final void onClick(View view)
				{
					iconBitmap = BitmapLoader.decodeSampledBitmap(
							getResources(), R.drawable.widgetbg_up4);
					newImageView.setImageBitmap(iconBitmap);
				}
			});

			iconView6.setOnClickListener(new OnClickListener()
			{
				@Override
				public final void onClick(View view)
				{
					iconBitmap = BitmapLoader.decodeSampledBitmap(
							getResources(), R.drawable.widgetbg_up5);
					newImageView.setImageBitmap(iconBitmap);
				}
			});

			iconView7.setOnClickListener(new OnClickListener()
			{
				@Override
				public final void onClick(View view)
				{
					iconBitmap = BitmapLoader.decodeSampledBitmap(
							getResources(), R.drawable.widgetbg_up6);
					newImageView.setImageBitmap(iconBitmap);
				}
			});

			iconView8.setOnClickListener(new OnClickListener()
			{
				@Override
				public final void onClick(View view)
				{
					iconBitmap = BitmapLoader.decodeSampledBitmap(
							getResources(), R.drawable.widgetbg_up7);
					newImageView.setImageBitmap(iconBitmap);
				}
			});

			iconView9.setOnClickListener(new OnClickListener()
			{
				@Override
				public final void onClick(View view)
				{
					iconBitmap = BitmapLoader.decodeSampledBitmap(
							getResources(), R.drawable.widgetbg_up8);
					newImageView.setImageBitmap(iconBitmap);
				}
			});

			iconView10.setOnClickListener(new OnClickListener()
			{
				@Override
				public final void onClick(View view)
				{
					iconBitmap = BitmapLoader.decodeSampledBitmap(
							getResources(), R.drawable.widgetbg_up9);
					newImageView.setImageBitmap(iconBitmap);
				}
			});

			iconView11.setOnClickListener(new OnClickListener()
			{
				@Override
				public final void onClick(View view)
				{
					iconBitmap = BitmapLoader.decodeSampledBitmap(
							getResources(), R.drawable.widgetbg_up10);
					newImageView.setImageBitmap(iconBitmap);
				}
			});

			iconView12.setOnClickListener(new OnClickListener()
			{
				@Override
				public final void onClick(View view)
				{
					iconBitmap = BitmapLoader.decodeSampledBitmap(
							getResources(), R.drawable.widgetbg_up11);
					newImageView.setImageBitmap(iconBitmap);
				}
			});

			fontColorButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public final void onClick(View view)
				{
					// showFontColorDialog writes into colorLabel and folderText, which are
					// assigned just above, so it may only be opened from this dialog.
					showFontColorDialog(GridActivity.this);
				}
			});

			applyButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public final void onClick(View view)
				{
					// Refreshes folderName so the choice below between update and insert reflects
					// whether a widget row already exists.
					loadFolderName(GridActivity.this);
					String name = folderNameEdit.getText().toString().trim();
					// The stored image is taken from the preview view and encoded as PNG bytes for
					// the database blob.
					Bitmap bitmap = ((BitmapDrawable) newImageView.getDrawable())
							.getBitmap();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					bitmap.compress(CompressFormat.PNG, 100, bos);
					byte[] data = bos.toByteArray();

					if (name.length() > 0)
					{
						// For an existing row only the name is written; the image and colour reach
						// the database only when the row is first inserted.
						if (folderName != null)
						{
							database.updateWidgetName(folderId, name);
							database.close();
						}
						else
						{
							database.insertWidget(folderId, name, data,
									fontColor);
						}
						dialog.dismiss();
					}
					else
					{
						Toast.makeText(GridActivity.this,
								"Please inter the folder name",
								Toast.LENGTH_LONG).show();
					}

					// Runs whether or not a name was entered, re-pushing every stored widget to
					// the home screen.
					refreshWidgets(GridActivity.this);

				}
			});

			dialog.show();

		}

	}

	/**
	 * Shows the eleven colour names in a list; tapping one shows its name on the set-folder
	 * dialog's label and passes its position to setFontColor, so this array's order must match the
	 * case numbers there.
	 */
	static void showFontColorDialog(final GridActivity activity)
	{
		final String[] fontColors =
		{ "White", "Green", "Orange", "Yellow", "Sky blue", "Blue", "Purple",
				"Black", "Hot pink", "Red", "Pink" };

		final Dialog dialog = new Dialog(activity);

		dialog.setContentView(R.layout.font_color_dialog);
		dialog.setTitle("Select Font Color");
		final ListView fontColorListView = (ListView) dialog
				.findViewById(R.id.font_color_listview);
		ArrayAdapter<String> fontColorArrayAdapter = new ArrayAdapter<String>(
				activity, android.R.layout.simple_list_item_1, fontColors)
		{
			@Override
			public final View getView(int position, View convertView,
					ViewGroup parent)
			{
				View view = super.getView(position, convertView, parent);
				TextView textView = (TextView) view
						.findViewById(android.R.id.text1);
				// Every row gets black text regardless of the theme's default text colour.
				textView.setTextColor(Color.BLACK);
				return view;
			}
		};

		fontColorListView.setAdapter(fontColorArrayAdapter);
		fontColorListView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public final void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				String selectedColor = (String) fontColorListView
						.getItemAtPosition(position);
				activity.colorLabel.setText(selectedColor);

				setFontColor(activity, position);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Maps a list position to a colour, keeps it in fontColor for Apply and tints the preview
	 * label; a position outside 0 to 10 changes nothing. For example, position 0 stores opaque
	 * white, which as an int is -1 rather than 0, so refreshWidgets applies it instead of falling
	 * back to black.
	 */
	static void setFontColor(GridActivity activity, int position)
	{
		switch (position)
		{

		case 0: // White
			activity.fontColor = Color.parseColor("#FFFFFF");
			activity.folderText.setTextColor(activity.fontColor);
			break;
		case 1: // Green
			activity.fontColor = Color.parseColor("#008000");
			activity.folderText.setTextColor(activity.fontColor);
			break;
		case 2: // Orange
			activity.fontColor = Color.parseColor("#FF8040");
			activity.folderText.setTextColor(activity.fontColor);
			break;
		case 3: // Yellow
			activity.fontColor = Color.parseColor("#FFFF00");
			activity.folderText.setTextColor(activity.fontColor);
			break;
		case 4: // Sky blue
			activity.fontColor = Color.parseColor("#6698FF");
			activity.folderText.setTextColor(activity.fontColor);
			break;
		case 5: // Blue
			activity.fontColor = Color.parseColor("#0000FF");
			activity.folderText.setTextColor(activity.fontColor);
			break;
		case 6: // Purple
			activity.fontColor = Color.parseColor("#800080");
			activity.folderText.setTextColor(activity.fontColor);
			break;
		case 7: // Black
			activity.fontColor = Color.parseColor("#000000");
			activity.folderText.setTextColor(activity.fontColor);
			break;
		case 8: // Hotpink
			activity.fontColor = Color.parseColor("#F52887");
			activity.folderText.setTextColor(activity.fontColor);
			break;
		case 9: // Red
			activity.fontColor = Color.parseColor("#FF0000");
			activity.folderText.setTextColor(activity.fontColor);
			break;
		case 10: // Pink
			activity.fontColor = Color.parseColor("#FAAFBE");
			activity.folderText.setTextColor(activity.fontColor);
			break;

		}

	}

	/**
	 * Rebuilds folderPackages from every stored app row, keeping those whose widget id equals
	 * folderId in the order getApps returns them; currentPackage ends as the last match.
	 */
	static void loadFolderPackages(GridActivity activity)
	{
		List<AppEntry> apps = activity.database.getApps();

		activity.folderPackages = new ArrayList<>();
		for (AppEntry app : apps)
		{
			int id = app.getWidgetId();
			if (activity.folderId == id)
			{
				activity.currentPackage = app.getPackageName();
				activity.folderPackages.add(activity.currentPackage);
			}
		}
	}

	/**
	 * Fills iconList with 24 references to one 50×50 placeholder bitmap, used when the folder is
	 * empty.
	 */
	static void loadDefaultIcons(GridActivity activity)
	{
		activity.iconList = new ArrayList<>();
		Bitmap placeholder = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.bookicon0), 50, 50, false);
		for (int s = 0; s < 24; s++)
		{
			activity.iconList.add(new IconHolder(placeholder));

		}
	}

	/**
	 * Builds iconList from folderPackages and then pads it with placeholders; for example, 5
	 * packages give 5 app icons followed by 19 placeholders. With more than 24 packages, 24 - c is
	 * negative, so no padding is added and the list is longer than 24.
	 */
	static void loadIcons(GridActivity activity)
	{
		activity.iconList = new ArrayList<>();
		int c = 0;
		for (int i = 0; i < activity.folderPackages.size(); i++)
		{
			String packageName = activity.folderPackages.get(i);

			// An app that is gone or has no launcher keeps its slot, with the default icon.
			Drawable icon = activity.getAppIcon(packageName);
			Bitmap bitmap = icon != null ? BitmapLoader.toBitmap(icon) : BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.icon);
			// Every icon is scaled to 50×50 whatever its source size, so all grid cells match the
			// placeholder.
			bitmap = Bitmap.createScaledBitmap(bitmap, 50, 50, false);
			activity.iconList.add(new IconHolder(bitmap));
			c++;
		}

		// Fill the remaining slots up to 24 with the placeholder icon
		Bitmap placeholder = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				activity.getResources(), R.drawable.bookicon0), 50, 50, false);
		for (int s = 0; s < 24 - c; s++)
		{
			activity.iconList.add(new IconHolder(placeholder));

		}

	}

	/**
	 * Returns the icon of the package's launch activity, or null when the package has no launch
	 * intent or its activity can't be found.
	 */
	final Drawable getAppIcon(String packageName)
	{
		Drawable icon = null;
		PackageManager pm = getPackageManager();
		try
		{
			Intent intent = pm.getLaunchIntentForPackage(packageName);
			if (intent != null)
			{
				icon = pm.getActivityIcon(intent);
			}
		}
		catch (NameNotFoundException e)
		{

		}
		return icon;
	}

	/**
	 * Collects (package, label) pairs for installed packages whose launch intent has an action;
	 * any exception for a package is printed and that package is left out.
	 */
	private List<MutablePair> getInstalledApps()
	{
		List<MutablePair> apps = new ArrayList<>();
		PackageManager packageManager = getPackageManager();
		List<PackageInfo> pkgAppsList = packageManager.getInstalledPackages(0);

		for (int i = 0; i < pkgAppsList.size(); i++)
		{

			final PackageInfo packageInfo = pkgAppsList.get(i);
			Intent launchIntent = packageManager
					.getLaunchIntentForPackage(packageInfo.applicationInfo.packageName);
			try
			{
				if (launchIntent.getAction() != null)
				{
					MutablePair pair = new MutablePair();
					pair.setFirst(packageInfo.packageName);
					pair.setSecond(packageInfo.applicationInfo.loadLabel(
							packageManager).toString());
					apps.add(pair);
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		return apps;
	}

	/**
	 * Scans every widget row, with column 1 holding the id and column 2 the name, and copies the
	 * name of the row whose id equals folderId into folderName, the last match winning; with no
	 * match, folderName keeps its previous value.
	 */
	static void loadFolderName(GridActivity activity)
	{
		String name = null;
		Cursor c = activity.database.getWidgets();

		// On an empty cursor, moveToFirst leaves it after the last row, so the isAfterLast check
		// ends the loop at once.
		c.moveToFirst();
		do
		{
			if (!c.isAfterLast())
			{
				int id = c.getInt(1);
				if (activity.folderId == id)
				{
					name = c.getString(2);
					activity.folderName = name;
				}
				c.moveToNext();
			}
			else
			{
				break;
			}
		}
		while (true);

		activity.database.close();
		c.close();

	}

	/**
	 * Rebuilds the home-screen view of every stored widget row, not only this folder's: the name
	 * from column 2, the image blob from column 3 and the colour from column 4, plus a click that
	 * broadcasts SHOW_POPUP_DIALOG_ACTION carrying the widget id.
	 */
	static void refreshWidgets(GridActivity activity)
	{
		String name = null;

		Cursor c = activity.database.getWidgets();

		c.moveToFirst();
		do
		{
			if (!c.isAfterLast())
			{
				int id = c.getInt(1);
				name = c.getString(2);
				byte[] data = c.getBlob(3);
				int color = c.getInt(4);

				Bitmap imageBitmap = BitmapFactory
						.decodeStream(new ByteArrayInputStream(data));

				AppWidgetManager appWidgetManager = AppWidgetManager
						.getInstance(activity);
				// A new RemoteViews is built for each row and kept in AndroidWidget's shared
				// static field.
				AndroidWidget.remoteViews = new RemoteViews(
						activity.getPackageName(), R.layout.widget_layout);

				Intent intent = new Intent(activity, AndroidWidget.class);
				intent.putExtra("Key", id);
				intent.setAction(AndroidWidget.SHOW_POPUP_DIALOG_ACTION);

				// Using the widget id as the request code gives each widget its own PendingIntent;
				// extras don't distinguish PendingIntents, so a shared code would let
				// FLAG_UPDATE_CURRENT overwrite one widget's "Key" with another's.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						activity, id, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				AndroidWidget.remoteViews.setOnClickPendingIntent(R.id.image_view,
						pendingIntent);
				AndroidWidget.remoteViews.setTextViewText(R.id.myText, name);

				// A stored 0 means no colour was ever picked, and the text is drawn black.
				if (color == 0)
				{
					AndroidWidget.remoteViews.setTextColor(R.id.myText, Color.BLACK);

				}
				else
				{
					AndroidWidget.remoteViews.setTextColor(R.id.myText, color);
				}

				AndroidWidget.remoteViews.setImageViewBitmap(R.id.image_view,
						imageBitmap);
				appWidgetManager.updateAppWidget(id, AndroidWidget.remoteViews);

				c.moveToNext();
			}
			else
			{
				break;
			}
		}
		while (true);

		activity.database.close();

		c.close();
	}
}
