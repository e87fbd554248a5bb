// Working replacement for com.guoxiaoxing.phoenix.core.model.MediaEntity, written from the app's calls:
// one picked or captured file (local copy, and its compressed copy when compression was asked for).
package com.guoxiaoxing.phoenix.core.model;

import java.io.Serializable;

public class MediaEntity implements Serializable {
    private final String localPath;
    private final String compressPath;

    public MediaEntity(String localPath, String compressPath) {
        this.localPath = localPath;
        this.compressPath = compressPath;
    }

    public String getLocalPath() { return localPath; }

    public String getCompressPath() { return compressPath; }
}
