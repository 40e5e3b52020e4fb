/*
 * Caches one home row's icon, name and arrow views; FeatureListAdapter keeps it as the row's tag,
 * so recycled rows skip the lookups.
 */
package com.ixretro.view;

import android.widget.ImageView;
import android.widget.TextView;

final class HomeItemViewHolder
{
    HomeItemViewHolder( final HomeActivity activity )
    {
        this.activity = activity;
    }
    
    public ImageView arrow;
    public TextView displayName;
    public ImageView icon;
    final HomeActivity activity;
}
