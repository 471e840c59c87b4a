/*
 * Lists the input kinds for an extra field, each pairing a fixed Integer id from 0 to 7 with a
 * Portuguese label.
 */
package br.inf.intelidata.unicloud.r2d2rest.pojo;

public enum TipoCampoExtra implements AbstractEnum<Integer>{

	TEXTO(0, "Texto"), DATA(1, "Data"), DATA_HORA(2, "Data e hora"), NUMERO(3, "Número"), INTEIRO(4, "Inteiro"),
	COMBO(5, "Lista de valores"), CHECBOX(6, "Caixa de seleção"), MASCARA(7, "Campo com máscara");
	
	private Integer id;
	private String descricao;
	
	private TipoCampoExtra(Integer id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
	
	public Integer getId() {
		return id;
	}
	
	public String getDescricao() {
		return descricao;
	}
	
	/**
	 * Returns the label, so String.valueOf(COMBO) gives "Lista de valores", while name() still
	 * gives "COMBO".
	 */
	public String toString() {
		return this.descricao;
	}

}
