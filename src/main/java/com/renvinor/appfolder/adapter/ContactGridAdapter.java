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

/**
 * Grid showing each contact's name, taken from StringPair.getFirst.
 */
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
	public ContactGridAdapter(Context paramContext,
			List<StringPair> paramList) {
		this.context = paramContext;
		this.contacts = paramList;
		this.layoutInflater = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public final int getCount() {
		return this.contacts.size();
	}

	/**
	 * Returns the position itself, not the StringPair.
	 */
	public final Object getItem(int paramInt) {
		return Integer.valueOf(paramInt);
	}

	public final long getItemId(int paramInt) {
		return paramInt;
	}

	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		ContactGridHolder localContactHolder;
		if (paramView == null) {
			paramView = this.layoutInflater.inflate(R.layout.contact_grid_row,
					paramViewGroup, false);
			localContactHolder = new ContactGridHolder();
			localContactHolder.iconView = ((ImageView) paramView
					.findViewById(R.id.iconview));
			localContactHolder.nameView = ((TextView) paramView
					.findViewById(R.id.contact_nametextview));

			paramView.setTag(localContactHolder);
		} else {
			localContactHolder = (ContactGridHolder) paramView.getTag();

		}
		String name = this.contacts.get(paramInt).getFirst();
		localContactHolder.nameView.setText(name);
		return paramView;
	}
}
