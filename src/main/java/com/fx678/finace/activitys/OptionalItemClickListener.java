/*
 * Row click handler that opens PriceFA for the tapped price. It passes the code, name, decimal
 * count and the exchange of the matching saved code. When that exchange is a 1-based index into
 * marketCodes, it also passes the market code at that position.
 */
package com.fx678.finace.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fx678.finace.data.PriceData;

// 外部类
class OptionalItemClickListener implements AdapterView.OnItemClickListener {

    final Tab_OptionalA owner;

    OptionalItemClickListener(Tab_OptionalA owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Taps on a position past the loaded prices do nothing.
        if (owner.prices.size() > position) {
            PriceData p = owner.prices.get(position);
            // codeIndex stays 0 when no code matches; if several match, the last match wins.
            int codeIndex = 0;
            for (int i = 0; i < owner.codes.length; i++) {
                if (p.getPrice_code().equals(owner.codes[i])) {
                    codeIndex = i;
                }
            }
            Intent intent = new Intent(owner, PriceFA.class);
            intent.putExtra("code", p.getPrice_code());
            intent.putExtra("name", p.getPrice_name());
            intent.putExtra("ex", owner.exchanges[codeIndex]);
            // Exchange values are compared as text with 1 through length; for exchange "2" the
            // selected extra is marketCodes[1], and no extra is set when nothing matches.
            for (int i = 1; i < owner.marketCodes.length + 1; i++) {
                if (("" + i).equals(owner.exchanges[codeIndex])) {
                    intent.putExtra("selected", owner.marketCodes[i - 1]);
                }
            }
            intent.putExtra("decimal", p.getPrice_Decimal()); // 代码显示的小数位数
            owner.startActivity(intent);
        }
    }
}
