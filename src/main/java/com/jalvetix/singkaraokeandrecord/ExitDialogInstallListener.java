/*
 * Click handler that builds a market: details URI from the advert's package name and starts a VIEW
 * intent for it from the stored activity.
 */
package com.jalvetix.singkaraokeandrecord;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalvetix.model.AdvInfo;

/**
 * Opens the store page of the advertised app.
 */
final class ExitDialogInstallListener implements View.OnClickListener {

    private AdvInfo advInfo;
    private Activity activity;

    ExitDialogInstallListener(ExitDialog exitDialog, AdvInfo advInfo, Activity activity) {
        this.advInfo = advInfo;
        this.activity = activity;
    }

    public void onClick(View v) {
        // With no app that handles market: URIs, startActivity throws ActivityNotFoundException,
        // and nothing here catches it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + advInfo.getPackageName())));
    }
}
