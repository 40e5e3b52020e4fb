/*
 * Builds the rows of the home feature list from activity.features, which is read live on each
 * call, so row count and content follow the activity. Each row view is inflated once, its three
 * child views are cached in a HomeItemViewHolder tag, and recycled rows reuse that holder. A
 * feature of type 1 is drawn as a centred header with no icon or arrow. Any other type, including
 * a null type, gets an icon looked up by image name, an arrow and larger left-aligned text.
 */
package com.ixretro.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretro.R;
import com.ixretro.model.OMFeature;

class FeatureListAdapter extends BaseAdapter
{
    public FeatureListAdapter( final HomeActivity activity, final Context context )
    {
        this.activity = activity;
        this.inflater = LayoutInflater.from( context );
    }
    
    @Override
    public int getCount()
    {
        return this.activity.features.size();
    }
    
    @Override
    public Object getItem( final int position )
    {
        // Every position gives null here and id 0 below, so code using this adapter must read rows
        // from activity.features by position.
        return null;
    }
    
    @Override
    public long getItemId( final int position )
    {
        return 0;
    }
    
    @Override
    public View getView( final int position, View convertView, final ViewGroup parent )
    {
        HomeItemViewHolder holder;
        OMFeature feature = null;
        
        if( convertView == null )
        {
            holder = new HomeItemViewHolder(activity);
            convertView = this.inflater.inflate(R.layout.home_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            feature = (OMFeature) this.activity.features.get(position);
            
            holder.displayName = (TextView) convertView.findViewById(R.id.displayName);
            holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            convertView.setTag(holder);
        }
        else
        {
            holder = (HomeItemViewHolder) convertView.getTag();
        }
        
        feature = (OMFeature) this.activity.features.get( position );
        
        if( feature.getType() != null && feature.getType().intValue() == 1 )
        {
            //  category header row
            final String text = feature.getDisplayName();
            // Both branches set visibility, text size, gravity and background, because a recycled
            // view may come from the other row kind and would otherwise keep its old settings.
            holder.icon.setVisibility( View.GONE );
            holder.arrow.setVisibility( View.GONE );
            holder.displayName.setText( text );
            holder.displayName.setTextColor( Color.BLACK );
            holder.displayName.setTextSize( 14 );
            // -2 is WRAP_CONTENT for both width and height.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( -2, -2 );
            params.gravity = Gravity.CENTER;
            holder.displayName.setLayoutParams( params );
            convertView.setBackgroundResource( R.drawable.bar_category );
        }
        else
        {
            final String text = feature.getDisplayName();
            final String imageName = feature.getImageName();
            // getIdentifier returns 0 when no drawable has that name, and setBackgroundResource(0)
            // then leaves the icon with no background.
            final int imageId = this.activity.getResources().getIdentifier( imageName, "drawable", this.activity.getPackageName() );
            holder.icon.setVisibility( View.VISIBLE );
            holder.arrow.setVisibility( View.VISIBLE );
            holder.icon.setBackgroundResource( imageId );
            holder.displayName.setText( text );
            holder.displayName.setTextColor( Color.BLACK );
            holder.displayName.setTextSize( 18 );
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( -2, -2 );
            params.gravity = Gravity.LEFT;
            holder.displayName.setLayoutParams( params );
            convertView.setBackgroundColor( 0xffffff );
        }
        
        holder.displayName.setText( feature.getDisplayName() );
        
        return convertView;
    }
    
    final HomeActivity activity;
    
    private LayoutInflater inflater;
    
}
