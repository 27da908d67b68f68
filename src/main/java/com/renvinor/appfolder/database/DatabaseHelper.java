/*
 * Stores widget records and the apps and contacts assigned to each widget in a local SQLite
 * database. It uses three tables: one row per widget (unique widget id, name, image bytes, font
 * color), plus app rows and contact rows that point back to a widget through a widgetid column.
 * SQLiteOpenHelper runs onCreate on first open and onUpgrade when the version rises. Each insert,
 * list and by-key delete method gets the database, runs one statement and closes it, while
 * getWidgets hands its open Cursor to the caller. Apps and contacts are read back into AppEntry
 * and Contact objects by column position, so the column order in onCreate matters.
 */
package com.renvinor.appfolder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvinor.appfolder.model.AppEntry;
import com.renvinor.appfolder.model.Contact;

import java.util.ArrayList;
import java.util.List;

public final class DatabaseHelper extends SQLiteOpenHelper{
	
	// Database Version
	private static final int DATABASE_VERSION=1;
	
	// Database Name
	private static final String DATABASE_NAME="widgetmanager";
	
	// Widget ID Table
	private static final String TABLE_WIDGET_ID="widgetidtable";
	
	// Table Application Data Table
	private static final String TABLE_APP_DATA="applicationdatatable";
	
	// Table Contact Data Table
	private static final String TABLE_CONTACT_DATA="contactdatatable";
		
	// ========== ########### Contact Data Table Columns names ############# ========== //
	
	// For Contact Table (font color is a column of the widget table)
	private static final String KEY_ID="id";
	private static final String KEY_CONTACT_NAME="name";
	private static final String KEY_CONTACT_NUMBER="number";
	private static final String KEY_FONT_COLOR="fontcolor";
	
	
	// ========== ########### App Data Table Columns names ############# ========== //
	
	// For Application Table (Same key Id of Contact Table)
	private static final String KEY_WIDGET_ID="widgetid";
	/**
	 * The literal "packagename" in deleteAppByPackage must stay equal to this value.
	 */
	private static final String KEY_PACKAGE_NAME="packagename";
	private static final String KEY_APP_NAME="appname";
	
	// ========== ########### Widget Data Table Columns names ############# ========== //
		
	// Table Widget Id For Widget Name And Image(Same key Id of Contact Table)
	private static final String KEY_WIDGET_NAME="widgetname";
	private static final String KEY_IMAGE="image";
	
	public static final String KEY_BOLEAN_VALUE="mybolean";

	public DatabaseHelper(Context context) {
		
		// A null CursorFactory gives default cursors; raising DATABASE_VERSION makes the framework
		// call onUpgrade on the next open.
		super(context,DATABASE_NAME,null,DATABASE_VERSION);
			
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// widgetid is UNIQUE here, so each widget has at most one row and updateWidgetName can
		// change at most one.
		String CREATE_WIDGET_TABLE="CREATE TABLE "+TABLE_WIDGET_ID+"("
								+KEY_ID+" INTEGER PRIMARY KEY,"
								+KEY_WIDGET_ID+" INTEGER UNIQUE,"
								+KEY_WIDGET_NAME+" TEXT,"
								+KEY_IMAGE+" BLOD,"
								+KEY_FONT_COLOR+" INTEGER"+")";
		
		// Package name and app name are each UNIQUE across the whole table, so one app can be
		// stored for only one widget at a time; the contact table below does the same with name
		// and number.
		String CREATE_APP_TABLE="CREATE TABLE "+TABLE_APP_DATA+"("
								+KEY_ID+" INTEGER PRIMARY KEY,"
								+KEY_WIDGET_ID+" INTEGER,"
								+KEY_PACKAGE_NAME+" TEXT UNIQUE,"
								+KEY_APP_NAME+" TEXT UNIQUE"+")";
		
		String CREATE_CONTACT_TABLE="CREATE TABLE "+TABLE_CONTACT_DATA+"("
								+KEY_ID+" INTEGER PRIMARY KEY,"
							    +KEY_WIDGET_ID+" INTEGER,"
								+KEY_CONTACT_NAME+" TEXT UNIQUE,"
								+KEY_CONTACT_NUMBER+" TEXT UNIQUE"+")";
		
		db.execSQL(CREATE_WIDGET_TABLE);
		db.execSQL(CREATE_APP_TABLE);
		db.execSQL(CREATE_CONTACT_TABLE);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		
		// Upgrading keeps no data: every widget, app and contact row is dropped and onCreate
		// rebuilds the tables empty.
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_WIDGET_ID);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_APP_DATA);
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_CONTACT_DATA);
		
		
		onCreate(db);
		
	}
	
	// ========================================================= //
	// ================== Application Data Operations ========== //
	// ========================================================= //
	
	public void insertApp(AppEntry entry){
		
		SQLiteDatabase db=this.getWritableDatabase();
		
		ContentValues value=new ContentValues();
		
		value.put(KEY_WIDGET_ID, entry.getWidgetId());
		value.put(KEY_PACKAGE_NAME, entry.getPackageName());
		value.put(KEY_APP_NAME, entry.getAppName());
		
		// A package or app name already stored breaks a UNIQUE column; insert then returns -1
		// without adding the row, and the caller is not told.
		db.insert(TABLE_APP_DATA, null, value);
		// After close, the next call reopens the database through the helper.
		db.close();
	}
	
	// ======================================================== //
	// ================ Contact Data Operations =============== //
	// ======================================================== //
	
	public void insertContact(Contact contact){
		
		SQLiteDatabase db=this.getWritableDatabase();
		
		ContentValues value=new ContentValues();
		
		value.put(KEY_WIDGET_ID, contact.getWidgetId());
		value.put(KEY_CONTACT_NAME, contact.getName());
		value.put(KEY_CONTACT_NUMBER, contact.getNumber());
		
		// A name or number already stored breaks a UNIQUE column and the row is not added.
		db.insert(TABLE_CONTACT_DATA, null, value);
		db.close();
		
	}
	
	// Get All Contacts
	public List<Contact> getContacts(){
		
		// Stays empty, not null, when the table has no rows, because moveToFirst then returns
		// false and the loop is skipped.
		List<Contact> contactList=new ArrayList<Contact>();
		
		String selectQuery="SELECT  * FROM " + TABLE_CONTACT_DATA;
		
	    SQLiteDatabase db = this.getWritableDatabase();
	    
	    Cursor cursor = db.rawQuery(selectQuery, null);
	      
	    // looping through all rows and adding to list
	    if (cursor .moveToFirst()) {
	        do {
	            Contact contact = new Contact();
	            
	            // SELECT * returns columns in onCreate's order: 0 id (not read), 1 widgetid, 2
	            // name, 3 number; e.g. the row (5, 42, name, number) becomes a Contact for widget
	            // 42.
	            contact.setWidgetId(cursor.getInt(1));
	            contact.setName(cursor.getString(2));
	            contact.setNumber(cursor.getString(3));
	            
	            // Adding contact to list
	            contactList.add(contact);
	            
	        } while (cursor.moveToNext());
	    }
		
	    // The cursor is closed before the database it reads from.
	    cursor.close();
	    db.close();
	    return contactList;
	}
	
	// ====================================================== //
	// ================ widget Id Table Operations =========== //
	// ====================================================== //
	
	public void insertWidget(int widgetId,String widgetName,byte[] image,int color){
		SQLiteDatabase db=this.getWritableDatabase();
		ContentValues value=new ContentValues();
		
		value.put(KEY_WIDGET_ID, widgetId);
		value.put(KEY_WIDGET_NAME, widgetName);
		value.put(KEY_IMAGE, image);
		value.put(KEY_FONT_COLOR, color);
		
		// A widget id that is already stored breaks the UNIQUE constraint, so insert returns -1
		// and the row is not added.
		db.insert(TABLE_WIDGET_ID, null, value);
		db.close();
		
	}
	
	// Get All Apps 
	public List<AppEntry> getApps(){
			
			List<AppEntry> dataList=new ArrayList<AppEntry>();
			
			String selectQuery="SELECT  * FROM " + TABLE_APP_DATA;
			
		    SQLiteDatabase db = this.getWritableDatabase();
		    
		    Cursor cursor = db.rawQuery(selectQuery, null);
		      
		    // looping through all rows and adding to list
		    if (cursor .moveToFirst()) {
		        do {
		            AppEntry entry= new AppEntry();
		            
		            // Unlike getContacts, this keeps the row id from column 0 on each entry.
		            entry.setRowId(cursor.getInt(0));
		            entry.setWidgetId(cursor.getInt(1));
		            entry.setPackageName(cursor.getString(2));
		            entry.setAppName(cursor.getString(3));
		            
		            // Adding app entry to list
		            dataList.add(entry);
		            
		        } while (cursor.moveToNext());
		    }
			
		    cursor.close();
		    db.close();
		    return dataList;
		}
	
	//Delete Apps By App Package
	public void deleteAppByPackage(String packageName){
		SQLiteDatabase db=this.getWritableDatabase();
		// Only an exact match on the package name is removed, and since that column is UNIQUE it
		// removes at most one row.
		db.delete(TABLE_APP_DATA, "packagename = ?", new String[] { String.valueOf(packageName) });
		db.close();
	}
	
	//Delete Contacts By Contact Number
	public void deleteContactByNumber(String contactNumber){
		SQLiteDatabase db=this.getWritableDatabase();
		// Only an exact match on the number is removed, and since that column is UNIQUE it removes
		// at most one row.
		db.delete(TABLE_CONTACT_DATA, "number = ?", new String[] {String.valueOf(contactNumber)});
		db.close();
	}
	
	// Delete all Apps by widget Id
	public void deleteAppsByWidget(int widgetId){
		final SQLiteDatabase db=this.getWritableDatabase();
				
		// widgetId is an int, so the where clause is plain text such as widgetid=42, and every app
		// row of that widget is removed.
		db.delete(TABLE_APP_DATA, KEY_WIDGET_ID+"="+widgetId, null);
	}
	
	// Delete all Contacts by widget Id
	public void deleteContactsByWidget(int widgetId){
		final SQLiteDatabase db=this.getWritableDatabase();
				
		// Removes every contact row whose widgetid equals the given id, e.g. widgetid=42.
		db.delete(TABLE_CONTACT_DATA, KEY_WIDGET_ID+"="+widgetId, null);
	}
	
	// Delete widget by widetId
	public void deleteWidget(int widgetId){
		
		final SQLiteDatabase db=this.getWritableDatabase();
		
		// Removes the widget's own row; its apps and contacts are removed only by the two methods
		// above.
		db.delete(TABLE_WIDGET_ID, KEY_WIDGET_ID+"="+widgetId, null);
	
	}
	
	// Get All widgets Data
	public Cursor getWidgets(){
		
		SQLiteDatabase db=this.getReadableDatabase();
		
		// The caller owns the returned Cursor and must close it; its columns come in the listed
		// order: id, widgetid, widgetname, image, fontcolor.
		Cursor cursor=db.query(TABLE_WIDGET_ID,new String[]{KEY_ID,KEY_WIDGET_ID,KEY_WIDGET_NAME,KEY_IMAGE,KEY_FONT_COLOR},null,null,null,null,null);
		
		return cursor;	
	}
	
	public boolean updateWidgetName(int id,String name){
		SQLiteDatabase db=this.getWritableDatabase();
		
		ContentValues value=new ContentValues();
		
		value.put(KEY_WIDGET_NAME, name);
		
		// The id argument is matched against the widgetid column, not the row id; e.g.
		// updateWidgetName(42, name) updates WHERE widgetid=42.
		final int x=db.update(TABLE_WIDGET_ID, value, KEY_WIDGET_ID+"="+id, null);
		// update returns the number of matched rows, which is 0 or 1 because widgetid is UNIQUE,
		// so true means the widget exists.
		return (x>0);
	}

}
