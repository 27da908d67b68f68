/*
 * Grid adapter that shows one name per cell from a list of StringPair, taking the first value of
 * each pair. Cells are recycled through a holder kept in the view's tag, so each cell is inflated
 * once and only its text is rebound. The icon view is looked up but not filled here.
 */
package com.renvinor.appfolder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvinor.appfolder.R;
import com.renvinor.appfolder.model.StringPair;

import java.util.List;

public final class ContactGridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<StringPair> contacts;

	/** Holder */
	final class ContactGridHolder {
		ImageView iconView;
		TextView nameView;
	}

	/**
	 * Contructor
	 */
	public ContactGridAdapter(Context context,
			List<StringPair> contacts) {
		this.context = context;
		this.contacts = contacts;
		this.layoutInflater = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public final int getCount() {
		return this.contacts.size();
	}

	/**
	 * Returns the position itself, not the StringPair, so callers must index the list themselves.
	 */
	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		ContactGridHolder holder;
		// A new cell is inflated against the parent without being attached to it; a recycled cell
		// gets its holder back from the tag.
		if (convertView == null) {
			convertView = this.layoutInflater.inflate(R.layout.contact_grid_row,
					parent, false);
			holder = new ContactGridHolder();
			holder.iconView = ((ImageView) convertView
					.findViewById(R.id.iconview));
			holder.nameView = ((TextView) convertView
					.findViewById(R.id.contact_nametextview));

			convertView.setTag(holder);
		} else {
			holder = (ContactGridHolder) convertView.getTag();

		}
		String name = this.contacts.get(position).getFirst();
		holder.nameView.setText(name);
		return convertView;
	}
}
