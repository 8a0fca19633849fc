package com.fx678.finace.utils;

import com.fx678.finace.data.KData;
import com.fx678.finace.data.PriceData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Loads the chart and list endpoints: a JSON array of bars (KData field names, oldest first) or
 * of quotes (PriceData field names). An empty list when the request fails.
 */
public class KDataLoader {

    /** K-line or time-chart bars. */
    public List<KData> load(String url) {
        // The anonymous TypeToken keeps the element type, so Gson builds KData objects instead of
        // maps.
        return PriceFormatter.fetchList(url, new TypeToken<List<KData>>() {}.getType());
    }

    /** Quote rows, in the server's order, with their colour indexes set. */
    public List<PriceData> loadPrices(String url) {
        List<PriceData> prices = PriceFormatter.fetchList(url, new TypeToken<List<PriceData>>() {}.getType());
        // setColors changes each row in place; a row's colours depend only on its own prices.
        for (PriceData p : prices) {
            PriceFormatter.setColors(p);
        }
        return prices;
    }
}
