/*
 * A fragment page for a sale's carrier and freight type. initComponents binds the carrier lookup
 * and fills the freight spinner from TipoFrete's list. setObjeto then copies a sale stored earlier
 * by setVenda into those widgets. getObjeto packs the current choices into a Bundle under
 * "transportadora" and "tipoFrete". passDataToFragment lets another page push a
 * "transportadoraPreferencial" carrier into the lookup. setVenda has to run before onCreateView
 * for the sale to be shown.
 */
package br.inf.intelidata.unicloudsmart.view.venda;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import br.inf.intelidata.unicloud.app.BaseFragment;
import br.inf.intelidata.unicloud.app.componentes.LookupEditTransportadora;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoFrete;
import br.inf.intelidata.unicloudsmart.model.venda.TipoFreteAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.Transportadora;
import br.inf.intelidata.unicloudsmart.model.venda.Venda;

public class VendaTransportadoraView extends BaseFragment {

   public LookupEditTransportadora leTransportadora;
   public Spinner spTipoFrete;

   private Venda venda;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.venda_transportadora, container, false);

      initComponents(view);

      // Runs after initComponents because it reads the spinner's adapter; a null sale leaves both
      // widgets at their defaults.
      setObjeto(venda);

      return view;
   }

   public Bundle getObjeto(){
      Bundle bundle = new Bundle();

      bundle.putSerializable("transportadora",((Transportadora)leTransportadora.getUserObject()));
      bundle.putSerializable("tipoFrete",((TipoFrete)spTipoFrete.getSelectedItem()));

      return bundle;
   }

   public void setVenda(Venda venda) {
      this.venda = venda;
   }

   private void setObjeto(Venda venda){
      if ( venda != null ){

         leTransportadora.setUserObject(venda.getTransportadora() );

         // getPosicaoItem maps the sale's freight type to its index in the adapter built by
         // initComponents.
         spTipoFrete.setSelection(((TipoFreteAdapter)spTipoFrete.getAdapter()).getPosicaoItem(venda.getTipoFrete()),true);
      }
   }

   public void initComponents(View view) {

      this.leTransportadora = (LookupEditTransportadora) view.findViewById(R.id.le_venda_transportadora);
      this.spTipoFrete = (Spinner) view.findViewById(R.id.sp_pedido_tipo_frete);

      spTipoFrete.setAdapter(new TipoFreteAdapter(getActivity(), TipoFrete.getListaTipoFrete()));

   }

    @Override
    public void passDataToFragment(Bundle bundle) {

        if (bundle != null) {
            if (bundle.containsKey("transportadoraPreferencial")) {

                // The preferred carrier replaces whatever the lookup held; a bundle without this
                // key leaves the lookup unchanged.
                Transportadora transportadora= (Transportadora)bundle.get("transportadoraPreferencial");

                leTransportadora.setUserObject(transportadora) ;
            }
        }
    }


}
