/*
 * Keeps one fixed list of 30 model classes. DatabaseConfigUtil hands the clazzes array to the
 * ORMLite config writer, and getSystemClass gives callers the same classes as a fresh collection.
 * The array order carries through to both.
 */
package br.inf.intelidata.unicloud.app.utils;

import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.cliente.ClienteContato;
import br.inf.intelidata.unicloudsmart.model.cliente.ClienteEndereco;
import br.inf.intelidata.unicloudsmart.model.cliente.EnderecoCobranca;
import br.inf.intelidata.unicloudsmart.model.cliente.EnderecoEntrega;
import br.inf.intelidata.unicloudsmart.model.configuracao.Configuracao;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.configuracao.Preferencia;
import br.inf.intelidata.unicloudsmart.model.configuracao.PreferenciaRetaguarda;
import br.inf.intelidata.unicloudsmart.model.configuracao.Representada;
import br.inf.intelidata.unicloudsmart.model.configuracao.Usuario;
import br.inf.intelidata.unicloudsmart.model.produto.Extras;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.model.produto.ProdutoImagem;
import br.inf.intelidata.unicloudsmart.model.produto.TipoDocumento;
import br.inf.intelidata.unicloudsmart.model.promocao.Preco;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoFilial;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoFornecedor;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoFornecedorHierarquia;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoHierarquia;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoProduto;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoVariacao;
import br.inf.intelidata.unicloudsmart.model.sincronizacao.Sincronizacao;
import br.inf.intelidata.unicloudsmart.model.venda.Embalagem;
import br.inf.intelidata.unicloudsmart.model.venda.Filial;
import br.inf.intelidata.unicloudsmart.model.venda.PlanoPagamento;
import br.inf.intelidata.unicloudsmart.model.venda.Promocao;
import br.inf.intelidata.unicloudsmart.model.venda.Transportadora;
import br.inf.intelidata.unicloudsmart.model.venda.Venda;
import br.inf.intelidata.unicloudsmart.model.venda.VendaItem;

import java.util.ArrayList;
import java.util.Collection;

public abstract class SystemClassHelper {
	
	/**
	 * A model class left out of this array gets no entry in the generated ormlite_config.txt, so a
	 * new table class has to be added here. The entries are currently unique; a duplicate would
	 * also appear twice in getSystemClass's result.
	 */
	public static final Class<?>[] clazzes = { 
		Cliente.class, 
		ClienteContato.class, 
		ClienteEndereco.class,
		EnderecoCobranca.class,
		EnderecoEntrega.class,
		Configuracao.class,
		Sincronizacao.class,
		PautaPreco.class,
		PlanoPagamento.class,
		Transportadora.class,
		Produto.class,
		ProdutoImagem.class, 
		TipoDocumento.class,
		Venda.class,  
		VendaItem.class,
		Embalagem.class,
		Preferencia.class,
		Filial.class,
		Promocao.class,
		Preco.class,
		PromocaoFilial.class,
		PromocaoFornecedor.class,
		PromocaoFornecedorHierarquia.class,
		PromocaoProduto.class,
		PromocaoVariacao.class,
		PromocaoHierarquia.class,
		Usuario.class,
		PreferenciaRetaguarda.class,
		Representada.class,
		Extras.class
	};
		
	
	/**
	 * Builds a new ArrayList on each call and adds the array's entries in order. A caller can add
	 * to or remove from the result without changing clazzes or any other caller's list. With the
	 * current array it holds 30 classes.
	 */
	public static Collection<Class<?>> getSystemClass() {
		Collection<Class<?>> systemClazz = new ArrayList<Class<?>>();
		for (Class<?> clazz : clazzes)
			systemClazz.add(clazz);
		return systemClazz;
	}

}
