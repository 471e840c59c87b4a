/*
 * Fragment that edits a delivery address. It loads fields from an EnderecoEntrega taken from the
 * "cliente" argument, from setVenda, or from a client passed later through passDataToFragment, and
 * writes them back with getObjeto. When a client carries no address, it is reloaded by id first.
 * initComponents must run before setObjeto or getObjeto, because both use the views.
 */
package br.inf.intelidata.unicloudsmart.view.venda;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import br.inf.intelidata.unicloud.app.BaseFragment;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.enumeradores.Estados;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.cliente.EnderecoEntrega;
import br.inf.intelidata.unicloudsmart.model.venda.Venda;

public class VendaEnderecoView extends BaseFragment {
	
	/**
	 * getObjeto writes into this object in place and creates a new one only when it is null.
	 */
	private EnderecoEntrega enderecoEntrega;
	
	public EditText etNome;
	public EditText etEndereco;
	public EditText etNumero;
	public EditText etBairro;
	public EditText etCidade;
	public Spinner spUf;
	public EditText etCep;
	public EditText etComplemento;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			
		View v = inflater.inflate(R.layout.venda_endereco_entrega, container, false);
		
		// Requires an argument bundle. A non-null client here replaces any address stored earlier
		// by setVenda.
		if (getArguments().containsKey("cliente")) {
			Cliente clienteArgument = (Cliente) getArguments().get("cliente");
			if (clienteArgument != null)  {
				
				if (clienteArgument.getEnderecoEntrega() == null) {
					clienteArgument = Funcoes.carregarClientePorId(getContext(), clienteArgument.getId());
				}
				
				enderecoEntrega = clienteArgument.getEnderecoEntrega();
			}
		}
		
		initComponents(v);
		
		// A null address leaves every field empty.
		setObjeto(this.enderecoEntrega);
		
		return v;
	}
	
	/**
	 * Only stores the address; the views are not refreshed. It takes effect when called before
	 * onCreateView without a client argument, or when getObjeto later writes into it.
	 */
	public void setVenda(Venda venda) {
		if (venda != null) {
			this.enderecoEntrega = venda.getEnderecoEntrega();
		}
	}
	
	/**
	 * Every field overwrites the stored object, and the state comes from the spinner's current
	 * item.
	 */
	public EnderecoEntrega getObjeto() {
		
		if (this.enderecoEntrega == null) this.enderecoEntrega = new EnderecoEntrega();
		
		this.enderecoEntrega.setNome(etNome.getText().toString());
		this.enderecoEntrega.setBairro(etBairro.getText().toString());
		this.enderecoEntrega.setCep(etCep.getText().toString());
		this.enderecoEntrega.setComplemento(etComplemento.getText().toString());
		this.enderecoEntrega.setEndereco(etEndereco.getText().toString());
		this.enderecoEntrega.setMunicipio(etCidade.getText().toString());
		this.enderecoEntrega.setNumero(etNumero.getText().toString());
		this.enderecoEntrega.setEstado((Estados)spUf.getSelectedItem());
		
		return this.enderecoEntrega;
	}
	
	private void setObjeto(EnderecoEntrega enderecoEntrega){
	
		if (enderecoEntrega != null) {
			etNome.setText(enderecoEntrega.getNome());
			etBairro.setText(enderecoEntrega.getBairro());
			etCep.setText(enderecoEntrega.getCep());
			etComplemento.setText(enderecoEntrega.getComplemento());
			etEndereco.setText(enderecoEntrega.getEndereco());
			etCidade.setText(enderecoEntrega.getMunicipio());
			etNumero.setText(enderecoEntrega.getNumero());
			// The spinner position comes from the state's value via getEnumCount; here the address
			// must have a non-null state.
			spUf.setSelection(Funcoes.getEnumCount(Estados.class, enderecoEntrega.getEstado().getValue()));
		}
	}
	
	public void initComponents(View v){
		
		etNome = (EditText) v.findViewById(R.id.et_cliente_endereco_entrega_nome);
		etNome.addTextChangedListener(Funcoes.getCheckLimite(getContext(), 50));
		
		etCep = (EditText) v.findViewById(R.id.et_cliente_endereco_entrega_cep);
		// Formats the postal code with the mask as it is typed.
		etCep.addTextChangedListener(
				Funcoes.inserirMascara("##.###-###", etCep));

		
		etEndereco = (EditText) v.findViewById(R.id.et_cliente_endereco_entrega_endereco);
		etEndereco.addTextChangedListener(Funcoes.getCheckLimite(getContext(), 50));
		
		etNumero = (EditText) v.findViewById(R.id.et_cliente_endereco_entrega_numero);
		etNumero.addTextChangedListener(Funcoes.getCheckLimite(getContext(), 6));
		
		etBairro = (EditText) v.findViewById(R.id.et_cliente_endereco_entrega_bairro);
		etBairro.addTextChangedListener(Funcoes.getCheckLimite(getContext(), 50));
		
		etComplemento = (EditText) v.findViewById(R.id.et_cliente_endereco_entrega_complemento);
		etComplemento.addTextChangedListener(Funcoes.getCheckLimite(getContext(), 50));
		
		etCidade = (EditText) v.findViewById(R.id.et_cliente_endereco_entrega_cidade);
		etCidade.addTextChangedListener(Funcoes.getCheckLimite(getContext(), 100));
		
		spUf = (Spinner) v.findViewById(R.id.sp_cliente_endereco_entrega_uf);
		// Lists every Estados constant in declaration order.
		spUf.setAdapter(new ArrayAdapter<Estados>(getActivity(), 
				android.R.layout.simple_list_item_1, Estados.values()));
	}
	
	@Override
	public void passDataToFragment(Bundle data) {
		
		// Accepts only a Cliente under "objetoLookup" and ignores anything else. Its address fills
		// the views but does not replace the stored object, so getObjeto writes the shown values
		// into the previous object.
		if (data != null
				&& data.containsKey("objetoLookup")
				&& data.getSerializable("objetoLookup") instanceof Cliente) {
		
			Cliente cliente = (Cliente) data.getSerializable("objetoLookup");
			
			if (cliente != null) {
				
				if (cliente.getEnderecoEntrega() == null) {
					cliente = Funcoes.carregarClientePorId(getContext(), cliente.getId());
				}
				
				setObjeto(cliente.getEnderecoEntrega());
			}
		}
	}
}
