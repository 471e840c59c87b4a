/*
 * ORMLite entity for the FILIAL table, holding a generated id, the legal name (razão social) and
 * the trade name (nome fantasia). The legal name can be read and written, but the trade name only
 * has a setter, so screens that read a branch can show only its legal name.
 */
package br.inf.intelidata.unicloudsmart.model.venda;

import br.inf.intelidata.unicloud.app.AbstractModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A branch, imported from the server. The server id is kept in idRepresentada.
 */
@DatabaseTable(tableName = "FILIAL")
public class Filial extends AbstractModel<Long> {

	private static final long serialVersionUID = 1L;

	/**
	 * With allowGeneratedIdInsert, ORMLite keeps an id that is already set on insert and generates
	 * one only when it is unset.
	 */
	@DatabaseField(columnName = "CD_FILIAL", allowGeneratedIdInsert = true, generatedId = true)
	private Long id;

	@DatabaseField(columnName = "DS_RAZAO_SOCIAL")
	private String razaoSocial;

	@DatabaseField(columnName = "DS_NOME_FANTASIA")
	private String nomeFantasia;

	public Filial() {
	}

	@Override
	public Long getId() {
		return this.id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getRazaoSocial() {
		return razaoSocial;
	}

	public void setRazaoSocial(String razaoSocial) {
		this.razaoSocial = razaoSocial;
	}

	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}
}
