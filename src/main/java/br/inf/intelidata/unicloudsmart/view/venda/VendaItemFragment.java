/*
 * Hosts a two-tab screen for editing one sale item, where an action-bar tab strip and a ViewPager
 * stay in step over a general page (VendaItemView) and a discount page (VendaItemDescontoView).
 * The item and the transaction arrive as intent extras, and setVendaItem pushes the item into both
 * pages. On save, getObjeto reads the item back from the general page and overlays the discount
 * page's gift flag, discount type and discount value. validate then checks the merged item, and
 * only a valid item is sent back with its transaction and list position. The action bar, pager,
 * listeners and business object are each built on first use and then reused.
 */
package br.inf.intelidata.unicloudsmart.view.venda;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import br.inf.intelidata.unicloud.app.BaseFragmentActivity;
import br.inf.intelidata.unicloud.app.UnimobileApplication;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.venda.VendaBO;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoDesconto;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.configuracao.Usuario;
import br.inf.intelidata.unicloudsmart.model.venda.VendaItem;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.math.BigDecimal;

public class VendaItemFragment extends BaseFragmentActivity {

	private ActionBar 				 mActionBar;
	private ViewPager 				 mPager;
	public VendaItem 				 vendaItem;
	private ActionBar.TabListener 	 tabListener;
	private VendaBO 				 vendaBO;
	private ViewPager.SimpleOnPageChangeListener pageChangeListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.venda_item_fragment);
		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setHomeButtonEnabled(true);
		
		// Both tabs share one listener that uses the tab position as the page index, so the tab
		// order must match the adapter's page order: general at 0, discount at 1.
		getmActionBar().addTab(createTabs(getString(R.string.title_venda_item_geral)));
		getmActionBar().addTab(createTabs(getString(R.string.title_venda_item_desconto)));

		setTitle("Venda Item");

		Bundle extras = getIntent().getExtras();

		// Done after the tabs exist, because setVendaItem walks the tab count to reach each page;
		// with no tabs the item would reach no fragment.
		if (getIntent().hasExtra("vendaItem")) {
			vendaItem = (VendaItem) getIntent().getSerializableExtra("vendaItem");
			setVendaItem(vendaItem);
		}
		
		if (getIntent().hasExtra("transacao")) {
			// extras is non-null here, since hasExtra found the key.
			setTransacao((Transacao) extras.get("transacao"));
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_cadastro_venda_item_, menu);
		return true;
	}
	
	/**
	 * Opens VendaItemView for a new item with INCLUIR, using request code 1992, the same code
	 * VendaItemList uses for its edit screen.
	 */
	public void onClickButtons(View view) {
		switch (view.getId()) {

		case R.id.bt_itempedido_add:
			Intent intent = new Intent(this,VendaItemView.class);
			intent.putExtra("transacao", Transacao.INCLUIR);
			startActivityForResult(intent, 1992);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;

		switch (item.getItemId()) {

		case android.R.id.home:
			onBackPressed();
			break;

		case R.id.m_cadastro_venda_item_salvar:

			// Merges both pages into one item before anything is sent back.
			VendaItem vendaItem = getObjeto();

			Intent intent = new Intent();
			intent.putExtra("vendaItem", vendaItem);
			intent.putExtra("transacao", getTransacao());
			// position echoes the caller's extra; Bundle.getInt gives 0 when the caller sent none.
			intent.putExtra("position",getIntent().getExtras().getInt("position"));

			// On failure, validate has already shown its message (except for a null item), and the
			// screen stays open.
			if (validate(vendaItem, getTransacao())) 
				doDefaultCloseAction(intent);
			
			break;

		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}

		return flag;
	}
	
	
	/**
	 * Switches the bar to tab navigation on first access, so every caller that adds or counts tabs
	 * goes through here.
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
		if(tabListener== null){
			tabListener = new ActionBar.TabListener() {
				public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {}

				public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
					getmPager().setCurrentItem(tab.getPosition());
				}

				public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {}
			};
		}
		return tabListener;
	}

	/**
	 * Built on first use, which can come from a tab selection, setVendaItem or getObjeto. The
	 * adapter receives the intent extras, so each page gets them as its arguments.
	 */
	public ViewPager getmPager() {
		if (mPager == null) {
			
			Bundle extras = getIntent().getExtras();
			FragmentManager fm = getSupportFragmentManager();
			
			VendaItemPagerAdapter fragmentPagerAdapter = new VendaItemPagerAdapter(fm, extras);
			
			mPager = (ViewPager) findViewById(R.id.pager);
			mPager.setAdapter(fragmentPagerAdapter);
			mPager.setOnPageChangeListener(getPageChangeListener());
			// A limit of 5 exceeds the two pages, so neither page is destroyed while the other is
			// shown, and getObjeto can read both.
			mPager.setOffscreenPageLimit(5);
		}
		return mPager;
	}
	
	public ActionBar.Tab createTabs(String title) {
		
		ActionBar.Tab tab = getmActionBar().newTab().setText(title).setTabListener(getTabListener());
		
		return tab;
	}

	public ViewPager.SimpleOnPageChangeListener getPageChangeListener() {
		
		if (pageChangeListener == null) {
	
			pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					super.onPageSelected(position);
					// Swiping selects the matching tab. The tab listener then sets the pager to
					// the page it already shows, so the two do not keep triggering each other.
					getmActionBar().setSelectedNavigationItem(position);
				}
			};
		}
		
		return pageChangeListener;
	}
	
	public VendaItem getObjeto() {
		
		// Relies on tab order matching page order: page 0 sets vendaItem, then page 1 changes its
		// brinde, tipoDesconto and valorDesconto. A null bundle from the discount page leaves the
		// general page's values untouched.
		int nrTabs = getmActionBar().getTabCount();

		for (int i = 0; i < nrTabs; i++) {

			Fragment frag = ((VendaItemPagerAdapter) getmPager().getAdapter()).getItemLista(i);

			if (frag instanceof VendaItemView) {
				vendaItem = ((VendaItemView) frag).getObjeto();
			} else if (frag instanceof VendaItemDescontoView) {
				
				Bundle dadosDesconto = ((VendaItemDescontoView) frag).getObjeto();
				
				if(dadosDesconto != null) {
					vendaItem.setBrinde((Boolean)dadosDesconto.getSerializable("brinde"));
					vendaItem.setTipoDesconto((TipoDesconto)dadosDesconto.getSerializable("tipoDesconto"));
					vendaItem.setValorDesconto((BigDecimal)dadosDesconto.getSerializable("valorDesconto"));
				}
			}
		}

		return vendaItem;

	}

	/**
	 * Stores the item and hands it to both pages, found by their type through the pager adapter.
	 */
	public void setVendaItem(VendaItem vendaItem) {

		this.vendaItem = vendaItem;

		int nrTabs = getmActionBar().getTabCount();

		for (int i = 0; i < nrTabs; i++) {

			Fragment frag = ((VendaItemPagerAdapter) getmPager().getAdapter()).getItemLista(i);

			if (frag instanceof VendaItemView) {
				((VendaItemView) frag).setVendaItem(vendaItem);
			} else if (frag instanceof VendaItemDescontoView) {
				((VendaItemDescontoView) frag).setVendaItem(vendaItem);
			}
		}

	}
	
	public BigDecimal getPercentualDescontoUsuario() {
		
		// Zero when no user is logged in or reading the user throws; the result is used only in
		// the discount-limit message.
		BigDecimal percentualDesconto = BigDecimal.ZERO;
		
		try{
			
			Usuario usuario = ((UnimobileApplication)getApplication()).getUsuario();
			
			if(usuario != null){
				percentualDesconto = usuario.getPercentualDesconto();
			}
			
		}
		catch(Exception exception){
			Log.e(getClass().getSimpleName(), "getPercentualDescontoUsuario", exception);
		}
		
		return percentualDesconto;
	}
	
	public boolean validate (VendaItem vendaItem, Transacao transacao) {

		// Only INCLUIR and ALTERAR are checked; any other transaction passes. Checks run in order
		// and stop at the first failure, so the user sees one message at a time. For example, a
		// quantity of 0 with a valid discount shows only the quantity message.
		if (Funcoes.in(transacao, Transacao.INCLUIR, Transacao.ALTERAR)) {

			if (vendaItem == null)
				return false;

			// The limit is checked against the gross, discount and net totals, and the message
			// reports the user's percentage from getPercentualDescontoUsuario.
			if (!getVendaBO().verificaLimiteDesconto(vendaItem.getValorTotalBruto(), vendaItem.getValorDesconto(), vendaItem.getValorTotalLiquido())) {
				Funcoes.showMensagem(getContext(), "Desconto não permitido para esse usuário. \nLimite de desconto: " + getPercentualDescontoUsuario() + "%");
				return false;
			}
			
			if (!getVendaBO().validarDesconto(vendaItem.getTipoDesconto(), vendaItem.getValorTotalBruto(), vendaItem.getValorDesconto())) {
				Funcoes.showMensagem(getContext(), "O desconto não pode ser menor que 1 centavo");
				return false;
			}
			
			if (vendaItem.getProduto() == null) {			
				Funcoes.showMensagem(this, "Produto não pode ser nulo ");
				return false;
			}

			// Zero fails as well as negatives, here and in the two checks below.
			if (vendaItem.getQuantidade().compareTo(BigDecimal.ZERO)<=0) {
				Funcoes.showMensagem(this, "Quantidade deve ser maior que zero ");
				return false;
			}
			if (vendaItem.getValorUnitario().compareTo(BigDecimal.ZERO)<=0) {
				Funcoes.showMensagem(this, "Preço não informado para o produto ");
				return false;
			}

			if (vendaItem.getValorTotalLiquido().compareTo(BigDecimal.ZERO)<=0) {
				Funcoes.showMensagem(this, "Os descontos não podem ser maiores que o valor dos produtos");
				return false;
			}
		}

		return true;
	}
	
	public VendaBO getVendaBO() {
		if(vendaBO==null){
			vendaBO = new VendaBO(getContext());
		}
		return vendaBO;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The pager serves as the view whose window the keyboard is hidden from, so the keyboard
		// does not stay open while the screen is paused.
		Funcoes.hideTeclado(getContext(), getmPager());
	}
	
	@Override
	public void passDataToBaseActivity(Bundle bundle) {
		super.passDataToBaseActivity(bundle);
		
		if (bundle != null) {
			
			// Only bundles carrying vendaItem are relayed, and only to the discount page.
			if (bundle.containsKey("vendaItem")) {
				passDataToFragment(VendaItemDescontoView.class, bundle);
			}
		}
	}	

}
