package br.inf.intelidata.unicloud.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import br.inf.intelidata.unicloud.app.exceptions.UniCloudException;
import br.inf.intelidata.unicloudsmart.bo.configuracao.UsuarioBO;
import br.inf.intelidata.unicloudsmart.bo.venda.FilialBO;
import br.inf.intelidata.unicloudsmart.model.configuracao.Usuario;
import br.inf.intelidata.unicloudsmart.model.venda.Filial;

/**
 * Application class (manifest android:name). Holds the app-wide preferences, such as DBNAME, the
 * database every DAO opens.
 */
public class UnimobileApplication extends Application {

	private static final String TAG = "UnimobileApplication";
	private static final String PREFERENCIAS = "unimobile";

	private static UnimobileApplication instance;

	public static UnimobileApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * Read on every DAO call, so kept in a SharedPreferences file, never in the ORMLite database.
	 */
	public String getPreference(String chave, String valorPadrao) {
		return getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).getString(chave, valorPadrao);
	}

	public void setPreference(String chave, String valor) {
		getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).edit().putString(chave, valor).commit();
	}

	/**
	 * The last stored user, or null when there is none or the lookup fails.
	 */
	public Usuario getUsuario() {
		try {
			return new UsuarioBO(this).findLast();
		} catch (UniCloudException e) {
			Log.e(TAG, "getUsuario", e);
			return null;
		}
	}

	/**
	 * The user's branch: the Filial whose server id is the user's localTrabalho. Null when there is
	 * no user, no localTrabalho, no such branch, or the lookup fails.
	 */
	public Filial getFilialUsuario() {
		Usuario usuario = getUsuario();
		if (usuario == null || usuario.getLocalTrabalho() == null) {
			return null;
		}
		try {
			return new FilialBO(this).buscarPorIdRepresentada(usuario.getLocalTrabalho());
		} catch (Exception e) {
			Log.e(TAG, "getFilialUsuario", e);
			return null;
		}
	}
}
