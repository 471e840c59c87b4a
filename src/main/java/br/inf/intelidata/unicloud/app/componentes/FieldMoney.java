/*
 * Money-entry field: only digit keys are accepted, and after every edit a text watcher rebuilds
 * the text from its digits as an amount with a comma before two decimals and dots grouping
 * thousands. The ib_update flag lets the watcher skip the change event that its own setText
 * raises. getBigDecimalValue reads the masked text back as a BigDecimal, and setBigDecimalValue
 * formats one and lets the watcher re-mask it.
 */
package br.inf.intelidata.unicloud.app.componentes;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class FieldMoney extends EditText {

    /**
     * Accepts digits only, so commas and dots come only from the watcher.
     */
    private final KeylistenerNumber io_key_listener = new KeylistenerNumber();
    /**
     * Set just before the watcher's own setText, so the event that call fires back is skipped
     * rather than reformatted again.
     */
    private boolean ib_update;

    public FieldMoney(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ComponenteInicializar();
    }

    public FieldMoney(Context context, AttributeSet attrs) {
        super(context, attrs);

        ComponenteInicializar();
    }

    public FieldMoney(Context context) {
        super(context);

        ComponenteInicializar();
    }

    private void ComponenteInicializar() {
        this.setKeyListener(io_key_listener);
        // At most the longest amount the watcher below formats, "1.234.567.890,12".
        this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        this.setText("0,00");
        this.setSelection("0,00".length());


        this.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                String ls_valor_original = s.toString();
                StringBuffer ls_mascara;

                if (ib_update) {
                    ib_update = false;
                } else {
                    // Text of 16 characters, all the length filter lets in, is left as it is.
                    if (ls_valor_original.length() < 16) {
                        ls_mascara = new StringBuffer();
                        // Keeps the digits only; for example, typing 3 on "0,12" gives "0,123",
                        // which becomes "0123".
                        ls_mascara.append(ls_valor_original.replaceAll("[^0-9]*", ""));

                        Long ln_number = 0L;

                        if (ls_mascara != null && !ls_mascara.toString().equals("")) {
                            // At most 15 digits reach this point, well inside a Long. Parsing
                            // drops leading zeros, so "0123" gives 123, and no digits at all give
                            // 0.
                            ln_number = Long.valueOf(ls_mascara.toString());
                        }

                        ls_mascara.replace(0, ls_mascara.length(), ln_number.toString());

                        // Pads to "0,dd": 5 gives "0,05", 12 gives "0,12", and 123 gives "1,23".
                        if (ls_mascara.length() < 3) {
                            if (ls_mascara.length() == 1) {
                                ls_mascara.insert(0, "0").insert(0, ",").insert(0, "0");
                            } else if (ls_mascara.length() == 2) {
                                ls_mascara.insert(0, ",").insert(0, "0");
                            }
                        } else {
                            ls_mascara.insert(ls_mascara.length() - 2, ",");
                        }

                        // Dots go six, ten and fourteen characters from the end, counting ",dd"
                        // and any earlier dots: "1234567,89" becomes "1234.567,89", then
                        // "1.234.567,89".
                        if (ls_mascara.length() > 6) {
                            ls_mascara.insert(ls_mascara.length() - 6, '.');

                            if (ls_mascara.length() > 10) {
                                ls_mascara.insert(ls_mascara.length() - 10, '.');

                                if (ls_mascara.length() > 14) {
                                    ls_mascara.insert(ls_mascara.length() - 14, '.');
                                }
                            }
                        }

                        ib_update = true;
                        setText(ls_mascara);
                        // Puts the cursor at the end, so typed digits shift the amount left from
                        // the cents.
                        setSelection(ls_mascara.length());
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }


    public BigDecimal getBigDecimalValue() {
        BigDecimal li_bd_numeric = BigDecimal.ZERO;
        String strTrim = this.getText().toString().trim();

        if (!strTrim.equals("")) {
            // "1.234,56" becomes "1234.56" for BigDecimal; blank text gives zero.
            strTrim = strTrim.replace(".", "");
            strTrim = strTrim.replace(",", ".");
            li_bd_numeric = new BigDecimal(strTrim);
        }

        return li_bd_numeric;
    }

    public void setBigDecimalValue(BigDecimal an_value) {
        if(an_value == null) an_value = BigDecimal.ZERO;
        // Separators follow the default locale, but the watcher rebuilds the text from its digits,
        // so 1234.5 formatted as "1,234.50" still ends as "1.234,50".
        setText(new DecimalFormat("#,##0.00").format(an_value));
    }


    private class KeylistenerNumber extends NumberKeyListener {
        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        }

        @Override
        protected char[] getAcceptedChars() {
            return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',};
        }
    }



}
