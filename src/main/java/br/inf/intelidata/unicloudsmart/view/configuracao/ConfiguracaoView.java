/*
 * Screen for editing the server connection address and for three account actions: changing the
 * user (logout), clearing the current representada's data, or clearing all data. onCreate loads
 * the last saved Configuracao, binds the widgets, then fills the IP field, version label and
 * representada name. Saving copies the IP field back into that same object and stores it as an
 * update. The configuracao field is shared by the form, the logout check and the reset flow.
 * getConfiguracao loads it lazily if the first load failed. A successful reset sets closeApp
 * before finish so that onDestroy terminates the app.
 */
package br.inf.intelidata.unicloudsmart.view.configuracao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.inf.intelidata.unicloud.app.BaseActivity;
import br.inf.intelidata.unicloud.app.UnimobileApplication;
import br.inf.intelidata.unicloud.app.exceptions.UniCloudException;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloud.app.utils.UIHelper;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.configuracao.ConfiguracaoBO;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.configuracao.Configuracao;
import br.inf.intelidata.unicloudsmart.sync.LoginSincronia;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.j256.ormlite.android.apptools.OpenHelperManager;

public class ConfiguracaoView extends BaseActivity {
	
	
	private EditText etEnderecoIP;
	private TextView tvVersion;
	private TextView tvRepresentada;
	private ConfiguracaoBO configurcaoBO;
	private Configuracao configuracao;
	/**
	 * The text typed in the password dialog must match this exactly (case-sensitive String.equals)
	 * before any data is cleared.
	 */
	final static String SENHA_ADMIN = "@unimobileadmin";
	/**
	 * Read only in onDestroy, and set only after a data reset completes.
	 */
	private Boolean closeApp = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configuracao);	
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true); 
		
		// If loading fails, the error is shown and configuracao stays null, so setObjeto leaves
		// the IP field empty and the screen still opens.
		try {
			configuracao = getConfiguracaoBO().findLast();
		} catch (UniCloudException e) {
			Funcoes.showMensagem(this, e);
			e.printStackTrace();
		}
		
		// The widgets must be looked up before setObjeto, setVersion and nomeRepresentada write to
		// them.
		initComponents();
		setObjeto(configuracao);
		setVersion();
		nomeRepresentada();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_configuracoes, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.action_configuracao_salvar:

			try {

				// finish runs only when saving succeeds; on an exception the message is shown and
				// the screen stays open with the typed values.
				salvarConfiguracao();
				finish();

			} catch (Exception e) {
				Funcoes.showMensagem(this, e);
				e.printStackTrace();
			}

			break;
		case android.R.id.home:
			onBackPressed();
			break;

		default:
			return super.onOptionsItemSelected(item);

		}
		return true;
	}

	private void salvarConfiguracao() throws Exception {
		getConfiguracaoBO().CRUD(getObjeto(), Transacao.ALTERAR);
	}

	/**
	 * Reuses the loaded Configuracao so the update keeps its other fields, and builds a new one
	 * only when nothing was loaded. In both cases only the IP is taken from the form.
	 */
	public Configuracao getObjeto() {

		if (configuracao == null) {
			configuracao = new Configuracao();
		}

		configuracao.setIp(etEnderecoIP.getText().toString());

		return configuracao;
	}

	private void setObjeto(Configuracao configuracao) {

		if (configuracao != null) {

			etEnderecoIP.setText(configuracao.getIp());
			
		}
	}

	public ConfiguracaoBO getConfiguracaoBO() {
		if (configurcaoBO == null) {
			configurcaoBO = new ConfiguracaoBO(this);
		}
		return configurcaoBO;
	}

	public void initComponents() {
		etEnderecoIP = (EditText) findViewById(R.id.et_endereco_ip);
		tvVersion = (TextView) findViewById(R.id.tv_configuracao_version);
		tvRepresentada = (TextView) findViewById(R.id.tv_configuracao_representada);
	}

	// Botoes
	public void onClickButtons(View view) {

		switch (view.getId()) {

		case R.id.bt_configuracao_alterar_usuario:

			// Checks the field directly, so a failed load in onCreate shows the not-logged-in
			// message without retrying.
			if (configuracao == null) {
				Funcoes.showMensagem(getContext(), "Você não está logado");

			} else {
				Funcoes.showOptionMensagem(
						getContext(),
						"Todos os pedidos, orçamentos e clientes não sincronizados serão perdidos.\n\nUma nova sincronização deverá ser feita após o novo login.\n\nDeseja continuar ? ",
						getDialogInterface());
			}

			break;
			
		case R.id.bt_configuracao_zerar_sessao:
			Funcoes.showOptionMensagem(
					getContext(),
					"Esse procedimento não desloga o dispositivo do servidor.\nE deve ser usado apenas em casos extremos.\n\nTodo os pedidos, orçamentos e clientes não sincronizados da REPRESENTADA ATUAL serão perdidos.\nDeseja continuar ? ",
					getDialogConfimarSenhaAdmin(false));
			break;
			
		case R.id.bt_configuracao_zerar_dispositivo:
			Funcoes.showOptionMensagem(
					getContext(),
					"Esse procedimento não desloga o dispositivo do servidor.\nE deve ser usado apenas em casos extremos.\n\nTodo os pedidos, orçamentos e clientes não sincronizados de TODAS AS REPRESENTADAS serão perdidos.\nDeseja continuar ? ",
					getDialogConfimarSenhaAdmin(true));
			break;

		default:
			break;
		}

	}
	
	public DialogInterface.OnClickListener getDialogInterface() {

		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:

					try {

						// getConfiguracao retries the load if the field is null. When the user is
						// logged in but the device is offline, nothing is done.
						if (getConfiguracao() != null && getConfiguracao().isLogado()) {
							
							if ( Funcoes.isConectado(ConfiguracaoView.this) ) {	
								LoginSincronia loginSincronia = new LoginSincronia(getContext());
								loginSincronia.getLogout();
							}
							
						} else {
							Funcoes.showMensagem(ConfiguracaoView.this, "Antes de logar, por favor configure a conexão com o servidor");
						}

					} catch (Exception e) {
						Funcoes.showMensagem(getContext(), e);
					}

					break;

				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				}
			}

		};

		return dialogClickListener;
	}
	
	public DialogInterface.OnClickListener getDialogConfimarSenhaAdmin(final boolean isTotal) {
		
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				
					case DialogInterface.BUTTON_POSITIVE:
						
						// Built on each click as this dialog's content view, so the OK handler
						// reads the text typed into this instance.
						final EditText input = new EditText(getContext());	
						
						new AlertDialog.Builder(getContext())
								.setTitle("Atenção")
								.setMessage("Digite a senha para zerar os dados do unimobile")
								
								.setView(input)
								
								.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int whichButton)
								{
									if ( input.getText().toString().equals(SENHA_ADMIN) ) {
										
										try {
											
											// The steps run in order: the configuration file is
											// rebuilt, the configuration is marked logged out and
											// persisted, the database or databases are cleared,
											// and the ORMLite helper is released. closeApp is set
											// before finish because onDestroy reads it. Any
											// exception along the way stops the remaining steps
											// and is shown as a message.
											LoginSincronia loginSincronia = new LoginSincronia(getContext());
											loginSincronia.montarArquivoDeConfiguracao(false);
											
											Configuracao config = getConfiguracao();
											config.setLogado(false);
											
											new ConfiguracaoBO(getContext()).CRUD(config);
											
											// Passed to clearDataBase only for the partial reset;
											// a full reset ignores it.
											String dbName = UnimobileApplication.getInstance().getPreference("DBNAME", "");
											
											// isTotal is fixed by the button that opened the
											// dialog: true for zerar_dispositivo, false for
											// zerar_sessao.
											if ( isTotal )
												loginSincronia.clearAllDataBases();
											else  
												loginSincronia.clearDataBase(dbName);
											
											OpenHelperManager.releaseHelper();
											
											setCloseApp(true);
											finish();
												
										} catch ( Exception e ) {
											Funcoes.showMensagem(getContext(), e);
											e.printStackTrace();
										}

									} else {
										
										// A wrong password only shows a message; nothing is
										// changed.
										Funcoes.showMensagem(getContext(), "Senha Incorreta!");
									}
								}
								})

								.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int whichButton)
								{
								}
								})
								.show();
						
						break;
	
					case DialogInterface.BUTTON_NEGATIVE:
						dialog.dismiss();
						break;
				}
			}

		};

		return dialogClickListener;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// closeApp is true only after a completed reset, so leaving this screen then also ends the
		// app through UIHelper.killApp.
		if (closeApp) {
			UIHelper.killApp(true);
		}
		
	}
	
	/**
	 * Unlike onCreate, this creates a fresh ConfiguracaoBO rather than using the cached one. It
	 * returns null when the field is empty and the lookup throws.
	 */
	public Configuracao getConfiguracao() {
		
		if ( configuracao == null ) {
			try {
				configuracao = new ConfiguracaoBO(this).findLast();
			} catch (UniCloudException e) {
				Funcoes.showMensagem(this, e);
				e.printStackTrace();
			}
		}
		
		return configuracao;
	}

	public void setCloseApp(boolean isClose) {
		this.closeApp = isClose;
	}
	
	/**
	 * With versionName "2.1" and versionCode 7 the label shows "v.2.1.7". If the package lookup
	 * fails, the label keeps its layout text.
	 */
	public void setVersion() {
		
		PackageInfo pinfo = null;
		try {
			pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	    if ( pinfo != null ) { 
	    	tvVersion.setText("v." + pinfo.versionName + "." + String.valueOf(pinfo.versionCode));
	    }
	}
	
	public void nomeRepresentada() {
		
		// The label is written only when Funcoes.isEmpty says the stored name is not empty;
		// otherwise it keeps its layout text.
		String nomeFilial = UnimobileApplication.getInstance().getPreference("nomefilialAtual", "");
		
		if ( !Funcoes.isEmpty(nomeFilial) ) {
			tvRepresentada.setText("Representada: " + nomeFilial);
		}
	}
}
