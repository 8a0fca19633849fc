/*
 * Callback that receives each newly revealed bar; KlineView.step calls it once per bar.
 */
package com.fx678.finace.m2001.listener;

import com.fx678.finace.data.KGData;

/**
 * K线回放到新的一根时通知
 */
public interface KlineListener {

  void onKlineTick(KGData data);
}
