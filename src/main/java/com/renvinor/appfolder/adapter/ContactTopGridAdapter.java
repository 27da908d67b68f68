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

/**
 * Grid of icon-only cells, one per IconHolder.
 */
public final class ContactTopGridAdapter
  extends BaseAdapter
{
  private Context context;
  private List<IconHolder> contacts;
  private LayoutInflater inflater;

  public ContactTopGridAdapter(Context paramContext, List<IconHolder> paramList)
  {
    this.context = paramContext;
    this.contacts = paramList;
    this.inflater = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }

  public final int getCount()
  {
    return this.contacts.size();
  }

  /**
   * Returns the position itself, not the IconHolder.
   */
  public final Object getItem(int paramInt)
  {
    return Integer.valueOf(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewHolder localViewHolder;
    if (paramView == null)
    {
      paramView = inflater.inflate(R.layout.contact_top_grid_row, paramViewGroup, false);
      localViewHolder = new ViewHolder();
      localViewHolder.iconView = ((ImageView)paramView.findViewById(R.id.imagedefaultview));
      paramView.setTag(localViewHolder);
    }
    else
    {
      localViewHolder = (ViewHolder)paramView.getTag();
    }
    Bitmap localBitmap = this.contacts.get(paramInt).getIcon();
    localViewHolder.iconView.setImageBitmap(localBitmap);
    return paramView;
  }

  final class ViewHolder
  {
    ImageView iconView;

    ViewHolder()
    {
    }
  }
}
