package br.inf.intelidata.unicloudsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import br.inf.intelidata.unicloud.app.MainActivity;

/** Session jobs: open the app, representadas, server IP, log in and out, preferences, home screen. */
public class SessaoJobsTest extends JobTestSupport {

	@Test
	public void j5EntraENaHomeMostraOUsuario() throws Exception {
		MainActivity home = entrar("joao", "123");
		System.out.println(descrever(home));
		assertEquals("Usuário: JOAO VENDEDOR", String.valueOf(home.getActionBar().getSubtitle()));
	}
}
