/*
 * Runs the screen for creating or editing a sale as a tabbed activity whose six action-bar tabs
 * are kept in step with a ViewPager fed by VendaPagerAdapter. A tab selection moves the pager, and
 * a page swipe selects the matching tab. A Venda passed in the intent is pushed into every page
 * through setVenda. On OK, getObjeto collects the pieces back from the pages into the shared venda
 * field, validate checks it, and VendaBO.CRUD stores it with the current transaction. Item-editor
 * results and data sent up by pages through passDataToBaseActivity are routed to the pages that
 * need them.
 */
package br.inf.intelidata.unicloudsmart.view.venda;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import br.inf.intelidata.unicloud.app.BaseFragmentActivity;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.venda.VendaBO;
import br.inf.intelidata.unicloudsmart.enumeradores.StatusObjeto;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoFrete;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.cliente.EnderecoEntrega;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.venda.Filial;
import br.inf.intelidata.unicloudsmart.model.venda.PlanoPagamento;
import br.inf.intelidata.unicloudsmart.model.venda.Transportadora;
import br.inf.intelidata.unicloudsmart.model.venda.Venda;
import br.inf.intelidata.unicloudsmart.model.venda.VendaItem;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.Collection;
import java.util.Date;

public class VendaFragment extends BaseFragmentActivity {

	private ActionBar mActionBar;
	private ViewPager mPager;
	private ActionBar.TabListener tabListener;
	private ViewPager.SimpleOnPageChangeListener pageChangeListener;
	/**
	 * Shared sale object, replaced by setVenda and by the VendaView page's object in getObjeto;
	 * the other pages then add their parts onto it.
	 */
	public Venda venda;
	private VendaBO vendaBO;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.venda_fragment);

		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		// Tab positions are used directly as pager indexes and back, so this tab order must match
		// the page order of VendaPagerAdapter.
		getmActionBar().addTab(createTabs(getString(R.string.title_venda_geral)));
		getmActionBar().addTab(createTabs(getString(R.string.title_venda_itens)));
		getmActionBar().addTab(createTabs(getString(R.string.title_venda_entrega)));
		getmActionBar().addTab(createTabs(getString(R.string.title_venda_transportadora)));
		getmActionBar().addTab(createTabs(getString(R.string.title_venda_resumo)));
		getmActionBar().addTab(createTabs(getString(R.string.title_venda_observacao)));

		Bundle extras = getIntent().getExtras();

		Cliente cliente = null;

		if (getIntent().hasExtra("cliente")) {
			cliente = (Cliente) extras.get("cliente");
		}

		if (cliente != null) {
			getmActionBar().setSubtitle("Cliente: " + cliente.getDescricao());
		}

		// Runs after the tabs are added because setVenda walks the pages by tab count, so no page
		// would be reached before then.
		if (getIntent().hasExtra("venda")) {
			setVenda((Venda) extras.get("venda"));
		}

		// getTransacao later decides both what validate checks and which CRUD operation VendaBO
		// performs.
		if (getIntent().hasExtra("transacao")) {
			setTransacao((Transacao) extras.get("transacao"));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_venda_ok, menu);

		return true;
	}

	public void onClickButtons(View v) {
		switch (v.getId()) {
		case R.id.bt_itempedido_add:

			// The item editor gets its pricing context from the VendaView page (price list,
			// payment plan, branch). onActivityResult does not check request code 1992; it reacts
			// to any OK result carrying vendaItem.
			Intent intent = new Intent(getContext(), VendaItemFragment.class);
			intent.putExtra("transacao", Transacao.INCLUIR);
			intent.putExtra("pautaPreco", getPautaSelecionada());
			intent.putExtra("condicaoPagamento", getCondicaoPagamentoSelecionada());
			intent.putExtra("filial", getFilialSelecionada());
			startActivityForResult(intent, 1992);

			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ok = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			// Asks for confirmation first; only the positive button leaves the screen, and any
			// other choice keeps the unsaved sale open.
			Funcoes.showOptionMensagem(getContext(), "A venda não foi salva!\n\nDeseja sair da venda ?", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						onBackPressed();
						break;
					}

				}
			});
			break;
		case R.id.it_menu_venda_ok:
			// botao OK para finalizar a venda
			Venda venda = getObjeto();

			// getObjeto rebuilds the sale from every page before validation. CRUD runs only if
			// validation passes; on success the screen closes with an empty result intent, and on
			// an exception the message is shown and the screen stays open.
			if (validate(venda, getTransacao())) {
				try {
					getVendaBO().CRUD(venda, getTransacao());
					doDefaultCloseAction(new Intent());

				} catch (Exception e) {
					Funcoes.showMensagem(getContext(), e);
					e.printStackTrace();
				}
			}
			break;

		default:
			ok = super.onOptionsItemSelected(item);
			break;
		}

		return ok;
	}

	/**
	 * Created lazily, so the first caller also switches the bar into tab navigation mode.
	 */
	public ActionBar getmActionBar() {
		if (mActionBar == null) {
			mActionBar = getSupportActionBar();
			mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			mActionBar.setDisplayShowTitleEnabled(true);

		}

		return mActionBar;
	}

	public ActionBar.TabListener getTabListener() {

		if (tabListener == null) {
			tabListener = new ActionBar.TabListener() {

				@Override
				public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
				}

				@Override
				public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
					// A tab selection moves the pager to the same index.
					getmPager().setCurrentItem(tab.getPosition());
				}

				@Override
				public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
				}

			};
		}
		return tabListener;
	}

	/**
	 * Built on first use with the intent extras, so pages see the same extras as the activity. Six
	 * pages with an offscreen limit of 5 keeps every created page alive, so data typed on a page
	 * is not lost when it scrolls away.
	 */
	public ViewPager getmPager() {

		if (mPager == null) {
			Bundle extras = getIntent().getExtras();
			FragmentManager fm = getSupportFragmentManager();
			VendaPagerAdapter fragmentPagerAdapter = new VendaPagerAdapter(fm, extras);
			mPager = (ViewPager) findViewById(R.id.pager);
			mPager.setAdapter(fragmentPagerAdapter);
			mPager.setOnPageChangeListener(getPageChangeListener());
			mPager.setOffscreenPageLimit(5);
		}

		return mPager;
	}

	public ActionBar.Tab createTabs(String tabName) {
		ActionBar.Tab tab = getmActionBar().newTab().setText(tabName).setTabListener(getTabListener());

		return tab;
	}

	public ViewPager.SimpleOnPageChangeListener getPageChangeListener() {

		if (pageChangeListener == null) {
			pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					super.onPageSelected(position);
					// A swipe selects the tab with the same index, closing the tab-to-page loop.
					getmActionBar().setSelectedNavigationItem(position);
				}
			};
		}
		return pageChangeListener;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only OK results with a vendaItem extra are handled: the new item goes to the item list
		// and to the summary so its total is updated.
		if (resultCode == android.app.Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				if (bundle.containsKey("vendaItem")) {
					// da lista somente o venda item lida no dialog item
					passDataToFragment(VendaItemList.class, bundle);
					// do resumo com atualizar o valor total para o usuario
					passDataToFragment(VendaResumoView.class, bundle);
				}
			}
		}
	}

	@Override
	public void passDataToBaseActivity(Bundle bundle) {
		if (bundle != null) {
			if (bundle.containsKey("objetoLookup")) {
				passDataToFragment(VendaEnderecoView.class, bundle);
			}

			if (bundle.containsKey("transportadoraPreferencial")) {
				passDataToFragment(VendaTransportadoraView.class, bundle);
			}

			if (bundle.containsKey("vendaItem")) {
				passDataToFragment(VendaResumoView.class, bundle);
			}

			if (bundle.containsKey("condicaoPagamento")) {
				passDataToFragment(VendaItemList.class, bundle);
				passDataToFragment(VendaResumoView.class, bundle);
			}
		}
	}

	/**
	 * Returns the object of the first VendaView page found, or null when no such page exists yet;
	 * the three getters below read from it.
	 */
	private Venda getVenda() {
		Fragment frag;
		Venda vendaPauta = null;

		int nrTabs = getmActionBar().getTabCount();

		for (int i = 0; i < nrTabs; i++) {
			frag = ((VendaPagerAdapter) getmPager().getAdapter()).getItemLista(i);

			if (frag instanceof VendaView) {
				vendaPauta = ((VendaView) frag).getObjeto();
				break;
			}
		}

		return vendaPauta;
	}

	public PautaPreco getPautaSelecionada() {
		return getVenda().getPauta();
	}

	public PlanoPagamento getCondicaoPagamentoSelecionada() {
		return getVenda().getPlanoPagamento();
	}

	public Filial getFilialSelecionada() {
		return getVenda().getFilial();
	}

	/**
	 * Pega a venda de todos os Fragments e inclui na
	 * {@link br.inf.intelidata.unicloudsmart.view.venda.VendaFragment#venda}
	 *
	 * @return venda
	 */
	public Venda getObjeto() {
		Fragment frag;
		int nrTabs = getmActionBar().getTabCount();
		Collection<VendaItem> itens;

		// VendaView must come before the other pages, since it replaces venda and the later pages
		// write onto whatever object it returned.
		for (int i = 0; i < nrTabs; i++) {
			frag = ((VendaPagerAdapter) getmPager().getAdapter()).getItemLista(i);
			if (frag instanceof VendaView) {
				venda = ((VendaView) frag).getObjeto();
				// Timestamp in epoch milliseconds, reset on every call.
				venda.setDataHora(new Date().getTime());
				continue;
			}

			if (frag instanceof VendaItemList) {

				itens = ((VendaItemList) frag).getObjeto();

				if (itens != null && !itens.isEmpty()) {

					for (VendaItem vendaItem : itens) {
						venda.addVendaItem(vendaItem);
					}
				}

				continue;
			}

			if (frag instanceof VendaEnderecoView) {
				EnderecoEntrega endereco = ((VendaEnderecoView) frag).getObjeto();
				venda.setEnderecoEntrega(endereco);
				continue;
			}

			if (frag instanceof VendaTransportadoraView) {
				Bundle bundle = ((VendaTransportadoraView) frag).getObjeto();

				// A null bundle leaves transport company and freight type as they came from the
				// VendaView object.
				if (bundle != null) {
					venda.setTransportadora((Transportadora) bundle.getSerializable("transportadora"));
					venda.setTipoFrete((TipoFrete) bundle.getSerializable("tipoFrete"));
				}

				continue;
			}

			if (frag instanceof VendaObservacaoView) {
				venda.setObservacao(((VendaObservacaoView) frag).getObjeto());
				continue;
			}
		}

		return venda;
	}

	/**
	 * Atualiza a venda de todos os Fragments
	 *
	 * @param venda
	 */
	public void setVenda(Venda venda) {
		// Stored first, then handed to each page, including the summary page, which getObjeto does
		// not read.
		this.venda = venda;

		Fragment frag;
		int nrTabs = getmActionBar().getTabCount();

		for (int i = 0; i < nrTabs; i++) {
			frag = ((VendaPagerAdapter) getmPager().getAdapter()).getItemLista(i);
			if (frag instanceof VendaView) {
				((VendaView) frag).setVenda(venda);
				continue;
			}

			if (frag instanceof VendaItemList) {
				((VendaItemList) frag).setVenda(venda);
				continue;
			}

			if (frag instanceof VendaEnderecoView) {
				((VendaEnderecoView) frag).setVenda(venda);
				continue;
			}

			if (frag instanceof VendaTransportadoraView) {
				((VendaTransportadoraView) frag).setVenda(venda);
				continue;
			}

			if (frag instanceof VendaResumoView) {
				((VendaResumoView) frag).setVenda(venda);
				continue;
			}

			if (frag instanceof VendaObservacaoView) {
				((VendaObservacaoView) frag).setVenda(venda);
				continue;
			}
		}
	}

	/**
	 * Created once on first use and reused for every save.
	 */
	private VendaBO getVendaBO() {
		if (vendaBO == null) {
			vendaBO = new VendaBO(getContext());
		}

		return vendaBO;
	}

	public boolean validate(Venda objeto, Transacao transacao) {
		// Only INCLUIR and ALTERAR are checked; any other transaction returns true without checks.
		// Checks run in order and stop at the first failure with one message, so a sale missing
		// both branch and client shows only the branch message. A null sale fails silently.
		boolean ok = false;

		if (Funcoes.in(transacao, Transacao.INCLUIR, Transacao.ALTERAR)) {
			if (objeto == null) {
				return ok;
			}

			if (objeto.getFilial() == null) {
				Funcoes.showMensagem(this, "Uma filial deve ser informada para a venda ");
				return ok;
			}

			if (objeto.getCliente() == null) {
				Funcoes.showMensagem(this, "Um cliente deve ser informado para a venda ");
				return ok;
			}

			if (objeto.getPlanoPagamento() == null) {
				Funcoes.showMensagem(this, "Condição de Pagamento deve ser informada para a venda ");
				return ok;
			}

			if (objeto.getPauta() == null) {
				Funcoes.showMensagem(this, "Pauta Preço deve ser informada para a venda ");
				return ok;
			}

			if (objeto.getTipoDocumento() == null) {
				Funcoes.showMensagem(this, "Tipo de documento deve ser informado para a venda ");
				return ok;
			}

			if (objeto.getTipoFrete() == null) {
				Funcoes.showMensagem(this, "Tipo de frete deve ser informado para a venda ");
				return ok;
			}

			if (Funcoes.isEmpty(objeto.getItens())) {
				Funcoes.showMensagem(this, "A venda atual não tem itens e não pode ser gravada! ");
				return ok;
			}

			// A sale whose status is already ATUALIZADO is rejected even if every field is filled.
			if (StatusObjeto.ATUALIZADO.equals(objeto.getStatusObjeto())) {
				Funcoes.showMensagem(this, "Venda já foi atualizada e não pode ser alterada ");
				return ok;
			}
		}

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Hides the keyboard tied to the pager so it does not stay open over the next screen.
		Funcoes.hideTeclado(getContext(), getmPager());
	}

}
