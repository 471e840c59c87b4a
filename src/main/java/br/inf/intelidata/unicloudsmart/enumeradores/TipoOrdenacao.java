/*
 * Enumerates the sort orders, by code (0) or by description (1), with a static helper listing
 * both.
 */
package br.inf.intelidata.unicloudsmart.enumeradores;

import java.util.ArrayList;
import java.util.Collection;

public enum TipoOrdenacao {

    CODIGO(0, "Código"),
    DESCRICAO(1, "Descrição");

    private Integer value;
    private final int count = 2;
    private final String displayName;

    TipoOrdenacao(Integer value, String displayName) {
        this.value = value;
        this.displayName = displayName;
    }

    public Integer getValue() {
        return value;
    }

    public int getCount() {
        return count;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Builds a new list on each call, CODIGO first and then DESCRICAO, so a caller can modify it
     * without affecting others.
     */
    public static Collection<TipoOrdenacao> getLista(){
        Collection<TipoOrdenacao> lista = new ArrayList<>();
        lista.add(TipoOrdenacao.CODIGO);
        lista.add(TipoOrdenacao.DESCRICAO);
        return lista;
    }
}
