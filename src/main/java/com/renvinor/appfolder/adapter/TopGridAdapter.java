/*
 * Grid adapter that puts the bitmap of each IconHolder into one cell of a top grid, with no text.
 * Each cell is inflated once and keeps its ImageView in a holder stored as the view's tag. The
 * bitmap is rebound on every call.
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

public final class TopGridAdapter
  extends BaseAdapter
{
  Context context;
  private List<IconHolder> icons;
  private LayoutInflater layoutInflater;
  
  public TopGridAdapter(Context context, List<IconHolder> icons)
  {
    this.context = context;
    this.icons = icons;
    this.layoutInflater = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }
  
  public final int getCount()
  {
    return this.icons.size();
  }
  
  /**
   * Returns the boxed position, so callers must read icons from their own list.
   */
  public final Object getItem(int position)
  {
    return position;
  }
  
  public final long getItemId(int position)
  {
    return position;
  }
  
  public final View getView(int position, View convertview, ViewGroup parent)
  {
	  TopGridHolder holder;
	  if (convertview == null)
	  {
	    convertview = this.layoutInflater.inflate(R.layout.top_grid_row, parent, false);
	    holder = new TopGridHolder();
	    holder.iconView = ((ImageView)convertview.findViewById(R.id.iocn));
	    
	    convertview.setTag(holder);
	  }
	  else
	  {
	    holder = (TopGridHolder)convertview.getTag();
	  }
	  // Rebinding on every call keeps a recycled cell from showing the icon of an earlier
	  // position.
	  Bitmap bitmapImage = this.icons.get(position).getIcon();
	  holder.iconView.setImageBitmap(bitmapImage);
	    return convertview;
  }
  
  final class TopGridHolder
  {
    ImageView iconView;
  }
}
