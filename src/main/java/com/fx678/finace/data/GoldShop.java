/*
 * Simple XML mapping for an item element that holds a list of brand entries, each read into a
 * GoldShopItem.
 */
package com.fx678.finace.data;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 黄金商 列表解析类
 *
 */
@Root(name = "item")
public class GoldShop {

    /**
     * inline = true means the brand elements sit directly under item, with no wrapping list
     * element.
     */
    @ElementList(inline = true)
    List<GoldShopItem> brandList;

    @Override
    public String toString() {
        return "GoldShop{" +
                "brandList=" + brandList +
                '}';
    }

    /**
     * This returns the field itself, so changes to the list show up in this object.
     */
    public List<GoldShopItem> getList(){
        return brandList;
    }
}
