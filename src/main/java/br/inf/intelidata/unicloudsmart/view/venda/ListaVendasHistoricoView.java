/*
 * Shows a paged history of sales with a quantity and value summary, filtered by sync status, a
 * client chosen in a lookup and a date range. onCreate wires the views, builds the date pickers
 * and calls buscarVendas. buscarVendas asks the adapter for page nrPagina, sets the prev/next
 * buttons and then refreshes the totals through getDadosVendas. The client lookup, the sync toggle
 * and the end-date picker reset the page to 0 and reload; picking a start date only stores
 * dataInicial for the next reload. A long press opens an action mode whose copy, edit and delete
 * items run through onOptionsItemSelected on the shared vendaSelecionada.
 */
package br.inf.intelidata.unicloudsmart.view.venda;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.inf.intelidata.unicloud.app.BaseActivity;
import br.inf.intelidata.unicloud.app.FragmentCommunicator;
import br.inf.intelidata.unicloud.app.componentes.LookupEdit;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.venda.VendaBO;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.produto.VendaAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.SearchAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.Venda;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Implements FragmentCommunicator so the client LookupEdit can hand its chosen object back through
 * passDataToFragment.
 */
public class ListaVendasHistoricoView extends BaseActivity implements FragmentCommunicator{

	/**
	 * Created lazily by getAdapter, but buscarVendas and the item listeners read this field
	 * directly.
	 */
	private VendaAdapter adapter;
	private ListView listaPedidos;
	private Button btNoSync;
	private Button btSync;
	private TextView tvValorQuantidade;
	private TextView tvValorTotal;
	/**
	 * Cached so onDestroyActionMode can reattach the same listener that the long press removed.
	 */
	private AdapterView.OnItemClickListener onItemClickListener;
	/**
	 * Set by a tap or a long press, read by the copy, edit and delete actions, and cleared after a
	 * delete attempt.
	 */
	private Venda vendaSelecionada;
	private AdapterView.OnItemLongClickListener onItemLongClickListener;
	private Button btn_next;
	private Button btn_prev;
	private Cliente cliente = null;
	private ActionMode mActionMode;
	/**
	 * Row checked while the action mode is open; set to -1 when the mode ends.
	 */
	private int selectedPosition;
	/**
	 * Zero-based page index; prev subtracts 1, next adds 1, and filter changes reset it to 0.
	 */
	private Long nrPagina = 0L;
	private Spinner spSearch;
	private EditText editsearch;
	/**
	 * False matches the not-synced button and true the synced one, as set in onClickListSync.
	 */
	private Boolean onlySync = false;
	private DatePickerDialog fromDatePickerDialog;
	private DatePickerDialog toDatePickerDialog;
	private SimpleDateFormat dateFormatter;
	private EditText fromDateEtxt;
	private EditText toDateEtxt;
	private LookupEdit<Cliente> leCliente;
	/**
	 * Both dates stay null until picked in the dialogs built by setDateTimeField.
	 */
	private Date dataInicial;
	private Date dataFinal;
	private VendaBO vendaBO;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_vendas_por_cliente);
		
		dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
		
		// getListView creates the list and the adapter here, which must happen before buscarVendas
		// at the end of onCreate because it uses the adapter field without the lazy getter.
		registerForContextMenu(getListView());
		
		btNoSync = (Button) findViewById(R.id.bt_lista_vendas_nao_sinc);
		btSync = (Button) findViewById(R.id.bt_lista_vendas_sinc);
		tvValorQuantidade = (TextView) findViewById(R.id.tv_historico_valor_quantidade);
		tvValorTotal = (TextView) findViewById(R.id.tv_historico_valor_total);
		
		leCliente = (LookupEdit<Cliente>) findViewById(R.id.le_venda_cliente);
		leCliente.setFragmentCommunicator(this);
		leCliente.requestFocus();
		
		fromDateEtxt = (EditText) findViewById(R.id.etxt_fromdate);
		// Input type 0 keeps the soft keyboard from opening, so the date text only changes through
		// the picker dialogs.
		fromDateEtxt.setInputType(0);
		fromDateEtxt.requestFocus();
		
		toDateEtxt = (EditText) findViewById(R.id.etxt_todate);
		toDateEtxt.setInputType(0);
		
		// Called for their side effect of binding the buttons and attaching their click handlers;
		// prev starts disabled because the first page is 0.
		getBotaoNext();
		getBotaoPrev();
		// The click listeners set here read the dialog fields only when clicked, so creating the
		// dialogs later in the same method is fine.
		setDateTimeField();
		buscarVendas();
	}
	
	/**
	 * Lazily binds the prev button; buscarVendas keeps it enabled only while nrPagina is not 0.
	 */
	public Button getBotaoPrev() {
		if(btn_prev == null){
			
			btn_prev = (Button) findViewById(R.id.prev);
			btn_prev.setEnabled(false);
			
			btn_prev.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					nrPagina = nrPagina - 1L;
					buscarVendas();
				}
			});
		}
		return btn_prev;
	}
	
	/**
	 * Lazily binds the next button; buscarVendas enables it only when the current page came back
	 * non-empty.
	 */
	public Button getBotaoNext() {
		
		if(btn_next == null){
			
			btn_next = (Button) findViewById(R.id.next);
			
			btn_next.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					nrPagina = nrPagina + 1L;
					buscarVendas();
				}
			});
		}
		
		return btn_next;
	}
	
	/**
	 * Shared instance for copy and remove; getDadosVendas builds its own VendaBO instead.
	 */
	public VendaBO getVendaBO() {
		if(vendaBO == null)
			vendaBO = new VendaBO(this);
		return vendaBO;
	}
	
	/**
	 * Método para selecionar um item da lista.
	 * 
	 * @param position
	 */
	public void onListItemSelect(int position) {
		listaPedidos.setSelection(position);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Also reached from the action mode, whose onActionItemClicked forwards its items here.
		switch (item.getItemId()) {
			case android.R.id.home: {
				onBackPressed();
				return true;
			}
			case R.id.menu_copy:{
				try {
					// Thrown into the catch below so the missing selection is shown to the user as
					// a message.
					if(vendaSelecionada == null)
						throw new Exception("Selecione uma venda para cópiar");
					
					Venda vendaNova = getVendaBO().copyObject(vendaSelecionada);
					
					Intent intentAlterar = new Intent(getContext(), VendaFragment.class);
					intentAlterar.putExtra("venda", vendaNova);
					intentAlterar.putExtra("transacao", Transacao.ALTERAR);
					// onActivityResult reloads the list on RESULT_OK for any request code,
					// including this one.
					startActivityForResult(intentAlterar, 1992);
					
					doFinishActivity();
				} catch (Exception e) {
					Funcoes.showMensagem(getContext(), e);
					e.printStackTrace();
				}
				// Unlike the other handled items, copy falls through to the superclass handler.
				break;
			}
			case R.id.menu_recurso_venda_editar: {
				Intent intentAlterar = new Intent(getContext(), VendaFragment.class);
				intentAlterar.putExtra("venda", vendaSelecionada);
				intentAlterar.putExtra("transacao", Transacao.ALTERAR);
				startActivityForResult(intentAlterar, 1992);
				
				return true;
			}
			case R.id.menu_recurso_venda_excluir: {
				
				// Only asks for confirmation; the removal runs in the listener from
				// getDialogInterfaceExcluir.
				if(vendaSelecionada != null)
					Funcoes.showOptionMensagem(getContext(), "A venda selecionada será EXCLUIDA ! \n\nDeseja Continuar ?", getDialogInterfaceExcluir());
				
				return true;
			}
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_historico_produto, menu);
		
		// The search action view holds both the field spinner and the text box used by the filter.
		LinearLayout ll_menu_search = (LinearLayout) menu.findItem(R.id.menu_search).getActionView();
		
		spSearch = (Spinner) ll_menu_search.findViewById(R.id.sp_search);
		
		SearchAdapter searchAdapter = new SearchAdapter(getContext(), SearchItem.getListaSearchItems(Venda.class));
		
		spSearch.setAdapter(searchAdapter);
		
		editsearch = (EditText) ll_menu_search.findViewById(R.id.tv_search);
		
		// spSearch and editsearch exist only after this menu is built, which is why buscarVendas
		// checks them for null.
		editsearch.addTextChangedListener(textWatcher);
		
		MenuItem menuSearch = menu.findItem(R.id.menu_search);
		
		menuSearch.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
			
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				editsearch.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
				
				return true;
			}
			
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Clearing the text fires the text watcher with an empty term, which resets the
				// adapter filter.
				editsearch.setText("");
				editsearch.clearFocus();
				Funcoes.hideTeclado(getContext(), editsearch);
				
				return true;
			}
		});
		
		return true;
	}
	
	/**
	 * Only afterTextChanged acts; it filters the rows already in the adapter and neither resets
	 * the page nor refreshes the totals.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			
			// Lower-cased with the default locale, so typing "Ana" filters on "ana".
			String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
			
			SearchItem searchItem = (SearchItem) spSearch.getSelectedItem();
			
			getAdapter().filter(getContext(), text, searchItem, onlySync, cliente, dataInicial, dataFinal);
		}
	};

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == Activity.RESULT_OK)
			buscarVendas();
	}

	/**
	 * Before the options menu exists, the term stays "" and the search field stays null. Prev is
	 * enabled whenever nrPagina is not 0, and next only after a non-empty page. For example,
	 * pressing next from page 1 to an empty page 2 leaves prev on and turns next off.
	 */
	public void buscarVendas(){
		String term = "";
		
		if(editsearch != null)
			term = editsearch.getText().toString().toLowerCase(Locale.getDefault());
		
		SearchItem searchItem = null;
		
		if(spSearch != null)
			searchItem = (SearchItem) spSearch.getSelectedItem();
		
		try {
			Collection<Venda> response = adapter.buscarVendasPorPagina(nrPagina, onlySync, cliente, dataInicial, dataFinal);
			
			if(Funcoes.isEmpty(response)){
				getBotaoPrev().setEnabled(nrPagina != 0);
				getBotaoNext().setEnabled(false);
			} else {
				getBotaoPrev().setEnabled(nrPagina != 0);
				getBotaoNext().setEnabled(true);
			}
		} catch (Exception e) {
			Funcoes.showMensagem(getContext(), e);
			e.printStackTrace();
		}
		
		// Runs even when loading the page failed, so the totals still refresh for the current
		// filters.
		getDadosVendas(searchItem, term, onlySync, cliente, dataInicial, dataFinal);
	}
	
	/**
	 * Positive removes the selected sale and reloads; negative just dismisses the dialog.
	 */
	public DialogInterface.OnClickListener getDialogInterfaceExcluir(){
		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which){

				case DialogInterface.BUTTON_POSITIVE:
					try {
						getVendaBO().remove(vendaSelecionada);
						buscarVendas();
					} catch (Exception e) {
						Funcoes.showMensagem(getContext(), e);
						e.printStackTrace();
					}
					
					// Cleared whether or not the removal threw, so a new selection is needed
					// before another action.
					vendaSelecionada = null;
					
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				}
			}
		};
	}
	
	
	/**
	 * Método para retornar a lista de vendas.
	 */
	public ListView getListView(){
		// Built once, with single choice so the long-pressed row can be shown as checked during
		// the action mode.
		if(listaPedidos == null){
			listaPedidos = (ListView) findViewById(R.id.lv_lista_vendas);
			
			listaPedidos.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			
			listaPedidos.setAdapter(getAdapter());
			
			listaPedidos.setOnItemClickListener(getOnItemClickListener());
			
			listaPedidos.setOnItemLongClickListener(getOnItemLongClickListener());
		}
		
		return listaPedidos;
	}

	public VendaAdapter getAdapter() {
		if (adapter == null) {
			adapter = new VendaAdapter(this);
		}
		return adapter;
	}
	
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		if(onItemClickListener == null)
			onItemClickListener = new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A tap only records the selection; the actions need a menu item to run.
					vendaSelecionada = adapter.getItem(position);
				}
			};
		
		return onItemClickListener;
	}
	
	public AdapterView.OnItemLongClickListener getOnItemLongClickListener() {
		
		if(onItemLongClickListener == null)
			onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {

					// While an action mode is open, further long presses are declined by returning
					// false.
					if (mActionMode != null) {
						return false;
					}

					vendaSelecionada = adapter.getItem(position);
					selectedPosition = position;

					getListView().setItemChecked(position, true);
					// Taps are detached so vendaSelecionada cannot change while the action mode
					// acts on it; onDestroyActionMode restores the listener.
					getListView().setOnItemClickListener(null);

					mActionMode = getSherlock().startActionMode(new ActionModeCallback());

					// instanceof is also false when getItem returned null, so the title is only
					// set for a real sale.
					if (mActionMode != null && vendaSelecionada instanceof Venda) {
						mActionMode.setTitle("Pedido: " + vendaSelecionada.getId());
						mActionMode.setSubtitle("Cliente: " +  (vendaSelecionada.getCliente() == null ? "" : vendaSelecionada.getCliente().getDescricao()));
					}
					
					return true;
				}
			};
		
		return onItemLongClickListener;
	}
	
	@Override
	protected void onResume() {
		// The fade transition is set before super.onResume.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		super.onResume();
	}
	
	/**
	 * Dispatches on the button id; each branch highlights the chosen button, clears the other
	 * one's background and starts again at page 0.
	 */
	public void onClickListSync(View view){
		switch (view.getId()) {
			case R.id.bt_lista_vendas_nao_sinc: {
				btNoSync.setBackgroundResource(R.color.color_blue);
				btSync.setBackgroundResource(0);
				onlySync = false;
				nrPagina = 0L;
				
				buscarVendas();
				break;
			}
			case R.id.bt_lista_vendas_sinc: {
				btNoSync.setBackgroundResource(0);
				btSync.setBackgroundResource(R.color.color_blue);
				onlySync = true;	
				nrPagina = 0L;
				
				buscarVendas();
				break;
			}
		}
	}

	@Override
	public void passDataToFragment(Bundle bundle) {
		// Only a Cliente under "objetoLookup" is used; any other object is ignored and the list is
		// not reloaded.
		if(bundle != null)
			if(bundle.containsKey("objetoLookup")){
				Object objeto = bundle.get("objetoLookup");
				if(objeto instanceof Cliente){
					cliente = (Cliente)objeto;
					nrPagina = 0L;
					buscarVendas();
				}
			}	
	}
	
	private void setDateTimeField() {
		
	    fromDateEtxt.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            fromDatePickerDialog.show();
	        }
	    });
	    
	    toDateEtxt.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            toDatePickerDialog.show();
	        }
	    });

	    Calendar newCalendar = Calendar.getInstance();
	    fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

	        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	            Calendar newDate = Calendar.getInstance();
	            // Months are zero-based in both Calendar and DatePicker, and set keeps the current
	            // time of day from getInstance, so the stored Date carries the hour it was picked.
	            newDate.set(year, monthOfYear, dayOfMonth);
	            fromDateEtxt.setText(dateFormatter.format(newDate.getTime()));
	            // Only stores the start date; it takes effect on the next reload, such as picking
	            // the end date.
	            dataInicial = newDate.getTime();
	        }
	        
	    },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

	    toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

	        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	            Calendar newDate = Calendar.getInstance();
	            newDate.set(year, monthOfYear, dayOfMonth);
	            toDateEtxt.setText(dateFormatter.format(newDate.getTime()));
	            dataFinal = newDate.getTime();
	            nrPagina = 0L;
	            buscarVendas();
	        }
	        
	    },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * searchItem and termSearch are accepted but the totals query uses only the sync flag, client
	 * and dates. When the returned map is empty, the labels keep their previous values.
	 */
	public void getDadosVendas(SearchItem searchItem, String termSearch, Boolean apenasSync, Cliente cliente, Date dtInicial, Date dtFinal) {
		
		try {
			
			VendaBO vendaBO = new VendaBO(getContext());
			
			HashMap<String, BigDecimal> dadosConsulta = vendaBO.buscarDadosVendas(apenasSync, cliente, dtInicial, dtFinal);
			
			if(!Funcoes.isEmpty(dadosConsulta)){
				// The quantity is shown as a whole number and the total with two decimals and
				// grouping, read from the "quantidade" and "totalVendas" keys.
				String quantidadeTotal = Funcoes.formatarParaString(dadosConsulta.get("quantidade"), "#0");
				String totalVendas = Funcoes.formatarParaString(dadosConsulta.get("totalVendas"), "#,##0.00");
				
				tvValorQuantidade.setText(quantidadeTotal);
				tvValorTotal.setText("R$ " + totalVendas);
			}
			
		} catch (Exception e) {
			Funcoes.showMensagem(getContext(), e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Drives the long-press action mode: inflates the sale actions, routes clicks to the options
	 * handler and restores list state on exit.
	 */
	private class ActionModeCallback implements ActionMode.Callback {

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			mode.getMenuInflater().inflate(R.menu.menu_venda_recursos, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false means the menu is left unchanged on prepare.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			onOptionsItemSelected(item);
			// Finishing the mode triggers onDestroyActionMode, which restores the list.
			mode.finish();
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Nulling the field lets the next long press start a new mode; the row is unchecked
			// and taps are reattached.
			mActionMode = null;
			getListView().setItemChecked(selectedPosition, false);
			selectedPosition = -1;
			getListView().setOnItemClickListener(getOnItemClickListener());
		}
	}
}
