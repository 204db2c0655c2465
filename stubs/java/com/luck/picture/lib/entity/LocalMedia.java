package com.luck.picture.lib.entity;

/**
 * Stand-in for PictureSelector's LocalMedia: one picked file, known by its path. The stand-in
 * picker neither crops nor compresses, so a file is never cut or compressed here.
 */
public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }

    public boolean isCompressed() {
        return false;
    }

    public String getCompressPath() {
        return null;
    }
}
