/*
 * Resolves the app's launch intent through the package manager, builds the named activity with
 * Robolectric, then checks that it is the login screen under the app's own Application, showing
 * login, password and button, hiding the representada row, and with no dialog open.
 */
package br.inf.intelidata.unicloudsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import br.inf.intelidata.unicloud.app.LoginActivity;
import br.inf.intelidata.unicloud.app.UnimobileApplication;

/** Starts the app as Android would: the launcher activity the manifest names. */
public class StartTest extends JobTestSupport {

	@Test
	public void abreOLoginPeloLauncher() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup() runs create, start and resume, so the views exist before the checks; asSubclass
		// fails at once if the launch component is not an Activity.
		Activity tela = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		System.out.println(descrever(tela));

		assertTrue(tela instanceof LoginActivity);
		assertTrue(tela.getApplication() instanceof UnimobileApplication);
		assertEquals(View.VISIBLE, tela.findViewById(R.id.et_login).getVisibility());
		assertEquals(View.VISIBLE, tela.findViewById(R.id.et_password).getVisibility());
		assertEquals(View.VISIBLE, tela.findViewById(R.id.bt_login).getVisibility());
		assertEquals(View.GONE, tela.findViewById(R.id.ll_representada).getVisibility());
		// Startup must show no dialog.
		assertNull(ultimoDialogo());
	}
}
