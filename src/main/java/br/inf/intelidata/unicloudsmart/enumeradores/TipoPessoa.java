/*
 * Enumerates whether a party is an individual ("0") or a legal entity ("1"), pairing each code
 * with a label.
 */
package br.inf.intelidata.unicloudsmart.enumeradores;

public enum TipoPessoa {

    FISICA("0", "Fisica"),
    JURIDICA("1", "Jur\ufffddica");

    private String value;
    /**
     * Fixed at 2, the number of constants.
     */
    private final int count = 2;
    private final String displayName;

    TipoPessoa(String value, String displayName) {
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
