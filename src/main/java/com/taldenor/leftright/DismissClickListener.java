/*
 * A dialog button listener that dismisses the dialog whichever button was pressed.
 */
package com.taldenor.leftright;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    DismissClickListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
