/*
 * Robolectric tests that drive the session screens from start to end: the login screen restoring
 * its state from a conf file on external storage, choosing, creating and deleting representadas
 * whose CNPJ names a separate database, setting the server IP, logging in and out, wiping data
 * behind an admin password, saving preferences, and moving around the home screen. Each test
 * starts activities through helpers inherited from JobTestSupport, such as iniciar, proxima,
 * entrar, clicar, digitar, ultimaMensagem and responder. It then checks the saved business
 * objects, the application's database list or the conf text. The private helpers at the end seed
 * representadas, let the drawer animation settle, fill the admin password dialog, and read or
 * write the conf file.
 */
package br.inf.intelidata.unicloudsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import br.inf.intelidata.unicloud.app.LoginActivity;
import br.inf.intelidata.unicloud.app.MainActivity;
import br.inf.intelidata.unicloud.app.UnimobileApplication;
import br.inf.intelidata.unicloudsmart.bo.configuracao.ConfiguracaoBO;
import br.inf.intelidata.unicloudsmart.bo.configuracao.PreferenciaBO;
import br.inf.intelidata.unicloudsmart.bo.configuracao.PreferenciaRetaguardaBO;
import br.inf.intelidata.unicloudsmart.bo.configuracao.RepresentadaBO;
import br.inf.intelidata.unicloudsmart.bo.configuracao.UsuarioBO;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoOrdenacao;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.configuracao.Configuracao;
import br.inf.intelidata.unicloudsmart.model.configuracao.Preferencia;
import br.inf.intelidata.unicloudsmart.model.configuracao.PreferenciaRetaguarda;
import br.inf.intelidata.unicloudsmart.model.configuracao.Representada;
import br.inf.intelidata.unicloudsmart.model.configuracao.Usuario;
import br.inf.intelidata.unicloudsmart.model.venda.Filial;
import br.inf.intelidata.unicloudsmart.view.cliente.ListaClientesView;
import br.inf.intelidata.unicloudsmart.view.comunicacao.ComunicacaoFragment;
import br.inf.intelidata.unicloudsmart.view.configuracao.ConfiguracaoView;
import br.inf.intelidata.unicloudsmart.view.configuracao.ListaRepresentadasView;
import br.inf.intelidata.unicloudsmart.view.configuracao.PreferenciaView;
import br.inf.intelidata.unicloudsmart.view.configuracao.RepresentadaView;
import br.inf.intelidata.unicloudsmart.view.produto.ListaPautasView;
import br.inf.intelidata.unicloudsmart.view.venda.ListaOrcamentosPaginadoView;
import br.inf.intelidata.unicloudsmart.view.venda.ListaVendasHistoricoView;
import br.inf.intelidata.unicloudsmart.view.venda.ListaVendasPaginadoView;
import br.inf.intelidata.unicloudsmart.view.venda.VendaFragment;

/** Session jobs: open the app, representadas, server IP, log in and out, preferences, home screen. */
public class SessaoJobsTest extends JobTestSupport {

	@Test
	public void j1AbreDiretoNaHomeQuandoJaLogado() throws Exception {
		// Logging in first leaves a saved configuration marked as logged in, so a fresh login
		// screen finishes at once and hands over to the home screen.
		entrar("joao", "123");
		LoginActivity login = iniciar(LoginActivity.class);
		assertTrue(login.isFinishing());
		MainActivity home = proxima(login);
		// The subtitle is "Usuário: " followed by the user's name from the login, here JOAO
		// VENDEDOR.
		assertEquals("Usuário: JOAO VENDEDOR", String.valueOf(home.getActionBar().getSubtitle()));
	}

	@Test
	public void j1RestauraAConfiguracaoDoArquivo() throws Exception {
		// A new database, but the conf file of an earlier login on external storage
		gravarConf("127.0.0.2;JOAO VENDEDOR;joao;true;");
		LoginActivity login = iniciar(LoginActivity.class);
		// The flag in the file is true, so the login screen finishes instead of showing its form.
		assertTrue(login.isFinishing());
		Configuracao configuracao = new ConfiguracaoBO(login).findLast();
		assertEquals("127.0.0.2", configuracao.getIp());
		assertEquals("joao", configuracao.getLogin());
		assertTrue(configuracao.isLogado());
		// Printed only so the home screen can be inspected; nothing here is asserted.
		System.out.println(descrever(proxima(login)));
	}

	@Test
	public void arquivoDeConfiguracaoDeSeisCampos() throws Exception {
		// In the six-field layout the IP stays first, while the name and login move to the fourth
		// and fifth fields; x and y are never checked.
		gravarConf("127.0.0.3;x;y;MARIA SUPERVISORA;maria;true");
		LoginActivity login = iniciar(LoginActivity.class);
		assertTrue(login.isFinishing());
		Configuracao configuracao = new ConfiguracaoBO(login).findLast();
		assertEquals("127.0.0.3", configuracao.getIp());
		assertEquals("MARIA SUPERVISORA", configuracao.getNomeUsuario());
		assertEquals("maria", configuracao.getLogin());
	}

	@Test
	public void regrasDoArquivoDeConfiguracao() throws Exception {
		// Without external storage nothing can be restored
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		iniciar(LoginActivity.class);
		// The removed storage surfaces as this message rather than as a failure of the test.
		assertEquals("Problema ao ler os dados do dispositivo", ultimaMensagem());

		// Logged out in the file: the login form stays, with the server restored
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The same layout as in j1RestauraAConfiguracaoDoArquivo, but with false as the logged-in
		// flag.
		gravarConf("127.0.0.2;JOAO VENDEDOR;joao;false;");
		LoginActivity login = iniciar(LoginActivity.class);
		// With false in the file the form stays open, yet the IP is still copied into the new
		// configuration on the next line.
		assertFalse(login.isFinishing());
		assertEquals("127.0.0.2", new ConfiguracaoBO(login).findLast().getIp());
	}

	@Test
	public void j2EscolheARepresentadaEUsaOBancoDela() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Both are seeded straight through the business object before the login screen starts, so
		// its spinner lists exactly these two.
		novaRepresentada(app, "ALFA", "33.444.555/0001-81");
		novaRepresentada(app, "BETA", "99.888.777/0001-00");
		LoginActivity login = iniciar(LoginActivity.class);
		Spinner spinner = (Spinner) login.findViewById(R.id.sp_representada);
		assertEquals(2, spinner.getCount());
		// Index 1 is BETA, the second one seeded. Idling the main looper lets the selection
		// listener run before the menu is used.
		spinner.setSelection(1);
		ShadowLooper.idleMainLooper();
		System.out.println(descrever(login));

		shadowOf(login).clickMenuItem(R.id.action_configucarao);
		ConfiguracaoView configuracao = proxima(login);
		System.out.println(descrever(configuracao));
		assertEquals("Representada: BETA", texto(configuracao, R.id.tv_configuracao_representada));
		// DBNAME is the CNPJ with its punctuation stripped: 99.888.777/0001-00 becomes
		// 99888777000100.
		assertEquals("99888777000100", UnimobileApplication.getInstance().getPreference("DBNAME", ""));
		digitar(configuracao, R.id.et_endereco_ip, "127.0.0.1");
		shadowOf(configuracao).clickMenuItem(R.id.action_configuracao_salvar);
		// Saving the configuration creates that database, named after the DBNAME value plus ".db".
		assertTrue(Arrays.asList(app.databaseList()).contains("99888777000100.db"));
		assertEquals("127.0.0.1", new ConfiguracaoBO(app).findLast().getIp());

		// Back on the login screen the default database is current again, and the choice is kept.
		LoginActivity outra = iniciar(LoginActivity.class);
		// The default database has no saved configuration of its own, so findLast returns null
		// there.
		assertNull(new ConfiguracaoBO(app).findLast());
		// Index 1 (BETA) is still selected on the new screen.
		assertEquals(1, ((Spinner) outra.findViewById(R.id.sp_representada)).getSelectedItemPosition());
	}

	@Test
	public void j3CadastraEEditaRepresentada() throws Exception {
		LoginActivity login = iniciar(LoginActivity.class);
		shadowOf(login).clickMenuItem(R.id.action_representadas);
		// Kept as a controller, so the list can be resumed when the user comes back to it
		ActivityController<ListaRepresentadasView> tela = Robolectric.buildActivity(ListaRepresentadasView.class,
				shadowOf(login).getNextStartedActivity()).setup();
		ListaRepresentadasView lista = tela.get();
		clicar(lista, R.id.bt_representada_novo);
		RepresentadaView nova = proxima(lista);
		digitar(nova, R.id.et_representada_nome, "ALFA");
		digitar(nova, R.id.et_representada_cnpj, "33444555000181");
		System.out.println(descrever(nova));
		clicar(nova, R.id.bt_representada_ok);
		assertTrue(nova.isFinishing());

		// Pausing and resuming the kept controller repeats the return to the list. The one-second
		// idle lets any posted work finish before the row count is read.
		tela.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		System.out.println(descrever(lista));
		ListView linhas = (ListView) lista.findViewById(R.id.lv_representada);
		assertEquals(1, linhas.getAdapter().getCount());
		shadowOf(linhas).performItemClick(0);
		RepresentadaView edicao = proxima(lista);
		assertEquals("33.444.555/0001-81", texto(edicao, R.id.et_representada_cnpj));
		digitar(edicao, R.id.et_representada_nome, "ALFA LTDA");
		clicar(edicao, R.id.bt_representada_ok);
		// Only one representada exists, so the first one found is the edited record. Its name
		// shows the edit updated that record instead of adding a second one.
		Representada salva = new RepresentadaBO(login).findAll().iterator().next();
		assertEquals("ALFA LTDA", salva.getNome());
	}

	@Test
	public void j3ExcluiARepresentadaEOBancoDela() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		novaRepresentada(app, "ALFA", "33.444.555/0001-81");
		// After this call the representada's database exists, as the next assertion checks, so the
		// deletion below has a file to remove.
		configurarServidor();
		assertTrue(Arrays.asList(app.databaseList()).contains("33444555000181.db"));

		LoginActivity login = iniciar(LoginActivity.class);
		ListaRepresentadasView lista = representadas(login);
		shadowOf((ListView) lista.findViewById(R.id.lv_representada)).performItemClick(0);
		RepresentadaView edicao = proxima(lista);
		// On an existing record the cancel button asks to delete it, as the message checked next
		// shows.
		clicar(edicao, R.id.bt_representada_cancelar);
		assertTrue(ultimaMensagem().startsWith("A Empresa selecionanda será apagada!"));
		// Confirming removes both the record and its CNPJ-named database file.
		responder(DialogInterface.BUTTON_POSITIVE);
		assertTrue(edicao.isFinishing());
		assertTrue(new RepresentadaBO(app).findAll().isEmpty());
		assertFalse(Arrays.asList(app.databaseList()).contains("33444555000181.db"));
	}

	@Test
	public void regrasDaRepresentada() throws Exception {
		LoginActivity login = iniciar(LoginActivity.class);
		ListaRepresentadasView lista = representadas(login);
		clicar(lista, R.id.bt_representada_novo);
		RepresentadaView nova = proxima(lista);
		// Nothing to delete yet
		clicar(nova, R.id.bt_representada_cancelar);
		assertFalse(nova.isFinishing());
		// Validation runs in a fixed order: empty name, then empty CNPJ, then an invalid CNPJ.
		// Each failure shows one message and keeps the screen open.
		clicar(nova, R.id.bt_representada_ok);
		assertEquals("Nome da representada não pode ser vazio", ultimaMensagem());
		digitar(nova, R.id.et_representada_nome, "ALFA");
		clicar(nova, R.id.bt_representada_ok);
		assertEquals("CNPJ não pode ser vazio", ultimaMensagem());
		// The first twelve digits are the same as in the valid CNPJ 33444555000181, but the last
		// two check digits differ, so it is rejected.
		digitar(nova, R.id.et_representada_cnpj, "33444555000100");
		clicar(nova, R.id.bt_representada_ok);
		assertEquals("CNPJ é invalido", ultimaMensagem());
		assertFalse(nova.isFinishing());
		assertTrue(new RepresentadaBO(login).findAll().isEmpty());
	}

	@Test
	public void j4ConfiguraOIpEMostraVersao() throws Exception {
		LoginActivity login = iniciar(LoginActivity.class);
		shadowOf(login).clickMenuItem(R.id.action_configucarao);
		ConfiguracaoView configuracao = proxima(login);
		// The version label is read straight from the screen.
		assertEquals("v.1.0.1", texto(configuracao, R.id.tv_configuracao_version));
		// Saving with an empty IP field is refused, and the screen stays open.
		shadowOf(configuracao).clickMenuItem(R.id.action_configuracao_salvar);
		assertEquals("Ip do servidor não pode ser vazio", ultimaMensagem());
		assertFalse(configuracao.isFinishing());
		digitar(configuracao, R.id.et_endereco_ip, "127.0.0.4");
		shadowOf(configuracao).clickMenuItem(R.id.action_configuracao_salvar);
		assertTrue(configuracao.isFinishing());

		// Reopening the configuration shows the IP just saved.
		shadowOf(login).clickMenuItem(R.id.action_configucarao);
		assertEquals("127.0.0.4", texto(proxima(login), R.id.et_endereco_ip));
		// Preferences open from the login screen too, before any branch is known
		shadowOf(login).clickMenuItem(R.id.action_preferencias);
		assertEquals(PreferenciaView.class, proxima(login).getClass());
	}

	@Test
	public void j5EntraENaHomeMostraOUsuario() throws Exception {
		// entrar returns the home screen once the login has completed.
		MainActivity home = entrar("joao", "123");
		System.out.println(descrever(home));
		assertEquals("Usuário: JOAO VENDEDOR", String.valueOf(home.getActionBar().getSubtitle()));
		Usuario usuario = new UsuarioBO(home).findLast();
		// These fields come from the Usuario that the login saved.
		assertEquals(Long.valueOf(7), usuario.getIdRepresentada());
		// compareTo is used because BigDecimal.equals also compares scale, so 10 and 10.00 would
		// not be equal under it.
		assertEquals(0, new BigDecimal("10").compareTo(usuario.getPercentualDesconto()));
		assertEquals(Long.valueOf(1), usuario.getLocalTrabalho());
		assertFalse(usuario.isAdministrador());
		Configuracao configuracao = new ConfiguracaoBO(home).findLast();
		assertEquals("joao", configuracao.getLogin());
		// The password is kept in the saved configuration along with the login.
		assertEquals("123", configuracao.getSenha());
		assertTrue(configuracao.isLogado());
		// The login also stores the back-office preferences that are checked here.
		PreferenciaRetaguarda retaguarda = new PreferenciaRetaguardaBO(home).findLast();
		assertTrue(retaguarda.isPrecoPorFilial());
		assertTrue(retaguarda.isPermiteAlterarPreco());
		assertFalse(retaguarda.isPromocaoDiaSemana());
		// The conf file is written in the five-field layout that j1RestauraAConfiguracaoDoArquivo
		// reads back, with true as the logged-in flag.
		assertEquals("127.0.0.1;JOAO VENDEDOR;joao;true;", lerConf());
	}

	@Test
	public void regrasDoLogin() throws Exception {
		LoginActivity login = iniciar(LoginActivity.class);
		// With no server IP configured, the login is refused before any request is made.
		clicar(login, R.id.bt_login);
		assertEquals("Antes de logar, por favor configure a conexão com o servidor", ultimaMensagem());

		login = configurarServidor();
		digitar(login, R.id.et_login, "joao");
		digitar(login, R.id.et_password, "errada");
		// Offline nothing is sent
		ShadowConnectivityManager rede = shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Both mobile and Wi-Fi are marked disconnected, so no network is available at all.
		for (int tipo : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			rede.setNetworkInfo(tipo, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, tipo, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		clicar(login, R.id.bt_login);
		// The trailing space is part of the expected message.
		assertEquals("Não possui conexão com a internet ", ultimaMensagem());
		for (int tipo : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			rede.setNetworkInfo(tipo, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, tipo, 0, true, NetworkInfo.State.CONNECTED));
		}
		// With the network back, the wrong password reaches the server. esperarMensagem waits for
		// the reply that comes in the background.
		clicar(login, R.id.bt_login);
		esperarMensagem("Usuário ou senha inválidos");
		assertFalse(login.isFinishing());
		// A failed login leaves the configuration marked as logged out.
		assertFalse(new ConfiguracaoBO(login).findLast().isLogado());

		// Back pressed right after Entrar, before the request starts: no wait dialog, the login goes on
		digitar(login, R.id.et_password, "123");
		// performClick is called directly, and finish follows at once. esperarRede then lets the
		// request complete, and the logged-in flag shows that the login still went through.
		login.findViewById(R.id.bt_login).performClick();
		login.finish();
		esperarRede();
		assertTrue(new ConfiguracaoBO(login).findLast().isLogado());
	}

	@Test
	public void j6SaiEEncerraOApp() throws Exception {
		MainActivity home = entrar("joao", "123");
		shadowOf(home).clickMenuItem(R.id.action_configucarao);
		// Kept as a controller, so the screen can be destroyed as Android would after finish()
		ActivityController<ConfiguracaoView> tela = Robolectric.buildActivity(ConfiguracaoView.class,
				shadowOf(home).getNextStartedActivity()).setup();
		ConfiguracaoView configuracao = tela.get();
		// For a logged-in user, this button first asks for confirmation that unsynchronised data
		// will be lost.
		clicar(configuracao, R.id.bt_configuracao_alterar_usuario);
		assertTrue(ultimaMensagem().startsWith("Todos os pedidos, orçamentos e clientes não sincronizados serão perdidos."));
		responder(DialogInterface.BUTTON_POSITIVE);
		// The logout runs in the background, so the test waits for it before checking that the
		// screen finished.
		esperarRede();
		assertTrue(configuracao.isFinishing());
		assertFalse(new ConfiguracaoBO(home).findLast().isLogado());
		// The conf file is rewritten with false as the logged-in flag.
		assertEquals("127.0.0.1;JOAO VENDEDOR;joao;false;", lerConf());
		// Destroying the finished screen is what leads to the process kill. ShadowProcess only
		// records the kill, so the test JVM keeps running.
		tela.pause().stop().destroy();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void regrasDaSaida() throws Exception {
		LoginActivity login = iniciar(LoginActivity.class);
		shadowOf(login).clickMenuItem(R.id.action_configucarao);
		ConfiguracaoView configuracao = proxima(login);
		clicar(configuracao, R.id.bt_configuracao_alterar_usuario);
		// With no saved configuration, the logout is refused at once without a confirmation.
		assertEquals("Você não está logado", ultimaMensagem());

		// Configured but never logged in
		login = configurarServidor();
		shadowOf(login).clickMenuItem(R.id.action_configucarao);
		configuracao = proxima(login);
		clicar(configuracao, R.id.bt_configuracao_alterar_usuario);
		// Once confirmed, the logout still needs a configured, logged-in session. It falls back to
		// the server message and keeps the screen open.
		responder(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Antes de logar, por favor configure a conexão com o servidor", ultimaMensagem());
		assertFalse(configuracao.isFinishing());
	}

	@Test
	public void j7ZeraARepresentadaAtual() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		novaRepresentada(app, "ALFA", "33.444.555/0001-81");
		ConfiguracaoView configuracao = configuracaoDaHome(entrar("joao", "123"));
		// Clearing the session first names the current representada in its confirmation, then asks
		// for the admin password.
		clicar(configuracao, R.id.bt_configuracao_zerar_sessao);
		assertTrue(ultimaMensagem().contains("REPRESENTADA ATUAL"));
		responder(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Digite a senha para zerar os dados do unimobile", ultimaMensagem());
		// The password is typed in lower case; j8 shows that the upper-case form is rejected.
		senhaAdmin("@unimobileadmin");
		assertTrue(configuracao.isFinishing());
		// Only the current representada's database is deleted; the default unicloud.db remains.
		assertFalse(Arrays.asList(app.databaseList()).contains("33444555000181.db"));
		assertTrue(Arrays.asList(app.databaseList()).contains("unicloud.db"));
		// The conf file survives, now marked as logged out.
		assertEquals("127.0.0.1;JOAO VENDEDOR;joao;false;", lerConf());

		// The next start rebuilds the configuration from the file, logged out
		LoginActivity login = iniciar(LoginActivity.class);
		assertFalse(login.isFinishing());
		// getConfiguracao exposes the configuration that the screen rebuilt from the file.
		assertEquals("127.0.0.1", login.getConfiguracao().getIp());
		assertFalse(login.getConfiguracao().isLogado());
	}

	@Test
	public void j8ZeraTodasAsRepresentadasESenhaErrada() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		novaRepresentada(app, "ALFA", "33.444.555/0001-81");
		ConfiguracaoView configuracao = configuracaoDaHome(entrar("joao", "123"));
		clicar(configuracao, R.id.bt_configuracao_zerar_dispositivo);
		assertTrue(ultimaMensagem().contains("TODAS AS REPRESENTADAS"));
		responder(DialogInterface.BUTTON_POSITIVE);
		// The password check is case-sensitive, so the upper-case form fails and nothing is wiped.
		senhaAdmin("@UNIMOBILEADMIN");
		assertEquals("Senha Incorreta!", ultimaMensagem());
		assertFalse(configuracao.isFinishing());

		// After a wrong password the whole sequence has to be repeated: button, confirmation, then
		// password.
		clicar(configuracao, R.id.bt_configuracao_zerar_dispositivo);
		responder(DialogInterface.BUTTON_POSITIVE);
		senhaAdmin("@unimobileadmin");
		assertTrue(configuracao.isFinishing());
		// Clearing the device removes every database, including the default one.
		assertEquals(0, app.databaseList().length);
	}

	@Test
	public void j9PreferenciasSalvasOrdenamOsClientes() throws Exception {
		// maria works at branch 2
		MainActivity home = entrarEImportar("maria", "456");
		shadowOf(home).clickMenuItem(R.id.action_preferencias);
		PreferenciaView preferencias = proxima(home);
		System.out.println(descrever(preferencias));
		Spinner filial = (Spinner) preferencias.findViewById(R.id.sp_preferencia_filial);
		// The branch spinner is disabled and fixed to the user's own branch, whose
		// getIdRepresentada is 2.
		assertFalse(filial.isEnabled());
		assertEquals(Long.valueOf(2), ((Filial) filial.getSelectedItem()).getIdRepresentada());
		((Spinner) preferencias.findViewById(R.id.sp_tipo_ordenacao)).setSelection(1);
		((Spinner) preferencias.findViewById(R.id.sp_tipo_consulta_cliente)).setSelection(1);
		((CheckBox) preferencias.findViewById(R.id.cb_importacao_forcada_produto)).setChecked(true);
		shadowOf(preferencias).clickMenuItem(R.id.action_configuracao_salvar);
		assertTrue(preferencias.isFinishing());
		Preferencia salva = new PreferenciaBO(home).findLast();
		assertEquals(TipoOrdenacao.DESCRICAO, salva.getTipoOrdenacao());
		assertEquals(SearchItem.RAZAO_SOCIAL, salva.getTipoOrdenacaoConsultaCliente());
		assertTrue(salva.getImportarProdutosForcado());

		clicar(home, R.id.botao_lista_cliente);
		Activity clientes = proxima(home);
		ListView linhas = (ListView) clientes.findViewById(R.id.lv_pontovenda_clientes);
		StringBuilder ordem = new StringBuilder();
		for (int i = 0; i < linhas.getAdapter().getCount(); i++) {
			// Each row is collected by its representada code, separated by a space, so the order
			// can be compared as one string.
			ordem.append(((Cliente) linhas.getAdapter().getItem(i)).getCodigoRepresentada()).append(' ');
		}
		// By razão social (people have none), then name
		assertEquals("104 102 105 101 103 ", ordem.toString());

		// Reopened, the screen shows what was saved
		shadowOf(home).clickMenuItem(R.id.action_preferencias);
		preferencias = proxima(home);
		assertEquals(TipoOrdenacao.DESCRICAO, ((Spinner) preferencias.findViewById(R.id.sp_tipo_ordenacao)).getSelectedItem());
		assertEquals(SearchItem.RAZAO_SOCIAL, ((Spinner) preferencias.findViewById(R.id.sp_tipo_consulta_cliente)).getSelectedItem());
		assertTrue(((CheckBox) preferencias.findViewById(R.id.cb_importacao_forcada_produto)).isChecked());

		// The client lookup of a sale opens with the preferred search field
		clicar(home, R.id.botao_venda);
		Activity venda = proxima(home);
		// button1 inside the sale's client field opens the client lookup.
		venda.findViewById(R.id.le_venda_cliente).findViewById(R.id.button1).performClick();
		Activity pesquisa = proxima(venda);
		// The search is opened from the action bar
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The search item and its spinner sit in the action bar, which lives in the window's decor
		// view and not in the content view.
		View barra = pesquisa.getWindow().getDecorView();
		barra.findViewById(R.id.menu_search).performClick();
		ShadowLooper.idleMainLooper();
		// The search spinner starts on the field saved in the preferences.
		assertEquals(SearchItem.RAZAO_SOCIAL, ((Spinner) barra.findViewById(R.id.sp_search)).getSelectedItem());
	}

	@Test
	public void homeGavetaBotoesEMenu() throws Exception {
		MainActivity home = entrar("joao", "123");
		DrawerLayout gaveta = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		// The home icon toggles the drawer. assentar runs after each toggle, because the slide
		// animation only completes when the looper is driven.
		shadowOf(home).clickMenuItem(android.R.id.home);
		assentar(gaveta);
		assertTrue(gaveta.isDrawerOpen(Gravity.START));
		// While the drawer is open, the action bar title reads "Listas".
		assertEquals("Listas", String.valueOf(home.getActionBar().getTitle()));
		System.out.println(descrever(home));
		// Back closes the open drawer instead of finishing the activity.
		home.onBackPressed();
		assentar(gaveta);
		assertFalse(gaveta.isDrawerOpen(Gravity.START));
		assertFalse(home.isFinishing());
		// Two toggles in a row open the drawer and then close it again.
		shadowOf(home).clickMenuItem(android.R.id.home);
		assentar(gaveta);
		shadowOf(home).clickMenuItem(android.R.id.home);
		assentar(gaveta);
		assertFalse(gaveta.isDrawerOpen(Gravity.START));

		ListView linhas = (ListView) home.findViewById(R.id.left_drawer);
		// Drawer rows 0 to 2 open these lists, in this order.
		Class<?>[] listas = { ListaVendasPaginadoView.class, ListaOrcamentosPaginadoView.class, ListaVendasHistoricoView.class };
		for (int i = 0; i < listas.length; i++) {
			shadowOf(linhas).performItemClick(i);
			assertEquals(listas[i], proxima(home).getClass());
		}
		// The buttons and the screens they open are paired by index.
		int[] botoes = { R.id.botao_lista_cliente, R.id.botao_comunicacao, R.id.botao_venda, R.id.botao_catalogo };
		Class<?>[] telas = { ListaClientesView.class, ComunicacaoFragment.class, VendaFragment.class, ListaPautasView.class };
		for (int i = 0; i < botoes.length; i++) {
			clicar(home, botoes[i]);
			assertEquals(telas[i], proxima(home).getClass());
		}
		shadowOf(home).clickMenuItem(R.id.action_configucarao);
		assertEquals(ConfiguracaoView.class, proxima(home).getClass());
		shadowOf(home).clickMenuItem(R.id.action_preferencias);
		assertEquals(PreferenciaView.class, proxima(home).getClass());
	}

	/**
	 * The representada is saved through CRUD with the CNPJ exactly as given, here the formatted
	 * form.
	 */
	private static void novaRepresentada(Context ctx, String nome, String cnpj) throws Exception {
		Representada representada = new Representada();
		representada.setNome(nome);
		representada.setCnpj(cnpj);
		new RepresentadaBO(ctx).CRUD(representada);
	}

	/** Lets the drawer's slide run to its end (Robolectric never draws by itself). */

	private static void assentar(DrawerLayout gaveta) {
		// Advancing the clock runs the animation callbacks. computeScroll is called by hand
		// because nothing draws, and the final idle runs whatever that step posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		gaveta.computeScroll();
		ShadowLooper.idleMainLooper();
	}

	private static ConfiguracaoView configuracaoDaHome(MainActivity home) throws Exception {
		// Opens the configuration screen from the home menu and returns the activity it started.
		shadowOf(home).clickMenuItem(R.id.action_configucarao);
		return proxima(home);
	}

	/** Types into the admin password dialog and presses "Ok". */

	private static void senhaAdmin(String senha) {
		// ultimoDialogo is cast to AlertDialog so its window, and so its input field, can be
		// reached.
		AlertDialog dialogo = (AlertDialog) ultimoDialogo();
		// The password field is found by searching the dialog's views, so no view id is needed.
		campo(dialogo.getWindow().getDecorView()).setText(senha);
		responder(DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * Depth-first search: the view itself if it is an EditText, otherwise the first EditText among
	 * its children in order. It returns null when there is none.
	 */
	private static EditText campo(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText campo = campo(((ViewGroup) view).getChildAt(i));
				if (campo != null) {
					return campo;
				}
			}
		}
		return null;
	}

	private static ListaRepresentadasView representadas(LoginActivity login) throws Exception {
		// Opens the representadas list from the login menu and returns the activity it started.
		shadowOf(login).clickMenuItem(R.id.action_representadas);
		return proxima(login);
	}

	private static String texto(Activity tela, int id) {
		// EditText extends TextView, so this also reads input fields such as et_endereco_ip.
		return ((TextView) tela.findViewById(id)).getText().toString();
	}

	/** Robolectric starts with the external storage removed; the conf file needs it mounted. */
	private static File conf() {
		// A new File is built on each call, so the location follows the current external storage
		// directory.
		return new File(Environment.getExternalStorageDirectory(), "unimobile/unimobile.conf");
	}

	private static String lerConf() throws Exception {
		// Reads the whole file as UTF-8, the same charset gravarConf writes with.
		return new String(Files.readAllBytes(conf().toPath()), StandardCharsets.UTF_8);
	}

	private static void gravarConf(String texto) throws Exception {
		// The unimobile folder is created first; Files.write then creates the file or truncates an
		// existing one.
		conf().getParentFile().mkdirs();
		Files.write(conf().toPath(), texto.getBytes(StandardCharsets.UTF_8));
	}
}
