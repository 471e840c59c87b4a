/*
 * Provides a generic lookup screen that shows a list of records and returns the one the user taps
 * to the caller. The caller passes the adapter class, the domain class and the options as intent
 * extras. onCreate builds the adapter reflectively and chooses either a plain or a paginated
 * layout. A tap puts the row holder's userObject under TAG_RESULT, sets RESULT_OK and finishes. A
 * search action view pairs a spinner of search fields with a text box, and its TextWatcher sends
 * each change either to adapter.filter or back to adapter.findByPag. The current page number
 * nrPagina is shared by the prev/next buttons and by the search.
 */
package br.inf.intelidata.unicloud.app.componentes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import br.inf.intelidata.unicloud.app.BaseActivity;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloud.app.utils.NullSafe;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.model.produto.ProdutoAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.AbstractAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.Filial;
import br.inf.intelidata.unicloudsmart.model.venda.PlanoPagamento;
import br.inf.intelidata.unicloudsmart.model.venda.SearchAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.Transportadora;
import br.inf.intelidata.unicloudsmart.model.venda.Venda;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.Collection;
import java.util.Locale;

public class BrowseActivity<C> extends BaseActivity {

    /**
     * Extra key for the chosen record in the result intent; the other TAG_ constants are keys for
     * the extras this screen reads from its starting intent.
     */
    public static final String TAG_RESULT = "result";
    public static final String TAG_LOOKUP = "lookup";
    public static final String TAG_CONDICAO_PAGAMENTO = "condicaoPagamento";
    public static final String TAG_FILIAL = "filial";
    public static final String TAG_PAUTA_PRECO = "pautaPreco";
    public static final String TAG_DOMAIN = "classe_domain";
    public static final String TAG_ADAPTER = "classe_adapter";
    public static final String TAG_LIMITE_INICIO = "limiteInicio";
    public static final String TAG_PRIMEIRA_BUSCA = "primeiraConsulta";
    public static final String TAG_IS_PAGINADO = "isPaginado";

    // LIST COMPONENTS
    private ListView lv;
    private Spinner spSearch;
    private EditText editsearch;
    // Browse Object
    private AbstractAdapter<C> adapter;
    private Class classeDomain;
    // ADAPTER
    private Class classeAdapter;

    // LIST PAGINATED COMPONENTS
    private Button btn_next;
    private Button btn_prev;
    // Pagination Controls
    private Long nrPagina = 0L;
    // LIMITE INICIO
    private Integer limiteInicioConsulta;
    // Primeira Busca
    private Boolean fazPrimeiraConsulta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing TAG_IS_PAGINADO extra counts as false, which selects the non-paginated layout.
        Boolean isPaginado = NullSafe.booleano((Boolean) getIntent().getSerializableExtra(TAG_IS_PAGINADO), false);
        PautaPreco pautaPreco = (PautaPreco) getIntent().getSerializableExtra(TAG_PAUTA_PRECO);
        PlanoPagamento condicaoPagamento = (PlanoPagamento)
                getIntent().getSerializableExtra(TAG_CONDICAO_PAGAMENTO);
        Filial filial = (Filial)
                getIntent().getSerializableExtra(TAG_FILIAL);
        classeAdapter = (Class) getIntent().getSerializableExtra(TAG_ADAPTER);

        if (classeAdapter != null) {
            try {
                // The adapter class must have a public constructor taking a Context. If reflection
                // fails, the error is shown and adapter stays null.
                adapter = (AbstractAdapter<C>) classeAdapter.getConstructor(Context.class).newInstance(this);
                //Seta algumas propriedades
                if (adapter instanceof ProdutoAdapter) {
                    ((ProdutoAdapter) adapter).setPautaSelecionada(pautaPreco);
                    ((ProdutoAdapter) adapter).setCondicaoPagamentoSelecionada(condicaoPagamento);
                    ((ProdutoAdapter) adapter).setFilialSelecionada(filial);
                }
            } catch (Exception e) {
                Funcoes.showMensagem(this, e);
            }
        }

        if (isPaginado) {
            setContentView(R.layout.pesquisa_paginada);
            // Loads the first page now, before classeDomain is read below, so on this first load
            // the product check in buscarPorPagina does not match and no wait dialog is shown.
            montarListaPaginada();
        } else {
            setContentView(R.layout.pesquisa);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        classeDomain = (Class) getIntent().getSerializableExtra(TAG_DOMAIN);
        limiteInicioConsulta = (Integer) getIntent().getSerializableExtra(TAG_LIMITE_INICIO);
        fazPrimeiraConsulta = (Boolean) getIntent().getSerializableExtra(TAG_PRIMEIRA_BUSCA);
        lv = (ListView) findViewById(R.id.lv_lista_pesquisa);
        // The list only exists in the layouts that define lv_lista_pesquisa; if it is absent, no
        // adapter or click handling is set.
        if (lv != null) {
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    AbstractAdapter.ViewBrowseHolder h = (AbstractAdapter.ViewBrowseHolder) v.getTag();
                    // Rows without a ViewBrowseHolder tag are ignored and the screen stays open.
                    if (h != null) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra(TAG_RESULT, h.userObject);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                }
            });
        }
        //Buscar todos os dados
        if (getPrimeiraBusca() && isPaginado) {
            adapter.findByPag(nrPagina);
        } else if (getPrimeiraBusca()) {
            adapter.findAll();
        }
    }

    /**
     * Loads page nrPagina. An empty page disables next but keeps prev enabled past page 0 so the
     * user can step back. A non-empty page keeps next enabled and disables prev only on page 0.
     */
    public void buscarPorPagina() {
        try {
            // The wait dialog is shown only for product lookups, and the finally block closes it
            // under the same condition, so the open and close calls stay paired.
            if (Produto.class.equals(classeDomain)) {
                Funcoes.initWaitDialog(getContext(), "Aguarde", "Buscando produtos da página " + nrPagina);
            }
            Collection<C> t = adapter.findByPag(nrPagina);
            if (Funcoes.isEmpty(t)) {
                // For example, if page 2 comes back empty, prev stays enabled and next is
                // disabled; if page 0 has rows, prev is disabled and next is enabled.
                btn_prev.setEnabled(nrPagina == 0 ? false : true);
                btn_next.setEnabled(false);
            } else {
                btn_prev.setEnabled(nrPagina == 0 ? false : true);
                btn_next.setEnabled(true);
            }
        } catch (Exception e) {
            // A failed load is only logged, and the buttons keep whatever state they had before.
            e.printStackTrace();
        } finally {
            if (Produto.class.equals(classeDomain)) {
                Funcoes.closeWaitDialog();
            }
        }
    }

    private void montarListaPaginada() {
        btn_prev = (Button) findViewById(R.id.prev);
        btn_next = (Button) findViewById(R.id.next);
        // Starts on page 0, so prev begins disabled; after this, buscarPorPagina sets both buttons
        // after each load that completes.
        btn_prev.setEnabled(false);
        //enable or disable the buttons each time the adapter updates
        buscarPorPagina();
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page number changes before the load, so the request and the button states
                // both use the new page.
                nrPagina++;
                buscarPorPagina();
            }
        });
        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As long as each load completes, prev is disabled whenever the page is 0, so this
                // decrement cannot go below zero from that page.
                nrPagina--;
                buscarPorPagina();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu_main_produto, menu); // Menu
        // Ordenação
        SearchItem searchItem = null;
        // Picks the user's saved sort/search field by comparing simple class names. Any other
        // domain leaves searchItem null when the spinner position is looked up. This method also
        // needs classeDomain to have been passed in the intent.
        if (Produto.class.getSimpleName().equals(classeDomain.getSimpleName())) {
            searchItem = getPreferencia().getTipoOrdenacaoConsultaProduto();
        } else if (Cliente.class.getSimpleName().equals(classeDomain.getSimpleName())) {
            searchItem = getPreferencia().getTipoOrdenacaoConsultaCliente();
        } else if (Venda.class.getSimpleName().equals(classeDomain.getSimpleName())) {
            searchItem = getPreferencia().getTipoOrdenacaoConsultaVendas();
        } else if (Transportadora.class.getSimpleName().equals(classeDomain.getSimpleName())) {
            searchItem = getPreferencia().getTipoOrdenacaoConsultaTransportadora();
        }
        LinearLayout ll_menu_search = (LinearLayout) menu.findItem(R.id.menu_search).getActionView();

        // Inicializando SpinerKEY
        spSearch = (Spinner) ll_menu_search.findViewById(R.id.sp_search);
        spSearch.setAdapter(new SearchAdapter(this, SearchItem.getListaSearchItems(classeDomain)));
        // The false argument selects the saved field without animation, so the search box opens
        // with the preferred field already chosen.
        spSearch.setSelection(((SearchAdapter) spSearch.getAdapter()).getPosicaoItem(searchItem), false);

        // Pesquisa

        editsearch = (EditText) ll_menu_search.findViewById(R.id.tv_search);
        editsearch.addTextChangedListener(textWatcher);

        MenuItem menu_search = menu.findItem(R.id.menu_search);
        menu_search.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                //Abro o teclado automaticamente
                editsearch.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the soft keyboard open as soon as the search view expands, so the user
                // can type straight away.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                //Fecho o teclado automaticamente
                Funcoes.hideTeclado(BrowseActivity.this, editsearch);
                // Clearing the text also fires textWatcher, which sees an empty string and reloads
                // the current page through findByPag.
                editsearch.setText("");
                editsearch.clearFocus();
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button.
                onBackPressed();
                break;

            default:
                break;
        }
        // Every item is reported as handled, including those that reach the default branch.
        return true;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // The query is lower-cased with the default locale before it goes to the adapter, so
            // the adapter receives lower-case text whatever the user typed.
            final String text = editsearch.getText().toString().toLowerCase(
                    Locale.getDefault());
            final SearchItem searchItem = (SearchItem) spSearch
                    .getSelectedItem();
            // TextWatcher callbacks already run on the UI thread, so runOnUiThread executes this
            // block at once rather than queuing it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Filters when the text is not empty and either the field is CODIGO or the
                    // text has reached getLimiteInicio characters. With the default limit of 3,
                    // "ab" by name reloads the page, "abc" filters, and "1" by code filters.
                    if (text != null && !text.isEmpty() && (SearchItem.CODIGO.equals(searchItem) || text.length() >= getLimiteInicio())) {
                        adapter.filter(BrowseActivity.this, text, searchItem, nrPagina);
                    } else {
                        adapter.findByPag(nrPagina);
                    }
                }
            });
        }
    };

    @Override
    protected void onStop() {
        // Asks for the soft keyboard to be hidden when the screen stops being visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onStop();
    }

    /**
     * Without a TAG_LIMITE_INICIO extra, the minimum search length is 3; the default is cached in
     * the field on first use.
     */
    public Integer getLimiteInicio() {
        if (limiteInicioConsulta == null) {
            limiteInicioConsulta = 3;
        }
        return limiteInicioConsulta;
    }

    /**
     * Without a TAG_PRIMEIRA_BUSCA extra, no initial load happens in onCreate; the default is
     * cached on first use.
     */
    public Boolean getPrimeiraBusca() {
        if (fazPrimeiraConsulta == null) {
            fazPrimeiraConsulta = Boolean.FALSE;
        }
        return fazPrimeiraConsulta;
    }
}
