package br.inf.intelidata.unicloudsmart.model.cliente;

import br.inf.intelidata.unicloud.app.AbstractModel;
import br.inf.intelidata.unicloud.app.utils.NullSafe;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Contact row referenced by Cliente.contato. It is inserted automatically when a new Cliente is
 * created carrying it.
 */
@DatabaseTable(tableName = "CLIENTE_CONTATO")
public class ClienteContato extends AbstractModel<Long> {
	
	private static final long serialVersionUID = 1L;

	/**
	 * allowGeneratedIdInsert keeps an id that was set before create. Only a null id is generated.
	 */
	@DatabaseField(columnName="CD_CLIENTECONTATO", generatedId=true, allowGeneratedIdInsert = true )
	private Long id;	
	
	/**
	 * The empty-string default applies to the column only when ORMLite creates the table.
	 */
	@DatabaseField(columnName="DS_TELEFONE", defaultValue = "")
	private String telefone;
	
	@DatabaseField(columnName="DS_EMAIL", defaultValue = "")
	private String email;
	
	@DatabaseField(columnName="DS_CELULAR", defaultValue = "")
	private String celular;
	
	@DatabaseField(columnName="DS_FAX", defaultValue = "")
	private String fax;	
	
	@Override
	public Long getId() {
		return id;
	}
	
	@Override
	public void setId(Long id) {
		this.id = id;
	}
	
	/**
	 * @return the telefone
	 */
	public String getTelefone() {
		return NullSafe.string(telefone);
	}
	/**
	 * @param telefone the telefone to set
	 */
	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}
	/**
	 * @return the email
	 */
	public String getEmail() {
		return NullSafe.string(email);
	}
	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * @return the celular
	 */
	public String getCelular() {
		return NullSafe.string(celular);
	}
	/**
	 * @param celular the celular to set
	 */
	public void setCelular(String celular) {
		this.celular = celular;
	}
	/**
	 * @return the fax
	 */
	public String getFax() {
		return NullSafe.string( fax );
	}
	/**
	 * @param fax the fax to set
	 */
	public void setFax(String fax) {
		this.fax = fax;
	}
}
