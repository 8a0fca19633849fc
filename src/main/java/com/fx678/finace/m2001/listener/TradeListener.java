package com.fx678.finace.m2001.listener;

/**
 * 模拟交易的一方(做多、做空、平仓由 KlineView.markTrade 标记)
 */
public interface TradeListener {
}
