/*
 * Draws the whole window, decor included, into a bitmap of the same size and saves it as score.png
 * in the external cache, overwriting the last export. A null result lets the caller share text
 * only.
 */
package com.taldenor.leftright;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a picture of the activity's window content, for sharing the score.
 */
class ScoreFileExporter {

    /**
     * Returns the PNG file in the app's external cache folder, or null when there is no such
     * folder or the write fails.
     */
    static File export(Activity activity) {
        File dir = activity.getExternalCacheDir();
        if (dir == null) {
            return null;
        }
        View content = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since Bitmap.createBitmap rejects a width or
        // height of 0.
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(bitmap));
        File file = new File(dir, "score.png");
        // If a folder sits at that path, the stream's constructor throws an IOException and the
        // method returns null.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file : null;
        } catch (IOException e) {
            Log.e("ScoreFileExporter", "exception at export " + e.getMessage());
            return null;
        }
    }
}
