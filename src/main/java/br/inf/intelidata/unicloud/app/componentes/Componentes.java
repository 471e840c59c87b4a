/*
 * Static factories that create read-only (disabled) input widgets built in code, each with layout
 * params already set for placing it in a parent view.
 */
package br.inf.intelidata.unicloud.app.componentes;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

public  abstract class Componentes {

	public static EditText getEditText(Context context){
		  EditText edit = new EditText(context);
		  edit.setEnabled(false);
		  // Ten ems sets the field's width; it wraps its content horizontally but fills its
		  // parent's height.
		  edit.setEms(10);
		  LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		  edit.setLayoutParams(lp);
		  return edit;
	  }
	
	public static CheckBox getCheckBox(Context context){
		  CheckBox checkBox = new CheckBox(context);
		  checkBox.setEnabled(false);
		  // The check box and the spinner below both fill their parent in both directions.
		  LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		  checkBox.setLayoutParams(lp);
		  return checkBox;
	  }
	
	public static Spinner getSpinner(Context context){
		  Spinner spinner = new Spinner(context);
		  spinner.setEnabled(false);
		  LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		  spinner.setLayoutParams(lp);
		  return spinner;
	  }

}
