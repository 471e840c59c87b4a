/*
 * ORMLite entity for table REPRESENTADA: the generated key, a name and a CNPJ, with plain getters
 * and setters.
 */
package br.inf.intelidata.unicloudsmart.model.configuracao;

import br.inf.intelidata.unicloud.app.AbstractModel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A represented company. Its CNPJ, without punctuation, names its local database.
 */
@DatabaseTable(tableName = "REPRESENTADA")
public class Representada extends AbstractModel<Long> {

	private static final long serialVersionUID = 1L;

	@DatabaseField(columnName = "CD_REPRESENTADA", allowGeneratedIdInsert = true, generatedId = true)
	private Long id;

	@DatabaseField(columnName = "DS_NOME")
	private String nome;

	/**
	 * Stored as text, so leading zeros and any punctuation stay exactly as set; nothing here
	 * formats or checks the value.
	 */
	@DatabaseField(columnName = "NR_CNPJ")
	private String cnpj;

	/**
	 * ORMLite needs this constructor to create objects from query results.
	 */
	public Representada() {
	}

	@Override
	public Long getId() {
		return this.id;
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

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}
}
