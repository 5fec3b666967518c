// Stand-in for PictureSelector 2.x: opens the system image picker and copies the picked image into app storage.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import androidx.fragment.app.Fragment;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static Context appContext;
    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) { return new PictureSelector(activity, null); }

    public static PictureSelector create(Fragment fragment) { return new PictureSelector(fragment.requireActivity(), fragment); }

    /**
     * The mimeType argument is ignored, so the picker always asks for images only.
     */
    public PictureSelectionModel openGallery(int mimeType) { return new PictureSelectionModel(this); }

    @SuppressWarnings("deprecation")
    void startPicker(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Unlike PictureSelector, which reads the list its own screen put in the result, this stub
     * takes only the single Uri in data. It returns at most one item, or an empty list when there
     * is no Uri. If copying fails, the item is still added, with null copy paths.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = new ArrayList<>();
        Uri uri = data == null ? null : data.getData();
        if (uri == null || appContext == null) return list;
        String copy = null;
        try {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(appContext.getContentResolver().getType(uri));
            File dir = new File(appContext.getCacheDir(), "picture");
            dir.mkdirs();
            File out = new File(dir, "IMG_" + System.currentTimeMillis() + "." + (ext == null ? "jpg" : ext));
            try (InputStream in = appContext.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            }
            copy = out.getPath();
        } catch (Exception ignored) {
        }
        list.add(new LocalMedia(uri.toString(), copy));
        return list;
    }
}
