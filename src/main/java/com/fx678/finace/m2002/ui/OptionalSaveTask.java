/*
 * Adds the activity's current instrument to four parallel comma-joined lists kept in the
 * activity's preferences, running on its own thread. run reads the stored codes, names, exchanges
 * and selections. When no codes are stored, it starts all four lists with the current values.
 * Otherwise it stops on a code already present, or appends one entry to each list. It then puts
 * and commits all four keys and reports 915; a duplicate reports 916 with nothing written.
 */
package com.fx678.finace.m2002.ui;

import android.content.SharedPreferences;

class OptionalSaveTask extends Thread {
  final AddOptionalListener owner;

  OptionalSaveTask(AddOptionalListener listener) {
    super();
    owner = listener;
  }

  public void run() {
    SharedPreferences.Editor editor = owner.activity.preferences.edit();
    String empty = "";
    String codes = owner.activity.preferences.getString("prefoptional", empty);
    String names = owner.activity.preferences.getString("prefoptionalname", empty);
    String exchanges = owner.activity.preferences.getString("prefex", empty);
    String selections = owner.activity.preferences.getString("optional_selected", empty);
    // Only the codes list decides this first-entry case: when it is empty, the other three stored
    // lists are replaced as well, whatever they held.
    if (empty.equals(codes)) {
      codes = owner.activity.code;
      names = owner.activity.codeName;
      exchanges = owner.activity.exchangeCode;
      selections = owner.activity.optionalSelected;
    } else {
      String[] savedCodes = codes.split(",");

      // already in the optional list
      for (int i = 0; i < savedCodes.length; i++) {
        // Matches whole entries only: stored "A,B" with current code "B" stops here, while code
        // "AB" would be appended.
        if (owner.activity.code.equals(savedCodes[i])) {
          owner.activity.notifyOptionalResult(916);
          return;
        }
      }
      StringBuilder codesBuilder = new StringBuilder();
      codesBuilder.append(codes);
      codesBuilder.append(",");
      codesBuilder.append(owner.activity.code);
      // Example: stored "A,B" plus code "C" gives "A,B,C"; the same position in each of the four
      // lists describes one instrument.
      codes = codesBuilder.toString();
      StringBuilder exchangesBuilder = new StringBuilder();
      exchangesBuilder.append(exchanges);
      exchangesBuilder.append(",");
      exchangesBuilder.append(owner.activity.exchangeCode);
      exchanges = exchangesBuilder.toString();
      StringBuilder namesBuilder = new StringBuilder();
      namesBuilder.append(names);
      namesBuilder.append(",");
      namesBuilder.append(owner.activity.codeName);
      names = namesBuilder.toString();
      StringBuilder selectionsBuilder = new StringBuilder();
      selectionsBuilder.append(selections);
      selectionsBuilder.append(",");
      selectionsBuilder.append(owner.activity.optionalSelected);
      selections = selectionsBuilder.toString();
    }
    editor.putString("prefoptional", codes);
    editor.putString("prefex", exchanges);
    editor.putString("prefoptionalname", names);
    editor.putString("optional_selected", selections);
    // commit blocks until the values are written, and this runs on the worker thread, not the UI
    // thread.
    editor.commit();
    owner.activity.notifyOptionalResult(915);
  }
}
