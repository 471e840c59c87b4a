/*
 * Shows a paged list of sale quotes backed by an OrcamentoAdapter, with Previous/Next buttons, a
 * synced/not-synced toggle, a search box in the action bar, and a long-press action mode for
 * editing or deleting one quote. Paging state is the page number and the sync flag; each change to
 * either calls buscarOrcamento, which asks the adapter for that page and enables or disables the
 * navigation buttons from the result. The selected quote is kept in vendaSelecionado, which the
 * edit and delete menu actions read.
 */
package br.inf.intelidata.unicloudsmart.view.venda;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import br.inf.intelidata.unicloud.app.BaseActivity;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.venda.VendaBO;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.produto.OrcamentoAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.SearchAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.Venda;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.Collection;
import java.util.Locale;

public class ListaOrcamentosPaginadoView extends BaseActivity {

	private ListView listaOrcamentos;
	private Venda vendaSelecionado;

	private AdapterView.OnItemClickListener onItemClickListener;
	private AdapterView.OnItemLongClickListener onItemLongClickListener;
	private OrcamentoAdapter adapter;
	private EditText editsearch;
	private Spinner spSearch;
	private Button btn_prev;
	private Button btn_next;

	private ActionMode mActionMode;

	private int selectedPosition;
	private VendaBO vendaBO;
	private Button btNoSync;
	private Button btSync;
	/**
	 * Zero-based page index sent to the adapter; Previous is disabled while it is 0.
	 */
	private Long nrPagina = 0L;
	/**
	 * Sync filter shared by paging and search; onClickListSync sets it.
	 */
	private Boolean onlySync = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_vendas_paginada);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		btNoSync = (Button) findViewById(R.id.bt_lista_vendas_nao_sinc);
		btSync = (Button) findViewById(R.id.bt_lista_vendas_sinc);
		btn_prev = (Button) findViewById(R.id.prev);
		btn_next = (Button) findViewById(R.id.next);
		btn_prev.setEnabled(false);
		// getListView creates the adapter as a side effect, so this call must stay before
		// buscarOrcamento, which uses the adapter field directly.
		registerForContextMenu(getListView());

		buscarOrcamento();

		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nrPagina = nrPagina + 1l;
				buscarOrcamento();
			}
		});

		btn_prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nrPagina = nrPagina - 1l;
				buscarOrcamento();
			}
		});

	}


	/**
	 * Created lazily on first use and reused after that.
	 */
	public VendaBO getVendaBO(){
		if (this.vendaBO==null){
			this.vendaBO = new VendaBO(this);
		}
		return this.vendaBO;
	}

	public void onListItemSelect(int position) {

		listaOrcamentos.setSelection(position);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()){
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.menu_recurso_venda_editar:
				Intent intent = new Intent(getContext(), VendaFragment.class);
				intent.putExtra("venda", vendaSelecionado);
				intent.putExtra("transacao", Transacao.ALTERAR);
				intent.putExtra("isOrcamento",true);
				// onActivityResult reloads the current page on RESULT_OK for any request code, so
				// a saved edit shows up without changing pages.
				startActivityForResult(intent, 1992);
				break;
			case R.id.menu_recurso_venda_excluir:
				// With no quote selected the confirmation dialog is not shown.
				if (vendaSelecionado!=null) {
					Funcoes.showOptionMensagem(getContext(), "O orçamento selecionado será EXCLUIDO ! \n\nDeseja Continuar ?", getDialogInterfaceExcluir());
				}
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}
		return ret;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_main_produto, menu);
		LinearLayout ll_menu_search = (LinearLayout) menu.findItem(R.id.menu_search).getActionView();
		// spSearch and editsearch are only assigned here, so the text watcher depends on the menu
		// having been built first.
		spSearch = (Spinner) ll_menu_search.findViewById(R.id.sp_search);
		spSearch.setAdapter(new SearchAdapter(getContext(), SearchItem.getListaSearchItems(Venda.class)));
		editsearch = (EditText) ll_menu_search.findViewById(R.id.tv_search);
		editsearch.addTextChangedListener(textWatcher);
		final MenuItem menuSearch = menu.findItem(R.id.menu_search);
		menuSearch.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Clearing the text fires afterTextChanged, so the adapter filter runs again with
				// an empty query.
				editsearch.setText("");
				editsearch.clearFocus();
				Funcoes.hideTeclado(getContext(), editsearch);
				return true;
			}

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				editsearch.requestFocus();
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				return true;
			}
		});
		return true;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK){
			buscarOrcamento();
		}
	}


	/**
	 * The returned collection only drives button state. For example, at page 2 with an empty
	 * result, Previous stays enabled and Next is disabled; at page 0 with rows, Previous is
	 * disabled and Next is enabled. Exceptions are printed and leave the buttons as they were.
	 */
	public void buscarOrcamento(){
		try {
			Collection<Venda> lista = adapter.buscarOrcamentosPorPagina(nrPagina, onlySync);
			// An empty page turns off Next; Previous stays on past page 0 so the user can step back.
			if (Funcoes.isEmpty(lista)){
				btn_prev.setEnabled(nrPagina == 0l ? false : true);
				btn_next.setEnabled(false);
			}else{
				btn_prev.setEnabled(nrPagina == 0l ? false : true);
				btn_next.setEnabled(true);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On confirm, the quote in vendaSelecionado is removed through VendaBO and the page is
	 * reloaded; a failure is shown to the user as a message. The field is still set here because
	 * ending the action mode does not clear it.
	 */
	public DialogInterface.OnClickListener getDialogInterfaceExcluir() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						try {
							getVendaBO().remove(vendaSelecionado);
							buscarOrcamento();
						} catch (Exception e) {
							Funcoes.showMensagem(getContext(), e);
							e.printStackTrace();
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


	/**
	 * Built once: single choice, the shared adapter and both listeners are attached on first call.
	 */
	public ListView getListView(){
		if(listaOrcamentos == null){
			listaOrcamentos = (ListView) findViewById(R.id.lv_lista_vendas);
			listaOrcamentos.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listaOrcamentos.setAdapter(getAdapter());
			listaOrcamentos.setOnItemClickListener(getOnItemClickListener());
			listaOrcamentos.setOnItemLongClickListener(getOnItemLongClickListener());
		}
		return listaOrcamentos;
	}

	public OrcamentoAdapter getAdapter(){
		if(adapter == null){
			adapter = new OrcamentoAdapter(this);
		}
		return adapter;
	}

	public AdapterView.OnItemClickListener getOnItemClickListener(){
		if(onItemClickListener == null){
			onItemClickListener = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					// A plain tap only records the quote; it does not open anything.
					vendaSelecionado = adapter.getItem(position);
				}
			};
		}
		return onItemClickListener;
	}

	public AdapterView.OnItemLongClickListener getOnItemLongClickListener(){
		if (onItemLongClickListener==null){
			onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					// Returns false while an action mode is already open, so a second long press
					// is not handled here.
					if (mActionMode != null) {
						return false;
					}

					vendaSelecionado = adapter.getItem(position);
					selectedPosition = position;

					getListView().setItemChecked(position, true);
					// Taps are detached so they cannot change the selection while the action bar
					// is open; onDestroyActionMode attaches the listener again.
					getListView().setOnItemClickListener(null);

					// Start the CAB using the ActionMode.Callback
					mActionMode = getSherlock().startActionMode(new ActionModeCallback());

					// The instanceof check also rejects a null item before getId and getCliente
					// are read.
					if (mActionMode != null && vendaSelecionado instanceof Venda) {
						mActionMode.setTitle("Orçamento: " + vendaSelecionado.getId());
						mActionMode.setSubtitle("Cliente: " + vendaSelecionado.getCliente().getDescricao());
					}
					return true;
				}
			};
		}
		return onItemLongClickListener;
	}


	private class ActionModeCallback implements ActionMode.Callback {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.menu_venda_recursos, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false tells the framework the menu was not changed.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// Action items are handled by the same code as the options menu, and the mode is then
			// closed whichever item was picked.
			onOptionsItemSelected(item);
			mode.finish();
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Undoes the long-press state: clears the mode so a new long press works, unchecks the
			// row, and restores tap handling.
			mActionMode = null;
			getListView().setItemChecked(selectedPosition, false);
			selectedPosition = -1;
			getListView().setOnItemClickListener(getOnItemClickListener());
		}
	}


	private TextWatcher textWatcher =  new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The query is lowercased with the device locale and filtered by the field picked in
			// the spinner and the current sync flag.
			String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
			SearchItem item = (SearchItem) spSearch.getSelectedItem();
			adapter.filter(getContext(), text, item,onlySync,null);
		}
	};

	@Override
	protected void onResume() {
		// Called before super.onResume so the fade applies to the transition into this screen.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

		super.onResume();
	}

	/**
	 * Highlights the chosen button, clears the other's background, sets the sync filter and
	 * reloads. The page number is not reset, so the current page index is kept under the new
	 * filter.
	 */
	public void onClickListSync(View v){
		switch (v.getId()){
			case R.id.bt_lista_vendas_nao_sinc:
				btNoSync.setBackgroundResource(R.color.color_blue);
				btSync.setBackgroundResource(0);
				onlySync = false;
				this.buscarOrcamento();
				break;
			case R.id.bt_lista_vendas_sinc:
				btNoSync.setBackgroundResource(0);
				btSync.setBackgroundResource(R.color.color_blue);
				onlySync = true;
				this.buscarOrcamento();
				break;
		}
	}
}
