package com.fx678.finace.m2001.listener;

/**
 * 回放的结束与暂停
 */
public interface StepControl {

  /** 数据已全部回放 */
  void onStepForward();

  /** 暂停(返回键) */
  void onStepBack();
}
