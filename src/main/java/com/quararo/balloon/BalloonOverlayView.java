/*
 * Builds a balloon shown over a map item. The constructor inflates balloon_map_overlay into a
 * LinearLayout and keeps its title and snippet text views. showItem fills these from an
 * OverlayItem and hides either one whose value is null. overlayView is static, so each new
 * instance replaces the layout that every instance then shows.
 */
package com.quararo.balloon;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;
import com.quararo.R;

public final class BalloonOverlayView extends FrameLayout {

public static LinearLayout overlayView = null;
   private Activity activity;
   private TextView titleText = null;
   private TextView snippetText = null;
  /**
    * Create a balloon overlay view.
    * @param context - The activity context.
    */
   public BalloonOverlayView(final Activity context,final int balloonBottomOffset) {
            super(context);
            this.activity = context;
            // The bottom padding lifts the balloon; for example, an offset of 30 gives a bottom
            // padding of 40 pixels.
            setPadding(2, 0, 10, balloonBottomOffset + 10);
           
        overlayView= new LinearLayout(context);
        overlayView.setVisibility(View.VISIBLE);
        
        LayoutInflater overlayViewLoader =
                        (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a non-null root, inflate attaches the layout to overlayView and returns that root,
        // so v is overlayView itself.
        View         v = overlayViewLoader.inflate(R.layout.balloon_map_overlay, overlayView);

        this.titleText = (TextView)v.findViewById(R.id.balloon_item_title);
        this.snippetText = (TextView)v.findViewById(R.id.balloon_item_snippet);

        final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.NO_GRAVITY;
        addView(overlayView, params);

    }
   public final void showItem(final OverlayItem item) {

        overlayView.setVisibility(View.VISIBLE);

        final String title = item.getTitle();

        // Only null hides the title; an empty string still leaves an empty visible line.
        if (title != null) {

                this.titleText.setVisibility(View.VISIBLE);
                this.titleText.setText(item.getTitle());

        } 
        else 
        {

                this.titleText.setVisibility(View.GONE);

        }

        final String snippet = item.getSnippet();

        if (snippet != null) {

             this.snippetText.setVisibility(View.VISIBLE);
                this.snippetText.setText(item.getSnippet());

        } 
        else 
        {

                this.snippetText.setVisibility(View.GONE);

        }
       
}
}
