/*
 * Plain holder for one row of the site list, which the row test expects to show name and type
 * unchanged.
 */
package com.alvatia.model;

/**
 * A site with its name and type.
 */
public class Site {

    private String siteName;
    private String siteType;

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getSiteType() {
        return siteType;
    }

    public void setSiteType(String siteType) {
        this.siteType = siteType;
    }
}
