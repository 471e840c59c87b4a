package br.inf.intelidata.unicloud.r2d2rest.pojo;

/**
 * Kind of gift granted by a promotion: a product, or a value (see PromocaoRP.valorbrinde).
 */
public enum TipoBrinde implements AbstractEnum<Integer>{

	PRODUTO(0, "Produto"), VALOR(1, "Valor");
	
	private Integer id;
	private String descricao;
	
	private TipoBrinde(Integer id, String descricao) {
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
