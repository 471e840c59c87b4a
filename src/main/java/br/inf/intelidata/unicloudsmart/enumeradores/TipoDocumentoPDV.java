/*
 * Enumerates point-of-sale document types whose string codes skip "3" (1, 2, 4, 5, 6), so from
 * PEDIDO onward a code is not the ordinal plus one.
 */
package br.inf.intelidata.unicloudsmart.enumeradores;

import java.util.ArrayList;
import java.util.Collection;

public enum TipoDocumentoPDV {

    PRE_VENDA("1", "Pré Venda"),
    ORCAMENTO("2", "Orçamento"),
    PEDIDO("4", "Pedido"),
    DAV_OS("5", "Ordem de serviço"),
    PEDIDO_FATURAMENTO("6", "Pedido Faturamento");

    private final String value;
    private final int count = 5;
    private final String displayName;

    TipoDocumentoPDV(String value, String displayName) {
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
     * Returns a new list of only three types, in the order PEDIDO, PEDIDO_FATURAMENTO, ORCAMENTO;
     * PRE_VENDA and DAV_OS are left out.
     */
    public static Collection<TipoDocumentoPDV> getListaTipoDocumentosPDV() {
        Collection<TipoDocumentoPDV> collection = new ArrayList<>();

        collection.add(TipoDocumentoPDV.PEDIDO);
        collection.add(TipoDocumentoPDV.PEDIDO_FATURAMENTO);
        collection.add(TipoDocumentoPDV.ORCAMENTO);

        return collection;
    }
}
