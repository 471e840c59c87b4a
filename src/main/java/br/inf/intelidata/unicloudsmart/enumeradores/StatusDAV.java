/*
 * Each status carries an integer code equal to its ordinal, from 0 for ABERTO to 10 for MESCLADO,
 * plus a label, and both can be changed at run time through setters.
 */
package br.inf.intelidata.unicloudsmart.enumeradores;

/**
 * Classe responsável por gerenciar os status dos orçamentos de vendas
 */
public enum StatusDAV {

    ABERTO(0, "Aberto"),
    FECHADO(1, "Fechado"),
    PDV(2, "PDV"),
    CANCELADO(3, "Cancelado"),
    NOTAFISCAL_GERADA(4, "Nota fiscal gerada"),
    PREVENDA_GERADO(5, "Pré-venda gerado"),
    DUPLICADO(6, "Duplicado"),
    PARCIAL(7, "Parcialmente faturado"),
    PEDIDO_GERADO(8, "Pedido gerado"),
    INCLUIDO_POR_CLIENTE(9, "Incluído pelo cliente"),
    MESCLADO(10, "Mesclado");

    private Integer value;
    private String displayName;
    /**
     * Fixed at 11, matching the constants declared above.
     */
    private final int count = 11;

    StatusDAV(Integer value, String displayName) {
        this.value = value;
        this.displayName = displayName;
    }

    public Integer getValue() {
        return value;
    }

    /**
     * Enum constants are single shared instances, so this setter, like setDisplayName, changes the
     * value for every user of the constant for the rest of the run.
     */
    public void setValue(Integer value) {
        this.value = value;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getCount() {
        return this.count;
    }
}
