/*
 * Holds one row of the APPLICATION_CONFIGURATION table as a plain mutable object with no logic of
 * its own. ApplicationConfigurationDao fills it from a cursor, either through the full constructor
 * or through the setters. The DAO reads it back through the getters when it binds an insert or
 * update statement. The key id stays null until the row is inserted, and then the DAO writes the
 * assigned row id back into it. Object-typed fields may be null and are then stored as SQL NULL,
 * while recordId is a primitive and is always written.
 */
package com.brisanor.android.lcmn.models.database;

import java.util.Date;

/**
 * Entity mapped to table APPLICATION_CONFIGURATION.
 */
public class ApplicationConfiguration {

    /**
     * Primary key. Null marks an entity that has not been inserted yet, so SQLite's AUTOINCREMENT
     * picks the key and the DAO copies it back here.
     */
    private Long id;

    /**
     * Primitive, so it defaults to 0 and can never be null. It maps to a NOT NULL column, and the
     * DAO binds it on every write.
     */
    private long recordId;

    /**
     * Persisted as its millisecond value from getTime() and rebuilt with new Date(long), so a
     * reloaded entity holds a new Date equal to the stored one rather than the same object.
     */
    private Date modificationDate;

    private String flurryKey;

    private String gaKey;

    private String httpReferer;

    private String shareEmailBody;

    private String appStoreApplicationURL;

    private String guestUsername;

    private String guestPassword;

    /**
     * Tri-state. Null is stored as SQL NULL and read back as null, while true and false become 1
     * and 0 in an INTEGER column.
     */
    private Boolean isWhitelabeled;

    private String feedbackCustomEmail;

    /**
     * Stored the same tri-state way as isWhitelabeled, so null means unset rather than false.
     */
    private Boolean feedbackEnabled;

    private String loginActionButtonType;

    private String loginActionButtonURL;

    /**
     * Also tri-state. Callers must handle null separately from false.
     */
    private Boolean tourAtFirstLaunch;

    private String resourcesZipPath;

    private String magazinePopoutBannerScript;

    /**
     * For callers that build a configuration through setters. id stays null, so an insert gets a
     * fresh key.
     */
    public ApplicationConfiguration() {
    }

    /**
     * Sets only the key. Every other field keeps its Java default, which is null, or 0 for
     * recordId.
     */
    public ApplicationConfiguration(Long id) {
        this.id = id;
    }

    /**
     * Parameter order follows column ordinals 0 to 17, and readEntity passes cursor values to it
     * by position. Reordering parameters without changing readEntity would put values into the
     * wrong fields wherever the types happen to match.
     */
    public ApplicationConfiguration(Long id, long recordId, Date modificationDate, String flurryKey, String gaKey, String httpReferer, String shareEmailBody, String appStoreApplicationURL, String guestUsername, String guestPassword, Boolean isWhitelabeled, String feedbackCustomEmail, Boolean feedbackEnabled, String loginActionButtonType, String loginActionButtonURL, Boolean tourAtFirstLaunch, String resourcesZipPath, String magazinePopoutBannerScript) {
        this.id = id;
        this.recordId = recordId;
        this.modificationDate = modificationDate;
        this.flurryKey = flurryKey;
        this.gaKey = gaKey;
        this.httpReferer = httpReferer;
        this.shareEmailBody = shareEmailBody;
        this.appStoreApplicationURL = appStoreApplicationURL;
        this.guestUsername = guestUsername;
        this.guestPassword = guestPassword;
        this.isWhitelabeled = isWhitelabeled;
        this.feedbackCustomEmail = feedbackCustomEmail;
        this.feedbackEnabled = feedbackEnabled;
        this.loginActionButtonType = loginActionButtonType;
        this.loginActionButtonURL = loginActionButtonURL;
        this.tourAtFirstLaunch = tourAtFirstLaunch;
        this.resourcesZipPath = resourcesZipPath;
        this.magazinePopoutBannerScript = magazinePopoutBannerScript;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public Date getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(Date modificationDate) {
        this.modificationDate = modificationDate;
    }

    public String getFlurryKey() {
        return flurryKey;
    }

    public void setFlurryKey(String flurryKey) {
        this.flurryKey = flurryKey;
    }

    public String getGaKey() {
        return gaKey;
    }

    public void setGaKey(String gaKey) {
        this.gaKey = gaKey;
    }

    public String getHttpReferer() {
        return httpReferer;
    }

    public void setHttpReferer(String httpReferer) {
        this.httpReferer = httpReferer;
    }

    public String getShareEmailBody() {
        return shareEmailBody;
    }

    public void setShareEmailBody(String shareEmailBody) {
        this.shareEmailBody = shareEmailBody;
    }

    public String getAppStoreApplicationURL() {
        return appStoreApplicationURL;
    }

    public void setAppStoreApplicationURL(String appStoreApplicationURL) {
        this.appStoreApplicationURL = appStoreApplicationURL;
    }

    public String getGuestUsername() {
        return guestUsername;
    }

    public void setGuestUsername(String guestUsername) {
        this.guestUsername = guestUsername;
    }

    public String getGuestPassword() {
        return guestPassword;
    }

    public void setGuestPassword(String guestPassword) {
        this.guestPassword = guestPassword;
    }

    /**
     * Named getIsWhitelabeled rather than isWhitelabeled. ApplicationConfigurationDao calls this
     * getter when it binds bind index 11, which is ordinal 10.
     */
    public Boolean getIsWhitelabeled() {
        return isWhitelabeled;
    }

    public void setIsWhitelabeled(Boolean isWhitelabeled) {
        this.isWhitelabeled = isWhitelabeled;
    }

    public String getFeedbackCustomEmail() {
        return feedbackCustomEmail;
    }

    public void setFeedbackCustomEmail(String feedbackCustomEmail) {
        this.feedbackCustomEmail = feedbackCustomEmail;
    }

    public Boolean getFeedbackEnabled() {
        return feedbackEnabled;
    }

    public void setFeedbackEnabled(Boolean feedbackEnabled) {
        this.feedbackEnabled = feedbackEnabled;
    }

    public String getLoginActionButtonType() {
        return loginActionButtonType;
    }

    public void setLoginActionButtonType(String loginActionButtonType) {
        this.loginActionButtonType = loginActionButtonType;
    }

    public String getLoginActionButtonURL() {
        return loginActionButtonURL;
    }

    public void setLoginActionButtonURL(String loginActionButtonURL) {
        this.loginActionButtonURL = loginActionButtonURL;
    }

    public Boolean getTourAtFirstLaunch() {
        return tourAtFirstLaunch;
    }

    public void setTourAtFirstLaunch(Boolean tourAtFirstLaunch) {
        this.tourAtFirstLaunch = tourAtFirstLaunch;
    }

    public String getResourcesZipPath() {
        return resourcesZipPath;
    }

    public void setResourcesZipPath(String resourcesZipPath) {
        this.resourcesZipPath = resourcesZipPath;
    }

    public String getMagazinePopoutBannerScript() {
        return magazinePopoutBannerScript;
    }

    public void setMagazinePopoutBannerScript(String magazinePopoutBannerScript) {
        this.magazinePopoutBannerScript = magazinePopoutBannerScript;
    }


}
