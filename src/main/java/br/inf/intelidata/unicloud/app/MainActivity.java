/*
 * Runs the app's main screen: a set of buttons that each open another screen, an overflow menu
 * that opens settings or preferences, and a left navigation drawer with three sales lists. The
 * drawer list, the drawer layout, the toggle that links the drawer to the action bar icon, and the
 * loaded configuration are each built lazily by their getter and cached in a field. Every other
 * method reaches them only through those getters. Drawer clicks go from DrawerItemClickListener to
 * selectItem, which maps the list position to the screen to start.
 */
package br.inf.intelidata.unicloud.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import br.inf.intelidata.unicloud.app.componentes.CustomDrawerAdapter;
import br.inf.intelidata.unicloud.app.componentes.DrawerItem;
import br.inf.intelidata.unicloud.app.exceptions.UniCloudException;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.configuracao.ConfiguracaoBO;
import br.inf.intelidata.unicloudsmart.model.configuracao.Configuracao;
import br.inf.intelidata.unicloudsmart.view.cliente.ListaClientesView;
import br.inf.intelidata.unicloudsmart.view.comunicacao.ComunicacaoFragment;
import br.inf.intelidata.unicloudsmart.view.configuracao.ConfiguracaoView;
import br.inf.intelidata.unicloudsmart.view.configuracao.PreferenciaView;
import br.inf.intelidata.unicloudsmart.view.produto.ListaPautasView;
import br.inf.intelidata.unicloudsmart.view.venda.ListaOrcamentosPaginadoView;
import br.inf.intelidata.unicloudsmart.view.venda.ListaVendasHistoricoView;
import br.inf.intelidata.unicloudsmart.view.venda.ListaVendasPaginadoView;
import br.inf.intelidata.unicloudsmart.view.venda.VendaFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends Activity {

	private ListView mDrawerList;

	private ActionBarDrawerToggle mDrawerToggle;

	/**
	 * Holds the drawer entries in display order; an entry's index is the position that selectItem
	 * switches on, so reordering here changes which screen each entry opens.
	 */
	private List<DrawerItem> dataList;

	private CustomDrawerAdapter custonDrawerAdapter;

	private DrawerLayout mDrawerLayout;

	/**
	 * Cached result of getConfiguracao; stays null if loading failed, so the next getter call
	 * tries the load again.
	 */
	private Configuracao configuracao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		// The subtitle with the upper-cased user name appears only when a configuration was found
		// and it reports a logged-in user; the first getter call loads it and the later ones reuse
		// the cache.
		if(getConfiguracao() != null && getConfiguracao().isLogado()){
			getActionBar().setSubtitle("Usuário: " + getConfiguracao().getNomeUsuario().toUpperCase(Locale.getDefault()));
		}
		// Called for its side effect: it fills the drawer list with its entries and attaches the
		// click listener before the user can open the drawer.
		getDrawerList();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_action_overflow, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean onOptionsItemSelected = true;
		// When the toggle claims the item (the home/app icon), the drawer is opened or closed
		// according to its current state; any other item falls through to the switch.
		if (getDrawerToggle().onOptionsItemSelected(item)) {
			if (getDrawerLayout().isDrawerOpen(getDrawerList())) {
				getDrawerLayout().closeDrawer(getDrawerList());
			} else {
				getDrawerLayout().openDrawer(getDrawerList());
			}
		} else
			switch (item.getItemId()) {
			case R.id.action_configucarao:
				startActivity(new Intent(this, ConfiguracaoView.class));
				break;
			case R.id.action_preferencias:
				startActivity(new Intent(this, PreferenciaView.class));
				break;
			default:
				// Items not handled here go to the framework, and its answer is what this method
				// returns.
				onOptionsItemSelected = super.onOptionsItemSelected(item);
				break;
			}
		return onOptionsItemSelected;
	}

	/**
	 * Starts the screen that matches the clicked view's id; a view with any other id does nothing.
	 */
	public void onClickButtons(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.botao_lista_cliente:
			intent = new Intent(this, ListaClientesView.class);
			startActivity(intent);
			break;
		case R.id.botao_comunicacao:
			intent = new Intent(this, ComunicacaoFragment.class);
			startActivity(intent);
			break;
		case R.id.botao_venda:
			intent = new Intent(this, VendaFragment.class);
			startActivity(intent);
			break;
		case R.id.botao_catalogo:
			intent = new Intent(this, ListaPautasView.class);
			startActivity(intent);
			break;
		}
	}

	public DrawerLayout getDrawerLayout() {
		if (mDrawerLayout == null) {
			// mDrawerLayout is assigned before the toggle is fetched, so when getDrawerToggle
			// builds the toggle and calls back into this getter, it finds the layout already set
			// instead of looking it up and configuring it again.
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			// set a custom shadow that overlays the main content when the
			// nav/grupo drawer opens
			mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
			mDrawerLayout.setDrawerListener(getDrawerToggle());
		}
		return mDrawerLayout;
	}

	public ListView getDrawerList() {
		if (mDrawerList == null) {
			// Builds the adapter data only on the first call, because mDrawerList is still null
			// then; later calls return the cached list without adding duplicate entries.
			dataList = new ArrayList<DrawerItem>();
			dataList.add(new DrawerItem("Listagem de Vendas", R.drawable.shopping_cart_ok_32));
			dataList.add(new DrawerItem("Listagem de Orçamentos", R.drawable.calc_32x32));
			dataList.add(new DrawerItem("Histórico de Vendas", R.drawable.archive_32));
			custonDrawerAdapter = new CustomDrawerAdapter(this, R.layout.custon_drawer_listview_item, dataList);
			// set up the nav/grupo drawer's list view with items and click
			// listener

			mDrawerList = (ListView) findViewById(R.id.left_drawer);
			mDrawerList.setAdapter(custonDrawerAdapter);
			mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		}
		return mDrawerList;
	}

	/* The click listner for ListView in the navigation drawer */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// selectItem checks the entry and starts its screen; the drawer is then closed once
			// more here.
			selectItem(position);
			getDrawerLayout().closeDrawer(getDrawerList());
		}
	}

	public ActionBarDrawerToggle getDrawerToggle() {
		if (mDrawerToggle == null) {
			// ActionBarDrawerToggle ties together the the proper interactions
			// between the nav/grupo drawer and the action bar app icon.
			mDrawerToggle = new ActionBarDrawerToggle(this,  getDrawerLayout(), R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {

				public void onDrawerClosed(View view) {
					super.onDrawerClosed(view);
					// When the drawer closes, the activity title is restored, and the menu is
					// rebuilt so it matches the closed state.
					getActionBar().setTitle(getTitle());
					invalidateOptionsMenu();
				}

				public void onDrawerOpened(View drawerView) {
					super.onDrawerOpened(drawerView);
					// While the drawer is open, the bar shows a fixed "Listas" title in place of
					// the activity title.
					getActionBar().setTitle("Listas");
					invalidateOptionsMenu();
				}
			};
		}
		return mDrawerToggle;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		getDrawerToggle().syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarded so the toggle can refresh its indicator for the new configuration.
		getDrawerToggle().onConfigurationChanged(newConfig);
	}

	public void selectItem(int position) {
		// The tapped entry is marked checked in the list before its screen starts; a position
		// outside 0..2 is only checked and closes the drawer.
		getDrawerList().setItemChecked(position, true);
		getDrawerLayout().closeDrawer(getDrawerList());
		switch (position) {
		case 0:
			startActivity(new Intent(this, ListaVendasPaginadoView.class));
			break;
		case 1:
			startActivity(new Intent(this, ListaOrcamentosPaginadoView.class));
			break;
		case 2:
			startActivity(new Intent(this, ListaVendasHistoricoView.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Loads the most recent stored configuration through ConfiguracaoBO.findLast on first use. On
	 * UniCloudException it shows the error to the user and returns null.
	 */
	public Configuracao getConfiguracao() {
		if (configuracao == null) {
			try {
				configuracao = new ConfiguracaoBO(this).findLast();
			} catch (UniCloudException e) {
				Funcoes.showMensagem(this, e);
				e.printStackTrace();
			}
		}
		return configuracao;
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open left drawer; only when the drawer is already closed does the
		// activity handle back as usual.
		if (getDrawerLayout().isDrawerOpen(Gravity.LEFT)) {
			getDrawerLayout().closeDrawer(Gravity.LEFT);
		} else {
			super.onBackPressed();
		}
	}
}
