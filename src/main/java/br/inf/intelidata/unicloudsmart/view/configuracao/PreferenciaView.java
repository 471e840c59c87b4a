/*
 * Edits the user's preferences: the filial (read only), the default sort order, the SearchItem
 * choice for client, product, sales and carrier searches, and a forced product import flag.
 * initComponents binds each spinner with its item adapter, and carregarFiliais fills and
 * preselects the filial spinner. setObjeto then selects the stored values, which depends on those
 * adapters already being set. Saving reads every widget back into a Preferencia through getObjeto,
 * stores it as an update, and closes the screen only when that succeeds.
 */
package br.inf.intelidata.unicloudsmart.view.configuracao;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.Spinner;

import br.inf.intelidata.unicloud.app.BaseActivity;
import br.inf.intelidata.unicloud.app.UnimobileApplication;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.configuracao.PreferenciaBO;
import br.inf.intelidata.unicloudsmart.bo.venda.FilialBO;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoOrdenacao;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.configuracao.Preferencia;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.model.venda.Filial;
import br.inf.intelidata.unicloudsmart.model.venda.FilialAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.SearchAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.TipoOrdenacaoAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.Transportadora;
import br.inf.intelidata.unicloudsmart.model.venda.Venda;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.Collection;

public class PreferenciaView extends BaseActivity {
	
	private PreferenciaBO preferenciaBO;
	private Spinner spFilial;
	private Spinner spTipoOrdenacao;
	private Spinner spTipoConsultaCliente;
	private Spinner spTipoConsultaProduto;
	private Spinner spTipoConsultaVenda;
	private Spinner spTipoConsultaTransportadora;
	private CheckBox cbImportacaoForcadaProduto;
	
	private Preferencia preferencia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferencia_view);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		// Order matters: setObjeto casts each spinner's adapter to TipoOrdenacaoAdapter or
		// SearchAdapter, so those adapters must exist first.
		initComponents();
		carregarFiliais();
		setObjeto(getPreferencia());
	}
	
	public void carregarFiliais() {

		try {
			
			// The logged-in user's filial as held by the application object. When it is null, the
			// spinner stays on its default selection.
			Filial filial_usuario = ((UnimobileApplication)getApplication()).getFilialUsuario(); 
			
			Collection<Filial> lista = new FilialBO(getContext()).findAll();
			FilialAdapter dataAdapter = new FilialAdapter(getContext(), lista);
			spFilial.setAdapter(dataAdapter);
			
			if ( filial_usuario != null ) {
				// getPosicaoItem maps the user's filial to its index in the adapter; the second
				// argument animates the selection change.
				spFilial.setSelection(((FilialAdapter)spFilial.getAdapter()).getPosicaoItem(filial_usuario), true);
			}
			
		} catch (Exception e) {
			// If findAll throws, spFilial gets no adapter, so getSelectedItem later returns null
			// and getObjeto stores a null filial.
			Funcoes.showMensagem(getContext(), e);
			e.printStackTrace();
		}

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

				salvarPreferencia();
				// finish is skipped when saving throws, so the user keeps the form and can retry.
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

	private void salvarPreferencia() throws Exception {
		getPreferenciaBO().CRUD(getObjeto(), Transacao.ALTERAR);
	}

	/**
	 * setObjeto does not store its argument, so on the first call the field is null and a new
	 * Preferencia is built. Every value shown on the form is then overwritten from the widgets.
	 * Each selected item is cast to the enum type its spinner's adapter holds.
	 */
	public Preferencia getObjeto() {

		if (preferencia == null) {
			preferencia = new Preferencia();
		}

		preferencia.setFilialPreferencial((Filial)spFilial.getSelectedItem());
		preferencia.setTipoOrdenacao((TipoOrdenacao)spTipoOrdenacao.getSelectedItem());
		preferencia.setTipoOrdenacaoConsultaCliente((SearchItem)spTipoConsultaCliente.getSelectedItem());
		preferencia.setTipoOrdenacaoConsultaProduto((SearchItem)spTipoConsultaProduto.getSelectedItem());
		preferencia.setTipoOrdenacaoConsultaVendas((SearchItem)spTipoConsultaVenda.getSelectedItem());
		preferencia.setTipoOrdenacaoConsultaTransportadora((SearchItem)spTipoConsultaTransportadora.getSelectedItem());
		preferencia.setImportarProdutosForcado(cbImportacaoForcadaProduto.isChecked());

		return preferencia;
	}

	private void setObjeto(Preferencia preferencia) {

		// With no stored preferences, every spinner keeps its default selection and the checkbox
		// keeps its layout state. The filial is not set here; it comes from the user's filial in
		// carregarFiliais.
		if (preferencia != null) {

			spTipoOrdenacao.setSelection(((TipoOrdenacaoAdapter)spTipoOrdenacao.getAdapter()).getPosicaoItem(preferencia.getTipoOrdenacao()), true);
			spTipoConsultaCliente.setSelection(((SearchAdapter)spTipoConsultaCliente.getAdapter()).getPosicaoItem(preferencia.getTipoOrdenacaoConsultaCliente()), true);
			spTipoConsultaProduto.setSelection(((SearchAdapter)spTipoConsultaProduto.getAdapter()).getPosicaoItem(preferencia.getTipoOrdenacaoConsultaProduto()), true);
			spTipoConsultaVenda.setSelection(((SearchAdapter)spTipoConsultaVenda.getAdapter()).getPosicaoItem(preferencia.getTipoOrdenacaoConsultaVendas()), true);
			spTipoConsultaTransportadora.setSelection(((SearchAdapter)spTipoConsultaTransportadora.getAdapter()).getPosicaoItem(preferencia.getTipoOrdenacaoConsultaTransportadora()), true);
			cbImportacaoForcadaProduto.setChecked(preferencia.getImportarProdutosForcado());
		}
	}

	public PreferenciaBO getPreferenciaBO() {
		if (preferenciaBO == null) {
			preferenciaBO = new PreferenciaBO(getContext());
		}
		return preferenciaBO;
	}

	public void initComponents() {
		spFilial = (Spinner) findViewById(R.id.sp_preferencia_filial);
		// Disabled so the filial is shown but cannot be changed here. Its value is still saved
		// from whatever carregarFiliais selected.
		spFilial.setEnabled(false);
		spTipoOrdenacao = (Spinner) findViewById(R.id.sp_tipo_ordenacao);
		spTipoOrdenacao.setAdapter(new TipoOrdenacaoAdapter(getContext(), TipoOrdenacao.getLista()));
		spTipoConsultaCliente = (Spinner) findViewById(R.id.sp_tipo_consulta_cliente);
		// Each SearchAdapter holds the SearchItem options for the given model class, here Cliente
		// for the client search spinner.
		spTipoConsultaCliente.setAdapter(new SearchAdapter(this, SearchItem.getListaSearchItems(Cliente.class)));
		spTipoConsultaProduto = (Spinner) findViewById(R.id.sp_tipo_consulta_produto);
		spTipoConsultaProduto.setAdapter(new SearchAdapter(this, SearchItem.getListaSearchItems(Produto.class)));
		spTipoConsultaVenda = (Spinner) findViewById(R.id.sp_tipo_consulta_vendas);
		spTipoConsultaVenda.setAdapter(new SearchAdapter(this, SearchItem.getListaSearchItems(Venda.class)));
		spTipoConsultaTransportadora = (Spinner) findViewById(R.id.sp_tipo_consulta_transportadora);
		spTipoConsultaTransportadora.setAdapter(new SearchAdapter(this, SearchItem.getListaSearchItems(Transportadora.class)));
		cbImportacaoForcadaProduto = (CheckBox)findViewById(R.id.cb_importacao_forcada_produto);
	}
}
