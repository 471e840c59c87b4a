/*
 * Shows one page of clients in a list and lets the user page through them, search, add, edit,
 * delete or start a sale for a client. The page number nrPagina drives buscarClientes, which asks
 * the adapter for that page and sets the prev/next buttons from the result. A tap or long press
 * stores the row in clienteSelecionado, which the menu actions then read. A long press opens an
 * action mode whose items are routed through onOptionsItemSelected. Screens launched for add, edit
 * or sale reload the page when they return RESULT_OK.
 */
package br.inf.intelidata.unicloudsmart.view.cliente;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import br.inf.intelidata.unicloud.app.BaseActivity;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.cliente.ClienteBO;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.cliente.ClienteAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.SearchAdapter;
import br.inf.intelidata.unicloudsmart.view.venda.VendaFragment;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.Collection;
import java.util.Locale;

public class ListaClientesView extends BaseActivity {

	private Button btn_next;

	private Button btn_prev;

	/**
	 * Zero-based page index; the prev and next buttons change it by one and reload.
	 */
	private Long nrPagina = 0L;

	private EditText editsearch;
	private Spinner spSearch;

	private ClienteBO clienteBO;

	/**
	 * Client last tapped or long-pressed; edit, delete and sale all act on it, and
	 * carregarClienteCompleto replaces it with the copy loaded by id.
	 */
	private Cliente clienteSelecionado;

	private ListView listaClientes;
	private ClienteAdapter adapter;
	private AdapterView.OnItemClickListener onItemClickListener;
	private AdapterView.OnItemLongClickListener onItemLongClickListener;

	
	/**
	 * Non-null only while the action mode is open, which stops a second long press from starting
	 * another one.
	 */
	private ActionMode mActionMode;
	private int selectedPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lista_cliente_paginada);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		btn_prev = (Button) findViewById(R.id.prev);
		btn_next = (Button) findViewById(R.id.next);

		// The screen starts at page 0, so there is no previous page.
		btn_prev.setEnabled(false);

		// getListView creates the adapter and binds it, so it must run before buscarClientes,
		// which reads the adapter field directly.
		registerForContextMenu(getListView());

		buscarClientes();

		btn_next.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Example: from page 0, next sets nrPagina to 1, and the reload then enables prev.
				nrPagina++;
				buscarClientes();
			}
		});

		btn_prev.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				nrPagina--;
				buscarClientes();
			}
		});

	}

	/**
	 * Builds the search action view: a spinner of search fields for Cliente and a text box whose
	 * changes filter the adapter.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

		getSupportMenuInflater().inflate(R.menu.menu_main, menu);

		LinearLayout ll_menu_search = (LinearLayout) menu.findItem(
				R.id.menu_search).getActionView();

		spSearch = (Spinner) ll_menu_search.findViewById(R.id.sp_search);
		spSearch.setAdapter(new SearchAdapter(getContext(), SearchItem
				.getListaSearchItems(Cliente.class)));

		editsearch = (EditText) ll_menu_search.findViewById(R.id.tv_search);
		// The watcher is added only here, after spSearch is set, because afterTextChanged reads
		// the spinner selection.
		editsearch.addTextChangedListener(textWatcher);

		MenuItem menuSearch = menu.findItem(R.id.menu_search);
		menuSearch.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

			public boolean onMenuItemActionExpand(MenuItem item) {
				editsearch.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Expanding the search item focuses the box and forces the keyboard open.
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				return true;
			}

			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Clearing the text on collapse fires the watcher once more, with an empty filter.
				editsearch.setText("");
				editsearch.clearFocus();
				return true;
			}
		});

		return true;

	}

	private TextWatcher textWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {

			// Lower-cases the text with the device locale, then passes it to the adapter filter
			// with the chosen field and the current page.
			String text = editsearch.getText().toString()
					.toLowerCase(Locale.getDefault());
			SearchItem searchItem = (SearchItem) spSearch.getSelectedItem();
			adapter.filter(ListaClientesView.this, text, searchItem, nrPagina);

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	/**
	 * Serves both the action bar and the long-press action mode, which forwards its item clicks
	 * here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.menu_action_add:
			Intent intent = new Intent(ListaClientesView.this,
					ClienteFragment.class);
			intent.putExtra("transacao", Transacao.INCLUIR);
			// Every launch uses the same request code; onActivityResult does not check it.
			startActivityForResult(intent, 1992);
			break;
		case R.id.menu_editar:
			intent = new Intent(ListaClientesView.this, ClienteFragment.class);
			// Reloads the full client by id so the edit screen gets the stored record rather than
			// the list row.
			Cliente clienteAlterar = carregarClienteCompleto(clienteSelecionado
					.getId());
			intent.putExtra("cliente", clienteAlterar);
			intent.putExtra("transacao", Transacao.ALTERAR);
			startActivityForResult(intent, 1992);
			break;

		case R.id.menu_excluir:
			if (clienteSelecionado != null) {
				// Deletion happens only in the dialog's positive button, after the user confirms.
				Funcoes.showOptionMensagem(getContext(), "O cliente [ "
						+ clienteSelecionado.getDescricao()
						+ " ] será EXCLUIDO ! \n\nDeseja Continuar ?",
						getDialogInterfaceExcluir());
			}
			break;
		case R.id.menu_venda:
			if (clienteSelecionado != null) {
				if (clienteSelecionado.isInativo()) {
					Funcoes.showMensagem(getContext(),
							"Cliente inativo.\n\nNão é permitido lançar venda para cliente inativo.");
				} else {
					Intent intentVenda = new Intent(ListaClientesView.this,
							VendaFragment.class);
					// The return value is not used here; the call overwrites clienteSelecionado,
					// which the next line sends. If the load fails, the previous selection is sent
					// instead.
					carregarClienteCompleto(clienteSelecionado.getId());
					intentVenda.putExtra("cliente", clienteSelecionado);
					startActivityForResult(intentVenda, 1992);
				}
			}
		}

		return true;
	}

	/**
	 * Loading errors are only printed, and the buttons keep their previous state.
	 */
	public void buscarClientes() {

		try {
			Collection<Cliente> clientes = adapter.findByPag(nrPagina);
			// An empty page turns next off; prev stays on past page 0 so the user can step back. On
			// a full last page next stays on, and one more click shows the empty page.
			if (Funcoes.isEmpty(clientes)) {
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any launched screen that reports RESULT_OK reloads the current page, so new or edited
		// clients show up.
		if (resultCode == Activity.RESULT_OK) {
			buscarClientes();
		}
	}

	/**
	 * Created lazily on first use and reused afterwards.
	 */
	public ClienteBO getClienteBO() {
		if (clienteBO == null) {
			clienteBO = new ClienteBO(getContext());
		}
		return clienteBO;
	}

	public DialogInterface.OnClickListener getDialogInterfaceExcluir() {
		return new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					try {
						// Removes the selected client, then reloads the same page. On failure the
						// error is shown and the list is left as it was.
						getClienteBO().remove(clienteSelecionado);
						buscarClientes();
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
	}

	// HELPER'S
	public ListView getListView() {

		// Built once; single choice mode lets the long-pressed row stay checked while the action
		// mode is open.
		if (listaClientes == null) {
			listaClientes = (ListView) findViewById(R.id.lv_pontovenda_clientes);

			listaClientes.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listaClientes.setAdapter(getAdapter());
			listaClientes.setOnItemClickListener(getOnItemClickListener());
			listaClientes
					.setOnItemLongClickListener(getOnItemLongClickListener());
		}

		return listaClientes;
	}

	public ClienteAdapter getAdapter() {
		if (adapter == null) {
			adapter = new ClienteAdapter(this);
		}

		return adapter;
	}

	public AdapterView.OnItemClickListener getOnItemClickListener() {

		if (onItemClickListener == null) {

			onItemClickListener = new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// A tap only records the selection; the actions need a menu choice.
					clienteSelecionado = adapter.getItem(position);
				}
			};
		}

		return onItemClickListener;
	}

	public AdapterView.OnItemLongClickListener getOnItemLongClickListener() {
		if (onItemLongClickListener == null) {
			onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int position, long id) {

					// Returning false while a mode is open leaves the press unhandled.
					if (mActionMode != null) {
						return false;
					}

					clienteSelecionado = adapter.getItem(position);

					selectedPosition = position;
					getListView().setItemChecked(position, true);

					// The tap listener is removed so taps cannot change the selection during the
					// action mode; onDestroyActionMode puts it back.
					getListView().setOnItemClickListener(null);

					mActionMode = getSherlock().startActionMode(
							new ActionModeCallback());

					if (mActionMode != null
							&& clienteSelecionado instanceof Cliente) {
						mActionMode.setTitle(getTitle());
						mActionMode.setSubtitle(clienteSelecionado
								.getDescricao());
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
			inflater.inflate(R.menu.menu_cliente_recursos, menu);
			return true;
		}

		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false tells the action mode that the menu was not changed.
			return false;
		}

		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

			onOptionsItemSelected(item);
			// The mode closes after every item, which in turn unchecks the selected row.
			mode.finish();
			return true;
		}

		public void onDestroyActionMode(ActionMode mode) {
			mActionMode = null;

			// Unchecks the row and resets the position to -1 before restoring tap selection.
			getListView().setItemChecked(selectedPosition, false);
			selectedPosition = -1;
			getListView().setOnItemClickListener(getOnItemClickListener());
		}
	}

	/**
	 * Fetches the client by id into clienteSelecionado and returns it. On error it shows the
	 * message and returns the previous selection unchanged.
	 */
	public Cliente carregarClienteCompleto(Long idCliente) {

		try {
			clienteSelecionado = getClienteBO().findByID(idCliente);
		} catch (Exception e) {
			Funcoes.showMensagem(getContext(), e);
			e.printStackTrace();
		}
		return clienteSelecionado;
	}

	@Override
	protected void onResume() {
		// Uses fade animations for the transition each time the screen resumes.
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		super.onResume();
	}
}
