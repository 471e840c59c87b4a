/*
 * Shows sales in a paged list with previous/next buttons, a synced/unsynced toggle, a search box
 * in the action bar, and a contextual action bar to edit or delete one sale. buscarVendas asks the
 * adapter for page nrPagina filtered by onlySync, then enables or disables the paging buttons by
 * whether that page came back empty. A page change, a toggle, a deletion or a RESULT_OK from a
 * child screen reloads through it. A tap stores the sale in vendaSelecionado; a long press also
 * checks the row and opens an action mode whose items are routed back through
 * onOptionsItemSelected.
 */
package br.inf.intelidata.unicloudsmart.view.venda;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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
import br.inf.intelidata.unicloudsmart.model.produto.VendaAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.SearchAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.Venda;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnActionExpandListener;

import java.util.Collection;
import java.util.Locale;

public class ListaVendasPaginadoView extends BaseActivity {

	
	private VendaAdapter adapter;
	private int selectedPosition;
	private ListView listaVendas;
	private VendaBO vendaBO;
	private Venda vendaSelecionado;
	private ActionMode mActionMode;
	private OnItemLongClickListener onItemLongClickListener;
	private OnItemClickListener onItemClickListener;
	private Spinner spSearch;
	private EditText editsearch;

	private Button btNoSync;
	private Button btSync;
	private Button btn_next, btn_prev;
	/**
	 * Zero-based page index. Next adds one and previous subtracts one, and buscarVendas keeps
	 * previous disabled at zero.
	 */
	private Long nrPagina = 0L;
	/**
	 * Passed to both the page query and the search filter; onClickListSync sets it to false for
	 * the not-synced button and to true for the synced one.
	 */
	private Boolean onlySync = false;

	private TextWatcher textWatcher = new TextWatcher() {
		
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		// Lowercases the typed text with the device locale and filters the adapter on the
		// spinner's chosen field. Clearing the box on collapse also lands here, so the filter is
		// rerun with empty text.
		public void afterTextChanged(Editable s) {
			String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
			SearchItem searchItem = (SearchItem) spSearch.getSelectedItem();
			adapter.filter(getContext(), text, searchItem, onlySync, null);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_vendas_paginada);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// getListView also creates the adapter. It must run before buscarVendas, which reads the
		// adapter field directly instead of calling getAdapter().
		registerForContextMenu(getListView());
		
		btNoSync = (Button) findViewById(R.id.bt_lista_vendas_nao_sinc);
		btSync = (Button) findViewById(R.id.bt_lista_vendas_sinc);

		btn_prev = (Button) findViewById(R.id.prev);
		btn_next = (Button) findViewById(R.id.next);

		// The list starts on page 0, so there is no earlier page.
		btn_prev.setEnabled(false);

		buscarVendas();

		btn_next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// There is no upper bound here; buscarVendas disables next once a page comes back
				// empty.
				nrPagina = nrPagina + 1;
				buscarVendas();
			}
		});

		btn_prev.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Previous is enabled only when nrPagina is not 0, so the buttons cannot drive it
				// below zero.
				nrPagina = nrPagina - 1;
				buscarVendas();
			}
		});
	}
	
	/**
	 * Created on first use and then reused for every removal.
	 */
	public VendaBO getVendaBO() {
		if (vendaBO == null) vendaBO = new VendaBO(getContext());
		
		return vendaBO;
	}
	
	public void onListItemSelect(int position) {
		listaVendas.setSelection(position);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		switch (item.getItemId()) {
		
		// Opens the edit screen for the selected sale with request code 1992. onActivityResult
		// does not check that code: any RESULT_OK reloads the page.
		case android.R.id.home: onBackPressed(); break;
		case R.id.menu_recurso_venda_editar :
			Intent intentVendaEdit = new Intent(getContext(), VendaFragment.class);
			intentVendaEdit.putExtra("venda", this.vendaSelecionado);
			intentVendaEdit.putExtra("transacao", Transacao.ALTERAR);
			startActivityForResult(intentVendaEdit, 1992);
			break;
			
		case R.id.menu_recurso_venda_excluir :
			
			// Deletion only asks for confirmation here; the dialog listener performs the removal.
			if (vendaSelecionado != null) {
				Funcoes.showOptionMensagem(getContext() ,"A venda selecionada será EXCLUIDA !"				
				+ " \n\n" +
				"Deseja Continuar ?",
				getDialogInterfaceExcluir());
			}
			break;
			
		// Other ids go to the base class, and its answer is returned.
		default: flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_main_produto, menu);
		// The search item's action view is a layout holding the field spinner and the text box.
		// Both fields exist only after this runs, and the text watcher reads them.
		LinearLayout ll_menu_search = (LinearLayout) menu.findItem(R.id.menu_search).getActionView();
		spSearch = (Spinner) ll_menu_search.findViewById(R.id.sp_search);
		spSearch.setAdapter(new SearchAdapter(getContext(), SearchItem.getListaSearchItems(Venda.class)));
		
		editsearch = (EditText) ll_menu_search.findViewById(R.id.tv_search);
		editsearch.addTextChangedListener(textWatcher);
		MenuItem menuSearch = menu.findItem(R.id.menu_search);
		
		menuSearch.setOnActionExpandListener(new OnActionExpandListener() {
			
			public boolean onMenuItemActionExpand(MenuItem item) {
				editsearch.requestFocus();
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				// Expanding the search focuses the box and forces the soft keyboard open.
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
				return true;
			}
			
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Clearing the text fires the watcher, which refilters with an empty string before
				// the keyboard is hidden.
				editsearch.setText("");
				editsearch.clearFocus();
				Funcoes.hideTeclado(getContext(), editsearch);
				return true;
			}
		});
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK) {
			buscarVendas();
		}
	}

	/**
	 * Example: page 0 with rows enables next and disables previous; page 3 with no rows enables
	 * previous and disables next. An exception is only printed, and the buttons keep their earlier
	 * state.
	 */
	public void buscarVendas(){
		try {
			Collection<Venda> vendas = adapter.buscarVendasPorPagina(nrPagina, onlySync);
			if (Funcoes.isEmpty(vendas)) {
				// Previous depends only on the page number, so it gets the same value in both
				// branches.
				btn_prev.setEnabled(nrPagina == 0 ? false : true);
				btn_next.setEnabled(false);
			} else {
				btn_prev.setEnabled(nrPagina == 0 ? false : true);
				btn_next.setEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each call builds a new listener. Positive removes vendaSelecionado and reloads the current
	 * page, showing any error; negative dismisses; other buttons are ignored.
	 */
	public DialogInterface.OnClickListener getDialogInterfaceExcluir() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which){
				case DialogInterface.BUTTON_POSITIVE:
					try {
						getVendaBO().remove(vendaSelecionado);
						buscarVendas();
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
	 * Built once: single-choice mode lets the long-pressed row show as checked, and the shared
	 * adapter and both listeners are attached here.
	 */
	public ListView getListView() {
		if (listaVendas == null) {
			listaVendas = (ListView) findViewById(R.id.lv_lista_vendas);
			listaVendas.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listaVendas.setAdapter(getAdapter());
			listaVendas.setOnItemClickListener(getOnItemClickListener());
			listaVendas.setOnItemLongClickListener(getOnItemLongClickListener());
		}
		return listaVendas;
	}
	
	public VendaAdapter getAdapter() {
		if (adapter == null) adapter = new VendaAdapter(this);
		return adapter;
	}

	public OnItemClickListener getOnItemClickListener() {
		if (onItemClickListener == null) {
			onItemClickListener = new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A tap only records the selection; edit and delete then act on it.
					vendaSelecionado = adapter.getItem(position);
				}
			};
		}
		return onItemClickListener;
	}
	
	public OnItemLongClickListener getOnItemLongClickListener() {
		
		if (onItemLongClickListener == null) {
			
			onItemLongClickListener = new OnItemLongClickListener() {
				
				public boolean onItemLongClick(AdapterView<?> parent,	View v, int position, long id) {
					
					// While an action mode is open, a long press is not consumed.
					if (mActionMode != null) return false;
					
					vendaSelecionado = adapter.getItem(position);
					
					selectedPosition = position;
					
					getListView().setItemChecked(position, true);
					// Taps are detached while the action mode is open so they cannot change the
					// selection; onDestroyActionMode reattaches them.
					getListView().setOnItemClickListener(null);
					
					// start the CAB using ActionModeCallback
					mActionMode = getSherlock().startActionMode(new ActionModeCallback());
					
					// startActionMode may return null. The instanceof test also rejects a null
					// sale.
					if (mActionMode != null && vendaSelecionado instanceof Venda) {
						mActionMode.setTitle("Pedido: " + vendaSelecionado.getId());
						mActionMode.setSubtitle("Cliente: " + (vendaSelecionado.getCliente() == null ? "" : 
							vendaSelecionado.getCliente().getDescricao()) );
					}
					return true;
				}
			};
		}
		return onItemLongClickListener;
	}
	
	@Override
	protected void onResume() {
		// The fade transition is requested on every resume, before the base class runs.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		super.onResume();
	}
	
	/**
	 * Highlights the chosen button, clears the other's background and reloads. nrPagina is kept,
	 * so the reload uses the current page number under the new filter.
	 */
	public void onClickListSync(View v){
		switch (v.getId()) {
		case R.id.bt_lista_vendas_nao_sinc:
			btNoSync.setBackgroundResource(R.color.color_blue);
			btSync.setBackgroundResource(0);
			onlySync = false;
			buscarVendas();
			break;
		case R.id.bt_lista_vendas_sinc:
			btNoSync.setBackgroundResource(0);
			btSync.setBackgroundResource(R.color.color_blue);
			onlySync = true;
			buscarVendas();
			break;
		}
	}
	
	private class ActionModeCallback implements ActionMode.Callback {
        // Called when the action mode is created; startActionMode() was called
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.menu_venda_recursos, menu);
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        	
            // Edit and delete share the logic of the options menu. finish() then closes the mode
            // and triggers onDestroyActionMode. The delete dialog is still open at that point, and
            // it acts on vendaSelecionado, which that callback does not clear.
            onOptionsItemSelected(item);
            // Action picked, so close the CAB
        	mode.finish();
            return true;
        }

        // Called when the user exits the action mode
        public void onDestroyActionMode(ActionMode mode) {
        	// Clearing the mode lets the next long press open a new one. The checked row is then
        	// reset, and taps are reattached.
        	mActionMode = null;
        	getListView().setItemChecked(selectedPosition, false);
        	selectedPosition = -1;
        	getListView().setOnItemClickListener(getOnItemClickListener());
        }
    }
	
}
