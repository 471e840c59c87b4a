/*
 * Runs the data communication screen: an action bar with two tabs kept in step with a two-page
 * ViewPager, plus handlers that import data from a server or export data to it on request. A
 * clicked button reaches onClickButtons, which shows a yes/no message; the positive answer calls
 * an import or export method, which checks connectivity with Funcoes.isConectado and then
 * delegates to a BO. The action bar, pager, listeners and BOs are built lazily by their getters on
 * first use and cached in fields, so later calls share one instance. Exceptions from a BO are
 * caught per operation and shown to the user.
 */
package br.inf.intelidata.unicloudsmart.view.comunicacao;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import br.inf.intelidata.unicloud.app.BaseFragmentActivity;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.cliente.ClienteBO;
import br.inf.intelidata.unicloudsmart.bo.configuracao.ConfiguracaoBO;
import br.inf.intelidata.unicloudsmart.bo.produto.EmbalagemBO;
import br.inf.intelidata.unicloudsmart.bo.produto.ProdutoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.FilialBO;
import br.inf.intelidata.unicloudsmart.bo.venda.PautaPrecoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.PlanoPagamentoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.PromocaoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.TipoDocumentoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.TransportadoraBO;
import br.inf.intelidata.unicloudsmart.bo.venda.VendaBO;
import br.inf.intelidata.unicloudsmart.model.configuracao.Configuracao;
import br.inf.intelidata.unicloudsmart.sync.LoginSincronia;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

/**
 * This activity is the context passed to every BO and the owner of the support FragmentManager
 * that the pager adapter uses.
 */
public class ComunicacaoFragment extends BaseFragmentActivity {

    /*BOs*/
    private ClienteBO clienteBO;
    /**
     * Each BO field stays null until its getter first runs, which builds the BO with this activity
     * and caches it; every later operation of that kind reuses the same BO.
     */
    private ProdutoBO produtoBO;
    private EmbalagemBO embalagemBO;
    private TransportadoraBO transportadoraBO;
    private PlanoPagamentoBO planoPagamentoBO;
    private TipoDocumentoBO tipoDocumentoBO;
    private FilialBO filialBO;
    private PromocaoBO promocaoBO;
    private PautaPrecoBO pautaPrecoBO;
    private VendaBO vendaBO;


    /* ActionBar Properties */
    private ActionBar mActionBar;
    /**
     * Built once by getTabListener and given to both tabs, so every tab selection runs the same
     * code.
     */
    private ActionBar.TabListener tabListener;
    /**
     * Built once by getPageChangeListener; it is the counterpart of the tab listener and moves the
     * selected tab when the page changes.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener;

    /* ViewPager Properties */
    private ViewPager mPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the tabs are added: adding the first tab selects it,
        // which runs onTabSelected and so getmPager, whose findViewById needs R.id.pager from this
        // layout.
        this.setContentView(R.layout.comunicacao_fragment);


        // Shows the home icon as an up button; onOptionsItemSelected turns a press on it into a
        // back press.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);

        /* Create all tabs */
        getmActionBar().addTab(createTabs("IMPORTAR"));
        // This second tab gets position 1 and IMPORTAR has position 0, matching the adapter's
        // pages, where 0 is the import view and 1 the export view.
        getmActionBar().addTab(createTabs("EXPORTAR"));
        this.setTitle("Comunicação");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returno;
        // The home item acts as a back press and is reported as handled; any other item goes to
        // the superclass, and its result is returned.
        switch (item.getItemId()) {

            case android.R.id.home:
                this.onBackPressed();
                returno = true;
                break;
            default:
                returno = super.onOptionsItemSelected(item);
        }
        return returno;
    }

    /**
     * Returns the support action bar and configures it on the first call only. Tab navigation mode
     * has to be set before onCreate adds the tabs, and the title stays visible beside them.
     */
    public ActionBar getmActionBar() {

        if (mActionBar == null) {
            mActionBar = getSupportActionBar();

            /* Tell the ActionBar we want to use Tabs */
            mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

            mActionBar.setDisplayShowTitleEnabled(true);
        }

        return mActionBar;
    }

    /**
     * Returns the shared tab listener and creates it on the first call. Only selection does any
     * work, by moving the pager to the tab's index; unselecting or reselecting a tab does nothing.
     */
    public ActionBar.TabListener getTabListener() {

        if (tabListener == null) {
            tabListener = new ActionBar.TabListener() {

                public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
                }

                public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                    // For example, tapping EXPORTAR (position 1) shows adapter page 1, the export
                    // view. The first call here also builds and wires the pager through getmPager.
                    getmPager().setCurrentItem(tab.getPosition());
                }

                public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
                }

            };
        }

        return tabListener;
    }

    /**
     * On the first call, finds the pager in the layout set by onCreate and wires it: the adapter
     * supplies the two pages, and the page change listener updates the selected tab. Later calls
     * return the cached pager without wiring it again.
     */
    public ViewPager getmPager() {

        if (mPager == null) {

            mPager = (ViewPager) this
                    .findViewById(R.id.pager);

            // The adapter gets the activity's support FragmentManager, which holds the page
            // fragments.
            FragmentManager fm = this.getSupportFragmentManager();

            final ComunicacaoPagerAdapter fragmentPagerAdapter = new ComunicacaoPagerAdapter(fm);

            mPager.setAdapter(fragmentPagerAdapter);

            // Together with the tab listener, this keeps both controls in step: swiping the pager
            // selects the matching tab, and selecting a tab moves the pager.
            mPager.setOnPageChangeListener(getPageChangeListener());
        }

        return mPager;
    }

    /**
     * Makes a new tab with the given text and the shared tab listener. The caller adds it, and the
     * order of the addTab calls sets its position.
     */
    public ActionBar.Tab createTabs(String title) {

        ActionBar.Tab tab = getmActionBar().newTab().setText(title)
                .setTabListener(getTabListener());

        return tab;
    }

    /**
     * Returns the shared page change listener and creates it on the first call; only
     * onPageSelected is overridden.
     */
    public ViewPager.SimpleOnPageChangeListener getPageChangeListener() {

        if (pageChangeListener == null) {
            pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Swiping to page 0 selects IMPORTAR and swiping to page 1 selects EXPORTAR,
                    // because tab positions follow the order in which the tabs were added.
                    getmActionBar().setSelectedNavigationItem(position);
                }
            };
        }

        return pageChangeListener;
    }

    /**
     * Dispatches a button click by view id. Each known id shows a confirmation message through
     * Funcoes.showOptionMensagem with a newly built listener, and the import or export runs only
     * if the user picks the positive button. Ids not listed here are ignored.
     */
    public void onClickButtons(View view) {
        switch (view.getId()) {
            case R.id.bt_import_clientes:
                // Before offering the client import, warns that local client changes will be lost.
                Funcoes.showOptionMensagem(ComunicacaoFragment.this, "Os clientes serão atualizados ! \n\nSuas alterações serão perdidas! \n\nDeseja Continuar ?", getDialogInterfaceImportarClientes());
                break;
            case R.id.bt_import_produtos:
                Funcoes.showOptionMensagem(ComunicacaoFragment.this, "Os Produtos serão atualizados ! \n\nDeseja Continuar ?", getDialogInterfaceImportarProdutos());
                break;
            case R.id.bt_import_embalagem:
                Funcoes.showOptionMensagem(ComunicacaoFragment.this, "As Informações de embalagens dos produtos serão atualizadas ! \n\nDeseja Continuar ?", getDialogInterfaceImportarEmbalagens());
                break;
            case R.id.bt_import_transportadoras:
                Funcoes.showOptionMensagem(ComunicacaoFragment.this, "As Transportadoras serão atualizadas ! \n\nDeseja Continuar ?", getDialogInterfaceImportarTransportadoras());
                break;
            case R.id.bt_import_planos_pagamentos:
                Funcoes.showOptionMensagem(ComunicacaoFragment.this, "Os Planos de Pagamento serão atualizados ! \n\nDeseja Continuar ?", getDialogInterfaceImportarPlanoPagamento());
                break;
            case R.id.bt_import_tipo_documento:
                Funcoes.showOptionMensagem(ComunicacaoFragment.this, "Os Tipos de Documento serão atualizados ! \n\nDeseja Continuar ?", getDialogInterfaceImportarTipoDocumento());
                break;
            case R.id.bt_import_filiais:
                Funcoes.showOptionMensagem(ComunicacaoFragment.this, "As filiais serão atualizadas ! \n\nDeseja Continuar ?", getDialogInterfaceImportarFiliais());
                break;
            case R.id.bt_import_promocoes:
                Funcoes.showOptionMensagem(ComunicacaoFragment.this, "As promoções serão atualizadas ! \n\nDeseja Continuar ?", getDialogInterfaceImportarPromocoes());
                break;
            case R.id.bt_import_pautas_preco:
                Funcoes.showOptionMensagem(ComunicacaoFragment.this, "As pautas serão atualizadas ! \n\nDeseja Continuar ?", getDialogInterfaceImportarPautas());
                break;
            case R.id.bt_export_clientes:
                Funcoes.showOptionMensagem(ComunicacaoFragment.this, "Os clientes serão exportados para o servidor ! \n\nDeseja Continuar ? ", getDialogInterfaceExportarClientes());
                break;
            case R.id.bt_export_pedidos:
                Funcoes.showOptionMensagem(ComunicacaoFragment.this, "As vendas serão exportadas para o servidor ! \n\nDeseja Continuar ? ", getDialogInterfaceExportarVendas());
                break;
            case R.id.bt_import_all:
                // Besides warning about lost changes, this message says the operation takes
                // minutes; its listener runs several imports one after another.
                Funcoes.showOptionMensagem(ComunicacaoFragment.this, "Todos os dados abaixo serão atualizados ! \n\nEssa operação deve demorar alguns minutos ! \n\nSuas alterações serão perdidas! \n\nDeseja Continuar ?", getDialogInterfaceImportarTodos());
                break;
            default:
                break;
        }
    }


    /**
     * Builds ClienteBO with this activity as context on the first call and returns the cached
     * instance afterwards; each BO getter below follows the same pattern for its own field.
     */
    public ClienteBO getClienteBO() {
        if (clienteBO == null) {
            clienteBO = new ClienteBO(ComunicacaoFragment.this);
        }
        return clienteBO;
    }

    public ProdutoBO getProdutoBO() {
        if (produtoBO == null) {
            produtoBO = new ProdutoBO(ComunicacaoFragment.this);
        }
        return produtoBO;
    }

    public EmbalagemBO getEmbalagemBO() {
        if (embalagemBO == null) {
            embalagemBO = new EmbalagemBO(ComunicacaoFragment.this);
        }
        return embalagemBO;
    }

    public TransportadoraBO getTransportadoraBO() {
        if (transportadoraBO == null) {
            transportadoraBO = new TransportadoraBO(ComunicacaoFragment.this);
        }
        return transportadoraBO;
    }

    public PlanoPagamentoBO getPlanoPagamentoBO() {
        if (planoPagamentoBO == null) {
            planoPagamentoBO = new PlanoPagamentoBO(ComunicacaoFragment.this);
        }
        return planoPagamentoBO;
    }

    public TipoDocumentoBO getTipoDocumentoBO() {
        if (tipoDocumentoBO == null) {
            tipoDocumentoBO = new TipoDocumentoBO(ComunicacaoFragment.this);
        }
        return tipoDocumentoBO;
    }

    public FilialBO getFilialBO() {
        if (filialBO == null) {
            filialBO = new FilialBO(ComunicacaoFragment.this);
        }
        return filialBO;
    }

    public PromocaoBO getPromocaoBO() {
        if (promocaoBO == null) {
            promocaoBO = new PromocaoBO(ComunicacaoFragment.this);
        }
        return promocaoBO;
    }

    public PautaPrecoBO getPautaPrecoBO() {
        if (pautaPrecoBO == null) {
            pautaPrecoBO = new PautaPrecoBO(ComunicacaoFragment.this);
        }
        return pautaPrecoBO;
    }

    public VendaBO getVendaBO() {
        if (vendaBO == null) {
            vendaBO = new VendaBO(ComunicacaoFragment.this);
        }
        return vendaBO;
    }

    /* Exportar / Importar Clientes */

    public void importarClientes() {
        // Does nothing when Funcoes.isConectado returns false; otherwise asks ClienteBO to import
        // clients. Any exception is shown to the user and its stack trace printed, so it never
        // reaches the caller.
        try {
            if (Funcoes.isConectado(this)) {
                getClienteBO().getImportacaoClienteJson();
            }
        } catch (Exception err) {
            Funcoes.showMensagem(ComunicacaoFragment.this, err);
            err.printStackTrace();
        }
    }

    public void exportarClientes() {
        try {
            if (Funcoes.isConectado(this)) {
                // The wait dialog opens before the export starts; if starting the export throws,
                // the catch closes the dialog before showing the error.
                Funcoes.initWaitDialog(ComunicacaoFragment.this);
                getClienteBO().iniciarExportacao();
            }
        } catch (Exception err) {
            Funcoes.closeWaitDialog();
            Funcoes.showMensagem(ComunicacaoFragment.this, err);
            err.printStackTrace();
        }
    }

    /**
     * The positive button dismisses the dialog and then starts the client import; the negative
     * button only dismisses; any other button value does nothing.
     */
    public DialogInterface.OnClickListener getDialogInterfaceImportarClientes() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        importarClientes();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        return dialogClickListener;
    }

    /**
     * Same pattern for the client export: the positive button dismisses and calls
     * exportarClientes, the negative button only dismisses.
     */
    public DialogInterface.OnClickListener getDialogInterfaceExportarClientes() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        exportarClientes();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        return dialogClickListener;
    }

/* Importar Produtos */

    public DialogInterface.OnClickListener getDialogInterfaceImportarProdutos() {
        // The positive button starts the product import; the negative button dismisses the dialog.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        importarProdutos();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        return dialogClickListener;
    }

    public DialogInterface.OnClickListener getDialogInterfaceImportarEmbalagens() {
        // The positive button starts the packaging import through importarEmbalagens; the negative
        // button dismisses the dialog.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        importarEmbalagens();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        return dialogClickListener;
    }

    public void importarProdutos() {
        try {
            // Imports products through ProdutoBO only when connected; errors are shown and printed
            // the same way as in importarClientes.
            if (Funcoes.isConectado(ComunicacaoFragment.this)) {
                getProdutoBO().getImportacaoProdutos();
            }
        } catch (Exception err) {
            Funcoes.showMensagem(ComunicacaoFragment.this, err);
            err.printStackTrace();
        }
    }

    public void importarEmbalagens() {
        try {
            // Same connectivity check and error handling, importing packaging data through
            // EmbalagemBO.
            if (Funcoes.isConectado(ComunicacaoFragment.this)) {
                getEmbalagemBO().getImportacaoEmbalagem();
            }
        } catch (Exception err) {
            Funcoes.showMensagem(ComunicacaoFragment.this, err);
            err.printStackTrace();
        }
    }


/* Importar Transportadoras */

    public DialogInterface.OnClickListener getDialogInterfaceImportarTransportadoras() {
        // Follows the same confirmation pattern: the positive button runs importarTransportadoras,
        // the negative button dismisses.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        importarTransportadoras();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        return dialogClickListener;
    }

    public void importarTransportadoras() {
        try {
            // Imports carriers through TransportadoraBO only when connected; any exception is
            // reported here.
            if (Funcoes.isConectado(ComunicacaoFragment.this)) {
                getTransportadoraBO().getImportacaoTransportadoras();
            }
        } catch (Exception err) {
            Funcoes.showMensagem(ComunicacaoFragment.this, err);
            err.printStackTrace();
        }
    }


/* Importar Plano de Pagamento */

    public DialogInterface.OnClickListener getDialogInterfaceImportarPlanoPagamento() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        importarPlanoPagamento();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        return dialogClickListener;
    }

    public void importarPlanoPagamento() {
        try {
            if (Funcoes.isConectado(ComunicacaoFragment.this)) {
                // Imports payment plans through PlanoPagamentoBO only when connected.
                getPlanoPagamentoBO().getImportacaoPlanosPagamento();
            }
        } catch (Exception err) {
            Funcoes.showMensagem(ComunicacaoFragment.this, err);
            err.printStackTrace();
        }
    }


/* Importar Tipo de Documento */

    public DialogInterface.OnClickListener getDialogInterfaceImportarTipoDocumento() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        importarTipoDocumento();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        return dialogClickListener;
    }

    public void importarTipoDocumento() {
        try {
            if (Funcoes.isConectado(ComunicacaoFragment.this)) {
                // Imports document types through TipoDocumentoBO only when connected.
                getTipoDocumentoBO().getImportacaoTipoDocumentos();
            }
        } catch (Exception err) {
            Funcoes.showMensagem(ComunicacaoFragment.this, err);
            err.printStackTrace();
        }
    }


/* Importar Filiais */

    public DialogInterface.OnClickListener getDialogInterfaceImportarFiliais() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        importarFiliais();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        return dialogClickListener;
    }

    public void importarFiliais() {
        try {
            if (Funcoes.isConectado(ComunicacaoFragment.this)) {
                // Imports branches through FilialBO only when connected.
                getFilialBO().importarFiliais();
            }
        } catch (Exception err) {
            Funcoes.showMensagem(ComunicacaoFragment.this, err);
            err.printStackTrace();
        }
    }


/* Importar Promocoes */

    public DialogInterface.OnClickListener getDialogInterfaceImportarPromocoes() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        importarPromocoes();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        return dialogClickListener;
    }

    public void importarPromocoes() {
        try {
            if (Funcoes.isConectado(ComunicacaoFragment.this)) {
                // Imports promotions through PromocaoBO only when connected.
                getPromocaoBO().importarPromocoes();
            }
        } catch (Exception err) {
            Funcoes.showMensagem(ComunicacaoFragment.this, err);
            err.printStackTrace();
        }
    }


/* Importar Pautas Preco */

    public DialogInterface.OnClickListener getDialogInterfaceImportarPautas() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        importarPautasPreco();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        return dialogClickListener;
    }

    public void importarPautasPreco() {
        try {
            // Imports price lists through PautaPrecoBO only when connected; exceptions are shown
            // and printed.
            if (Funcoes.isConectado(ComunicacaoFragment.this)) {
                /*Importa as pautas*/
                getPautaPrecoBO().getImportacaoPautas();
            }
        } catch (Exception err) {
            Funcoes.showMensagem(ComunicacaoFragment.this, err);
            err.printStackTrace();
        }
    }

    public void exportarVendas() {
        try {
            // Uses getContext() from the base activity for both the connectivity check and the
            // error message; sales are exported through VendaBO only when connected.
            if (Funcoes.isConectado(this.getContext())) {
                getVendaBO().getExpotarVendas();
            }

        } catch (Exception err) {
            Funcoes.showMensagem(this.getContext(), err);
            err.printStackTrace();
        }
    }


    public DialogInterface.OnClickListener getDialogInterfaceExportarVendas() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        exportarVendas();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        return dialogClickListener;
    }


    /*SINCRONIA*/

    public Configuracao getConfiguracao() {
        Configuracao configuracao;
        try {
            // Loads the latest Configuracao through a new ConfiguracaoBO. If that throws, a newly
            // constructed Configuracao is returned instead, and the exception is only printed.
            configuracao = new ConfiguracaoBO(getContext()).findLast();
        } catch (Exception e) {
            configuracao = new Configuracao();
            e.printStackTrace();
        }
        return configuracao;
    }

    public void importarInformacoesPreferencias() {
        try {
            // Fetches update preferences through LoginSincronia. An exception here is only printed
            // and never shown, so the import-all sequence carries on.
            new LoginSincronia(this.getContext()).getPreferenciasAtualizacao();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public DialogInterface.OnClickListener getDialogInterfaceImportarTodos() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // The preferences are fetched first, then the imports run in this order.
                        // Each import method catches Exception itself, so if one fails it shows
                        // its message and the next still runs; each also repeats its own
                        // connectivity check.
                        importarInformacoesPreferencias();
                        importarClientes();
                        importarProdutos();
                        importarTransportadoras();
                        importarPlanoPagamento();
                        importarPautasPreco();
                        importarTipoDocumento();
                        importarFiliais();
                        importarPromocoes();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };
        return dialogClickListener;
    }

}
