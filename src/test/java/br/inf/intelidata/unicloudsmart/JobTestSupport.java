package br.inf.intelidata.unicloudsmart;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.actionbarsherlock.view.ActionMode;

import br.inf.intelidata.unicloud.app.LoginActivity;
import br.inf.intelidata.unicloud.app.MainActivity;
import br.inf.intelidata.unicloudsmart.dao.DatabaseAdapter;
import br.inf.intelidata.unicloudsmart.sync.app.RestClient;
import br.inf.intelidata.unicloudsmart.view.comunicacao.ComunicacaoFragment;
import br.inf.intelidata.unicloudsmart.view.configuracao.ConfiguracaoView;
import r2d2rest.R2d2RestServer;

/**
 * What the job tests share: the stand-in back-end started in-process, the app started from its
 * launcher as a user would, and waiting for the answers loopj posts to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestSupport {

	protected static R2d2RestServer servidor;

	/**
	 * Each test gets a new application and data folder (on a device whose external storage is
	 * mounted), and a stand-in back-end with a fresh store; the app's process-wide database
	 * registry must follow.
	 */
	@Before
	public void iniciarServidor() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		esquecerBancos();
		servidor = R2d2RestServer.start();
	}

	@After
	public void pararServidor() throws Exception {
		servidor.stop();
		esquecerBancos();
	}

	private static void esquecerBancos() throws Exception {
		for (String nome : new String[] { "instance", "context" }) {
			Field campo = DatabaseAdapter.class.getDeclaredField(nome);
			campo.setAccessible(true);
			campo.set(null, null);
		}
	}

	protected static <T extends Activity> T iniciar(Class<T> classe) {
		return Robolectric.buildActivity(classe).setup().get();
	}

	/**
	 * Builds the activity that {@code origem} last started, from the intent it started it with,
	 * passed through a Parcel as Android does (the extras arrive as copies).
	 */
	protected static <T extends Activity> T proxima(Activity origem) throws Exception {
		return JobTestSupport.<T>controle(origem).get();
	}

	/** As proxima, but gives the activity's controller, e.g. to recreate it as a rotation does. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> ActivityController<T> controle(Activity origem) throws Exception {
		Intent intent = shadowOf(origem).getNextStartedActivity();
		assertNotNull("nenhuma tela foi aberta", intent);
		Parcel parcela = Parcel.obtain();
		intent.writeToParcel(parcela, 0);
		parcela.setDataPosition(0);
		Intent entregue = Intent.CREATOR.createFromParcel(parcela);
		parcela.recycle();
		Class<T> classe = (Class<T>) Class.forName(entregue.getComponent().getClassName());
		return Robolectric.buildActivity(classe, entregue).setup();
	}

	protected static void esperar(Callable<Boolean> condicao) throws Exception {
		long fim = System.currentTimeMillis() + 60000;
		while (!condicao.call()) {
			assertTrue("tempo esgotado", System.currentTimeMillis() < fim);
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Waits until no REST call is queued or running and the main looper has nothing left to do. */
	protected static void esperarRede() throws Exception {
		final ThreadPoolExecutor rede = RestClient.getMyThreadPoolExecutor();
		final int[] quieto = { 0 };
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				boolean parado = rede.getActiveCount() == 0 && rede.getQueue().isEmpty()
						&& shadowOf(Looper.getMainLooper()).isIdle();
				quieto[0] = parado ? quieto[0] + 1 : 0;
				return quieto[0] >= 10;
			}
		});
	}

	/** Home → Comunicação. */
	protected static ComunicacaoFragment comunicacao(MainActivity home) throws Exception {
		clicar(home, R.id.botao_comunicacao);
		return proxima(home);
	}

	/** Presses a button of Comunicação, answers "Sim" and waits for the server's answers to be handled. */
	protected static void acionar(ComunicacaoFragment comunicacao, int botao) throws Exception {
		comunicacao.onClickButtons(comunicacao.findViewById(botao));
		ShadowLooper.idleMainLooper();
		responder(DialogInterface.BUTTON_POSITIVE);
		esperarRede();
	}

	/** Logs in and imports everything from the stand-in back-end; returns the home screen. */
	protected static MainActivity entrarEImportar(String usuario, String senha) throws Exception {
		MainActivity home = entrar(usuario, senha);
		acionar(comunicacao(home), R.id.bt_import_all);
		return home;
	}

	/** Logs in as joao and imports everything from the stand-in back-end; returns Comunicação. */
	protected static ComunicacaoFragment entrarEImportarTudo() throws Exception {
		ComunicacaoFragment comunicacao = comunicacao(entrar("joao", "123"));
		acionar(comunicacao, R.id.bt_import_all);
		return comunicacao;
	}

	protected static Dialog ultimoDialogo() {
		return ShadowDialog.getLatestDialog();
	}

	/** Text of the last dialog shown, or null. */
	protected static String ultimaMensagem() {
		Dialog dialogo = ultimoDialogo();
		if (dialogo instanceof AlertDialog) {
			return String.valueOf(shadowOf((AlertDialog) dialogo).getMessage());
		}
		return null;
	}

	/**
	 * Waits for a message dialog that is showing and whose text holds {@code trecho}; returns its
	 * text. Wait dialogs (ProgressDialog, some built on their own thread) are passed over.
	 */
	protected static String esperarMensagem(final String trecho) throws Exception {
		final String[] achado = new String[1];
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				for (Dialog dialogo : ShadowDialog.getShownDialogs()) {
					if (dialogo instanceof AlertDialog && !(dialogo instanceof ProgressDialog) && dialogo.isShowing()) {
						CharSequence texto = shadowOf((AlertDialog) dialogo).getMessage();
						if (texto != null && texto.toString().contains(trecho)) {
							achado[0] = texto.toString();
							return true;
						}
					}
				}
				return false;
			}
		});
		return achado[0];
	}

	protected static void responder(int botao) {
		((AlertDialog) ultimoDialogo()).getButton(botao).performClick();
		ShadowLooper.idleMainLooper();
	}

	protected static void digitar(Activity tela, int id, String texto) {
		((EditText) tela.findViewById(id)).setText(texto);
	}

	protected static void clicar(Activity tela, int id) {
		tela.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** A private field of {@code dono}, declared in its own class. */
	protected static Object campoPrivado(Object dono, String nome) throws Exception {
		Field campo = dono.getClass().getDeclaredField(nome);
		campo.setAccessible(true);
		return campo.get(dono);
	}

	/**
	 * Long-presses row {@code posicao} of list {@code lista} on a screen or page, then picks
	 * {@code acao} in the ActionBarSherlock action mode that opens, through the mode's own item.
	 */
	protected static void acaoNaLista(Object dono, int lista, int posicao, int acao) throws Exception {
		View raiz = dono instanceof Activity ? ((Activity) dono).getWindow().getDecorView()
				: ((android.support.v4.app.Fragment) dono).getView();
		ListView lv = (ListView) raiz.findViewById(lista);
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, posicao, posicao);
		ShadowLooper.idleMainLooper();
		ActionMode modo = (ActionMode) campoPrivado(dono, "mActionMode");
		assertNotNull("sem action mode", modo);
		Object nativo = campoPrivado(modo.getMenu().findItem(acao), "mNativeItem");
		Method invoke = nativo.getClass().getMethod("invoke");
		invoke.setAccessible(true);
		assertTrue((Boolean) invoke.invoke(nativo));
		ShadowLooper.idleMainLooper();
	}

	/** Configuração → server IP on this machine, saved; leaves the login screen current. */
	protected static LoginActivity configurarServidor() throws Exception {
		LoginActivity login = iniciar(LoginActivity.class);
		shadowOf(login).clickMenuItem(R.id.action_configucarao);
		ConfiguracaoView configuracao = proxima(login);
		digitar(configuracao, R.id.et_endereco_ip, "127.0.0.1");
		shadowOf(configuracao).clickMenuItem(R.id.action_configuracao_salvar);
		return login;
	}

	/** Configures the server and logs in from the login screen; returns the home screen. */
	protected static MainActivity entrar(String usuario, String senha) throws Exception {
		final LoginActivity login = configurarServidor();
		digitar(login, R.id.et_login, usuario);
		digitar(login, R.id.et_password, senha);
		clicar(login, R.id.bt_login);
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		return proxima(login);
	}

	/** What the screen shows: title, then each visible text, field and button. */
	protected static String descrever(Activity tela) {
		StringBuilder texto = new StringBuilder("[" + tela.getTitle() + "]\n");
		descrever(tela.getWindow().getDecorView(), texto);
		return texto.toString();
	}

	private static void descrever(View view, StringBuilder texto) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof Button) {
			texto.append("  (" + ((Button) view).getText() + ")\n");
		} else if (view instanceof EditText) {
			EditText campo = (EditText) view;
			texto.append("  " + campo.getHint() + ": [" + campo.getText() + "]\n");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texto.append("  " + ((TextView) view).getText() + "\n");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				descrever(((ViewGroup) view).getChildAt(i), texto);
			}
		}
	}
}
