/*
 * Enumerates the synchronization directions, export or one of three import variants, each keyed by
 * a one-letter code with a label.
 */
package br.inf.intelidata.unicloudsmart.enumeradores;

public enum TipoSincronia {

    EXPORTAR("E", "Exportar"),
    IMPORTAR("I", "Importar"),
    IMPORTAR_NOVOS("N", "Importar Novos"),
    IMPORTAR_DESINCRONIZADOS("D", "Importar Desincronizado");

    private String value;
    /**
     * Fixed at 4 and not tied to values(), so a new constant leaves it unchanged.
     */
    private final int count = 4;
    private final String displayName;

    TipoSincronia(String value, String displayName) {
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
