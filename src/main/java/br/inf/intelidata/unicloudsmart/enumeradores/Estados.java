package br.inf.intelidata.unicloudsmart.enumeradores;

public enum Estados {

    /**
     * getValue is the UF code exchanged with the server. SEM_ESTADO must stay first:
     * Funcoes.getEnumConstant falls back to the first constant when no value matches.
     */
    SEM_ESTADO("", ""),
    AC("AC", "AC"),
    AL("AL", "AL"),
    AP("AP", "AP"),
    AM("AM", "AM"),
    BA("BA", "BA"),
    CE("CE", "CE"),
    DF("DF", "DF"),
    ES("ES", "ES"),
    GO("GO", "GO"),
    MA("MA", "MA"),
    MT("MT", "MT"),
    MS("MS", "MS"),
    MG("MG", "MG"),
    PA("PA", "PA"),
    PB("PB", "PB"),
    PR("PR", "PR"),
    PE("PE", "PE"),
    PI("PI", "PI"),
    RJ("RJ", "RJ"),
    RN("RN", "RN"),
    RS("RS", "RS"),
    RO("RO", "RO"),
    RR("RR", "RR"),
    SC("SC", "SC"),
    SP("SP", "SP"),
    SE("SE", "SE"),
    TO("TO", "TO");

    private final String value;
    private final int count = 28;
    private final String displayName;

    Estados(String value, String displayName) {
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
     * The UF spinners show this text; SEM_ESTADO shows as an empty row.
     */
    @Override
    public String toString() {
        return this.displayName;
    }
}
