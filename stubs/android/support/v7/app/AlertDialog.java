// Stand-in for android.support.v7.app.AlertDialog: a platform AlertDialog built by a Builder with
// the setters the app calls.
package android.support.v7.app;

import android.content.Context;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private View view;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** Sets the custom view shown as the dialog's content. */
        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            if (view != null) {
                dialog.setView(view);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }
    }
}
