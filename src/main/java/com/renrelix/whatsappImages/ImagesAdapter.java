/*
 * Supplies image thumbnails to an AdapterView, one ImageView per name in a list that the
 * constructor builds once from local thumbnail files and server names, filtered by a language word
 * and a prefix. getView decodes a name's file from the thumbs folder when it was present at
 * construction and scales it to at most 200 pixels wide. Otherwise it starts an ImgDown task that
 * fetches the image from baseUrl, stores it and shows it when done. Both paths add the newly badge
 * through drawOnBitmap when the name is in NewlyAdded and absent from the names read through
 * OpenedImagesCRUD. ImagesInSdCard is listed only once, so files stored later still take the
 * download path until a new adapter is built.
 */
package com.renrelix.whatsappImages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renrelix.shareimages.R;
import com.renrelix.whatsappImages.databases.OpenedImagesCRUD;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

public class ImagesAdapter extends BaseAdapter {

    /**
     * Folder under external storage named after AppName that holds the thumbnails; getView and
     * onPostExecute both read from it.
     */
    String DirPath;
    private String AppName;
    /**
     * Snapshot of the file names in DirPath taken at construction; getView uses it to choose
     * between decoding locally and downloading.
     */
    String[] ImagesInSdCard;
    String[] NewlyAdded=null;
    String baseUrl;
    private Context mContext;
    /**
     * Names shown, in order: matching local files first, then matching server names not already
     * listed; the position passed to getView indexes this list.
     */
    ArrayList<String> ImagesNamesList;
    ArrayList<String> OpenedImagesFromDB;

    /**
     * img_pos picks the prefix, and lang_pos picks both the language word and which prefix table
     * is used. ImagesFromServer must not be null, since it is iterated without a check. For
     * example, lang_pos 1 with img_pos 3 gives prefix eng and language english, so a local file
     * named eng_english_1.jpg is kept.
     */
    public ImagesAdapter(Context c, String Name,String[] ImagesFromServer,String[] newAdded,String baseURL,int img_pos,int lang_pos) {
        mContext = c;
        AppName=Name;
        ImagesNamesList=new ArrayList<String>();
        OpenedImagesFromDB=new ArrayList<String>();
        DirPath=Environment.getExternalStorageDirectory()+File.separator+AppName+File.separator+"thumbs";
        baseUrl=baseURL;
        if(newAdded!=null){NewlyAdded=newAdded;}
        else {NewlyAdded=new String[0];}
        File img = new File(DirPath);
        String prefixFilter=getPrefixFilter(img_pos, lang_pos);
        String Language=getLanguage(lang_pos);
        // File.list() returns null when the folder is missing or unreadable; an empty array stands
        // in for it, as for NewlyAdded.
        ImagesInSdCard = img.list();
        if(ImagesInSdCard==null){ImagesInSdCard=new String[0];}
        if(prefixFilter.equalsIgnoreCase("all")) {
            for (String item : ImagesInSdCard) {
                if(item.contains(Language)) {
                    ImagesNamesList.add(item);
                }
            }
            for (String item:ImagesFromServer){
                // The check runs against the growing list, so it drops server names already found
                // locally as well as repeats within the server array, and each name appears once.
                if(!ImagesNamesList.contains(item)){
                    if(item.contains(Language)) {
                        ImagesNamesList.add(item);
                    }
                }
            }
        }
            else {
                // When lang_pos is outside 0 to 3 the prefix is empty, and since every string
                // starts with the empty string, this keeps every name that contains the language
                // word.
                for (String item : ImagesInSdCard) {
                    if(item.contains(Language) && item.startsWith(prefixFilter)){
                        ImagesNamesList.add(item);
                    }
                }
                for (String item:ImagesFromServer){
                    if(!ImagesNamesList.contains(item)) {
                        if(item.contains(Language) && item.startsWith(prefixFilter)) {
                            ImagesNamesList.add(item);
                        }
                    }
                }
        }
        OpenedImagesCRUD oiCRUD=new OpenedImagesCRUD(mContext);
        // Replaces the empty list created above; names in it mark images already opened, and those
        // images lose the badge.
        OpenedImagesFromDB=oiCRUD.getAllOpenedImagesNames();
    }

    public int getCount() {
        return ImagesNamesList.size();
    }

    public Object getItem(int position) {
        return ImagesNamesList.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new ImageView is built on every call, and convertView is not reused.
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));

        // Membership is tested against the snapshot taken in the constructor, not against the
        // folder's current contents.
        if(Arrays.asList(ImagesInSdCard).contains(ImagesNamesList.get(position))){

            Bitmap bm = BitmapFactory.decodeFile(DirPath+File.separator+ImagesNamesList.get(position));
            // A file that fails to decode leaves the view empty, and no download is tried for it.
            if (bm != null){
                int originalWidth=bm.getWidth();
                int originalHeight= bm.getHeight();
                Log.wtf(AppName, "Original" + originalWidth + "X" + originalHeight);
                int targetWidth;
                if(originalWidth>200){
                    targetWidth=200;
                }
                else{targetWidth=originalWidth;}
                // Width is capped at 200 and height keeps the same ratio: a 400 by 300 bitmap
                // gives scaleRatio 2.0 and a size of 200 by 150, while a 150 by 90 one keeps ratio
                // 1.0 and its size.
                float scaleRatio=(float)originalWidth/targetWidth;
                int newHeight=Math.round(originalHeight/scaleRatio);
                Log.wtf(AppName,"after:"+targetWidth+"X"+newHeight+"   Scale:"+scaleRatio);
                Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, targetWidth, newHeight, true);
                if(Arrays.asList(NewlyAdded).contains(ImagesNamesList.get(position)) && !OpenedImagesFromDB.contains(ImagesNamesList.get(position))){
                    resizedBitmap=drawOnBitmap(resizedBitmap);
                }
                imageView.setImageBitmap(resizedBitmap);
            }
        }
        else {
            // The download runs off the main thread; the returned view stays blank until
            // onPostExecute sets the bitmap on it.
            new ImgDown(imageView, ImagesNamesList.get(position),ImagesInSdCard).execute(baseUrl + "WhatsAppImages/thumbs/" + ImagesNamesList.get(position));
            Log.i("ImageName",ImagesNamesList.get(position)+":"+position);
        }

        return imageView;
    }
    /**
     * Maps a category position to a file name prefix, with a separate table for each lang value
     * from 0 to 3. An index outside a table's cases falls back to that table's case 0 entry, and
     * any other lang leaves the prefix empty.
     */
    private String getPrefixFilter(int index,int lang){
        String prefix="";
        if(lang ==1) {
            switch (index) {
                case 0:
                    prefix = "ann";
                    break;
                case 1:
                    prefix = "brth";
                    break;
                case 2:
                    prefix = "con";
                    break;
                case 3:
                    prefix = "eng";
                    break;
                case 4:
                    prefix = "fthr";
                    break;
                case 5:
                    prefix = "frnd";
                    break;
                case 6:
                    prefix = "gtw";
                    break;
                case 7:
                    prefix = "lov";
                    break;
                case 8:
                    prefix = "mthr";
                    break;
                case 9:
                    prefix = "sry";
                    break;
                case 10:
                    prefix = "thnk";
                    break;
                case 11:
                    prefix = "wed";
                    break;

                default:
                    prefix = "ann";
            }
        }
            else if(lang ==0){
            switch (index) {
                case 0: prefix="sry";break;
                case 1: prefix="frd";break;
                case 2: prefix="lov";break;
                case 3: prefix="rdn";break;
                case 4: prefix="wed";break;
                case 5: prefix="niy";break;
                case 6: prefix="thnk";break;
                case 7: prefix="morn";break;
                case 8: prefix="frnd";break;
                case 9: prefix="aed";break;
                case 10: prefix="mthr";break;
                case 11: prefix="fed";break;
                case 12: prefix="brth";break;
                case 13: prefix="evn";break;
                case 14: prefix="nbby";break;
                default:prefix="sry";break;
            }
        }
        else if(lang==2){
            switch (index){
                case 0:prefix="thnk";break;
                case 1:prefix="ann";break;
                case 2:prefix="smp";break;
                case 3:prefix="gtw";break;
                case 4:prefix="frnd";break;
                case 5:prefix="brth";break;
                case 6:prefix="wed";break;
                case 7:prefix="gdl";break;
                case 8:prefix="mthr";break;
                case 9:prefix="grt";break;
                case 10:prefix="con";break;
                case 11:prefix="lov";break;
                case 12:prefix="sry";break;
                case 13:prefix="eng";break;
                case 14:prefix="nyr";break;
                case 15:prefix="nbby";break;
                case 16:prefix="nhom";break;
                case 17:prefix="fthr";break;
                default:prefix="thnk";break;
            }
        }
        else if(lang==3){
            switch (index){
                case 0:prefix="gtw";break;
                case 1:prefix="eid";break;
                case 2:prefix="sry";break;
                case 3:prefix="gdl";break;
                case 4:prefix="brth";break;
                case 5:prefix="diw";break;
                case 6:prefix="frnd";break;
                case 7:prefix="thnk";break;
                case 8:prefix="nbby";break;
                case 9:prefix="nhom";break;
                case 10:prefix="nyr";break;
                case 11:prefix="lov";break;
                case 12:prefix="fthr";break;
                case 13:prefix="grt";break;
                case 14:prefix="con";break;
                case 15:prefix="mthr";break;
                case 16:prefix="wed";break;
                case 17:prefix="eng";break;
                case 18:prefix="smp";break;
                case 19:prefix="ann";break;
                case 20:prefix="gdm";break;
                default:prefix="gtw";break;
            }
        }
        return prefix;
    }
    /**
     * Only 1, 2 and 3 have their own word; 0 and every other value give arabic, so lang 0 pairs
     * the arabic word with the lang 0 prefix table.
     */
    private String getLanguage(int langPos){
        String language;
        switch(langPos){
            case 1:language="english";break;
            case 2:language="urdu";break;
            case 3:language="hindi";break;
            default:language="arabic";break;
        }
        return language;
    }
    // Returns a copy of the bitmap with the "newly" badge drawn on top.
    private Bitmap drawOnBitmap(Bitmap bm){
        // The copy takes the size and config of bm, and the badge is drawn 25 pixels from the left
        // at the top; any part of the badge past the copy's edges is clipped.
        Bitmap bitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
        Bitmap bmp=BitmapFactory.decodeResource(mContext.getResources(),R.drawable.newly);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bm, new Matrix(), null);
        canvas.drawBitmap(bmp, 25, 0, null);
        return bitmap;
    }
    /**
     * Downloads one thumbnail for the view passed in, saves it through SyncMethods under the
     * thumbs folder, and then shows the saved copy.
     */
    class ImgDown extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;
        SyncMethods syncm;
        String imgname;

        public ImgDown(ImageView bmImage,String imgName,String[] InternalImages) {
            this.bmImage = bmImage;
            this.imgname=imgName;
            // SyncMethods is built with the adapter's context and AppName, the same name that
            // forms DirPath.
            syncm=new SyncMethods(mContext,AppName);
        }

        protected Bitmap doInBackground(String... urls) {
            String url = urls[0];
            Bitmap BM = null;
            // Any failure, from a bad URL to a dropped connection, is caught and leaves BM null;
            // data that does not decode also yields null.
            try {
                InputStream in = new URL(url).openStream();
                BM = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception ee) {
                Log.wtf(AppName, "");
                ee.printStackTrace();
            }
            return BM;
        }
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread, and the store happens before the null check, so a failed
            // download is passed to storeBitmapToSdCard as null.
            syncm.storeBitmapToSdCard(result, imgname, "thumbs");
            if(result!=null){
                // The image is reread from disk rather than using result, so it appears only if
                // the store succeeded.
                Bitmap bm = BitmapFactory.decodeFile(DirPath + File.separator + imgname);
                // As in getView, the badge shows only for new names not yet opened.
                if(bm!=null && Arrays.asList(NewlyAdded).contains(imgname) && !OpenedImagesFromDB.contains(imgname)){
                    bm=drawOnBitmap(bm);
                }
                // bm can still be null if reading back failed, and that clears the view.
                bmImage.setImageBitmap(bm);
            }
        }
    }
}
