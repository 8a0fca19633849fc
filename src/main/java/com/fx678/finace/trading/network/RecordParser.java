package com.fx678.finace.trading.network;

import android.content.Context;

import com.fx678.finace.data.PriceData;
import com.fx678.finace.trading.storage.AccountInfo;
import com.fx678.finace.trading.storage.AccountInfo2;
import com.fx678.finace.trading.storage.OrderInfo;
import com.fx678.finace.trading.storage.SymbolInfo;
import com.fx678.finace.trading.storage.TradeInfo;

/**
 * Splits pipe-separated records into storage objects, field by field in order.
 */
public class RecordParser {
  public RecordParser () { };

  public TradeInfo parseTradeInfo(String record) {
    TradeInfo trade = new TradeInfo();
    // A limit of -1 keeps trailing empty fields, so an empty last column still takes its slot.
    String[] strProps = record.split("\\|",-1);
    // A record with no "|" yields a single element and an object with no fields set. Any record
    // with a "|" must have at least 13 fields here, or the indexing throws
    // ArrayIndexOutOfBoundsException.
    if(strProps.length>1) {
      trade.setField0(strProps[0]);
      trade.setField1(strProps[1]);
      trade.setField2(strProps[2]);
      trade.setField3(strProps[3]);
      trade.setField4(strProps[4]);
      trade.setField5(strProps[5]);
      trade.setField6(strProps[6]);
      trade.setField7(strProps[7]);
      trade.setField8(strProps[8]);
      trade.setField9(strProps[9]);
      trade.setField10(strProps[10]);
      trade.setField11(strProps[11]);
      trade.setField12(strProps[12]);
    }
    return trade;
  }

  public OrderInfo parseOrderInfo(String record) {
    OrderInfo order = new OrderInfo();
    String[] strProps = record.split("\\|",-1);
    // Needs at least 16 fields once a separator is present.
    if(strProps.length>1) {
      order.setField0(strProps[0]);
      order.setField1(strProps[1]);
      order.setField2(strProps[2]);
      order.setField3(strProps[3]);
      order.setField4(strProps[4]);
      order.setField5(strProps[5]);
      order.setField6(strProps[6]);
      order.setField7(strProps[7]);
      order.setField8(strProps[8]);
      order.setField9(strProps[9]);
      order.setField10(strProps[10]);
      order.setField11(strProps[11]);
      order.setField12(strProps[12]);
      order.setField13(strProps[13]);
      order.setField14(strProps[14]);
      order.setField15(strProps[15]);
    }
    return order;
  }

  public AccountInfo parseAccountInfo(String record) {
    AccountInfo account = new AccountInfo();
    String[] strProps = record.split("\\|",-1);
    if(strProps.length>1) {
      account.setField0(strProps[0]);
      account.setField1(strProps[1]);
      account.setField2(strProps[2]);
      account.setField3(strProps[3]);
      account.setField4(strProps[4]);
      account.setField5(strProps[5]);
      account.setField6(strProps[6]);
      account.setField7(strProps[7]);
      account.setField8(strProps[8]);
      account.setField9(strProps[9]);
      account.setField10(strProps[10]);
      account.setField11(strProps[11]);
      account.setField12(strProps[12]);
    }
    return account;
  }

  public SymbolInfo parseSymbolInfo(String record) {
    SymbolInfo symbolinfo = new SymbolInfo();
    String[] strProps = record.split("\\|",-1);
    // Needs at least 8 fields once a separator is present. parseTradeSetting has the same
    // requirement.
    if(strProps.length>1) {
      symbolinfo.setField0(strProps[0]);
      symbolinfo.setField1(strProps[1]);
      symbolinfo.setField2(strProps[2]);
      symbolinfo.setField3(strProps[3]);
      symbolinfo.setField4(strProps[4]);
      symbolinfo.setField5(strProps[5]);
      symbolinfo.setField6(strProps[6]);
      symbolinfo.setField7(strProps[7]);
    }
    return symbolinfo;
  }

  public AccountInfo2 parseTradeSetting(String record) {
    AccountInfo2 tradesetting = new AccountInfo2();
    String[] strProps = record.split("\\|",-1);
    if(strProps.length>1) {
      tradesetting.setField0(strProps[0]);
      tradesetting.setField1(strProps[1]);
      tradesetting.setField2(strProps[2]);
      tradesetting.setField3(strProps[3]);
      tradesetting.setField4(strProps[4]);
      tradesetting.setField5(strProps[5]);
      tradesetting.setField6(strProps[6]);
      tradesetting.setField7(strProps[7]);
    }
    return tradesetting;
  }

  public PriceData parsePrice(Context context,String ex,String record) {
    PriceData price = new PriceData();
    String[] strProps = record.split("\\|",-1);
    if(strProps.length>1) {
      price.setPrice_code(strProps[0]);
      // The display name is not in the record. It is looked up from the exchange and the code in
      // field 0.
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
