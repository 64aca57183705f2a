/*
 * A ProgressDialog that adds no behaviour; it only passes the context to the superclass.
 */
package viewer.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The reader's download progress dialog.
 */
public class CustomProgressDialog extends ProgressDialog {
    public CustomProgressDialog(Context context) {
        super(context);
    }
}
