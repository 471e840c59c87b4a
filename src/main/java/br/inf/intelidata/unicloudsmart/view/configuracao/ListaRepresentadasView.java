/*
 * Lists the saved representadas and opens RepresentadaView either empty, from the New button, or
 * with the tapped item passed as the "representada" extra. The list view and the button are bound
 * once in onCreate through their lazy getters. The rows are reloaded from RepresentadaBO in every
 * onResume, so changes made in RepresentadaView appear on return.
 */
package br.inf.intelidata.unicloudsmart.view.configuracao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import br.inf.intelidata.unicloud.app.BaseActivity;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.configuracao.RepresentadaBO;
import br.inf.intelidata.unicloudsmart.model.configuracao.Representada;

import com.actionbarsherlock.view.MenuItem;

public class ListaRepresentadasView extends BaseActivity {

	private ListView listaRepresentadas;
	private RepresentadaAdapter adapter;
	private RepresentadaBO representadaBO;
	private Button botaoNovo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_representada);	
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setSubtitle("Representadas");
		
		// Called for their side effects: on first use each getter finds its view and attaches its
		// adapter or listener.
		getListaRepresentadas();
		getButtonNovo();
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {

			// The adapter starts without a list and is filled here. A load error keeps the rows
			// already shown and displays a message.
			getRepresentadaAdapter().setLista(getRepresentadaBO().findAll());
			
		} catch (Exception e) {
			Funcoes.showMensagem(getContext(), e);
			e.printStackTrace();
		}
	}
	
	public RepresentadaBO getRepresentadaBO() {
		if (representadaBO == null) {
			representadaBO = new RepresentadaBO(getContext());
		}
		return representadaBO;
	}
	
	public Button getButtonNovo() {
		if (botaoNovo == null) {
			botaoNovo = (Button) findViewById(R.id.bt_representada_novo);
			
			botaoNovo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					Intent intent = new Intent(getContext(), RepresentadaView.class);
					startActivity(intent );
				}
			});
		}
		
		return botaoNovo;
	}
	

	public ListView getListaRepresentadas() {
		if (listaRepresentadas == null) {
			listaRepresentadas = (ListView) findViewById(R.id.lv_representada);
			// Single-choice mode keeps one tapped row marked as checked.
			listaRepresentadas.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listaRepresentadas.setAdapter(getRepresentadaAdapter());
			listaRepresentadas.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// Ignores taps at a position that has no row in the adapter's current list.
					if (getRepresentadaAdapter().getCount() > position) {
						Representada representada = getRepresentadaAdapter().getItem(position);
						
						Intent intent = new Intent(getContext(), RepresentadaView.class);
						intent.putExtra ("representada", representada);
						startActivity(intent );
					}
				}
			});
		}
		return listaRepresentadas;
	}
	
	public RepresentadaAdapter getRepresentadaAdapter() {
		if (adapter == null) {
			adapter = new RepresentadaAdapter(this);
		}
		return adapter;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		
		// Up in the action bar behaves like the back key.
		case android.R.id.home:
			onBackPressed();
			break;

		default:
			return super.onOptionsItemSelected(item);

		}
		return true;
	}
}
