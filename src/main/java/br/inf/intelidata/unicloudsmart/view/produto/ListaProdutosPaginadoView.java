/*
 * Shows products one page at a time, fetching each page off the main thread through LongOperation
 * and ProdutoBO.buscarPorPagina with the zero-based page index nrPagina. The Next and Previous
 * buttons change nrPagina and start a new fetch, and onPostExecute puts the page into
 * ProdutoAdapter and decides which buttons are enabled. A fetch also runs on every onResume, which
 * covers the first display after onCreate. The adapter also receives the user's branch from the
 * application object and any price table passed as the "pautaPreco" extra. The action-bar search
 * box filters the adapter against the current page, and tapping a product opens ProdutoView.
 */
package br.inf.intelidata.unicloudsmart.view.produto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.inf.intelidata.unicloud.app.BaseActivity;
import br.inf.intelidata.unicloud.app.UnimobileApplication;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.produto.ProdutoBO;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.model.produto.ProdutoAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.SearchAdapter;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.Collection;
import java.util.Locale;

public class ListaProdutosPaginadoView extends BaseActivity {

	private ListView listaProdutos;
	private Button btn_prev,btn_next;
	/**
	 * Zero-based page index shared by the buttons, the background task and the search filter; the
	 * progress message shows it plus one.
	 */
	private Long nrPagina = 0L;
	private ProdutoAdapter adapter;
	private Spinner spSearch;
	private EditText editsearch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_produtos_paginada);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		
		btn_prev = (Button) findViewById(R.id.prev);
		btn_next = (Button) findViewById(R.id.next);
		
		// Page 0 is the start, so Previous stays off until a fetch finishes on a later page.
		btn_prev.setEnabled(false);
		
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No upper bound is checked here; onPostExecute turns Next off once a page comes
				// back empty.
				nrPagina++;
				iniciarBuscaProdutos();
			}
		});
		
		btn_prev.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Previous is only enabled after a fetch on a page above 0.
				nrPagina--;				
				iniciarBuscaProdutos();
			}
		});
				
		// This first getListView call attaches the adapter and the item click listener once.
		registerForContextMenu(getListView());
		// The adapter gets the user's branch before onResume fetches the first page.
		getAdapter().setFilialSelecionada(((UnimobileApplication) getApplication()).getFilialUsuario());
		
		if(getIntent().hasExtra("pautaPreco")) 
		{
			PautaPreco pautaPreco = (PautaPreco) getIntent().getExtras().get("pautaPreco");
			getAdapter().setPautaSelecionada(pautaPreco);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		// Fetching here means returning from ProdutoView reloads the current page rather than page
		// 0.
		iniciarBuscaProdutos();
	}
	
	public void iniciarBuscaProdutos()
	{
		// A new task per request, since an AsyncTask instance can run only once; the current
		// nrPagina is handed to it at this moment.
		LongOperation task = new LongOperation();
		task.execute(nrPagina);
	}
	//objetos de negócio
	private ProdutoBO produtoBO;

	public ProdutoBO getProdutoBO() {
		if(produtoBO == null) {
			produtoBO = new ProdutoBO(this);
		}
		return produtoBO;
	}
	
	public SearchItem getSearchItem() {
		// Before onCreateOptionsMenu has run, the spinner and the box are null, so these getters
		// return null and an empty string.
		return spSearch == null ? null : (SearchItem) spSearch.getSelectedItem();
	}
	
	public String getTextEditSearch() {
		// Lower-cased with the device locale, so "Arroz" is matched as "arroz".
		return editsearch == null ? "" : editsearch.getText().toString().toLowerCase(Locale.getDefault());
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
		
		// The spinner offers the fields SearchItem lists for Produto, and the text watcher passes
		// the selected one to the adapter's filter.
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
		        // SHOW_FORCED forces the soft keyboard open when the search view expands.
		        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				return true;
			}			
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// ao fechar a pesquisa, limpa a caixa de edição 
				editsearch.setText("");
				// Clearing the text fires the text watcher, so the adapter is filtered again with
				// an empty string.
				editsearch.clearFocus();
				Funcoes.hideTeclado(getContext(), editsearch);
				return true;
			}
		});
		
		return true;
	}
	
	public ListView getListView() {
		if(listaProdutos == null) {
			listaProdutos = (ListView) findViewById(R.id.lv_lista_pedidos);
			listaProdutos.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listaProdutos.setAdapter(getAdapter());
			listaProdutos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Produto produto = getAdapter().getItem(position);
					if (produto != null) {
						Intent intent = new Intent(
								ListaProdutosPaginadoView.this,
								ProdutoView.class);
						intent.putExtra("produto", produto);
						startActivity(intent);
					}					
				}
			});
		}
		return listaProdutos;
	}
    
	public ProdutoAdapter getAdapter() {
		if(adapter == null) {
			adapter = new ProdutoAdapter(getContext());
		}
		return adapter;
	}	
	
	 public class LongOperation extends AsyncTask<Long, Void, Collection<Produto>> {
		  private ProgressDialog mProgress;
		  @Override
		  protected Collection<Produto> doInBackground(Long... params) {
			  Collection<Produto> produtos = null;
			try {
				// params[0] is the page passed to execute; a failure is only printed, and the null
				// result still reaches onPostExecute.
				produtos = getProdutoBO().buscarPorPagina(params[0]);
			} catch (Exception e) {

				e.printStackTrace();
				
			}
		    return  produtos;
		  }
		  
		  @Override
		  protected void onPostExecute(Collection<Produto> result) {
			// The fetched page, possibly null after a failure, replaces the adapter's list.
			getAdapter().setLista(result);
			
			// An empty or failed page turns Next off and leaves Previous on past page 0 so the user
			// can step back. For example, requesting index 5 past the last page gives Previous on
			// and Next off.
			if(Funcoes.isEmpty(result)) 
			{
				btn_prev.setEnabled(nrPagina != 0 ? true:false);
				btn_next.setEnabled(false);
			}
			else
			{
				btn_prev.setEnabled(nrPagina != 0 ? true:false);
				btn_next.setEnabled(true);
			}
			
			// Keeps dismissing until the dialog reports it is no longer showing.
			if (mProgress != null)
			    while (mProgress.isShowing())
			        mProgress.dismiss();
		}
		  
		  @Override
		  protected void onPreExecute() {
		      // exibe o dialogo de progresso durante a busca
			  mProgress = new ProgressDialog(getContext());
		      View title = LayoutInflater.from(getContext()).inflate(R.layout.mensage_dialog_head, null);
		      TextView t = (TextView) title.findViewById(R.id.mensage_title);
		      t.setText("Aguarde");
		      mProgress.setCustomTitle(title);
		      // The index is shown one-based, so nrPagina 2 displays as page 3.
		      mProgress.setMessage("Buscando produtos da página "+(nrPagina+1));
		      mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		      // Not cancelable, so the user waits for onPostExecute to close it.
		      mProgress.setCancelable(false);
		      mProgress.show();         

		  }
		   
	 }
	 
	 /**
	  * Created as a field initializer but attached only in onCreateOptionsMenu, after spSearch and
	  * editsearch have been assigned.
	  */
	 private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			// Perform search
			String text = getTextEditSearch();
			SearchItem searchItem = getSearchItem();
			// The filter receives the current page index along with the text and field, so a
			// search applies to the page being shown.
			getAdapter().filter(getContext(),text,searchItem,nrPagina);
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
