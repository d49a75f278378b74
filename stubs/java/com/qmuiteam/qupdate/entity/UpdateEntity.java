// Stands in for qupdate's UpdateEntity (the library is served nowhere); written from the app's callers.
package com.qmuiteam.qupdate.entity;

/**
 * The answer of an update check: whether there is a newer version, and what it is.
 */
public class UpdateEntity {

    private String mDownloadUrl;
    private boolean mForce;
    private boolean mHasUpdate;
    private String mUpdateContent;
    private String mVersionName;

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getUpdateContent() {
        return mUpdateContent;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public boolean isForce() {
        return mForce;
    }

    public boolean isHasUpdate() {
        return mHasUpdate;
    }

    /**
     * @param downloadUrl where the new version's package is downloaded from
     */
    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    /**
     * @param force true when the update may not be skipped
     */
    public void setForce(boolean force) {
        mForce = force;
    }

    public void setHasUpdate(boolean hasUpdate) {
        mHasUpdate = hasUpdate;
    }

    /**
     * @param updateContent what the new version brings
     */
    public void setUpdateContent(String updateContent) {
        mUpdateContent = updateContent;
    }

    public void setVersionName(String versionName) {
        mVersionName = versionName;
    }
}
