/*
 * Activity that creates or edits one customer across seven tabs: general, address, contact, notes,
 * credit, billing address and delivery address. Action-bar tabs and a ViewPager are kept in step
 * by two listeners: a tab selection moves the pager, and a page swipe selects the tab. The Intent
 * extras "transacao" and "cliente" set the operation and the customer to load. carregarCliente
 * hands the customer to each page fragment before their views are built. On save, getObjeto
 * gathers the page fragments' values into one Cliente, validate checks it, and ClienteBO.CRUD
 * persists it with the current transaction.
 */
package br.inf.intelidata.unicloudsmart.view.cliente;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import br.inf.intelidata.unicloud.app.BaseFragmentActivity;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.cliente.ClienteBO;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoPessoa;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.cliente.ClienteContato;
import br.inf.intelidata.unicloudsmart.model.cliente.ClienteEndereco;
import br.inf.intelidata.unicloudsmart.model.cliente.EnderecoCobranca;
import br.inf.intelidata.unicloudsmart.model.cliente.EnderecoEntrega;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

public class ClienteFragment extends BaseFragmentActivity {
	private ClienteBO clienteBO;
	private ActionBar mActionBar;
	private ViewPager mPager;
	private ViewPager.SimpleOnPageChangeListener pageChangeListener;
	private ActionBar.TabListener tabListener;
	/**
	 * Customer being edited. carregarCliente sets it, and getObjeto replaces it with the object
	 * returned by the general tab.
	 */
	private Cliente cliente;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.cadastro_cliente_fragment);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// The first getmActionBar call also switches the action bar to tab navigation. Tab order
		// must match the pager's page order, because tab positions and page positions are used as
		// the same index.
		getmActionBar()
				.addTab(createTabs(getString(R.string.title_cliente_geral)));
		getmActionBar().addTab(
				createTabs(getString(R.string.title_cliente_endereco)));
		getmActionBar().addTab(
				createTabs(getString(R.string.title_cliente_contato)));
		getmActionBar().addTab(
				createTabs(getString(R.string.title_cliente_obs)));
		getmActionBar().addTab(
				createTabs(getString(R.string.title_cliente_credito)));

		getmActionBar().addTab(
				createTabs(getString(R.string.title_cliente_cobranca)));

		getmActionBar().addTab(
				createTabs(getString(R.string.title_cliente_entrega)));


		Bundle extras = getIntent().getExtras();
		// Read before the customer is loaded, because the title and validate both depend on the
		// transaction.
		if (getIntent().hasExtra("transacao"))
			setTransacao((Transacao) extras.get("transacao"));

		if (getIntent().hasExtra("cliente")) {
			// Runs during onCreate, before the pager fragments build their views. This matters
			// because the shown fragments copy the customer into their fields only in
			// onCreateView.
			carregarCliente((Cliente) extras.get("cliente"));
		}

		if (cliente != null) {
			// An existing customer shows its description as subtitle. Otherwise the title gets the
			// transaction name as a prefix, giving "<transaction> - <title>".
			getActionBar().setSubtitle(cliente.getDescricao());
		} else {
			setTitle(getTransacao().getDisplayName() + " - " + getTitle());
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.menu_cadastro_cliente, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = true;
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.m_cadastro_cliente_salvar:
			// Rebuilds the customer from every tab. The activity closes only if validation passes
			// and CRUD throws nothing. On an exception, the message is shown and the screen stays
			// open with the user's input.
			cliente = getObjeto();
			if (validate(cliente)) {
				try {
					getClienteBO().CRUD(cliente,getTransacao());
					doDefaultCloseAction(new Intent());

				} catch (Exception e) {
					Funcoes.showMensagem(this, e);
					e.printStackTrace();
				}
			}
			break;
		default:
			b = super.onOptionsItemSelected(item);
			break;
		}
		return b;
	}

	/**
	 * Checks fields only for INCLUIR and ALTERAR; any other transaction returns true without
	 * looking at the customer. It stops at the first failing rule and shows just that message. For
	 * INCLUIR it also sets permiteVender to true on the customer as a side effect.
	 */
	public boolean validate(Cliente cliente) {

		if (Funcoes.in(getTransacao(), Transacao.INCLUIR, Transacao.ALTERAR)) {
			if (cliente == null) {
				return false;
			}
			if (Transacao.INCLUIR.equals(getTransacao())) {
				cliente.setPermiteVender(true);
			}

			// A FISICA customer needs a name, a non-empty CPF that passes isValidCpf, and a
			// registro geral. Every other person type follows the CNPJ rules below.
			if (cliente.getTipoPessoa().equals(TipoPessoa.FISICA)) {
				if (cliente.getNome().isEmpty()) {
					Funcoes.showMensagem(this, "Campo nome não pode ser nulo ");
					return false;
				} else {
					if (cliente.getCpf().isEmpty()) {
						Funcoes.showMensagem(this, "Campo CPF não pode ser nulo ");
						return false;
					} else {
						if (!Funcoes.isValidCpf(cliente.getCpf())) {
							Funcoes.showMensagem(this, "CPF é invalido ");
							return false;
						}
					}

					if (cliente.getRegistroGeral().isEmpty()) {
						Funcoes.showMensagem(this,"Campo registro geral não pode ser nulo ");
						return false;
					}
				}
			}

			else {

				if (cliente.getNomeFantasia().isEmpty()) {

					Funcoes.showMensagem(this, "Campo nome fantasia não pode ser nulo ");
					return false;
				} else {

					if (cliente.getCnpj().isEmpty()) {
						Funcoes.showMensagem(this, "Campo CNPJ não pode ser nulo ");
						return false;
					} else {
						if (!Funcoes.isValidCnpj(cliente.getCnpj())) {
							Funcoes.showMensagem(this, "CNPJ é invalido ");
							return false;
						}
					}

					if (cliente.getRazaoSocial().isEmpty()) {
						Funcoes.showMensagem(this, "Campo razão social não pode ser vazio ");
						return false;
					}

					if (cliente.getInscricaoEstadual().isEmpty()) {

						Funcoes.showMensagem(this,"Campo inscrição estadual não pode ser vazio ");
						return false;
					} else {
						// The inscrição estadual is cleaned with limpaString first. The result
						// must be all digits or exactly "ISENTO", so a lowercase "isento" fails
						// unless limpaString changes its case.
						String ie = Funcoes.limpaString(cliente.getInscricaoEstadual());
						if (!Funcoes.isNumeric(ie) && !ie.equals("ISENTO")) {
							Funcoes.showMensagem(this,"Campo inscrição estadual deve conter números ou a palavra ISENTO ");
							return false;
						}
					}
				}
			}

			// For both person types, the address must exist. Its município must also be non-empty
			// and must not be the literal text "null", in any letter case.
			if (cliente.getEndereco() == null) {
				Funcoes.showMensagem(this, "o Endereço do não pode ser vazio ");
				return false;
			}

			if (cliente.getEndereco() != null) {
				if (Funcoes.isEmpty(cliente.getEndereco().getMunicipio()) || cliente.getEndereco().getMunicipio().equalsIgnoreCase("null")) {
					Funcoes.showMensagem(this, "Campo cidade não pode ser vazio ");
					return false;
				}
			}

			return true;
		}
		return true;
	}

	/**
	 * Created lazily, so any early caller, such as createTabs in onCreate, gets the bar already in
	 * tab mode.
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
				public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {}

				@Override
				public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
					// Selecting a tab moves the pager to the same position. The page listener then
					// selects the tab again, which ends in onTabReselected and does nothing.
					getmPager().setCurrentItem(tab.getPosition());
				}

				@Override
				public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {}
			};
		}
		return tabListener;
	}

	public ViewPager getmPager() {
		if (mPager == null) {
			mPager = (ViewPager) findViewById(R.id.pager);
			FragmentManager fm = getSupportFragmentManager();
			ClientePagerAdapter fragmentPagerAdapter = new ClientePagerAdapter(
					fm);
			mPager.setAdapter(fragmentPagerAdapter);
			mPager.setOnPageChangeListener(getPageChangeListener());
			// With seven pages, a limit of 6 keeps every page that has been created in memory.
			// That lets getObjeto read fields from tabs the user is not on.
			mPager.setOffscreenPageLimit(6);
		}
		return mPager;
	}

	public ActionBar.Tab createTabs(String title) {
		ActionBar.Tab tab = getmActionBar().newTab().setText(title)
				.setTabListener(getTabListener());
		return tab;
	}

	/**
	 * Goes over the pages by tab index, and each fragment type adds its own part. ClienteGeralView
	 * supplies the base Cliente object, so it must come before the other pages, which write into
	 * the cliente field.
	 */
	public Cliente getObjeto() {
		int nrTabs = getmActionBar().getTabCount();
		for (int i = 0; i < nrTabs; i++) {
			Fragment frag = ((ClientePagerAdapter) getmPager()
					.getAdapter()).getItemLista(i);
			if (frag instanceof ClienteGeralView) {
				cliente = ((ClienteGeralView) frag).getObjeto();
			} else if (frag instanceof ClienteContatoView) {
				ClienteContato contato = ((ClienteContatoView) frag)
						.getObjeto();
				cliente.setContato(contato);
			} else if (frag instanceof ClienteEnderecoView) {
				ClienteEndereco endereco = ((ClienteEnderecoView) frag)
						.getObjeto();
				cliente.setEndereco(endereco);
			} else if (frag instanceof ClienteObservacaoView) {
				cliente.setObservacao(((ClienteObservacaoView) frag)
						.getObjeto());
			} else if (frag instanceof ClienteCreditoView) {
				cliente.setLimiteCredito(((ClienteCreditoView) frag)
						.getObjeto());
			} else if (frag instanceof EnderecoCobrancaView) {
				EnderecoCobranca enderecoCobranca = ((EnderecoCobrancaView) frag).getObjeto();
				cliente.setEnderecoCobranca(enderecoCobranca);
			} else if (frag instanceof EnderecoEntregaView) {
				EnderecoEntrega enderecoEntrega = ((EnderecoEntregaView) frag).getObjeto();
				cliente.setEnderecoEntrega(enderecoEntrega);
			}
		}
		return cliente;
	}


	/**
	 * Only stores the customer in each fragment. The values appear when each fragment's view is
	 * created, so calling this after the views exist does not refresh the fields of the tabs shown
	 * here.
	 */
	public void carregarCliente(Cliente cliente) {
		this.cliente = cliente;
		int nrTabs = getmActionBar().getTabCount();
		for (int i = 0; i < nrTabs; i++) {
			Fragment frag = ((ClientePagerAdapter) getmPager()
					.getAdapter()).getItemLista(i);
			if (frag instanceof ClienteGeralView) {
				((ClienteGeralView) frag).setCliente(cliente);
			} else if (frag instanceof ClienteContatoView) {
				((ClienteContatoView) frag).setCliente(cliente);
			} else if (frag instanceof ClienteEnderecoView) {
				((ClienteEnderecoView) frag).setCliente(cliente);
			} else if (frag instanceof ClienteObservacaoView) {
				((ClienteObservacaoView) frag).setCliente(cliente);
			} else if (frag instanceof ClienteCreditoView) {
				((ClienteCreditoView) frag).setCliente(cliente);
			} else if (frag instanceof EnderecoCobrancaView) {
				((EnderecoCobrancaView) frag).setCliente(cliente);
			} else if (frag instanceof EnderecoEntregaView) {
				((EnderecoEntregaView) frag).setCliente(cliente);
			}
		}
	}

	public ViewPager.SimpleOnPageChangeListener getPageChangeListener() {
		if (pageChangeListener == null) {
			pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					super.onPageSelected(position);
					// Keeps the selected tab in step when the user swipes between pages.
					getmActionBar().setSelectedNavigationItem(position);

				}
			};
		}
		return pageChangeListener;
	}

	public ClienteBO getClienteBO() {
		if (clienteBO == null) {
			clienteBO = new ClienteBO(getContext());
		}
		return clienteBO;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard when the activity is paused, using the pager as the view it is
		// bound to.
		Funcoes.hideTeclado(getContext(), getmPager());
	}

}
