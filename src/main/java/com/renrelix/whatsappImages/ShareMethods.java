/*
 * Sends one image file to other apps through an ACTION_SEND chooser, where type selects the single
 * app package the intent is limited to.
 */
package com.renrelix.whatsappImages;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.renrelix.shareimages.R;

import java.io.File;

public class ShareMethods {
    String AppName;

    public ShareMethods(String Name){
        this.AppName=Name;
    }
    protected void shareWith(Context context,String Path,String type) {
        Intent shareIntent= new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // Stays empty for an unrecognised type, which also leaves the intent open to any app that
        // accepts images; a failure then shows an empty toast.
        String not_installed="";
        try{
            if(type.equalsIgnoreCase("whatsapp")){
                shareIntent.setPackage("com.whatsapp");
                not_installed=context.getString(R.string.no_whatsapp);
            }
            else if(type.equalsIgnoreCase("facebook")){
                shareIntent.setPackage("com.facebook.katana");
                not_installed=context.getString(R.string.no_facebook);
            }
            else if(type.equalsIgnoreCase("twitter")){
                shareIntent.setPackage("com.twitter.android");
                not_installed=context.getString(R.string.no_twitter);
            }
            // Uri.fromFile builds a file URI from Path exactly as given.
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Path)));
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_with)));
        }
        catch(Exception ee){
            Toast.makeText(context,not_installed,Toast.LENGTH_LONG).show();
            Log.wtf(AppName,type+" App is not installed:"+ee.toString());
        }
    }
}
