/*
 * Enumerates whether a payment condition applies a surcharge ("0") or a discount ("1"), with
 * toString giving the label for display.
 */
package br.inf.intelidata.unicloudsmart.enumeradores;

public enum TipoCondicaoPagamento {

    ACRESCIMO("0", "Acréscimo"),
    DESCONTO("1", "Desconto");

    private final String value;
    private final int count = 2;
    private final String displayName;

    TipoCondicaoPagamento(String value, String displayName) {
        this.value = value;
        this.displayName = displayName;
    }

    public String getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return this.displayName;
    }

    /**
     * Returns the constant name, e.g. DESCONTO, because the overridden toString gives the label
     * instead.
     */
    public String getName() {
        return super.toString();
    }
}
