package br.inf.intelidata.unicloud.r2d2rest.pojo;

/**
 * Accounting month. Ids are the month numbers 1 to 12, so they do not equal the ordinals: Jackson
 * reads a JSON number by ordinal, so the constant name is the safe JSON form.
 */
public enum MesContabil implements AbstractEnum<Integer>{

	JANEIRO(1, "Janeiro"), FEVEREIRO(2, "Fevereiro"), MARCO(3, "Março"), ABRIL(4, "Abril"), MAIO(5, "Maio"),
	JUNHO(6, "Junho"), JULHO(7, "Julho"), AGOSTO(8, "Agosto"), SETEMBRO(9, "Setembro"), OUTUBRO(10, "Outubro"),
	NOVEMBRO(11, "Novembro"), DEZEMBRO(12, "Dezembro");
	
	private Integer id;
	private String descricao;
	
	private MesContabil(Integer id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
	
	public Integer getId() {
		return id;
	}
	
	public String getDescricao() {
		return descricao;
	}
	
	public String toString() {
		return this.descricao;
	}

}
