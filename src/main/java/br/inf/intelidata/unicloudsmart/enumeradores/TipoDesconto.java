/*
 * Enumerates how a discount is expressed, as a percentage ("0") or a fixed amount ("1"), with a
 * static helper listing both.
 */
package br.inf.intelidata.unicloudsmart.enumeradores;

import java.util.ArrayList;
import java.util.Collection;

public enum TipoDesconto {

    PORCENTAGEM("0", "%"),
    VALOR("1", "Valor");

    private final String value;
    private final int count = 2;
    private final String displayName;

    TipoDesconto(String value, String displayName) {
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

    /**
     * Returns a new list holding PORCENTAGEM then VALOR; a constant added later is not included
     * unless it is also added here.
     */
    public static Collection<TipoDesconto> getLista(){
        Collection<TipoDesconto> lista = new ArrayList<>();
        lista.add(TipoDesconto.PORCENTAGEM);
        lista.add(TipoDesconto.VALOR);
        return lista;
    }
}
