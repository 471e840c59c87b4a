package br.inf.intelidata.unicloud.r2d2rest.pojo;

/**
 * Kind of promotion. Ids follow the VALOR = 0 and PRAZO = 3 codes in PromocaoRP and Promocao, and
 * equal the ordinals.
 */
public enum TipoPromocao implements AbstractEnum<Integer>{

	VALOR(0, "Valor"), PERCENTUAL(1, "Percentual"), QUANTIDADE(2, "Quantidade"), PRAZO(3, "Prazo");
	
	private Integer id;
	private String descricao;
	
	private TipoPromocao(Integer id, String descricao) {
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
