/*
 * Grid adapter that shows one bitmap per cell from a list of IconHolder objects, with no text.
 * Each cell is inflated once and keeps its ImageView in a holder stored as the view's tag. On
 * every bind the cell receives the bitmap at its position.
 */
package com.renvinor.appfolder.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renvinor.appfolder.R;
import com.renvinor.appfolder.model.IconHolder;

import java.util.List;

public final class ContactTopGridAdapter
  extends BaseAdapter
{
  private Context context;
  private List<IconHolder> icons;
  private LayoutInflater inflater;

  public ContactTopGridAdapter(Context context, List<IconHolder> icons)
  {
    this.context = context;
    this.icons = icons;
    this.inflater = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }

  public final int getCount()
  {
    return this.icons.size();
  }

  public final Object getItem(int position)
  {
    // Returns the position, not the IconHolder; getItemId returns the same number.
    return Integer.valueOf(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    if (convertView == null)
    {
      convertView = inflater.inflate(R.layout.contact_top_grid_row, parent, false);
      holder = new ViewHolder();
      holder.iconView = ((ImageView)convertView.findViewById(R.id.imagedefaultview));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    // The bitmap is set on every bind, so a recycled cell never keeps the previous cell's icon.
    Bitmap icon = this.icons.get(position).getIcon();
    holder.iconView.setImageBitmap(icon);
    return convertView;
  }

  final class ViewHolder
  {
    ImageView iconView;

    ViewHolder()
    {
    }
  }
}
