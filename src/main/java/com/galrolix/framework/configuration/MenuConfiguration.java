/*
 * Holds menu-wide display settings as a plain mutable bean: a share flag, a cap on items per
 * section, two header and two footer banner resource ids with one click listener each, and a
 * header class. Each value is read and written only through its getter and setter pair, with no
 * checks or derived state, so callers set it up after the no-argument constructor and read it
 * later.
 */
package com.galrolix.framework.configuration;

import android.view.View;

public class MenuConfiguration {
    /**
     * The only field with a non-null default; its getter is named getExternalShare rather than
     * with an is-prefix.
     */
    private boolean externalShare = true;

    /**
     * Boxed so that null can mean no cap has been set; its accessors are getNbItemsToShowInSection
     * and setNbItemsToShowInSection, without Max in the name.
     */
    private Integer nbMaxItemsToShowInSection = null ;

    private Integer bannerHeaderMenuResource = null ;

    /**
     * Has no initializer but still starts as null, like the explicitly nulled resource fields.
     */
    private Integer bannerHeaderMenu2Resource;

    private View.OnClickListener bannerHeaderMenuOnClickListener =  null;

    private Integer bannerFooterMenuResource = null ;

    private Integer bannerFooterMenu2Resource;

    private View.OnClickListener bannerFooterMenuOnClickListener =  null;
    /**
     * Typed Class<?>, so any class is accepted and nothing here checks it.
     */
    private Class<?> bannerHeaderClass;



    /**
     * Leaves every field at its default, which is true for externalShare and null for the rest.
     */
    public MenuConfiguration() {
    }

    public Integer getNbItemsToShowInSection() {
        return nbMaxItemsToShowInSection;
    }

    public void setNbItemsToShowInSection(Integer nbItemsToShowInSection) {
        this.nbMaxItemsToShowInSection = nbItemsToShowInSection;
    }

    public Integer getBannerHeaderMenuResource() {
        return bannerHeaderMenuResource;
    }

    public void setBannerHeaderMenuResource(Integer bannerHeaderMenuResource) {
        this.bannerHeaderMenuResource = bannerHeaderMenuResource;
    }

    public Integer getBannerHeaderMenu2Resource() {
        return bannerHeaderMenu2Resource;
    }

    public void setBannerHeaderMenu2Resource(Integer bannerHeaderMenu2Resource) {
        this.bannerHeaderMenu2Resource = bannerHeaderMenu2Resource;
    }

    public Class<?> getBannerHeaderClass() {
        return bannerHeaderClass;
    }

    public void setBannerHeaderClass(Class<?> bannerHeaderClass) {
        this.bannerHeaderClass = bannerHeaderClass;
    }

    public View.OnClickListener getBannerHeaderMenuOnClickListener() {
        return bannerHeaderMenuOnClickListener;
    }

    public void setBannerHeaderMenuOnClickListener(View.OnClickListener bannerHeaderMenuOnClickListener) {
        this.bannerHeaderMenuOnClickListener = bannerHeaderMenuOnClickListener;
    }

    public Integer getBannerFooterMenuResource() {
        return bannerFooterMenuResource;
    }

    public void setBannerFooterMenuResource(Integer bannerFooterMenuResource) {
        this.bannerFooterMenuResource = bannerFooterMenuResource;
    }

    public Integer getBannerFooterMenu2Resource() {
        return bannerFooterMenu2Resource;
    }

    public void setBannerFooterMenu2Resource(Integer bannerFooterMenu2Resource) {
        this.bannerFooterMenu2Resource = bannerFooterMenu2Resource;
    }

    public View.OnClickListener getBannerFooterMenuOnClickListener() {
        return bannerFooterMenuOnClickListener;
    }

    public void setBannerFooterMenuOnClickListener(View.OnClickListener bannerFooterMenuOnClickListener) {
        this.bannerFooterMenuOnClickListener = bannerFooterMenuOnClickListener;
    }

    public boolean getExternalShare() {
        return externalShare;
    }

    public void setExternalShare(boolean share) {
        this.externalShare = share;
    }




}
