/*
 * Fills a Dialog supplied by the caller with an exit prompt that advertises one app, described by
 * an AdvInfo: its name, its description and a banner image. show sets the content view, binds the
 * views and loads the banner through the shared Universal Image Loader instance. It then wires two
 * buttons: one closes the dialog and finishes the activity, and the other is handled by
 * ExitDialogInstallListener. show never calls dialog.show(), so the caller must do that
 * afterwards.
 */
package com.jalvetix.singkaraokeandrecord;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.jalvetix.model.AdvInfo;

public final class ExitDialog {

    private LinearLayout exitButton;
    private LinearLayout installButton;
    private TextView descView;
    private TextView nameView;
    private ImageView bannerView;
    
    private ImageLoader imageLoader = ImageLoader.getInstance();
    
    public final void show(final Activity activity, final Dialog dialog, AdvInfo advInfo) {
        // requestWindowFeature has to run before setContentView, because Android throws if a
        // feature is requested after the content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit_with_ad);
        
        // The loader is initialised on every show, with a default configuration built from the
        // activity, so that displayImage below has a configured loader.
        imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
        
        exitButton = (LinearLayout)dialog.findViewById(R.id.btnExit);
        installButton = (LinearLayout)dialog.findViewById(R.id.btnInstall);
        descView = (TextView)dialog.findViewById(R.id.txtDesc);
        nameView = (TextView)dialog.findViewById(R.id.txtName);
        bannerView = (ImageView)dialog.findViewById(R.id.imgBanner);
        
        // advInfo must not be null; its name, description and image URL are all read.
        nameView.setText(advInfo.getName());
        descView.setText(advInfo.getDesc());
        
        
        ImageViewAware imageAware = new ImageViewAware(bannerView, false);
        // The image loads asynchronously, so the banner may appear after the dialog is already
        // visible.
        imageLoader.displayImage(advInfo.getImageUrl(), imageAware);
        
        //set dialog properties
        dialog.setCancelable(true);
        // A transparent window background and MATCH_PARENT sizing leave all visible framing to the
        // dialog_exit_with_ad layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        
        exitButton.setOnClickListener(new ExitDialogCloseListener(this, dialog, activity));
        
        installButton.setOnClickListener(new ExitDialogInstallListener(this, advInfo, activity));
    }

}
