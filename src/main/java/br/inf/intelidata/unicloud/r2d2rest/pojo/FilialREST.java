package br.inf.intelidata.unicloud.r2d2rest.pojo;

/**
 * Transfer object for a branch, read from /mobile/filial/list; FilialSincronia maps it onto Filial.
 */
public class FilialREST extends AbstractPojo{

	public static final long serialVersionUID = 1L;
	private Long id;
	private String nome;
	private String razaoSocial;

	@Override
	public Long getId() {
		return id;
	}
	@Override
	public void setId(Long id) {
		this.id = id;
	}
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	public String getRazaoSocial() {
		return razaoSocial;
	}
	public void setRazaoSocial(String razaoSocial) {
		this.razaoSocial = razaoSocial;
	}
}
