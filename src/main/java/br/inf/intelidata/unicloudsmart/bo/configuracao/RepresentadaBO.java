/*
 * Validates a Representada for each transaction: name and CNPJ must be non-empty, the CNPJ must
 * pass Funcoes.isValidCnpj on insert or update, and deletion also removes the representada's own
 * local database file.
 */
package br.inf.intelidata.unicloudsmart.bo.configuracao;

import android.content.Context;
import android.util.Log;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.DatabaseAdapter;
import br.inf.intelidata.unicloudsmart.dao.configuracao.RepresentadaDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.configuracao.Representada;

import java.io.File;

public class RepresentadaBO extends AbstractBO<Representada, Long, RepresentadaDAO> {

	public RepresentadaBO(Context context) {
		super(context, Representada.class);
	}

	@Override
	public void analize(Representada object, Transacao transacao) throws Exception {
		// The checks form one else-if chain, so only the first failure is thrown, and the delete
		// branch runs only once name and CNPJ are present; on EXCLUIR the CNPJ format itself is
		// not checked.
		if(object == null){
			throw new Exception("Representada não pode ser nula");
		}else if(object.getNome() == null || object.getNome().equals("")){
			throw new Exception("Nome da representada não pode ser vazio");
		}else if(object.getCnpj() == null || object.getCnpj().equals("")){
			throw new Exception("CNPJ não pode ser vazio");
		}else if(Funcoes.in(transacao, Transacao.INCLUIR, Transacao.ALTERAR) && !Funcoes.isValidCnpj(object.getCnpj())){
			throw new Exception("CNPJ é invalido");
		} else if (Transacao.EXCLUIR.equals(transacao)) {
			// ao excluir, remove o banco local da representada (nomeado pelo CNPJ)
			String[] list = getContext().databaseList();
			
			String cnpj =Funcoes.limpaString(object.getCnpj());
			for (String banco : list) {
				if (banco.equals(cnpj+".db")) {
					File path = getContext().getDatabasePath(banco);
					Log.i("RepresentadaBO", "Delete DataBase: " + cnpj);
					Log.i("RepresentadaBO", "Path: " + path.getAbsolutePath());					
					// Closing the adapter's connection for this CNPJ before deleteDatabase leaves
					// no open handle on the file being removed.
					DatabaseAdapter.getInstance().close(cnpj);
					getContext().deleteDatabase(banco);
					break;
				}
			}
		}
	}
}
