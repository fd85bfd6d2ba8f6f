// Stand-in for Amazon In-App Purchasing v1 (billing): a receipt for one item.
package com.amazon.inapp.purchasing;

public class Receipt {
    public enum ItemType { CONSUMABLE, ENTITLED }

    private final String sku;
    private final ItemType itemType;

    public Receipt(String sku, ItemType itemType) {
        this.sku = sku;
        this.itemType = itemType;
    }

    public String getSku() {
        return sku;
    }

    public ItemType getItemType() {
        return itemType;
    }
}
