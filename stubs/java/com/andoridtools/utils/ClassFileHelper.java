// Replacement of the app's private utility library com.andoridtools: copies a drawable to
// SDPATH + "soundwave/soundwave.png", the image that sharing names. SDPATH is the app's folder on
// external storage (no storage permission needed), else its internal files folder; it ends with "/".
package com.andoridtools.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ClassFileHelper {
    public String SDPATH;
    private final Context context;

    public ClassFileHelper(Context context) {
        this.context = context;
        File dir = context.getExternalFilesDir(null);
        SDPATH = (dir != null ? dir : context.getFilesDir()).getAbsolutePath() + "/";
    }

    /** Copies the drawable's file unless the image is already there. */
    public void copyImage2Data(int drawableRes) {
        File target = new File(SDPATH + "soundwave/soundwave.png");
        if (target.exists()) {
            return;
        }
        target.getParentFile().mkdirs();
        try (InputStream in = context.getResources().openRawResource(drawableRes);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            target.delete();
        }
    }
}
