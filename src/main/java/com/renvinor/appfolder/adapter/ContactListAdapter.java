/*
 * List adapter for contact rows, each showing a KeyValue's key as the name and its value as the
 * phone number, with buttons to call the number or add the contact to a group. The row buttons
 * find their contact through the static list view in ContactListActivity, not through this
 * adapter. Adding is handed to ContactListActivity.instance together with the groupId given at
 * construction. Rows are striped by position.
 */
package com.renvinor.appfolder.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvinor.appfolder.ContactListActivity;
import com.renvinor.appfolder.R;
import com.renvinor.appfolder.model.KeyValue;

import java.util.List;

public final class ContactListAdapter extends ArrayAdapter<KeyValue> {

	private Activity activity;
	private List<KeyValue> contacts;
	/**
	 * Static, so one toggle is shared by every instance. The shade a row gets follows its
	 * position, not this toggle: even rows are light, odd rows darker.
	 */
	public static int colorToggle = 0;
	/**
	 * Group that the add button assigns contacts to, fixed when the adapter is created.
	 */
	private int groupId;
	private int layoutId;

	public ContactListAdapter(Activity callingActivity, List<KeyValue> contacts, int id) {
		super(callingActivity, R.layout.alluser_row, contacts);
		this.activity = callingActivity;
		this.layoutId = R.layout.alluser_row;
		this.contacts = contacts;
		this.groupId = id;
	}

	private KeyValue contact;
	/**
	 * Shared by all rows and overwritten on every getView call, so it only ever holds the row
	 * being bound.
	 */
	ContactRowHolder holder;

	public final View getView(int position, View convertview, ViewGroup parent) {
		
		if (convertview == null)
        {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout parameters from the row's root are not applied.
            convertview = inflater.inflate(layoutId, null);
            holder = new ContactRowHolder();
            convertview.setTag(holder);
        }
        else
        {
            holder = (ContactRowHolder)convertview.getTag();
        }
		
	
		// Positions past the end of the list return the row unbound and without a stripe color.
		if (this.contacts != null && position + 1 <= this.contacts.size()) {

			contact = contacts.get(position);

			// The views are looked up again on every bind, not once at inflation.
			holder.nameView = ((TextView) convertview
					.findViewById(R.id.tvname));
			holder.phoneView = ((TextView) convertview
					.findViewById(R.id.tvphone));
			holder.photoView = ((ImageView) convertview
					.findViewById(R.id.imview));
			holder.addButton = ((ImageView) convertview
					.findViewById(R.id.btn_dairectadd));
			holder.callButton = ((ImageView) convertview
					.findViewById(R.id.button));

			// Both listeners are shared objects; each works out which row was tapped from the
			// button's parent.
			holder.callButton
					.setOnClickListener(this.callClickListener);
			holder.addButton.setOnClickListener(this.addClickListener);

			// A blank name or phone empties that text, so a recycled row shows none of its last
			// contact's. Both values are parsed as HTML.
			if (holder.nameView != null && contact.getKey() != null && contact.getKey().trim().length() > 0) {
				holder.nameView.setText(Html.fromHtml(contact.getKey()));			
			} else if (holder.nameView != null) {
				holder.nameView.setText("");
			}

			if (holder.phoneView != null && contact.getValue() != null && contact.getValue().trim().length() > 0) {
				holder.phoneView.setText(Html.fromHtml(contact.getValue()));
			} else if (holder.phoneView != null) {
				holder.phoneView.setText("");
			}
           
			convertview.setTag(holder);

			// colorToggle ends as the parity of the next position: 1 after an even row and 0 after
			// an odd one, so position 4 leaves it at 1.
			int color = 0;
			if (position % 2 == 0) {
				color = Color.parseColor("#dddddd");
				colorToggle = 1;
			} else {
				color = Color.parseColor("#a6b6c1");
				colorToggle = 0;
			}
			convertview.setBackgroundColor(color);
		}
		return convertview;
	}

	private View.OnClickListener addClickListener = new View.OnClickListener() {
		public final void onClick(View view) {
			// The button's parent is passed to the list view, which resolves it to the row's
			// position and then to the item at that position.
			int position = ContactListActivity.contactListView.getPositionForView((View) view.getParent());
			KeyValue contact = (KeyValue) ContactListActivity.contactListView
					.getItemAtPosition(position);
			String displayName = contact.getKey();
			String phone = contact.getValue();
			ContactListActivity.instance.addContact(displayName, phone, groupId);
		}
	};

	private View.OnClickListener callClickListener = new View.OnClickListener() {
		public final void onClick(View view) {

			int position = ContactListActivity.contactListView
					.getPositionForView((View) view.getParent());
			KeyValue contact = (KeyValue) ContactListActivity.contactListView
					.getItemAtPosition(position);
			String phone = contact.getValue();
			// ACTION_CALL dials straight away and needs the CALL_PHONE permission; a stored value
			// of 12345 becomes the URI tel:12345.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + phone));
			activity.startActivity(callIntent);

		}
	};

	public final class ContactRowHolder {
		TextView nameView;
		TextView phoneView;
		ImageView photoView;
		ImageView callButton;
		ImageView addButton;

		public ContactRowHolder() {
		}
	}
}
