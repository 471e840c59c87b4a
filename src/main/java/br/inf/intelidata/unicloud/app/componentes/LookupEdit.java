package br.inf.intelidata.unicloud.app.componentes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.inf.intelidata.unicloud.app.AbstractModel;
import br.inf.intelidata.unicloud.app.BaseActivity;
import br.inf.intelidata.unicloud.app.BaseFragmentActivity;
import br.inf.intelidata.unicloud.app.FragmentCommunicator;
import br.inf.intelidata.unicloud.app.exceptions.UniCloudException;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.dao.venda.TransportadoraDAO;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.venda.Filial;
import br.inf.intelidata.unicloudsmart.model.venda.PlanoPagamento;

import java.util.HashMap;

/**
 * A code field, a search button and an info label bound to one model object of type C. Subclasses
 * choose the model and adapter classes.
 */
@SuppressWarnings({"rawtypes", "unchecked", "hiding"})
public abstract class LookupEdit<C extends AbstractModel<Long>> extends RelativeLayout {

	private View _view;
	private EditText _edittext;
    protected C userObject;
    protected C userObjectOld;
	private Button _btnPesquisa;
	private TextView _textInfolabel;
	protected Context context;
	private HashMap<Class, AbstractDAO<C>> cacheRepository = new HashMap<Class, AbstractDAO<C>>();
	
	private Integer limiteInicioConsulta;
	private Boolean fazPrimeiraConsulta;
	private Boolean paginado;
	private FragmentCommunicator fragmentCommunicator;
	private PautaPreco pautaPreco;
	private PlanoPagamento condicaoPagamento;
	private Filial filial;


	/** Construtor */
	public LookupEdit(Context context) {
		this(context, null);
	}

	/** Construtor */
	public LookupEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The layout must be inflated first, because the getters below look up child views in it.
		// Calling them here also attaches the listeners.
		getView();
		getEditText();
		getTextInfolabel();
		getbotaoPesquisa();
	}

	/** Construtor */
	public LookupEdit(Context context, AttributeSet attrs, int defStyle) {
		// defStyle is not passed on.
		this(context, attrs);
	}

	/* Métodos abstratos */
	public abstract Class getClasseAdapter();
	public abstract Class getClasseLookup();

	/**
	 * Define o objeto do lookup e atualiza o código e o label de informação.
	 * @param userObject
	 */
	public void setUserObject(C userObject) {
		// The previous object is kept so that isNewAndNotNull only notifies the fragment when the
		// selection really changes.
		this.userObjectOld = getUserObject();
		this.userObject = userObject;
		if (userObject != null) {
			this.getEditText().setText(userObject.getCodigoRepresentada());
			this.getTextInfolabel().setText(userObject.toString());
		} else {
			// A null object shows code "0" and a "não encontrado" label.
			this.getEditText().setText("0");
			this.getTextInfolabel().setText(getClasseLookup().getSimpleName() + " não encontrado. ");
		}
		if (isNewAndNotNull()) {
			setToFragment(userObject);
		}
	}

	/**
	 * Retorna do botão de pesquisa
	 * @return Button
	 */
	public Button getbotaoPesquisa() {
		if (_btnPesquisa == null) {
			_btnPesquisa = (Button) this.getView().findViewById(R.id.button1);
			_btnPesquisa.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					browse();
				}
			});
		}
		return _btnPesquisa;
	}

	/**
	 * Retorna o label de informação do objeto
	 * @return TextView
	 */
	public TextView getTextInfolabel() {
		if (_textInfolabel == null) {
			_textInfolabel = (TextView) this.getView().findViewById(R.id.textView1);
		}
		return _textInfolabel;
	}

	/**
	 * Retorna o repositório da classe de lookup, mantido em cache por classe.
	 * @return AbstractDAO<C>
	 */
	public AbstractDAO<C> getRepository() {
		// The cache belongs to this instance and is keyed by the lookup class. A failed lookup
		// shows a message and returns null without caching, so the next call tries again.
		AbstractDAO<C> value = cacheRepository.get(this.getClasseLookup());
		if (value == null) {
			try {
				value = new AbstractDAO<C>().findRepository(this.getClasseLookup());
				cacheRepository.put(this.getClasseLookup(), value);
			} catch (UniCloudException e) {
				Funcoes.showMensagem(context, e);
				e.printStackTrace();
			}
		}
		return value;
	}
	
	/**
	 * Retorna EditText do componente
	 * @return EditText
	 */
	public EditText getEditText() {
		if (_edittext == null) {
			_edittext = (EditText) this.getView().findViewById(R.id.editText1);
			_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (v != null) {
						String texto = v.getText().toString();
						if (texto != null && !texto.trim().isEmpty()) {
							try {
								C dado;
								// The carrier DAO is searched by primary key, which must parse as
								// an Integer. Other DAOs are searched by the representative code.
								// A parse or search failure is shown as a message.
								if (getRepository().getClass().equals(TransportadoraDAO.class)) {
									dado = getRepository().findByPK(Integer.valueOf(texto.trim()));									
								} else {
									dado = getRepository().buscarPorCodigoNaRepresentada(texto.trim());									
								}
								setUserObject(dado);
							} catch (Exception e) {
								Funcoes.showMensagem(getContext(), e);
							}
						}
					}
					// Always consumes the editor action, even when the text is blank and nothing
					// is searched.
					return true;
				}
			});
		}
		return _edittext;
	}

	/**
	 * Retorna o LOOKUP.
	 * @return View
	 */
	private View getView() {
		if (_view == null) {
			LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			_view = inflater.inflate(R.layout.lookup_layout, this, true);
		}

		return _view;
	}
	
	/**
	 * Retorna um objeto correspondente da sua classe de lookup. 
	 * @return userObject
	 */
	public C getUserObject() {
		return userObject;
	}
	
	/**
	 * Verifica se há um objeto armazenado neste componente lookup e se ele
	 * é diferente do objeto anterior (userObjectOld).
	 * @return <b>true</b> se o objeto atual não for nulo e diferente do anterior; <b>false</b> caso contrário.
	 */
	public boolean isNewAndNotNull() {
		boolean value = false;
		if (getUserObject() != null) {
			if (!getUserObject().equals(getUserObjectOld())) {
				value = true;
			}
		}
		return value;
	}
	
	/**
	 * Retorna um objeto que já foi anteriormente utilizado.
	 * @return userObjectOld
	 */
	public C getUserObjectOld() {
		return userObjectOld;
	}

	/**
	 * Interface usada para setar o componente apartir de um modelo
	 */
	public interface OnUserObjectListener {
		void userObjectChanged(AbstractModel currentObject);
	}


	/**
	 * Focus o próximo componente na tela
	 */
	public void nextComponentFocus() {
		View next = this.getEditText().focusSearch(View.FOCUS_DOWN);
		if (next != null) {
			next.requestFocus();
		} else {
			this.getEditText().clearFocus();
		}
	}

	/**
	 * Abre a tela de pesquisa da classe de lookup
	 */
	public void browse() {
		// Extras must be Serializable or otherwise accepted by putExtra. Null filters are sent as
		// null.
		final Intent intent = new Intent().setClass(this.getContext(), BrowseActivity.class);
		intent.putExtra("classe_adapter", this.getClasseAdapter());
		intent.putExtra("classe_domain", getClasseLookup());
		intent.putExtra("primeiraConsulta", this.getPrimeiraBusca());
		intent.putExtra("limiteInicio", this.getLimiteInicio());
		intent.putExtra("isPaginado", this.isPaginado());
		intent.putExtra("pautaPreco", getPautaPreco());
		intent.putExtra("condicaoPagamento", getCondicaoPagamento());
		intent.putExtra("filial", getFilial());

		 // Only these two activity types can receive the result. With any other context the browse
		 // screen is never started.
		 if (this.getContext() instanceof BaseFragmentActivity) {
			 BaseFragmentActivity act = ((BaseFragmentActivity) this.getContext());
			act.startActivityForResult(intent, new BaseFragmentActivity.ActivityResultListener(1992) {
				@Override
				public void onResultCode(int resultCode, Intent data) {
					if (Activity.RESULT_OK == resultCode) {
						// Unchecked cast: the browse screen must return an object of the lookup
						// class under "result".
						C result = (C) data.getSerializableExtra("result");
						setUserObject(result);
					}
				}
			});
		} else if(this.getContext() instanceof BaseActivity){
			 BaseActivity act = ((BaseActivity) this.getContext());
			act.startActivityForResult(intent, new BaseActivity.ActivityResultListener(1992) {
				@Override
				public void onResultCode(int resultCode, Intent data) {
					if (Activity.RESULT_OK == resultCode) {
						C result = (C) data.getSerializableExtra("result");
						setUserObject(result);
					}
				}
			});
		 }
	}

	/**
	 * Define o limite do adapter e pesquisa
	 * @param limiteInicio
	 */	
	public void setLimiteInicio(Integer limiteInicio) {
		this.limiteInicioConsulta = limiteInicio;
	}

	/**
	 * Define se será ou não realizado uma consulta no banco antecipadamente.
	 * @param fpb Boolean
	 */
	public void setPrimeiraBusca(Boolean fpb) {
		this.fazPrimeiraConsulta = fpb;
	}

	/**
	 * Retorna o limite do adapter
	 * @return
	 */
	public Integer getLimiteInicio() {
		if (limiteInicioConsulta == null) {
			// Defaults to 3 when unset.
			limiteInicioConsulta = 3;
		}
		return limiteInicioConsulta;
	}

	/**
	 * Retorna se será ou não realizado através do método {@link LookupEdit#setPrimeiraBusca(Boolean)}
	 * @return Boolean
	 */
	public Boolean getPrimeiraBusca() {
		if (fazPrimeiraConsulta == null) {
			// Defaults to false when unset, as does isPaginado.
			this.fazPrimeiraConsulta = false;
		}
		return fazPrimeiraConsulta;
	}
	
	public int getIdResult(){
		return getClasseLookup().hashCode();
	}

	public Boolean isPaginado() {
		if (paginado == null) {
			paginado = false;
		}
		return paginado;
	}

	public void setPaginado(Boolean paginado) {
		this.paginado = paginado;
	}

	/**
	 * Manda os dados do lookup para o fragment objeto.
	 * 
	 * @param objetoLookup
	 */
	protected void setToFragment(C objetoLookup) {
		// Hides the keyboard and moves focus even when no communicator is set. Only the bundle is
		// conditional.
		Funcoes.hideTeclado(context, this);
		nextComponentFocus();
		if (this.getFragmentCommunicator() != null) {
			Bundle data = new Bundle();
			data.putSerializable("objetoLookup", objetoLookup);
			this.getFragmentCommunicator().passDataToFragment(data);
		}
	}

	/**
	 * Retorna a classe fragmentCommunicator 
	 * @return fragmentCommunicator
	 */
	public FragmentCommunicator getFragmentCommunicator() {
		return fragmentCommunicator;
	}

	/**
	 * Define um fragmentCommunicator 
	 * @param fragmentCommunicator
	 */
	public void setFragmentCommunicator(FragmentCommunicator fragmentCommunicator) {
		this.fragmentCommunicator = fragmentCommunicator;
	}

	public PautaPreco getPautaPreco() {
		return pautaPreco;
	}

	public void setPautaPreco(PautaPreco pautaPreco) {
		this.pautaPreco = pautaPreco;
	}

	public PlanoPagamento getCondicaoPagamento() {
		return condicaoPagamento;
	}

	public void setCondicaoPagamento(PlanoPagamento condicaoPagamento) {
		this.condicaoPagamento = condicaoPagamento;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}
}
