/*
 * Login screen. If a stored configuration is already marked as logged in, it jumps straight to
 * MainActivity. Otherwise it shows a spinner of represented companies, whose chosen position is
 * kept in SharedPreferences and in instance state. The choice decides which database name the
 * application preferences point to: the default one on resume, and the selected company's on
 * login, on opening the configuration menu, and on destroy. The configuration record comes from
 * the local store or, when absent, from a text file that is then saved. Login itself is handed to
 * LoginSincronia when there is a configuration and a connection.
 */
package br.inf.intelidata.unicloud.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.configuracao.ConfiguracaoBO;
import br.inf.intelidata.unicloudsmart.bo.configuracao.RepresentadaBO;
import br.inf.intelidata.unicloudsmart.model.configuracao.Configuracao;
import br.inf.intelidata.unicloudsmart.model.configuracao.Representada;
import br.inf.intelidata.unicloudsmart.sync.LoginSincronia;
import br.inf.intelidata.unicloudsmart.view.configuracao.ConfiguracaoView;
import br.inf.intelidata.unicloudsmart.view.configuracao.ListaRepresentadasView;
import br.inf.intelidata.unicloudsmart.view.configuracao.PreferenciaView;
import br.inf.intelidata.unicloudsmart.view.configuracao.RepresentadaAdapter;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.Collection;

public class LoginActivity extends BaseActivity {
    private Button bt_login;

    private EditText et_login;
    private EditText et_password;

    private Spinner spRepresentadas;
    private LinearLayout layoutRepresentadas;

    private Configuracao configuracao;
    private ConfiguracaoBO configuracaoBO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        getSupportActionBar().setSubtitle("Login");
        // finish() does not end onCreate, so the views below are still set up even when this
        // redirects to MainActivity.
        verificaLoginAnterior();

        et_login = (EditText) findViewById(R.id.et_login);
        et_password = (EditText) findViewById(R.id.et_password);
        layoutRepresentadas = (LinearLayout) findViewById(R.id.ll_representada);
        // Called for its side effect: it finds the spinner and attaches the listener that saves
        // the selection.
        getSpinnerRepresentadas();

        // Called for its side effect of wiring the click listener; the returned button is not
        // needed here.
        getBotaoLogin();

    }


    /**
     * Points the application preferences back at the "unicloud" database and clears the current
     * branch values.
     */
    public void getAbrirDBPadrao() {
        UnimobileApplication.getInstance().setPreference("DBNAME", "unicloud");
        UnimobileApplication.getInstance().setPreference("cnpjfilialAtual", "");
        UnimobileApplication.getInstance().setPreference("nomefilialAtual", "");
    }

    /**
     * With no selected item the preferences are left unchanged. The cleaned CNPJ serves as both
     * the database name and the current branch id.
     */
    public void getAbrirDBRepresentada() {

        Representada representadaSelecionada = (Representada) getSpinnerRepresentadas().getSelectedItem();
        if (representadaSelecionada != null) {
            String cnpjRepresentada = Funcoes.limpaString(representadaSelecionada.getCnpj());
            String nomeRepresentada = representadaSelecionada.getNome();
            UnimobileApplication.getInstance().setPreference("DBNAME", cnpjRepresentada);
            UnimobileApplication.getInstance().setPreference("cnpjfilialAtual", cnpjRepresentada);
            UnimobileApplication.getInstance().setPreference("nomefilialAtual", nomeRepresentada);
        }
    }

    /**
     * Falls back to index 0 when the spinner has no adapter yet, or when the adapter has no item
     * at the given position. For example, on the first call from getSpinnerRepresentadas the
     * adapter is still unset, so 0 is selected.
     */
    public void setSelectionRepresentadas(@NonNull int position) {
        int pos = 0;
        RepresentadaAdapter customSpinnerAdapter = (RepresentadaAdapter) getSpinnerRepresentadas().getAdapter();

        if (getSpinnerRepresentadas().getAdapter() != null) {
            Representada representada = (customSpinnerAdapter.getItem(position));
            pos = position;
            if (representada == null) {
                pos = 0;
            }
        }

        getSpinnerRepresentadas().setSelection(pos);
    }

    @Override
    protected void onResume() {
        // Order matters: switch to the default database, reload the company list, and only then
        // restore the saved position, because the position is only kept once the adapter exists.
        super.onResume();

        getAbrirDBPadrao();
        carregarRepresentadas();
        setSelectionRepresentadas(getSharedPreferences().getInt("spRepresentadas", 0));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On leaving, the preferences are left pointing at the selected company's database.
        getAbrirDBRepresentada();

    }

    /*========================
    *   Buscar Representadas
    *========================*/
    public void carregarRepresentadas() {
        try {
            Collection<Representada> representadas = new RepresentadaBO(getContext()).findAll();
            // The spinner's row is shown only when at least one company exists.
            layoutRepresentadas.setVisibility(representadas.size() > 0 ? View.VISIBLE : View.GONE);

            RepresentadaAdapter dataAdapter = new RepresentadaAdapter(getContext(), representadas);
            getSpinnerRepresentadas().setAdapter(dataAdapter);

        } catch (Exception e) {
            Funcoes.showMensagem(getContext(), e);
            e.printStackTrace();
        }
    }

    /**
     * A redirect needs a configuration that is both found and marked as logged in; the extra
     * FLAG_ACTIVITY_CLEAR_TOP is added to the launch intent.
     */
    public void verificaLoginAnterior() {
        if (getConfiguracao() != null && getConfiguracao().isLogado()) {
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            try {
                finish();
            } catch (Throwable e) {
                Funcoes.showMensagem(this, e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public ConfiguracaoBO getConfiguracaoBO() {
        if (configuracaoBO == null) {
            configuracaoBO = new ConfiguracaoBO(this);
        }
        return configuracaoBO;
    }

    /**
     * Only a non-null result is cached, so a missing configuration is looked up again on every
     * call. Exceptions are shown to the user, and the method may return null.
     */
    public Configuracao getConfiguracao() {
        if (configuracao == null) {
            try {
                configuracao = getConfiguracaoBO().findLast();
                if (configuracao == null) {
                    configuracao = verificaArquivoConfiguracao();
                    if (configuracao != null) {
                        // After saving the parsed configuration it is read back, so the returned
                        // object is the stored record, not the one parsed from the file.
                        getConfiguracaoBO().CRUD(configuracao);
                        configuracao = getConfiguracaoBO().findLast();
                    }
                }
            } catch (Exception e) {
                Funcoes.showMensagem(this, e);
                e.printStackTrace();
            }
        }
        return configuracao;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu_action_login, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retorno = true;
        switch (item.getItemId()) {
            // The selected company's database is chosen before ConfiguracaoView opens; the other
            // two menu items leave the database setting as it is.
            case R.id.action_configucarao:
                getAbrirDBRepresentada();
                startActivity(new Intent(this, ConfiguracaoView.class));
                break;
            case R.id.action_preferencias:
                startActivity(new Intent(this, PreferenciaView.class));
                break;
            case R.id.action_representadas:
                startActivity(new Intent(this, ListaRepresentadasView.class));
                break;
            default:
                retorno = super.onOptionsItemSelected(item);
                break;
        }
        return retorno;
    }


    /**
     * Expects semicolon-separated fields; logado is true only for the exact text "true". For
     * "a;b;c;true", ip is a, nomeUsuario is b and login is c. String.split drops trailing empty
     * parts, so "a;b;c;" yields three parts and the method returns null.
     */
    public Configuracao verificaArquivoConfiguracao() {
        Configuracao configuracao = null;
        String texto = Funcoes.lerArquivo(getContext());

        if (texto != null && !texto.isEmpty()) {
            String[] textoSplit = texto.split(";");
            if (textoSplit != null && textoSplit.length == 4) {
                configuracao = new Configuracao();
                configuracao.setIp(textoSplit[0]);
                configuracao.setNomeUsuario(textoSplit[1]);
                configuracao.setLogin(textoSplit[2]);
                configuracao.setLogado(textoSplit[3].equals("true"));
            } else if (textoSplit != null && textoSplit.length == 6) {
                configuracao = new Configuracao();
                configuracao.setIp(textoSplit[0]);
                configuracao.setNomeUsuario(textoSplit[3]);
                configuracao.setLogin(textoSplit[4]);
                configuracao.setLogado(textoSplit[5].equals("true"));
            }
        }

        return configuracao;
    }


    public Button getBotaoLogin() {
        if (bt_login == null) {
            bt_login = (Button) findViewById(R.id.bt_login);
            bt_login.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Switches to the selected company's database before the login attempt.
                        getAbrirDBRepresentada();

                        if (getConfiguracao() != null) {

                            // With no connection the click does nothing and shows no message.
                            if (Funcoes.isConectado(getContext())) {
                                new LoginSincronia(getContext())
                                        .getLogin(et_login.getText().toString(), et_password.getText()
                                                .toString());
                            }

                        } else {
                            Funcoes.showMensagem(getContext(), "Antes de logar, por favor configure a conexão com o servidor");
                        }
                    } catch (Exception e) {
                        // On any failure, the preferences go back to the default database before
                        // the error is shown.
                        getAbrirDBPadrao();
                        Funcoes.showMensagem(getContext(), e);
                        e.printStackTrace();
                    }

                }
            });

        }

        return bt_login;
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // The same position is also written to SharedPreferences each time the user picks an item.
        savedInstanceState.putInt("spRepresentadas", getSpinnerRepresentadas().getSelectedItemPosition());

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Reapplied through setSelectionRepresentadas, so without an adapter yet index 0 is
        // chosen. onResume later applies the position stored in SharedPreferences.
        int posicao = savedInstanceState.getInt("spRepresentadas");
        setSelectionRepresentadas(posicao);
    }

    public Spinner getSpinnerRepresentadas() {
        if (spRepresentadas == null) {
            spRepresentadas = (Spinner) findViewById(R.id.sp_representada);
            // The field is already set, so the nested getSpinnerRepresentadas call inside
            // setSelectionRepresentadas returns it and does not recurse.
            setSelectionRepresentadas(getSharedPreferences().getInt("spRepresentadas", 0));
            spRepresentadas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position is committed synchronously to the default SharedPreferences
                    // under "spRepresentadas", the key that onResume reads back.
                    int idSPRepresentada = spRepresentadas.getSelectedItemPosition();

                    SharedPreferences.Editor editor = getSharedPreferences().edit();
                    editor.putInt("spRepresentadas", idSPRepresentada);
                    editor.commit();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapter) {
                }
            });
        }
        return spRepresentadas;
    }
}
