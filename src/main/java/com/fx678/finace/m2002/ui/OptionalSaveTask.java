package com.fx678.finace.m2002.ui;

import android.content.SharedPreferences;

/**
 * Background thread that appends the current instrument to the comma-separated optional lists in
 * preferences, or starts them when empty.
 */
class OptionalSaveTask extends Thread {
  final PriceContext owner;

  OptionalSaveTask(PriceContext priceContext) {
    super();
    owner = priceContext;
  }

  public void run() {
    SharedPreferences.Editor editor = owner.activity.preferences.edit();
    String str = "";
    String str2 = owner.activity.preferences.getString("prefoptional", str);
    String str3 = owner.activity.preferences.getString("prefoptionalname", str);
    String str4 = owner.activity.preferences.getString("prefex", str);
    String str5 = owner.activity.preferences.getString("optional_selected", str);
    // An empty "prefoptional" means no saved list yet, so the four lists start with just this
    // instrument's values.
    if (str.equals(str2)) {
      str2 = owner.activity.code;
      str3 = owner.activity.codeName;
      str4 = owner.activity.exchangeCode;
      str5 = owner.activity.optionalSelected;
    } else {
      // Only "prefoptional" is checked for duplicates; the other three lists are appended in step
      // and must stay index-aligned with it.
      String[] split = str2.split(",");

      // already in the optional list
      for (int i = 0; i < split.length; i++) {
        if (owner.activity.code.equals(split[i])) {
          // A duplicate reports 916 and returns before anything is written.
          owner.activity.notifyOptionalResult(916);
          return;
        }
      }
      StringBuilder sb = new StringBuilder();
      sb.append(str2);
      sb.append(",");
      sb.append(owner.activity.code);
      str2 = sb.toString();
      StringBuilder sb2 = new StringBuilder();
      sb2.append(str4);
      sb2.append(",");
      sb2.append(owner.activity.exchangeCode);
      str4 = sb2.toString();
      StringBuilder sb3 = new StringBuilder();
      sb3.append(str3);
      sb3.append(",");
      sb3.append(owner.activity.codeName);
      str3 = sb3.toString();
      StringBuilder sb4 = new StringBuilder();
      sb4.append(str5);
      sb4.append(",");
      sb4.append(owner.activity.optionalSelected);
      str5 = sb4.toString();
    }
    editor.putString("prefoptional", str2);
    editor.putString("prefex", str4);
    editor.putString("prefoptionalname", str3);
    editor.putString("optional_selected", str5);
    // commit() writes synchronously, which is acceptable here because this runs off the UI thread.
    editor.commit();
    // 915 is reported only after the commit.
    owner.activity.notifyOptionalResult(915);
  }
}
