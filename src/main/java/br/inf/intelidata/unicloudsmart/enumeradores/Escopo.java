/*
 * Enumerates the purchase and sale scopes, each pairing a numeric string code ("0" to "2") with a
 * display label.
 */
package br.inf.intelidata.unicloudsmart.enumeradores;

public enum Escopo {

    COMPRA_VENDA("0", "Compra e venda"), VENDA("1", "Vendas"), COMPRA("2", "Compras");

    private String value;
    /**
     * Fixed at 3, the number of constants, and not derived from values().
     */
    private final int count = 3;
    private final String displayName;

    Escopo(String value, String displayName) {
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
}
