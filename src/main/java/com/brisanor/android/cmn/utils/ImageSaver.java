package com.brisanor.android.cmn.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a bitmap as a PNG file under a name and loads it again, in the app's internal storage or
 * its external files folder.
 */
public class ImageSaver {

    private static final String DIRECTORY_NAME = "images";

    private Context context;

    private String fileName;

    private boolean external;

    public ImageSaver(Context context) {
        this.context = context;
    }

    public ImageSaver setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public ImageSaver setExternal(boolean external) {
        this.external = external;
        return this;
    }

    /**
     * Returns false when there is no bitmap or the file cannot be written.
     */
    public boolean save(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(getFile())) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns null when the file is missing or is no image.
     */
    public Bitmap load() {
        File file = getFile();
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    private File getFile() {
        File directory = external
                ? context.getExternalFilesDir(DIRECTORY_NAME)
                : context.getDir(DIRECTORY_NAME, Context.MODE_PRIVATE);
        return new File(directory, fileName);
    }
}
