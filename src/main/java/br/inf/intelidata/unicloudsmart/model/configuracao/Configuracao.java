/*
 * ORMLite entity for table CONFIGURACAO with six columns: the generated key, the server IP, the
 * user's display name, the login, the password and a logged-in flag. ORMLite builds rows through
 * the no-argument constructor and fills the annotated fields directly.
 */
package br.inf.intelidata.unicloudsmart.model.configuracao;

import br.inf.intelidata.unicloud.app.AbstractModel;
import br.inf.intelidata.unicloud.app.utils.NullSafe;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Connection and login state: server IP, login, password, the user's display name and whether a
 * login is active.
 */
@DatabaseTable(tableName = "CONFIGURACAO")
public class Configuracao extends AbstractModel<Long> {

	private static final long serialVersionUID = 1L;

	/**
	 * generatedId lets the database assign the key on insert. allowGeneratedIdInsert lets an
	 * insert keep a key that is already set instead.
	 */
	@DatabaseField(columnName = "CD_CONFIGURACAO", allowGeneratedIdInsert = true, generatedId = true)
	private Long id;

	@DatabaseField(columnName = "DS_IP")
	private String ip;

	@DatabaseField(columnName = "DS_NOME_USUARIO")
	private String nomeUsuario;

	@DatabaseField(columnName = "DS_LOGIN")
	private String login;

	@DatabaseField(columnName = "DS_SENHA")
	private String senha;

	/**
	 * Primitive boolean, so an object saved without setting it stores false.
	 */
	@DatabaseField(columnName = "ID_LOGADO")
	private boolean logado;

	public Configuracao() {
	}

	@Override
	public Long getId() {
		return this.id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * Never null: callers upper-case it without a check.
	 */
	public String getNomeUsuario() {
		return NullSafe.string(nomeUsuario);
	}

	public void setNomeUsuario(String nomeUsuario) {
		this.nomeUsuario = nomeUsuario;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public boolean isLogado() {
		return logado;
	}

	public void setLogado(boolean logado) {
		this.logado = logado;
	}
}
