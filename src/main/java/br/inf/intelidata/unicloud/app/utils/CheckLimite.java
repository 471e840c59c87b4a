/*
 * Caps an editable text at limite characters by trimming the excess after each edit, and passes a
 * warning to Funcoes.showMensagem when the over-long text has grown since the last recorded
 * length.
 */
package br.inf.intelidata.unicloud.app.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

public class CheckLimite implements TextWatcher {
	
	private Context context;
	
	private int limite;

	/**
	 * Starts at -1 so the first overflow always warns; with limite 10, pasting 15 characters warns
	 * (15 > -1), stores 15, then cuts the text back to 10.
	 */
	private int totalAnterior = -1;

	public CheckLimite(Context context, int limite) {
		this.limite = limite;
		this.context = context;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void afterTextChanged(Editable s) {
		try {
			if (s.toString().length() > limite) {
				if (s.toString().length() > totalAnterior)
					Funcoes.showMensagem(context, "Campo limitado em " + limite + " letras");
				totalAnterior = s.toString().length();
				s.delete(limite, s.toString().length());
			}else{
				totalAnterior = s.toString().length();
			}
		} catch (NumberFormatException nfe) {}
	}
}
