/*
 * Shows a modal dialog with a single text input. The input starts with the text of a given
 * EditText, and "Salvar" copies the edited text back into it and then runs an optional action. The
 * soft keyboard is forced open when the dialog is built. Each button hides it again using the
 * input's window token before it acts.
 */
package br.inf.intelidata.unicloud.app.componentes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.text.DecimalFormat;

public class DialogField {

    DecimalFormat DF = new DecimalFormat("#,##0.00##");
    Dialog dialog;

    public void dialog(final Context context, final String title, final EditText edit_value) {
        // Convenience form with no action to run after saving.
        dialog(context, title, edit_value, null);
    }

    public void dialog(final Context context, final String title, final EditText edit_value, final Runnable positiviAction) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // Setting Dialog Title
        alertDialog.setTitle(title);
        // The title doubles as the input's hint, so an empty input still shows what is being
        // edited.
        final EditText input = new EditText(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        input.setHint(title);
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is forced open before the dialog appears; both buttons hide it again,
        // because forced input is not dismissed automatically.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        // With a null edit_value the input starts empty and saving copies nothing back, but
        // positiviAction still runs.
        if (edit_value != null) {
            input.setText(edit_value.getText().toString());
        }
        input.setLayoutParams(lp);
        alertDialog.setView(input);
        alertDialog.setCancelable(true);
        // On pressing Salvar button
        alertDialog.setPositiveButton("Salvar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                if (edit_value != null) {
                    edit_value.setText(input.getText().toString());
                }
                // The action runs only after the new text has been written into edit_value, so it
                // sees the updated value.
                if (positiviAction != null) {
                    positiviAction.run();
                }
            }
        });
        // on pressing cancel button
        alertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                // Cancel leaves edit_value unchanged and discards the typed text.
                dialog.cancel();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }
}
