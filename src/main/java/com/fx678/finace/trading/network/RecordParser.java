/*
 * Turns pipe-delimited text records into trading storage objects and price quotes, with one method
 * for each kind of record. Each method splits the record on '|' and copies the fields by position
 * into a new object through its setters, so the field order in the record is the contract. A
 * record without any separator yields an object on which no setter was called. parsePrice also
 * fills in a display name by looking up the code through CodeListProvider with the caller's
 * context and ex value.
 */
package com.fx678.finace.trading.network;

import android.content.Context;

import com.fx678.finace.data.PriceData;
import com.fx678.finace.trading.storage.AccountInfo;
import com.fx678.finace.trading.storage.OrderInfo;
import com.fx678.finace.trading.storage.PendingOrderInfo;
import com.fx678.finace.trading.storage.SymbolInfo;
import com.fx678.finace.trading.storage.TradeInfo;

public class RecordParser {
  public RecordParser () { };

  public TradeInfo parseTradeInfo(String record) {
    TradeInfo trade = new TradeInfo();
    // The -1 limit keeps trailing empty fields, so "a|b||" splits into four elements rather than
    // two, and a blank last column still lands at its own index instead of shortening the array.
    String[] strProps = record.split("\\|",-1);
    // This guard only rejects records with no '|', including the empty string, which splits into
    // one element; any record with a separator must carry at least 13 fields, or reading index 12
    // throws ArrayIndexOutOfBoundsException.
    if(strProps.length>1) {
      trade.setId(strProps[0]);
      trade.setTradeId(strProps[1]);
      trade.setTicketId(strProps[2]);
      trade.setOrderType(strProps[3]);
      trade.setCloseTime(strProps[4]);
      trade.setCode(strProps[5]);
      trade.setBuySell(strProps[6]);
      trade.setUnits(strProps[7]);
      trade.setOpenPrice(strProps[8]);
      trade.setClosePrice(strProps[9]);
      trade.setProfitLoss(strProps[10]);
      trade.setCommission(strProps[11]);
      trade.setKeepPrice(strProps[12]);
    }
    return trade;
  }

  public OrderInfo parseOrderInfo(String record) {
    OrderInfo order = new OrderInfo();
    String[] strProps = record.split("\\|",-1);
    // Same guard as parseTradeInfo, but here indices 0 to 15 are read, so at least 16 fields are
    // needed.
    if(strProps.length>1) {
      order.setId(strProps[0]);
      order.setTradeId(strProps[1]);
      order.setTicketId(strProps[2]);
      order.setOrderType(strProps[3]);
      order.setOpenTime(strProps[4]);
      order.setCode(strProps[5]);
      order.setBuySell(strProps[6]);
      order.setUnits(strProps[7]);
      order.setLimitPrice(strProps[8]);
      order.setStopLoss(strProps[9]);
      order.setTakeProfit(strProps[10]);
      order.setKeepPrice(strProps[11]);
      order.setLastPrice(strProps[12]);
      order.setFloatPl(strProps[13]);
      order.setEarnRateCoef(strProps[14]);
      order.setUsedMargin(strProps[15]);
    }
    return order;
  }

  public PendingOrderInfo parsePendingOrderInfo(String record) {
    PendingOrderInfo pendingOrder = new PendingOrderInfo();
    String[] strProps = record.split("\\|",-1);
    // Indices 0 to 12 are read, so at least 13 fields are needed.
    if(strProps.length>1) {
      pendingOrder.setId(strProps[0]);
      pendingOrder.setTradeId(strProps[1]);
      pendingOrder.setTicketId(strProps[2]);
      pendingOrder.setOrderType(strProps[3]);
      pendingOrder.setOpenTime(strProps[4]);
      pendingOrder.setCode(strProps[5]);
      pendingOrder.setBuySell(strProps[6]);
      pendingOrder.setUnits(strProps[7]);
      pendingOrder.setLimitPrice(strProps[8]);
      pendingOrder.setStopLoss(strProps[9]);
      pendingOrder.setTakeProfit(strProps[10]);
      pendingOrder.setFrozenMargin(strProps[11]);
      pendingOrder.setFrozenCommission(strProps[12]);
    }
    return pendingOrder;
  }

  public SymbolInfo parseSymbolInfo(String record) {
    SymbolInfo symbolinfo = new SymbolInfo();
    String[] strProps = record.split("\\|",-1);
    // Needs at least 8 fields once a separator is present. parseAccountInfo has the same
    // requirement.
    if(strProps.length>1) {
      symbolinfo.setCode(strProps[0]);
      symbolinfo.setBuy(strProps[1]);
      symbolinfo.setSell(strProps[2]);
      symbolinfo.setHigh(strProps[3]);
      symbolinfo.setLow(strProps[4]);
      symbolinfo.setQuoteTime(strProps[5]);
      symbolinfo.setLimitPoint(strProps[6]);
      symbolinfo.setBuySellDc(strProps[7]);
    }
    return symbolinfo;
  }

  public AccountInfo parseAccountInfo(String record) {
    AccountInfo account = new AccountInfo();
    String[] strProps = record.split("\\|",-1);
    if(strProps.length>1) {
      account.setName(strProps[0]);
      account.setEquity(strProps[1]);
      account.setFloatPl(strProps[2]);
      account.setAvailableMargin(strProps[3]);
      account.setUsedMargin(strProps[4]);
      account.setFrozenMargin(strProps[5]);
      account.setFrozenCommission(strProps[6]);
      account.setRiskRate(strProps[7]);
    }
    return account;
  }

  public PriceData parsePrice(Context context,String ex,String record) {
    PriceData price = new PriceData();
    // Same field layout as parseSymbolInfo: code, buy, sell, high, low, quote time, limit point
    // and the buy-sell field.
    String[] strProps = record.split("\\|",-1);
    if(strProps.length>1) {
      price.setPrice_code(strProps[0]);
      // The name is not in the record; it is looked up by the ex value and the code from field 0.
      price.setPrice_name(CodeListProvider.lookupName(context, ex, strProps[0]));
      price.setPriceTTJbuy(strProps[1]);
      price.setPriceTTJsell(strProps[2]);
      price.setPrice_high(strProps[3]);
      price.setPrice_low(strProps[4]);
      price.setPrice_quotetime(strProps[5]);
      price.setPrice_limitpoint(strProps[6]);
      price.setPrice_buyselldc(strProps[7]);
    }
    return price;
  }

}
