/*
 * Shows the sale's items in a single-choice list as a page of the VendaFragment screen. The list
 * is backed by a VendaItemAdapter filled from the sale's saved items. A tap remembers the item,
 * and a long press opens an action mode whose edit and delete actions go through
 * onOptionsItemSelected. Edit opens VendaItemFragment with ALTERAR, and added, edited or deleted
 * items come back as bundles to passDataToFragment, which rebuilds the adapter's list. A
 * payment-condition bundle reprices the items with the price table from the VendaView page.
 */
package br.inf.intelidata.unicloudsmart.view.venda;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import br.inf.intelidata.unicloud.app.BaseFragment;
import br.inf.intelidata.unicloud.app.BaseFragmentActivity;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.produto.VendaItemAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.PlanoPagamento;
import br.inf.intelidata.unicloudsmart.model.venda.Venda;
import br.inf.intelidata.unicloudsmart.model.venda.VendaItem;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.Collection;

public class VendaItemList extends BaseFragment {

	private int 				selectedPosition;
	private Venda     			venda;
	private ListView  			listaVendaItens;
	private VendaItem 			itemSelecionado;
	private VendaItemAdapter 	adapter;
	private ActionMode 			mActionMode;
	private AdapterView.OnItemClickListener onItemClickListener;
	private AdapterView.OnItemLongClickListener onItemLongClickListener;
	private View 				view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.venda_item, container, false);
		// A page kept through a recreation finds its list again in the new layout.
		listaVendaItens = null;
		
		// Takes the sale from the host screen only when none was set, so a sale given through
		// setVenda before the view is built is kept.
		if(context!= null && context instanceof VendaFragment && venda== null){
			setVenda(((VendaFragment)getContext()).venda);
		}
		
		initComponents(view);
		setHasOptionsMenu(true);

		return view;
	}
	
	public void initComponents(View view) {
		// getListView builds and wires the list here, before any row can be tapped.
		registerForContextMenu(getListView());
	}
	
	public void onListItemSelect(int position) {
		listaVendaItens.setSelection(position);
	}
	
	public Collection<VendaItem> getObjeto() {
		// Reads through the list view, so it needs onCreateView to have run.
		return ((VendaItemAdapter) listaVendaItens.getAdapter()).getLista();
	}
		
	public void setVenda(Venda venda) {
		this.venda = venda;
	}
	
	@Override
	public void passDataToFragment(Bundle bundle) {

		
		if (bundle != null && bundle.containsKey("vendaItem")) {

			VendaItem vendaItem = (VendaItem) bundle.get("vendaItem");
			Transacao transacao = (Transacao) bundle.get("transacao");
			
			// Changes a copy and swaps it in with setLista at the end, so the adapter never holds
			// a half-applied change.
			Collection<VendaItem> lista = new ArrayList<VendaItem>(adapter.getLista());

			if (Transacao.INCLUIR.equals(transacao)) {
				// New items are numbered after the current ones: with 3 items, the new one gets
				// nrItem 4.
				vendaItem.setNrItem(lista.size() + 1);
				lista.add(vendaItem);
			} else if (Transacao.ALTERAR.equals(transacao)) {
				// Matching uses VendaItem.equals. The edited item is removed and appended, so it
				// moves to the end of the list, and an item that is not found is simply added.
				if (!lista.isEmpty() && lista.contains(vendaItem)) {
					lista.remove(vendaItem);
				}
				lista.add(vendaItem);
			} else if (Transacao.EXCLUIR.equals(transacao)) {
				// The remaining items are renumbered from 1 in list order: deleting item 2 of 1,
				// 2, 3 leaves 1, 2.
				lista.remove(vendaItem);
				if (lista != null && !lista.isEmpty()) {
					int nrItem = 1;
					for (VendaItem item : lista) {
						item.setNrItem(nrItem++);
					}
				}

				listaVendaItens.setSelection(-1);
			}
			adapter.setLista(lista);
			adapter.notifyDataSetChanged();
		}
		
		if (bundle != null && bundle.containsKey("condicaoPagamento")) {
			PlanoPagamento condicao = (PlanoPagamento) bundle.get("condicaoPagamento");
			// Repricing needs a condition and at least one item; the price table comes from
			// getPautaPreco and may be null.
			if(condicao != null && !Funcoes.isEmpty(adapter.getLista())) {
				adapter.alterarPrecoItensPorCondicaoPagamento(getPautaPreco(), condicao);
			}
		}
	}
	
	public PautaPreco getPautaPreco() {
		
		PautaPreco pautaPreco = null;
		
		// Reaches the VendaView page through the host's pager; the result stays null when that
		// page is not a VendaView.
		Fragment frag = ((VendaPagerAdapter) ((VendaFragment) getContext()).getmPager().getAdapter()).getItemLista(VendaPagerAdapter.TAG_VENDA_VIEW);
		if (frag instanceof VendaView) {
			pautaPreco = ((VendaView) frag).getObjeto().getPauta();
		}
		
		return pautaPreco;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag;

		switch (item.getItemId()) {
			case R.id.menu_recurso_venda_editar:
				// Edits whichever item the last tap or long press selected, and passes along the
				// sale's price table, payment plan and branch.
				Intent intent = new Intent(context, VendaItemFragment.class);
				intent.putExtra("vendaItem", itemSelecionado);
				intent.putExtra("transacao", Transacao.ALTERAR);

				Fragment frag = ((VendaPagerAdapter) ((VendaFragment) getContext()).getmPager().getAdapter()).getItemLista(VendaPagerAdapter.TAG_VENDA_VIEW);
				if (frag instanceof VendaView) {
					intent.putExtra("pautaPreco", ((VendaView) frag).getObjeto().getPauta());
				}
				intent.putExtra("condicaoPagamento", ((VendaView) frag).getObjeto().getPlanoPagamento());
				intent.putExtra("filial", ((VendaView) frag).getObjeto().getFilial());

				startActivityForResult(intent, 1992);
				flag = true;
				break;

			case R.id.menu_recurso_venda_excluir:
				// Nothing happens without a selected item; the deletion itself waits for the
				// confirmation dialog.
				if(itemSelecionado != null) {
					Funcoes.showOptionMensagem(getContext(), "O item selecionado será EXCLUIDO ! \n\nDeseja Continuar ?", getDialogInterfaceExcluir());
				}
				flag = true;
				break;
	
			default:
				flag = super.onOptionsItemSelected(item);
				break;
		}

		return flag;
	}
	
	public DialogInterface.OnClickListener getDialogInterfaceExcluir() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		        	//Yes button clicked
		        	
		        try {
		        	// The item leaves the list, but when a sale is set it is flagged deleted and
		        	// handed to venda.addVendaItem.
		        	adapter.remover(itemSelecionado);
					
					if(venda!= null){
						itemSelecionado.setDeleted(true);
						venda.addVendaItem(itemSelecionado);
					}
					
					Bundle bundle = new Bundle();
					bundle.putSerializable("vendaItem", itemSelecionado);
					bundle.putSerializable("transacao", Transacao.EXCLUIR);
					
					// The EXCLUIR bundle then goes to the host activity, and any failure in these
					// steps is shown as a message.
					passDataToActivity(bundle);
					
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
	
	public ListView getListView() {
		
		if(listaVendaItens== null){
			listaVendaItens = (ListView) view.findViewById(R.id.lv_itempedido_produtos);
			// Single choice lets the long-pressed row show as checked.
			listaVendaItens.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listaVendaItens.setAdapter(getAdapter());
			listaVendaItens.setOnItemClickListener(getOnItemClickListener());
			listaVendaItens.setOnItemLongClickListener(getOnItemLongClickListener());
		}
		
		return listaVendaItens;
	}
	
	public VendaItemAdapter getAdapter() {
		if(adapter== null){
			
			if(venda != null) {
				// The adapter is built once and kept across view rebuilds. It starts from the
				// sale's saved items, or from an empty list when no sale is set.
				adapter = new VendaItemAdapter(view.getContext(), R.layout.lista_venda_item, (ArrayList) venda.getItenSalvos());
			}
			else {
				adapter = new VendaItemAdapter(view.getContext(), R.layout.lista_venda_item, new ArrayList<VendaItem>());
			}
		}
		
		return adapter;
	}
	
	public AdapterView.OnItemClickListener getOnItemClickListener() {
		
		if(onItemClickListener== null){
			onItemClickListener = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					itemSelecionado = adapter.getItem(position);
				}
			};
		}
		
		return onItemClickListener;
	}
	
	public AdapterView.OnItemLongClickListener getOnItemLongClickListener() {
		if(onItemLongClickListener== null){
			onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
			        
					// Returning false while an action mode is open leaves the long press
					// unconsumed, so only one mode runs at a time.
					if (mActionMode != null)
				            return false;
				        
					itemSelecionado = adapter.getItem(position);
					selectedPosition = position;
					getListView().setItemChecked(position, true);
					// Taps are disconnected during the mode so they cannot change itemSelecionado
					// under the open menu; onDestroyActionMode reconnects them.
					getListView().setOnItemClickListener(null);
					mActionMode =  ((BaseFragmentActivity)context).startActionMode(new ActionModeCallback());
					
					if(mActionMode!= null && itemSelecionado!= null && itemSelecionado instanceof VendaItem){
						// The title shows the item number, and the subtitle shows the product
						// description, or is empty when the item has no product.
						mActionMode.setTitle("Código: " + itemSelecionado.getNrItem());
						mActionMode.setSubtitle(itemSelecionado.getProduto()!= null ? itemSelecionado.getProduto().getDescricao(): "");
					}
					
					return true;
				}
			};
		}
		
		return onItemLongClickListener;
	}
	
	private class ActionModeCallback implements ActionMode.Callback {
		
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.menu_venda_recursos, menu);
			return true;
		}
		 
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// The menu never changes after creation, so nothing is reported as updated.
			return false;
		}
		
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// Actions reuse the fragment's menu handling, then the mode closes, which runs
			// onDestroyActionMode.
			onOptionsItemSelected(item);
			mode.finish();
			return true;
		}

		public void onDestroyActionMode(ActionMode mode) {
			mActionMode = null;
			// Unchecks the row, clears the position and restores tap selection.
			getListView().setItemChecked(selectedPosition, false);
			selectedPosition = -1;
			getListView().setOnItemClickListener(getOnItemClickListener());
		}
	}
	
	public Integer getNumeroDeItensVenda() {
		// Zero before the adapter exists, that is, before the list was first built.
		Integer result = 0;
		
		if(adapter != null) {
			result = adapter.getLista().size();
		}
		
		return result;
	}

}
