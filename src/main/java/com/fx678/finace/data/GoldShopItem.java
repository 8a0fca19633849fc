/*
 * Simple XML mapping for one brand element, reading its id and name child elements into strings.
 * The class exposes only getters, so its values come from parsing.
 */
package com.fx678.finace.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 黄金商 自定义对象
 *
 */
@Root(name = "brand")
public class GoldShopItem {

    @Element(name = "id")
    String id;

    @Element(name = "name")
    String name;

    @Override
    public String toString() {
        return "GoldShopItem{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    public String getName(){
        return name;
    }

    public String getId(){
        return id;
    }
}
