// Stand-in for PictureSelector 2.x LocalMedia: a picked image; the compress and Android Q paths name its copy in app storage.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path, compressPath, androidQToPath;

    public LocalMedia(String path, String copyPath) {
        this.path = path;
        this.compressPath = copyPath;
        this.androidQToPath = copyPath;
    }

    public String getPath() { return path; }
    public String getCompressPath() { return compressPath; }
    public String getAndroidQToPath() { return androidQToPath; }
}
