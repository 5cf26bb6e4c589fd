/*
 * Wraps one cell class so that a feed item type can be mapped to the BaseCell subclass that draws
 * it.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.adapter.cell.BaseCell;
import com.galrolix.framework.model.vo.FeedItem;

/**
 * The cell class that renders one feed item type.
 */
public class FeedItemConfiguration {

    /**
     * Only a class is held, not an instance, so cells are created elsewhere; the constructor also
     * accepts null.
     */
    private Class<? extends BaseCell<FeedItem>> itemViewClass;

    public FeedItemConfiguration(Class<? extends BaseCell<FeedItem>> itemViewClass) {
        this.itemViewClass = itemViewClass;
    }

    public Class<? extends BaseCell<FeedItem>> getItemViewClass() {
        return itemViewClass;
    }
}
