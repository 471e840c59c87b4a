/*
 * Lists the price tables (PautaPreco) returned by PautaPrecoBO.findAll so the user can pick one
 * before browsing products. Choosing a row, or finding no tables, starts ListaProdutosPaginadoView
 * and calls doFinishActivity. Only a chosen row is sent along, under the extra key "pautaPreco",
 * which the product list reads in its onCreate. getListView lazily wires the ListView to the
 * shared adapter and click listener. onCreate triggers that wiring through registerForContextMenu
 * before buscarPautas fills the adapter.
 */
package br.inf.intelidata.unicloudsmart.view.produto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.inf.intelidata.unicloud.app.BaseActivity;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.venda.PautaPrecoBO;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.venda.PautaPrecoAdapter;

import com.actionbarsherlock.view.MenuItem;

import java.util.Collection;

public class ListaPautasView extends BaseActivity {
	
	//objetos de negócio
	private PautaPrecoBO pautaPrecoBO;
	
	/**
	 * Set from the tapped row just before it is sent to the product list.
	 */
	private PautaPreco pautaSelecionada;

	// componentes visuais
	private ListView listaPautas;
	// Adapters
	private PautaPrecoAdapter pautaPrecoAdapter;
	// Eventos
	private AdapterView.OnItemClickListener onItemClickListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_pauta_preco);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The first getListView call attaches the adapter and click listener here, so the list is
		// wired before buscarPautas loads data into that same adapter.
		registerForContextMenu(getListView());
		// tenta buscar pautas
		buscarPautas();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The method returns true for every item, so even items it does not handle are reported as
		// consumed.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
		}		
		return true;
	}
	
	
	public void buscarPautas() {		
		try {
			
			Collection<PautaPreco> lista = getPautaPrecoBO().findAll();
			
			// When isEmpty reports no tables, this screen is skipped: the product list opens with
			// no price table in its intent.
			if (!Funcoes.isEmpty(lista)) 
			{
				getPautaAdapter().setLista(lista);
			}
			else
			{
				Intent intent = new Intent(getContext(),ListaProdutosPaginadoView.class);
				startActivity(intent);
				doFinishActivity();
			}
		} catch (Exception e) {
			// Errors are shown. The list stays empty and the screen stays open.
			Funcoes.showMensagem(getContext(), e);
			e.printStackTrace();
		}
	}
	
	/********************************/
	/* Getters e setters */
	/******************************/
	
	public PautaPrecoBO getPautaPrecoBO() {
		if(pautaPrecoBO == null) {
			pautaPrecoBO = new PautaPrecoBO(getContext());
		}
		return pautaPrecoBO;
	}
	
	public ListView getListView() {
		if (listaPautas == null) {
			listaPautas = (ListView) findViewById(R.id.lv_pauta_preco);
			listaPautas.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listaPautas.setAdapter(getPautaAdapter());
			listaPautas.setOnItemClickListener(getOnItemClickListener());
		}
		return listaPautas;
	}

	public PautaPrecoAdapter getPautaAdapter() {
		if (pautaPrecoAdapter == null)
			pautaPrecoAdapter = new PautaPrecoAdapter(this);
		return pautaPrecoAdapter;
	}
	
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		if (onItemClickListener == null) {
			onItemClickListener = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The row is read from the same adapter that getListView attached, so position
					// lines up with the loaded list.
					pautaSelecionada = getPautaAdapter().getItem(position);
					Intent intent = new Intent(getContext(),ListaProdutosPaginadoView.class);
					intent.putExtra("pautaPreco", pautaSelecionada);
					startActivity(intent);
					doFinishActivity();
				}
			};
		}
		return onItemClickListener;
	}
	
	@Override
	protected void onResume() {
		// The fade transition is requested on every resume, the same fade the paginated product
		// list uses.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		super.onResume();
	}	
	
}
