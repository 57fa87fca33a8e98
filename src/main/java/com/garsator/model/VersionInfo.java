/*
 * Plain holder with getters and setters only; nothing here checks or compares the values.
 */
package com.garsator.model;

/**
 * The newest version of the app, as the API's version answer gives it.
 */
public class VersionInfo {
    /**
     * Primitive fields default to 0 and false and the String fields to null until they are set.
     */
    private int versionCode;
    private String versionName;
    private String apkUrl;
    /**
     * Read through isForce, the usual form of a boolean getter.
     */
    private boolean force;
    private String upgradePoint;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public String getUpgradePoint() {
        return upgradePoint;
    }

    public void setUpgradePoint(String upgradePoint) {
        this.upgradePoint = upgradePoint;
    }
}
