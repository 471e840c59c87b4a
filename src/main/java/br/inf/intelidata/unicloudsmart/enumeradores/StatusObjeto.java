/*
 * Enumerates the sync states of a record, each stored as a one-letter code with a label; toString
 * yields the label, while getName yields the constant name.
 */
package br.inf.intelidata.unicloudsmart.enumeradores;

public enum StatusObjeto {

    NORMAL("N", "Normal"),
    INCLUIDO_DISPOSITIVO("I", "Incluido"),
    ALTERADO_DISPOSITIVO("A", "Alterado"),
    MARCADO_EXCLUSAO("E", "Marcado"),
    ATUALIZANDO("X", "Atualizando"),
    ATUALIZADO("Z", "Atualizado"),
    EXCLUIDO("C", "Excluido");

    private final String value;
    private final int count = 7;
    private final String displayName;

    StatusObjeto(String value, String displayName) {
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
     * Calls Enum.toString, which returns the constant name such as MARCADO_EXCLUSAO, the form
     * valueOf accepts.
     */
    public String getName() {
        return super.toString();
    }
}
