/*
 * Shows every product from ProdutoBO.buscarTodos in a single list, with an action-bar search box
 * that filters it. onCreate builds the ListView and its ProdutoAdapter directly, then loads the
 * products once. A tap and a long tap both only move the list selection to the touched row. The
 * search spinner and text box are assigned in onCreateOptionsMenu, which is also where the text
 * watcher is attached, so filtering never runs before they exist.
 */
package br.inf.intelidata.unicloudsmart.view.produto;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import br.inf.intelidata.unicloud.app.BaseActivity;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.produto.ProdutoBO;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.model.produto.ProdutoAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.SearchAdapter;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

public class ListaProdutosView extends BaseActivity {
	
	//objetos de negócio
	private ProdutoBO produtoBO;

	// componentes visuais
	private ListView listaProdutos;
	private Spinner spSearch;
	private EditText editsearch;
	
	// Adapters
	private ProdutoAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_produtos);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		// instancia componentes principais
		listaProdutos = (ListView) findViewById(R.id.lv_lista_pedidos);
		listaProdutos.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// This is the only adapter ever set on the list, which lets buscarProdutos read it back
		// from the ListView and cast it.
		adapter = new ProdutoAdapter(this);
		listaProdutos.setAdapter(adapter);
		listaProdutos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				onListItemSelect(position);
				// Returning true marks the long click as consumed.
				return true;
			}
		});
		listaProdutos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onListItemSelect(position);
			}
		});
		registerForContextMenu(listaProdutos);
		// tenta buscar produtos
		buscarProdutos();
	}
	
	public ProdutoBO getProdutoBO() {
		if(produtoBO == null) {
			produtoBO = new ProdutoBO(this);
		}
		return produtoBO;
	}
	
	public void buscarProdutos() {		
		try {
			// The result is cast to ArrayList for setLista; any failure, including that cast, is
			// only printed and leaves the adapter's list unchanged.
			Collection<Produto> produtos = getProdutoBO().buscarTodos();
			ProdutoAdapter produtoAdapter = (ProdutoAdapter) listaProdutos.getAdapter();
			produtoAdapter.setLista((ArrayList<Produto>) produtos);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onListItemSelect(int position) {
		// Selection only; this screen opens no product detail.
		listaProdutos.setSelection(position);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rtno = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			rtno = true;
			break;		
		default:
			rtno = super.onOptionsItemSelected(item);
		}
	
		return rtno;		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_main_produto, menu);		
		// localiza a view de pesquisa
		LinearLayout ll_menu_search = (LinearLayout) menu.findItem(R.id.menu_search).getActionView(); 
		// componentes de pesquisa
		spSearch = (Spinner) ll_menu_search.findViewById(R.id.sp_search);
		
		// The spinner offers the fields SearchItem lists for Produto, and the text watcher reads
		// the selected one.
		spSearch.setAdapter(new SearchAdapter(getContext(), SearchItem.getListaSearchItems(Produto.class)));
		editsearch = (EditText) ll_menu_search.findViewById(R.id.tv_search);
		// Capture Text in EditText
		editsearch.addTextChangedListener(textWatcher);
		// adiciona evento na pesquisa
		MenuItem menuSearch = menu.findItem(R.id.menu_search);
		menuSearch.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				editsearch.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				return true;
			}			
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// ao fechar a pesquisa, limpa a caixa de edição 
				editsearch.setText("");
				// Clearing the text fires the text watcher, which filters again with an empty
				// string.
				editsearch.clearFocus();
				return true;
			}
		});
		
		return true;
	}
	
	/**
	 * A field initializer, attached only in onCreateOptionsMenu once spSearch and editsearch are
	 * assigned.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			// Perform search
			String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
			SearchItem searchItem = (SearchItem) spSearch.getSelectedItem();
			
			// This screen keeps no page number, so it always passes page 1 to the filter.
			adapter.filter(ListaProdutosView.this, text, searchItem,1L);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	};
}
