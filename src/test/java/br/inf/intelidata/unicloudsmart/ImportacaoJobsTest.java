package br.inf.intelidata.unicloudsmart;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import br.inf.intelidata.unicloudsmart.bo.cliente.ClienteBO;
import br.inf.intelidata.unicloudsmart.bo.produto.EmbalagemBO;
import br.inf.intelidata.unicloudsmart.bo.produto.ProdutoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.PromocaoBO;
import br.inf.intelidata.unicloudsmart.view.comunicacao.ComunicacaoFragment;

/** Import jobs: Comunicação → IMPORTAR against the stand-in back-end. */
public class ImportacaoJobsTest extends JobTestSupport {

	@Test
	public void j44ImportaTudo() throws Exception {
		ComunicacaoFragment comunicacao = entrarEImportarTudo();
		System.out.println("dialogo: " + ultimaMensagem());
		assertEquals(5, new ClienteBO(comunicacao).findAll().size());
		assertEquals(6, new ProdutoBO(comunicacao).findAll().size());
		assertEquals(3, new EmbalagemBO(comunicacao).findAll().size());
		assertEquals(4, new PromocaoBO(comunicacao).findAll().size());
	}
}
