/*
 * Enumerates the operations on a record (include, alter, delete, view), each keyed by the first
 * letter of its label as a one-letter code.
 */
package br.inf.intelidata.unicloudsmart.enumeradores;

public enum Transacao {

    INCLUIR("I", "Incluir"),
    ALTERAR("A", "Alterar"),
    EXCLUIR("E", "Excluir"),
    VISUALIZAR("V", "Visualizar");

    private String value;
    private final int count =4;
    private final String displayName;

    Transacao(String value, String displayName) {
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
