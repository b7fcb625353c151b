package net.tordavan.app.danpin.bean;

import java.io.Serializable;

/**
 * Root of the beans: serializable so they travel in intents and bundles; the list adapters read
 * itemViewType to pick a row template, cacheKey names the bean in a cache.
 */
public class DpBase implements Serializable {
    /**
     * Must be a valid index into the row templates of the list that shows this bean.
     */
    public int itemViewType;
    public String cacheKey;

    public DpBase() {
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }
}
