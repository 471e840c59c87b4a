/*
 * Enumerates freight modes, each carrying four forms: an integer code, a screen label, a DANFE
 * label prefixed with that code, and a separate codigoModeloA1 code.
 */
package br.inf.intelidata.unicloudsmart.enumeradores;

import java.util.ArrayList;
import java.util.Collection;

public enum TipoFrete {

    EMITENTE(0, "Emitente (CIF)", "0-Emitente", 1),
    DESTINATARIO(1, "Destinatário/Remetente (FOB)", "1-Dest/Rem", 2),
    TERCEIROS(2, "Terceiros", "2-Terceiros", 3),
    SEMFRETE(9, "Sem Frete", "9-Sem Frete", 9);

    private final Integer value;
    private final int count = 4;
    private final String displayName;
    private final String descricaoDanfe;
    /**
     * Equals value + 1 for the first three constants (0→1, 1→2, 2→3) but 9 for SEMFRETE, whose
     * value is also 9, so no single rule derives one code from the other.
     */
    private final Integer codigoModeloA1;

    TipoFrete(Integer value, String displayName, String descricaoDanfe, Integer codigoModeloA1) {
        this.value = value;
        this.displayName = displayName;
        this.descricaoDanfe = descricaoDanfe;
        this.codigoModeloA1 = codigoModeloA1;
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

    public String getDescricaoDanfe() {
        return descricaoDanfe;
    }

    public Integer getCodigoModeloA1() {
        return codigoModeloA1;
    }

    /**
     * Returns a new list of all four constants in declaration order.
     */
    public static Collection<TipoFrete> getListaTipoFrete() {
        Collection<TipoFrete> collection = new ArrayList<>();

        collection.add(TipoFrete.EMITENTE);
        collection.add(TipoFrete.DESTINATARIO);
        collection.add(TipoFrete.TERCEIROS);
        collection.add(TipoFrete.SEMFRETE);

        return collection;
    }
}
