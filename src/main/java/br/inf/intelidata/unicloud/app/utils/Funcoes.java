/*
 * Static helpers for an Android client app. They mask and format Brazilian CPF, CNPJ, CEP and
 * phone numbers, check CPF and CNPJ check digits, show alert and yes/no dialogs, look up enum
 * constants through reflection, convert and compare dates, and read and write a config file on
 * external storage. Most failure paths end in showMensagem, which either logs or opens a dialog
 * depending on the Context it receives. One piece of state is shared: the static waitDialog, which
 * initWaitDialog sets and closeWaitDialog stops and clears, so a close applies only to the most
 * recent init.
 */
package br.inf.intelidata.unicloud.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import br.inf.intelidata.unicloud.app.exceptions.UniCloudException;
import br.inf.intelidata.unicloud.r2d2rest.pojo.AbstractEnum;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.cliente.ClienteBO;
import br.inf.intelidata.unicloudsmart.bo.configuracao.ConfiguracaoBO;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.configuracao.Configuracao;
import br.inf.intelidata.unicloudsmart.sync.WaitDlg;

import com.bugsense.trace.BugSenseHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * Abstract and holds no instance state; every member is static except MD5.
 */
public abstract class Funcoes {

    /**
     * Characters that limpaString drops; public and mutable, so changing an entry changes what
     * every limpaString call removes.
     */
    public final static char[] CHARS_LIMPAR_STRING = new char[]{'.', ',', '-', '/', '\\', '(',
	    ')', '[', ']', '{', '}'};
    /**
     * File name under the "unimobile" folder of external storage, shared by gravarArquivo and
     * lerArquivo.
     */
    private static final String ARQUIVO_CONFIGURACAO = "unimobile.conf";
    /**
     * Only the most recent dialog from initWaitDialog; a second init overwrites it, and
     * closeWaitDialog then reaches only the new one.
     */
    private static WaitDlg waitDialog;

    /**
     * Strips '.', '-', '/', '(', ')', lowercase 'x' and spaces, so "(0xx11) 3333-4444" becomes
     * "0113334444"; unlike limpaString it keeps commas and brackets.
     */
    public static String unmask(String s) {
	return NullSafe.string(s).replaceAll("[.]", "").replaceAll("[-]", "")
		.replaceAll("[/]", "").replaceAll("[(]", "").replaceAll("[)]", "")
		.replaceAll("[x]", "").replaceAll("[ ]", "");
    }

    /**
     * The returned watcher must still be registered on ediTxt by the caller; its mask uses '#' for
     * each typed character and any other character as a literal.
     */
    public static TextWatcher inserirMascara(final String mask, final EditText ediTxt) {
	return new TextWatcher() {
	    // setText below re-enters onTextChanged synchronously; this flag makes that nested call
	    // only record old instead of reformatting again and looping.
	    boolean isUpdating;
	    // Unmasked text after the last reformat, used to tell typing from deleting.
	    String old = "";

	    public void onTextChanged(CharSequence s, int start, int before, int count) {
		String str = unmask(s.toString());
		String mascara = "";
		// Trace with mask "##.###": typing '2' after "1" gives str "12", both '#' take digits, '.'
		// is appended because the text grew, and the next '#' runs past str and ends the loop, so
		// the field shows "12.".
		if (!this.isUpdating) {
		    int indiceStr = 0;
		    char[] caracteres = mask.toCharArray();
		    // ao apagar texto, somente os caracteres digitados são mantidos
		    percorrerMascara : for (char caractere : caracteres) {
			// Literals are added only while characters are typed and the text does not shrink. When
			// it shrinks, or only a literal was deleted, every mask position, literal or not, takes
			// the next typed character.
			if ((caractere != '#') && (str.length() >= this.old.length()) && (count > 0)) {
			    mascara = mascara + caractere;
			} else
			    try {
				mascara = mascara + str.charAt(indiceStr);
				indiceStr++;
			    } catch (Exception e) {
				// Running out of typed characters ends the mask here, so trailing literals after
				// the last typed character are never added.
				break percorrerMascara;
			    }
		    }
		    this.isUpdating = true;
		    ediTxt.setText(mascara);
		    ediTxt.setSelection(mascara.length());
		} else {
		    // Reached from the nested call caused by setText, so old holds the unmasked form of
		    // the text just written.
		    this.old = str;
		    this.isUpdating = false;
		}
	    }

	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	    public void afterTextChanged(Editable s) {}
	};
    }

    /**
     * Wraps the StringBuffer overload; a null s throws from the StringBuffer constructor.
     */
    public static String limpaString(String s) {
	return limpaString(new StringBuffer(s)).toString();
    }

    /**
     * sufixo must occur in value: indexOf returns -1 otherwise and substring(0, -1) throws; only
     * text before its first occurrence is kept.
     */
    public static String limpaSufixoString(String value, String sufixo) {
	int starSuffix = value.indexOf(sufixo);
	value = value.substring(0, starSuffix);
	return value;
    }

    public static StringBuffer limpaString(StringBuffer sb) {
	StringBuffer rs = new StringBuffer();

	for (int i = 0; i < sb.length(); i++) {
	    char simb = sb.charAt(i);
	    int j = 0;
	    // Leaves j equal to the array length only when simb matches no entry, which is how the
	    // next check knows to keep the character.
	    for (; (j < CHARS_LIMPAR_STRING.length) && (CHARS_LIMPAR_STRING[j] != simb); j++);
	    if (j >= CHARS_LIMPAR_STRING.length) {
		rs.append(simb);
	    }
	}

	return rs;
    }

    /**
     * Each input character replaces the next '#' and leftover '#' are removed, so 14 digits give
     * "12.345.678/0001-95" style output, "1234" gives "12.34../-", and characters past the 14th
     * are dropped.
     */
    public static String formataCnpj(String cnpj) {
	String pMask = "##.###.###/####-##";

	if (cnpj != null) {
	    for (int i = 0; i < cnpj.length(); i++) {
		pMask = pMask.replaceFirst("#", cnpj.substring(i, i + 1));
	    }
	}
	return pMask.replaceAll("#", "");
    }

    /**
     * Same filling as formataCnpj with an 11-position mask, but without a null check, so cpf must
     * not be null.
     */
    public static String formataCpf(String cpf) {
	String pMask = "###.###.###-##";

	for (int i = 0; i < cpf.length(); i++) {
	    pMask = pMask.replaceFirst("#", cpf.substring(i, i + 1));
	}
	return pMask.replaceAll("#", "");
    }

    /**
     * Null or empty gives ""; otherwise 8 characters fill "##.###-###".
     */
    public static String formataCep(String cep) {
	if ((cep != null) && (cep.length() > 0)) {
	    String pMask = "##.###-###";

	    for (int i = 0; i < cep.length(); i++) {
		pMask = pMask.replaceFirst("#", cep.substring(i, i + 1));
	    }
	    return pMask.replaceAll("#", "");
	}
	return "";
    }

    /**
     * Removes the first '0' and every 'x', then limpaString, before filling; "01133334444" becomes
     * "1133334444" and then "(0xx11)3333-4444".
     */
    public static String formataFoneUnico(String fone) {
	if ((fone != null) && (!fone.isEmpty())) {
	    String pMask = "(0xx##)####-#####";
	    String s = limpaString(fone.replaceFirst("0", "").replace("x", "")).toString();

	    for (int i = 0; i < s.length(); i++) {
		pMask = pMask.replaceFirst("#", s.substring(i, i + 1));
	    }
	    return pMask.replaceAll("#", "");
	}
	return "";
    }

    /**
     * Unlike formataFoneUnico, an empty string is not caught here, so "" yields the bare literals
     * "()-".
     */
    public static String formataFone(String fone) {
	if (fone != null) {
	    String pMask = "(##)####-#####";
	    String s = limpaString(fone.replaceFirst("0", "").replace("x", "")).toString();

	    for (int i = 0; i < s.length(); i++) {
		pMask = pMask.replaceFirst("#", s.substring(i, i + 1));
	    }
	    return pMask.replaceAll("#", "");
	}
	return "";
    }

    /**
     * mask is a DecimalFormat pattern; a pattern it rejects is reported through
     * UniCloudException.showException and "" is returned, as for a null value.
     */
    public static String formatarParaString(BigDecimal value, String mask) {
	String result = "";
	DecimalFormat formatter = null;
	if (value != null) {
	    try {
		formatter = new DecimalFormat(mask);
		result = formatter.format(value);
	    } catch (Exception e) {
		UniCloudException.showException(e);
	    }
	}
	return result;
    }

    /**
     * Tests baseObj.equals against each candidate, skipping null candidates; a null baseObj or
     * null array gives false.
     */
    public static boolean in(Object baseObj, Object... othersObjs) {
	boolean result = false;
	if ((othersObjs != null) && (baseObj != null)) {
	    for (Object outro : othersObjs) {
		if ((outro != null) && (baseObj.equals(outro))) return true;
	    }
	}
	return result;
    }

    /**
     * An Application context only logs, since it cannot host a dialog; an Activity that is not
     * finishing logs and shows a non-cancelable dialog whose OK button just dismisses; any other
     * context, or a finishing Activity, gets nothing at all.
     */
    public static void showMensagem(Context context, String mensagem) {
	if ((context instanceof Application)) {
	    Log.w("UNIMOBILE", mensagem);
	} else if ((context instanceof Activity) && (!((Activity) context).isFinishing())) {
	    Log.w("UNIMOBILE", mensagem);
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    builder.setMessage(mensagem);
	    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {}
	    });
	    View cabecalho = LayoutInflater.from(context).inflate(R.layout.mensage_dialog_head,
		    null);
	    ((TextView) cabecalho.findViewById(R.id.mensage_title)).setText("Atenção");
	    builder.setCustomTitle(cabecalho);

	    AlertDialog alertDialog = builder.create();
	    alertDialog.setCancelable(false);

	    alertDialog.show();
	}
    }

    /**
     * Returns the picked day at local midnight with zero milliseconds, or null when no picker is
     * given.
     */
    public static Date getData(DatePicker dataPiker) {
	Date data = null;
	if (dataPiker != null) {
	    Calendar c = Calendar.getInstance();
	    // MONTH is 0-based, as DatePicker gives it.
	    c.set(Calendar.DAY_OF_MONTH, dataPiker.getDayOfMonth());
	    c.set(Calendar.MONTH, dataPiker.getMonth());
	    c.set(Calendar.YEAR, dataPiker.getYear());
	    c.set(Calendar.HOUR_OF_DAY, 0);
	    c.set(Calendar.MINUTE, 0);
	    c.set(Calendar.SECOND, 0);
	    c.set(Calendar.MILLISECOND, 0);

	    data = c.getTime();
	}
	return data;
    }

    /**
     * A null date leaves the picker untouched; with a non-null date the picker must not be null.
     * Calendar.MONTH is 0-based, matching what updateDate expects.
     */
    public static DatePicker setData(DatePicker dataPiker, Date data) {
	if (data != null) {
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(data);
	    int year = cal.get(Calendar.YEAR);
	    int month = cal.get(Calendar.MONTH);
	    int day = cal.get(Calendar.DAY_OF_MONTH);

	    dataPiker.updateDate(year, month, day);
	}
	return dataPiker;
    }

    public static void showMensagem(Context context, Exception e) {
	// The stack trace is printed before any message or report, whichever branch follows.
	e.printStackTrace();
	// The NullPointerException message is often null, so toString is shown instead, as it is for
	// any other exception without a message. Only other exceptions go to BugSense.
	if ((e instanceof NullPointerException)) {
	    showMensagem(context, e.toString());
	} else {
	    showMensagem(context, e.getMessage() != null ? e.getMessage() : e.toString());
	    enviarBugSenseException(context, e);
	}
    }

    /**
     * enumeration must be an enum type with at least one constant, because the first constant is
     * the default result. A match needs getValue to return an object equal to the trimmed value's
     * string form. A missing getValue method is caught and printed, and the first constant is
     * returned.
     */
    public static <T> T getEnumConstant(Class<T> enumeration, Object value) {
	T result = enumeration.getEnumConstants()[0];
	if ((value instanceof String) && (value != null)) {
	    value = value.toString().trim();
	}
	if (value != null) {
	    try {
		for (T e : enumeration.getEnumConstants()) {
		    if (e.getClass().getMethod("getValue").invoke(e)
			    .equals(value.toString())) {
			result = e;
			break;
		    }
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	return result;
    }

    /**
     * Returns the index of the first constant whose getValue matches; with values "1","2","3", "2"
     * gives 1 and "9" gives 3, the constant count. A null value gives 0, and an exception mid-loop
     * gives the count reached so far.
     */
    public static <T> Integer getEnumCount(Class<T> enumeration, String value) {
	Integer result = 0;
	if ((value instanceof String) && (value != null)) {
	    value = value.toString().trim();
	}
	if (value != null) {
	    try {
		for (T e : enumeration.getEnumConstants()) {
		    if (e.getClass().getMethod("getValue").invoke(e)
			    .equals(value.toString())) {
			break;
		    }
		    result++;
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	return result;
    }

    /**
     * Like getEnumConstant, but compares getDescricao case-insensitively; a null description
     * throws inside the try, so the first constant is returned.
     */
    public static <T extends AbstractEnum<Integer>> T getEnumConstantPorDescricao(Class<T> enumeration, Object value) {

	T result = enumeration.getEnumConstants()[0];
	if ((value instanceof String) && (value != null)) {
	    value = value.toString().trim();
	}
	if (value != null) {
	    try {
		for (T e : enumeration.getEnumConstants()) {
		    String dn = (String) e.getClass().getMethod("getDescricao").invoke(e);

		    if (dn.equalsIgnoreCase(value.toString())) {
			result = e;
			break;
		    }
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	return result;
    }

    /**
     * Same lookup as getEnumConstantPorDescricao, using getDisplayName.
     */
    public static <T extends Enum> T getEnumConstantPorDisplayName(Class<T> enumeration, Object value) {
	T result = enumeration.getEnumConstants()[0];
	if ((value instanceof String) && (value != null)) {
	    value = value.toString().trim();
	}
	if (value != null) {
	    try {
		for (T e : enumeration.getEnumConstants()) {
		    String dn = (String) e.getClass().getMethod("getDisplayName").invoke(e);

		    if (dn.equalsIgnoreCase(value.toString())) {
			result = e;
			break;
		    }
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	return result;
    }

    /**
     * Mobile data is checked before Wi-Fi, and either being connected returns true. With neither
     * connected, both states are logged and the user sees the "no connection" text through
     * showMensagem. Any exception is shown, logged and gives false.
     */
    public static boolean isConectado(Context context) {
	boolean conectado = false;

	try {
	    ConnectivityManager cm = (ConnectivityManager) context
		    .getSystemService(Context.CONNECTIVITY_SERVICE);

	    String LogSync = "";
	    String LogToUserTitle = "";

	    if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) && (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected())) {
		LogSync = LogSync + "\n" + "Conectado a Internet 3G ";
		LogToUserTitle = LogToUserTitle + "Conectado a Internet 3G ";
		Log.d("NET",
			"Status de conexão 3G: "
				+ cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected());
		conectado = true;
	    } else if ((cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) && (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected())) {
		LogSync = LogSync + "\n" + "Conectado a Internet WIFI ";
		LogToUserTitle = LogToUserTitle + "Conectado a Internet WIFI ";
		Log.d("NET",
			"Status de conexão Wifi: "
				+ cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected());
		conectado = true;
	    } else {
		LogSync = LogSync + "\n" + "Não possui conexão com a internet ";
		LogToUserTitle = LogToUserTitle + "Não possui conexão com a internet ";
		Log.e("NET",
			"Status de conexão Wifi: "
				+ cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected());
		Log.e("NET",
			"Status de conexão 3G: "
				+ ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) ? cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
					.isConnected() : false));

		showMensagem(context, LogToUserTitle);
	    }

	} catch (Exception e) {
	    showMensagem(context, e);
	    Log.e("NET", NullSafe.string(e.getMessage()));
	    conectado = false;
	}
	return conectado;
    }

    /**
     * Shows a two-button dialog without the "Não Aplicar" button.
     */
    public static void showOptionMensagem(Context context, String mensagem,
	    DialogInterface.OnClickListener dialogClickListener) {
	showOptionMensagem(context, mensagem, dialogClickListener, false);
    }

    /**
     * One listener receives all buttons and tells them apart by its which argument (positive,
     * negative or neutral). Unlike showMensagem, this dialog keeps the default cancelable setting
     * and takes any Context.
     */
    public static void showOptionMensagem(Context context, String mensagem,
	    DialogInterface.OnClickListener dialogClickListener, boolean neutralButton) {
	AlertDialog.Builder builder = new AlertDialog.Builder(context);

	View cabecalho = LayoutInflater.from(context).inflate(R.layout.mensage_dialog_head,
		null);
	((TextView) cabecalho.findViewById(R.id.mensage_title)).setText("Atenção");
	builder.setCustomTitle(cabecalho);
	builder.setMessage(mensagem);

	builder.setPositiveButton("Sim", dialogClickListener);
	builder.setNegativeButton("Não", dialogClickListener);
	if (neutralButton) {
	    builder.setNeutralButton("Não Aplicar", dialogClickListener);
	}
	AlertDialog alertDialog = builder.create();
	alertDialog.show();
    }

    /**
     * Uses the EditText's own window token; callers with a View typed as EditText get this
     * overload, not the View one below.
     */
    public static void hideTeclado(Context context, EditText editText) {
	InputMethodManager imm = (InputMethodManager) context
		.getSystemService(Context.INPUT_METHOD_SERVICE);
	imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Uses the application window token, so the call works even for a view inside a child window.
     */
    public static void hideTeclado(Context context, View view) {
	InputMethodManager imm = (InputMethodManager) context
		.getSystemService(Context.INPUT_METHOD_SERVICE);
	imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    /**
     * Digits before the last two characters are weighted 10..2 for the first check digit and 11..3
     * for the second, skipping '/', '-' and '.'. For "111.444.777-35", d1 is 162, 162 % 11 = 8 and
     * 11-8 gives 3; d4 + 3*2 is 204, 204 % 11 = 6 and 11-6 gives 5, which matches "35". Null,
     * other non-digit characters or all-zero digits give false.
     */
    public static boolean isValidCpf(String xCPF) {
	boolean resultado = false;
	try {
	    String Separadores = "/-.";
	    String Check = "";
	    String s_aux = "";
	    String s_aux2 = "";
	    int d1 = 0;
	    int d4 = 0;
	    int xx = 1;
	    for (int nCount = 0; nCount < xCPF.length() - 2; nCount++) {
		s_aux = xCPF.substring(nCount, nCount + 1);
		if (Separadores.indexOf(s_aux) == -1) {
		    d1 += (11 - xx) * Integer.valueOf(s_aux).intValue();
		    d4 += (12 - xx) * Integer.valueOf(s_aux).intValue();
		    xx++;
		}
	    }
	    if (d1 + d4 > 0) {
		int resto = d1 % 11;
		int digito1 = 0;
		if (resto < 2)
		    digito1 = 0;
		else {
		    digito1 = 11 - (d1 % 11);
		}

		// The second digit also weighs the first check digit by 2, the last weight in the 11..2
		// sequence.
		resto = (d4 + digito1 * 2) % 11;
		int digito2 = 0;
		if (resto < 2)
		    digito2 = 0;
		else {
		    digito2 = 11 - (d4 + digito1 * 2) % 11;
		}
		Check = String.valueOf(digito1) + String.valueOf(digito2);
		s_aux2 = xCPF.substring(xCPF.length() - 2, xCPF.length());
		resultado = s_aux2.compareTo(Check) == 0;
	    }
	} catch (Exception e) {}
	return resultado;
    }

    /**
     * Same mod-11 scheme for CNPJ: weights run 5,4,3,2 then 9..2 for the first check digit and
     * 6..2 then 9..3 for the second, with xx counting only digits. Any non-digit besides the
     * separators, or a null input, ends in the catch and gives false.
     */
    public static boolean isValidCnpj(String xCGC) {
	boolean resultado = false;
	try {
	    String Separadores = "/-.";
	    String Check = "";
	    String s_aux = "";
	    int d1 = 0;
	    int d4 = 0;
	    int xx = 0;
	    for (int nCount = 0; nCount < xCGC.length() - 2; nCount++) {
		s_aux = xCGC.substring(nCount, nCount + 1);
		if (Separadores.indexOf(s_aux) == -1) {
		    int fator = 0;
		    if (xx < 4)
			fator = 5 - xx;
		    else {
			fator = 13 - xx;
		    }
		    d1 += Integer.valueOf(s_aux).intValue() * fator;
		    if (xx < 5)
			fator = 6 - xx;
		    else {
			fator = 14 - xx;
		    }
		    d4 += Integer.valueOf(s_aux).intValue() * fator;
		    xx++;
		}
	    }
	    if (d1 + d4 > 0) {
		int resto = d1 % 11;
		int digito1 = 0;
		if (resto < 2)
		    digito1 = 0;
		else {
		    digito1 = 11 - (d1 % 11);
		}

		resto = (d4 + digito1 * 2) % 11;
		int digito2 = 0;
		if (resto < 2)
		    digito2 = 0;
		else {
		    digito2 = 11 - (d4 + digito1 * 2) % 11;
		}
		Check = String.valueOf(digito1) + String.valueOf(digito2);
		resultado = Check.compareTo(xCGC.substring(xCGC.length() - 2, xCGC.length())) == 0;
	    }
	} catch (Exception e) {}
	return resultado;
    }

    /**
     * Only MEDIA_MOUNTED counts, so read-only mounted storage also gives false.
     */
    public static Boolean verificarSD() {
	String state = Environment.getExternalStorageState();
	Boolean result = false;
	if (Environment.MEDIA_MOUNTED.equals(state)) {
	    result = true;
	}
	return result;
    }

    /**
     * Overwrites <external storage>/unimobile/unimobile.conf with texto in the platform default
     * charset. mkdir's result is not checked; if the folder cannot exist, the stream constructor
     * throws and the error is shown.
     */
    public static void gravarArquivo(Context context, String texto) {
	if (verificarSD()) {
	    try {
		String newFolder = "/unimobile";
		String extStorageDirectory = Environment.getExternalStorageDirectory()
			.toString();
		File myNewFolder = new File(extStorageDirectory + newFolder);
		myNewFolder.mkdir();
		File f = new File(myNewFolder, ARQUIVO_CONFIGURACAO);

		FileOutputStream out = new FileOutputStream(f);
		out.write(texto.getBytes());
		out.flush();
		out.close();
	    } catch (Exception e) {
		showMensagem(context, e);
	    }
	} else {
	    showMensagem(context, "Problema ao grava os dados do dispositivo");
	}
    }

    /**
     * Returns "" when storage is not mounted, the file is absent or reading fails; the bytes are
     * decoded with the same default charset gravarArquivo writes with.
     */
    public static String lerArquivo(Context context) {
	String result = "";
	if (verificarSD()) {
	    try {
		File f = new File(Environment.getExternalStorageDirectory() + "/unimobile/"
			+ ARQUIVO_CONFIGURACAO);

		if (f.exists()) {
		    FileInputStream input = new FileInputStream(f);
		    byte[] buffer = new byte[(int) f.length()];
		    input.read(buffer);
		    input.close();
		    result = new String(buffer);
		}
	    } catch (Exception e) {
		showMensagem(context, e);
	    }
	} else {
	    showMensagem(context, "Problema ao ler os dados do dispositivo");
	}

	return result;
    }

    /**
     * True only for a non-empty string made entirely of Character.isDigit characters, so signs,
     * decimal points and spaces give false.
     */
    public static boolean isNumeric(String str) {
	if ((str != null) && (!str.isEmpty())) {
	    int sz = str.length();
	    for (int i = 0; i < sz; i++) {
		if (!Character.isDigit(str.charAt(i))) {
		    return false;
		}
	    }
	    return true;
	}
	return false;
    }

    private static boolean isEmptyString(String value) {
	boolean result = false;

	if ((value == null) || (value.isEmpty()) || ("".equals(value))) {
	    result = true;
	}

	return result;
    }

    private static boolean isEmptyCollection(Collection value) {
	boolean result = false;

	if ((value == null) || (value.isEmpty())) {
	    result = true;
	}
	return result;
    }

    /**
     * Empty means null, or an empty String, Collection, HashMap or LongSparseArray. Any other
     * object, including other Map types and arrays, counts as not empty.
     */
    public static boolean isEmpty(Object value) {
	boolean result = true;
	if (value == null) {
	    result = true;
	} else if ((value instanceof String)) {
	    result = isEmptyString((String) value);
	} else if ((value instanceof Collection)) {
	    result = isEmptyCollection((Collection) value);
	} else if ((value instanceof HashMap)) {
	    HashMap map = (HashMap) value;
	    if ((map != null) && (!map.isEmpty())) {
		result = false;
	    }
	} else if ((value instanceof LongSparseArray)) {
	    LongSparseArray map = (LongSparseArray) value;
	    if ((map != null) && (map.size() > 0)) {
		result = false;
	    }
	} else {
	    result = false;
	}
	return result;
    }

    /**
     * Creates and starts a new WaitDlg, replacing the shared field; closeWaitDialog must be called
     * to stop it.
     */
    public static WaitDlg initWaitDialog(Context context, String titulo, String mensagem, boolean isCancelable) {
	waitDialog = new WaitDlg(context, titulo, mensagem, isCancelable);
	waitDialog.start();
	return waitDialog;
    }

    public static WaitDlg initWaitDialog(Context context, String titulo, String mensagem) {
	return initWaitDialog(context, titulo, mensagem, false);
    }

    public static void initWaitDialog(Context context) {
	initWaitDialog(context, "Aguarde", "Sincronizando...");
    }

    /**
     * Stops the dialog only while isAlive reports true, then clears the field; calling close with
     * none open does nothing.
     */
    public static void closeWaitDialog() {
	if ((waitDialog != null) && (waitDialog.isAlive())) {
	    waitDialog.parar();
	    waitDialog = null;
	}
    }

    /**
     * A null id returns null without a query; a lookup failure is shown to the user and also
     * returns null.
     */
    public static Cliente carregarClientePorId(Context context, Long idCliente) {
	Cliente cliente = null;
	if (idCliente != null) {
	    try {
		cliente = new ClienteBO(context).findByID(idCliente);
	    } catch (Exception e) {
		showMensagem(context, e);
		e.printStackTrace();
	    }
	}
	return cliente;
    }

    /**
     * Bolds the whole text with a single span; the flags argument is 0.
     */
    public static SpannableString textToBold(String s) {
	SpannableString spanString = new SpannableString(s);
	spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
	return spanString;
    }

    /**
     * Attaches server IP, login, user name and the calling context's class name to the report when
     * the last configuration can be read. A UniCloudException from that lookup is swallowed so
     * that sendException still runs.
     */
    private static void enviarBugSenseException(Context context, Exception e) {
	try {
	    Configuracao configuracao = new ConfiguracaoBO(context).findLast();
	    if (configuracao != null) {
		BugSenseHandler.addCrashExtraData("IP_SEVIDOR", configuracao.getIp());
		BugSenseHandler.addCrashExtraData("LOGIN_USUARIO", configuracao.getLogin());
		BugSenseHandler.addCrashExtraData("NOME_USUARIO",
			configuracao.getNomeUsuario());
	    }

	    BugSenseHandler.addCrashExtraData("CLASS_TAG", context.getClass()
		    .getSimpleName());
	} catch (UniCloudException ex) {
	}
	BugSenseHandler.sendException(e);
    }

    /**
     * Keeps the view's other filters. The first existing LengthFilter is replaced in place;
     * otherwise one is appended, so [AllCaps] with 10 becomes [AllCaps, LengthFilter(10)].
     */
    public static void setMaxLength(EditText view, int length) {
	InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(length);
	InputFilter[] curFilters = view.getFilters();
	if (curFilters != null) {
	    for (int idx = 0; idx < curFilters.length; idx++) {
		if ((curFilters[idx] instanceof InputFilter.LengthFilter)) {
		    curFilters[idx] = lengthFilter;
		    view.setFilters(curFilters);
		    return;
		}
	    }

	    InputFilter[] newFilters = new InputFilter[curFilters.length + 1];
	    System.arraycopy(curFilters, 0, newFilters, 0, curFilters.length);
	    newFilters[curFilters.length] = lengthFilter;
	    view.setFilters(newFilters);
	} else {
	    view.setFilters(new InputFilter[] { lengthFilter });
	}
    }

    /**
     * Builds a new CheckLimite on each call; nothing is cached.
     */
    public static CheckLimite getCheckLimite(Context context, int limite) {
	return new CheckLimite(context, limite);
    }

    /**
     * Reads elements as year, 1-based month, day, hour, minute and second; missing ones stay 0 and
     * extra ones are ignored. Milliseconds keep the current time's value. A null array returns the
     * current moment, and a value outside int range throws NumberFormatException.
     */
    public static Date convertArrayToDate(long[] dateArray) {
	Calendar date = Calendar.getInstance();
	int ano = 0;
	int mes = 0;
	int dia = 0;
	int hora = 0;
	int minuto = 0;
	int segundo = 0;
	if (dateArray != null) {
	    for (int i = 0; i < dateArray.length; i++) {
		Integer value = Integer.valueOf("" + dateArray[i]);
		switch (i) {
		case 0:
		    ano = value.intValue();
		    break;
		case 1:
		    // Calendar months are 0-based, so 1 becomes 0.
		    mes = value.intValue() - 1;
		    break;
		case 2:
		    dia = value.intValue();
		    break;
		case 3:
		    hora = value.intValue();
		    break;
		case 4:
		    minuto = value.intValue();
		    break;
		case 5:
		    segundo = value.intValue();
		}
	    }
	    date.set(ano, mes, dia, hora, minuto, segundo);
	}
	return date.getTime();
    }

    /**
     * Returns 32 lowercase hex characters of the MD5 digest of the default-charset bytes, or null
     * if MD5 is unavailable. Being an instance method, it needs an object of a concrete subclass.
     */
    public String MD5(String md5) {
	try {
	    MessageDigest md = MessageDigest.getInstance("MD5");
	    byte[] array = md.digest(md5.getBytes());
	    StringBuffer sb = new StringBuffer();
	    for (int i = 0; i < array.length; i++) {
		// OR-ing 0x100 forces three hex digits so substring(1, 3) keeps the leading zero: 0x0A
		// becomes "10a" and then "0a".
		sb.append(Integer.toHexString(array[i] & 0xFF | 0x100).substring(1, 3));
	    }
	    return sb.toString();
	} catch (NoSuchAlgorithmException e) {}
	return null;
    }

    /**
     * Treats the value as milliseconds since the epoch; null gives null.
     */
    public static Date convertLongToDate(Long dataConverter) {
	Date dataFinal = null;
	if (dataConverter != null) {
	    dataFinal = new Date(dataConverter.longValue());
	}
	return dataFinal;
    }

    /**
     * Counts calendar days from dataMenor to dataMaior, negative when dataMenor is later. It sums
     * the length of each month stepped from the earlier date up to the later date's month, then
     * adds the difference in day of month. From the 10th of a 31-day month to the 5th two months
     * later, with a 28-day month between, this gives 31+28 and then 5-10, so 54.
     */
    public static int diferencaEntreDatas(Date dataMenor, Date dataMaior) {
	GregorianCalendar startTime = new GregorianCalendar();
	GregorianCalendar endTime = new GregorianCalendar();

	GregorianCalendar curTime = new GregorianCalendar();
	GregorianCalendar baseTime = new GregorianCalendar();
	startTime.setTime(dataMenor);
	endTime.setTime(dataMaior);
	int dif_multiplier = 1;

	if (dataMenor.compareTo(dataMaior) < 0) {
	    baseTime.setTime(dataMaior);
	    curTime.setTime(dataMenor);
	    dif_multiplier = 1;
	} else {
	    baseTime.setTime(dataMenor);
	    curTime.setTime(dataMaior);
	    dif_multiplier = -1;
	}

	int result_years = 0;
	int result_months = 0;
	int result_days = 0;

	// Only year and month are compared, so a day that add() clamps to a shorter month does not
	// affect the loop.
	while ((curTime.get(Calendar.YEAR) < baseTime.get(Calendar.YEAR)) || (curTime.get(Calendar.MONTH) < baseTime.get(Calendar.MONTH))) {
	    int max_day = curTime.getActualMaximum(Calendar.DAY_OF_MONTH);
	    result_months += max_day;
	    curTime.add(Calendar.MONTH, 1);
	}

	// Despite its name, result_months holds days at this point.
	result_months *= dif_multiplier;

	// Always end minus start in the original argument order, so the reversed case gives 10-5
	// against -59, which is -54.
	result_days += endTime.get(Calendar.DAY_OF_MONTH) - startTime.get(Calendar.DAY_OF_MONTH);
	return result_years + result_months + result_days;
    }
}
