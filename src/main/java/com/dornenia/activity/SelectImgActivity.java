/*
 * Gets an image either by taking a photo (type 100) or by picking one from the media store (type
 * 200). The outcome goes as a path and a URI to the callback held by ComponentRegistry, and then
 * the activity finishes. Photos go to a time-named .png under the application cache path. If the
 * result instead carries an inline bitmap, it is saved as a PNG thumbnail and reported with a null
 * path. Any other type, or a cancelled result, reports two nulls.
 */
package com.dornenia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.Window;

import com.dornenia.app.H5Application;
import com.dornenia.support.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class SelectImgActivity extends android.support.v4.app.FragmentActivity {
    private int type;
    private String photoPath = "";
    private String accept = "image/*";

    private String getPathFromUri(Uri data) {
       String path = null;
       try {
           if (data != null) {
                // A URI without a scheme makes compareTo throw; the catch below turns that into a
                // null path.
                if (data.getScheme().compareTo("content") == 0) {
                    Cursor cursor = getContentResolver().query(data, null, null, null, null);
                    try {
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            path = cursor.getString(columnIndex);
                        }
                    } finally {
                        // Runs even when getColumnIndexOrThrow throws, so the cursor is closed on
                        // every path.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (data.getScheme().compareTo("file") == 0) {
                    path = data.toString().replace("file://", "");
                }
               
            }
       } catch (Exception e) {
            e.printStackTrace();
        }
       return path;
     }

    protected Uri saveThumbnail(Bitmap bitmap) {
        File file = null;
        Bitmap.CompressFormat fmt = Bitmap.CompressFormat.PNG;
        // The thumbnail sits next to the photo path, e.g. photoPath "/c/t" gives
        // "/c/t_thumbnail.png".
        String thumbnailPath = photoPath + "_thumbnail" + ".png";
        FileOutputStream fOut;
        try {
            file = new File(thumbnailPath);
            // Parent directories are created first so the stream can be opened in a directory that
            // does not exist yet.
            file.getParentFile().mkdirs();
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // PNG is lossless, so the quality value 10 is ignored by the compressor.
        bitmap.compress(fmt, 10, fOut);
        try {
            // A failed close is only logged; the URI is still returned.
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(file);
    }
    
    /**
     * A null bitmap gives null without touching the disk.
     */
    protected Uri toUri(Bitmap bitmap) {
        Uri data = null;
        if (bitmap != null) {
            data = saveThumbnail(bitmap);
        }
        return data;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera given an output file may return no Intent. One is built whose data is that
        // output file for type 100, or null otherwise, so the code below always has an Intent.
        if (data == null) {
            // 照相时给了 output, 照片就在 output 的文件中
            data = new Intent(null, type == 100 ? Uri.fromFile(new File(photoPath + ".png")) : null);
        }
        if (resultCode == RESULT_OK) {
            Uri result = null;
            String path = null;
            // Stays true unless an inline bitmap is found, so exactly one onUriResult call is made
            // for each result.
            boolean nulled = true;
            Bundle dataBundle = data.getExtras();
            if (dataBundle != null) {
                Object bm = dataBundle.getParcelable("data");
                if (bm != null && bm instanceof Bitmap) {
                	Bitmap bmp = (Bitmap) bm;
                	// The size is logged in kilobytes, e.g. 204800 bytes logs 200.
                	Logger.warn(SelectImgActivity.class, "the current bitmap object count is " + (bmp.getByteCount() / 1024) + " kb.");
                    result = this.toUri(bmp);
                    nulled = false;
                    ComponentRegistry.getInstance().getCallback().onUriResult(null, result);
                }
            } 
            if (nulled) {
                result = data.getData();
                if (result == null) {
                    // With no data URI the path falls back to the intent's action string, which is
                    // null for the intent built above.
                    path = data.getAction();
                } else {
                    path = this.getPathFromUri(result);
                }
                ComponentRegistry.getInstance().getCallback().onUriResult(path, result);
            }
        } else {
            ComponentRegistry.getInstance().getCallback().onUriResult(null, null);
        }
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is set on the window.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle extParam = this.getIntent().getExtras();
        accept = extParam.getString("accept");
        type = extParam.getInt("type");
        if(type == 100) {
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.addCategory(Intent.CATEGORY_DEFAULT);
            // photoPath is kept without suffix so onActivityResult can rebuild the same ".png"
            // path from it.
            String times = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + "";
            photoPath = H5Application.getInstance().getCachePath() + File.separator + times;
            Uri uri = Uri.fromFile(new File(photoPath + ".png"));
            Bundle extras = new Bundle();
            if (uri != null) {
                extras.putParcelable("output", uri);
            } else {
                extras.putBoolean("return-data", true);
            }
            capture.putExtras(extras);
            // Request codes 1 and 0 are not examined in onActivityResult, which branches on the
            // type field instead.
            startActivityForResult(capture, 1);
        } else if(type == 200) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
        }else{
        	// An unknown type reports two nulls at once and launches nothing.
        	ComponentRegistry.getInstance().getCallback().onUriResult(null, null);
        	this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
