/*
 * Logs the user in and out against the server and refreshes back-office preferences, keeping the
 * local Configuracao, Usuario and PreferenciaRetaguarda records and a small settings file in step.
 * Each get* method posts asynchronously through RestClient. Its anonymous handler uses the shared
 * progressDialog field, parses "response.entity" on success and saves through the BO classes, and
 * reports errors with Funcoes.showMensagem. Login saves credentials and the logged-in flag, opens
 * MainActivity, then writes the settings file with true. Logout writes the file with false and
 * clears the flag. The context must be an Activity for the dialog and finish casts to work.
 */
package br.inf.intelidata.unicloudsmart.sync;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.WindowManager;

import br.inf.intelidata.unicloud.app.MainActivity;
import br.inf.intelidata.unicloud.app.exceptions.UniCloudException;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloud.app.utils.NullSafe;
import br.inf.intelidata.unicloudsmart.bo.configuracao.ConfiguracaoBO;
import br.inf.intelidata.unicloudsmart.bo.configuracao.PreferenciaRetaguardaBO;
import br.inf.intelidata.unicloudsmart.bo.configuracao.UsuarioBO;
import br.inf.intelidata.unicloudsmart.dao.DatabaseAdapter;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.configuracao.Configuracao;
import br.inf.intelidata.unicloudsmart.model.configuracao.PreferenciaRetaguarda;
import br.inf.intelidata.unicloudsmart.model.configuracao.Usuario;
import br.inf.intelidata.unicloudsmart.sync.app.JSONUtil;
import br.inf.intelidata.unicloudsmart.sync.app.RestClient;
import br.inf.intelidata.unicloudsmart.view.configuracao.ConfiguracaoView;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginSincronia {

	private Context context;
	/**
	 * Shared by every request started from this instance; created on first use and reused
	 * afterwards.
	 */
	private ProgressDialog progressDialog;

	public LoginSincronia(Context context) {
		this.context = context;
	}

	/**
	 * Only the credentials go to postLogin; on success they are stored as typed, together with the
	 * user data the server returns.
	 */
	public void getLogin(final String login, final String senha)
			throws Exception {

		RestClient.postLogin(context, "/mobile/autenticacao/read",
				login, senha, null, new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						getProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							JSONObject res = response.getJSONObject("response");
							JSONObject jObject = new JSONObject(res
									.getString("entity"));
							Usuario user = JSONUtil.getObject(
									jObject, Usuario.class);
							// Order matters: configuracaoLogin saves the login before the next
							// activity opens, and montarArquivoDeConfiguracao then reads that
							// saved configuration, so the file holds the new login and user name.
							// If saving throws, neither the activity nor the file step runs.
							configuracaoLogin(user, login, senha);
							abrirProximaActivity();
							montarArquivoDeConfiguracao(Boolean.TRUE);
						} catch (Exception e) {
							Funcoes.showMensagem(context, e);
							e.printStackTrace();
						} finally {
							dismissDialog();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						try {
							// A null error body means no server reply; its message is wrapped so
							// the catch below shows it with the settings hint.
							if (errorResponse == null) {
								throw new JSONException(
										throwable.getMessage()
												+ " \n\n"
												+ "Verifique as informações do servidor em configurações !");
							}
							JSONObject response = errorResponse
									.getJSONObject("response");
							Funcoes.showMensagem(getContext(),
									response.getString("entity"));

						} catch (Exception e) {
							Funcoes.showMensagem(getContext(), e);
							e.printStackTrace();
						} finally {
							dismissDialog();
						}
					}

				});
	}

	/**
	 * The password sent is the one stored at login, read from the latest configuration record; the
	 * request uses a 30 000 ms timeout.
	 */
	public void getLogout() throws Exception {

		JSONObject jsonParams = new JSONObject();
		jsonParams.put("senha", getConfiguracao().getSenha());
		RestClient.post(context, 30 * 1000,
				"/mobile/autenticacao/delete", jsonParams, null,
				new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// Unlike the other requests, no progress dialog is shown here; onStart
						// only dismisses one that may still be open.
						dismissDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Local logout only happens when this was started from ConfiguracaoView;
						// from any other screen a message is shown and nothing stored changes.
						if (getContext() instanceof ConfiguracaoView) {
							try {
								// The file is written with false before the flag is saved; an
								// exception here skips the save and the screen close and is shown
								// instead.
								montarArquivoDeConfiguracao(Boolean.FALSE);
								Configuracao configuracao = getConfiguracao();
								configuracao.setLogado(Boolean.FALSE);
							
								new ConfiguracaoBO(getContext())
										.CRUD(configuracao);
								((ConfiguracaoView) getContext())
										.setCloseApp(Boolean.TRUE);
								((ConfiguracaoView) getContext()).finish();

							} catch (Exception e) {
								Funcoes.showMensagem(context, e);
								e.printStackTrace();
							}
						} else {
							Funcoes.showMensagem(getContext(),
									"Essa opção deve ser acessada pela tela de configuração");
						}
						dismissDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						try {
							if (errorResponse == null) {
								throw new JSONException(
										throwable.getMessage()
												+ " \n\n"
												+ "Verifique as informações do servidor em configurações !");
							}
							JSONObject response = errorResponse
									.getJSONObject("response");
							Funcoes.showMensagem(getContext(),
									response.getString("entity"));

						} catch (Exception e) {
							Funcoes.showMensagem(getContext(), e);
							e.printStackTrace();
						} finally {
							dismissDialog();
						}
					}

				});
	}

	/**
	 * No parameters are posted; the reply carries the user together with the preference map.
	 */
	public void getPreferenciasAtualizacao() throws Exception {

		RestClient.post(context, "/mobile/preferencia/list", null,
				null, new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						getProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {

							JSONObject res = response.getJSONObject("response");
							JSONObject jObject = new JSONObject(res
									.getString("entity"));
							Usuario user = JSONUtil.getObject(
									jObject, Usuario.class);
							Configuracao configuracao = getConfiguracao();
							PreferenciaRetaguarda preferencia = getPreferenciaRetaguarda();
							// When the entity maps to no user, nothing is saved and the stored
							// records stay as they were.
							if (user != null) {
								preferencia = montarPreferencias(preferencia,
										user.getPreferencias());
								configuracao.setNomeUsuario(user.getNome());
								new ConfiguracaoBO(getContext()).CRUD(configuracao,
										Transacao.ALTERAR);
								new UsuarioBO(getContext())
										.CRUD(atualizaUsuario(user),
												Transacao.ALTERAR);
								new PreferenciaRetaguardaBO(getContext()).CRUD(
										preferencia, Transacao.ALTERAR);
							}

						} catch (Exception e) {
							Funcoes.showMensagem(context, e);
							e.printStackTrace();
						} finally {
							dismissDialog();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						try {
							if (errorResponse == null) {
								throw new JSONException(
										throwable.getMessage()
												+ " \n\n"
												+ "Verifique as informações do servidor em configurações !");
							}
							JSONObject response = errorResponse
									.getJSONObject("response");
							Funcoes.showMensagem(getContext(),
									response.getString("entity"));

						} catch (Exception e) {
							Funcoes.showMensagem(getContext(), e);
							e.printStackTrace();
						} finally {
							dismissDialog();
						}
					}

				});
	}

	/**
	 * Reads the most recent stored record on every call rather than caching it, so each caller
	 * sees the last saved state.
	 */
	public Configuracao getConfiguracao() throws UniCloudException {
		return new ConfiguracaoBO(getContext()).findLast();
	}

	/**
	 * Never returns null: when no record is stored yet, an empty PreferenciaRetaguarda is returned
	 * for the caller to fill and save.
	 */
	public PreferenciaRetaguarda getPreferenciaRetaguarda()
			throws UniCloudException {
		PreferenciaRetaguarda pr = new PreferenciaRetaguardaBO(getContext())
				.findLast();
		if (pr == null) {
			pr = new PreferenciaRetaguarda();
		}
		return pr;
	}

	/**
	 * Reuses the single latest stored user, or a new one, and copies the server's fields onto it.
	 * The server id becomes idRepresentada, so repeated logins update one row.
	 */
	public Usuario atualizaUsuario(Usuario user) throws UniCloudException {

		Usuario usuario = new UsuarioBO(getContext()).findLast();
		if (usuario == null) {
			usuario = new Usuario();
		}
		usuario.setIdRepresentada(user.getId());
		usuario.setCodigoRepresentada(user.getCodigoRepresentada());
		usuario.setPercentualDesconto(user.getPercentualDesconto());
		usuario.setAdministrador(user.isAdministrador());
		usuario.setSupervisor(user.isSupervisor());
		usuario.setNome(user.getNome());
		usuario.setLocalTrabalho(user.getLocalTrabalho());
		return usuario;
	}

	/**
	 * Login, password and the logged-in flag are saved even if user is null; in that case the
	 * preferences are saved unchanged and no user record is written.
	 */
	protected void configuracaoLogin(Usuario user, String login, String senha)
			throws Exception {
		Configuracao configuracao = getConfiguracao();
		PreferenciaRetaguarda preferencia = getPreferenciaRetaguarda();
		if (user != null) {
			preferencia = montarPreferencias(preferencia,
					user.getPreferencias());
			configuracao.setNomeUsuario(user.getNome());
			new UsuarioBO(getContext()).CRUD(atualizaUsuario(user),
					Transacao.ALTERAR);
		}
		configuracao.setLogin(login);
		configuracao.setSenha(senha);
		configuracao.setLogado(Boolean.TRUE);
		new ConfiguracaoBO(getContext()).CRUD(configuracao, Transacao.ALTERAR);
		new PreferenciaRetaguardaBO(getContext()).CRUD(preferencia,
				Transacao.ALTERAR);
	}

	/**
	 * A null or empty map leaves every flag as stored. Otherwise each key is read as Boolean and
	 * passed through NullSafe.booleano with false, so for example a map holding only
	 * PRECO_POR_FILIAL=true sets that flag and passes the five missing keys as null. A non-Boolean
	 * value under any key throws ClassCastException.
	 */
	private PreferenciaRetaguarda montarPreferencias(
			PreferenciaRetaguarda preferencia,
			HashMap<String, Object> preferencias) {
		if (preferencias != null && !preferencias.isEmpty()) {
			preferencia.setPrecoPorFilial(NullSafe.booleano(
					(Boolean) preferencias.get("PRECO_POR_FILIAL"), false));

			preferencia
					.setPromocaoDiaSemana(NullSafe
							.booleano(
									(Boolean) preferencias
											.get("PROMOCAO_POR_DIAS_SEMANA"),
									false));

			preferencia
					.setPermiteAlterarPreco(NullSafe
							.booleano(
									(Boolean) preferencias
											.get("PERMITE_ALTERAR_PRECO"),
									false));
			preferencia
					.setVisualizarInfProdutoNota(NullSafe
							.booleano(
									(Boolean) preferencias
											.get("VISUALIZAR_INFORMACAOADICIONALPRODUTO_NOTAFISCAL"),
									false));

			preferencia
					.setComportamentoEstoqueNegativo(NullSafe
							.booleano(
									(Boolean) preferencias
											.get("COMPORTAMENTO_ESTOQUE_NEGATIVO"),
									false));

			preferencia
					.setPermiteVenderProdutoInativo(NullSafe
							.booleano(
									(Boolean) preferencias
											.get("PERMITE_VENDA_PRODUTO_SERVICO_INATIVO"),
									false));

		}

		return preferencia;
	}

	/**
	 * CLEAR_TOP is set on the MainActivity intent, and the current screen is then finished; if the
	 * context is not an Activity, the cast error is caught and its message shown.
	 */
	public void abrirProximaActivity() {
		Intent intent = new Intent(getContext(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getContext().startActivity(intent);

		try {
			((Activity) getContext()).finish();
		} catch (Throwable e) {
			Funcoes.showMensagem(getContext(), e.getMessage());
			e.printStackTrace();
		}
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Creates a non-cancelable, indeterminate dialog once and re-shows it on later requests. Both
	 * steps are skipped while the Activity is finishing, so no dialog is attached to a closing
	 * window.
	 */
	public void getProgressDialog() {

		if (progressDialog == null && !((Activity) this.context).isFinishing()) {
			progressDialog = ProgressDialog.show(getContext(), "Aguarde",
					"Sincronizando...", true);
			progressDialog.setCancelable(false);
		} else if (progressDialog != null
				&& !((Activity) this.context).isFinishing()) {
			progressDialog.show();
		}

		if (progressDialog != null) {
			doKeepDialog(progressDialog);
		}

	}

	/**
	 * Safe to call more than once, since every callback path reaches it; it only dismisses a
	 * dialog that exists and is showing.
	 */
	public void dismissDialog() {

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Matches on the name without ".db" and skips journal entries. For example, "vendas.db"
	 * becomes "vendas" and matches dbname "vendas". The adapter's connection is closed before the
	 * file is deleted.
	 */
	public void clearDataBase(String dbname) {

		String[] dataBasesOnFolder = getContext().databaseList();

		for (String dataBaseFile : dataBasesOnFolder) {

			if (dataBaseFile.endsWith("journal")) {
				continue;
			}

			String dataBaseName = Funcoes.limpaSufixoString(dataBaseFile, ".db");

			if (dataBaseName.compareTo(dbname) == 0) {
				DatabaseAdapter.getInstance().close(dataBaseName);
				getContext().deleteDatabase(dataBaseFile);
			}
		}
	}

	/**
	 * Same loop as clearDataBase but with no name filter: each non-journal database is closed,
	 * logged with its path and deleted.
	 */
	public void clearAllDataBases() {

		String[] dataBasesOnFolder = getContext().databaseList();

		for (String dataBaseFile : dataBasesOnFolder) {

			if (dataBaseFile.endsWith("journal")) {
				continue;
			}

			String dataBaseName = Funcoes.limpaSufixoString(dataBaseFile, ".db");
			File file = getContext().getDatabasePath(dataBaseFile);

			Log.i("RepresentadaBO", "Delete DataBase: " + dataBaseName);
			Log.i("RepresentadaBO", "Path: " + file.getAbsolutePath());

			DatabaseAdapter.getInstance().close(dataBaseName);

			getContext().deleteDatabase(dataBaseFile);
		}

	}

	public void montarArquivoDeConfiguracao(Boolean isLogado)
			throws UniCloudException {

		Configuracao configuracao = getConfiguracao();
		StringBuffer dados = new StringBuffer();
		dados.append(configuracao.getIp()).append(";");
		dados.append(configuracao.getNomeUsuario()).append(";");
		dados.append(configuracao.getLogin()).append(";");
		dados.append(isLogado).append(";");

		Funcoes.gravarArquivo(getContext(), dados.toString());
	}

	/**
	 * Copies the dialog window's current attributes and sets width and height to WRAP_CONTENT, so
	 * the dialog sizes to its content.
	 */
	private static void doKeepDialog(Dialog dialog) {
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);
	}

}
