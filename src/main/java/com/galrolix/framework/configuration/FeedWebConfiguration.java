/*
 * Settings that control how a web feed item is shown: whether the title, footer and associated
 * profile appear, an optional cell class and an optional title picto. The constructors chain so
 * that any flag left out defaults to true, and the cell class and picto start as null until their
 * setters are called.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.adapter.cell.BaseCell;
import com.galrolix.framework.model.vo.FeedItem;

public class FeedWebConfiguration {
    private boolean titleEnabled;
    private boolean footerEnabled;

    private boolean showAssociatedProfile;

    private Class<? extends BaseCell<FeedItem>> baseCell;
    private PictoConfiguration pictoConfigurationTitle;

    public FeedWebConfiguration() {
        // Equivalent to new FeedWebConfiguration(true, true, true).
        this(true, true);
    }

    public FeedWebConfiguration(boolean titleEnabled, boolean footerEnabled) {
        this(titleEnabled, footerEnabled, true);
    }

    public FeedWebConfiguration(boolean titleEnabled, boolean footerEnabled, boolean showAssociatedProfile) {
        this.titleEnabled = titleEnabled;
        this.footerEnabled = footerEnabled;
        this.showAssociatedProfile = showAssociatedProfile;
        // Both start unset; only setBaseCell and setPictoConfigurationTitle give them values.
        baseCell=null;
        pictoConfigurationTitle = null;
    }

    public boolean isTitleEnabled() {
        return titleEnabled;
    }

    public void setTitleEnabled(boolean titleEnabled) {
        this.titleEnabled = titleEnabled;
    }


    public boolean isFooterEnabled() {
        return footerEnabled;
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    public boolean isShowAssociatedProfile() {
        return showAssociatedProfile;
    }

    public void setShowAssociatedProfile(boolean showAssociatedProfile) {
        this.showAssociatedProfile = showAssociatedProfile;
    }

    public Class<? extends BaseCell<FeedItem>> getBaseCell() {
        return baseCell;
    }

    public void setBaseCell(Class<? extends BaseCell<FeedItem>> baseCell) {
        this.baseCell = baseCell;
    }

    public PictoConfiguration getPictoConfigurationTitle() {
        return pictoConfigurationTitle;
    }

    public void setPictoConfigurationTitle(PictoConfiguration pictoConfigurationTitle) {
        this.pictoConfigurationTitle = pictoConfigurationTitle;
    }
}
