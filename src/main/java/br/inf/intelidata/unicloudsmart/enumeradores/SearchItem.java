/*
 * Names the fields a search can filter on. getListaSearchItems chooses which of them apply to a
 * given model class. Each constant carries an integer code equal to its declaration position and a
 * label.
 */
package br.inf.intelidata.unicloudsmart.enumeradores;

import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.model.venda.Transportadora;
import br.inf.intelidata.unicloudsmart.model.venda.Venda;

import java.util.ArrayList;
import java.util.Collection;

public enum SearchItem {

    CODIGO(0, "Código"),
    RAZAO_SOCIAL(1, "Razão Social"),
    NOME_FANTASIA(2, "Nome/Fantasia"),
    DESCRICAO(3, "Descrição"),
    PRODUTO(4, "Produto");

    private Integer value;
    /**
     * Fixed at 5, the number of constants; it does not follow values() if constants are added.
     */
    private final int count = 5;
    private final String displayName;

    SearchItem(Integer value, String displayName) {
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
     * Builds a new list on each call, always starting with CODIGO. Classes are matched with
     * equals, so a subclass of Cliente, null or any other class yields only [CODIGO]. For example,
     * Cliente gives [CODIGO, RAZAO_SOCIAL, NOME_FANTASIA] and Transportadora gives [CODIGO,
     * NOME_FANTASIA].
     */
    public static Collection<SearchItem> getListaSearchItems(Class cls) {
        Collection<SearchItem> collection = new ArrayList<>();

        collection.add(SearchItem.CODIGO);

        if (cls != null && cls.equals(Cliente.class)) {
            collection.add(SearchItem.RAZAO_SOCIAL);
            collection.add(SearchItem.NOME_FANTASIA);
        } else if (cls != null && cls.equals(Produto.class)) {
            collection.add(SearchItem.DESCRICAO);
        } else if (cls != null && cls.equals(Venda.class)) {
            collection.add(SearchItem.PRODUTO);
        } else if (cls != null && cls.equals(Transportadora.class)) {
            collection.add(SearchItem.NOME_FANTASIA);
        }
        return collection;
    }
}
