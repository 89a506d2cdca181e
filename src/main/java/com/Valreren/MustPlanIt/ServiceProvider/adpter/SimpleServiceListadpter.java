/*
 * Shows a read-only list of services, each row with a name, description, count and a price
 * formatted to two decimals. The row's add and minus buttons are hidden. Rows are read straight
 * from the list passed in, which must be non-null because getCount calls size on it.
 */
package com.Valreren.MustPlanIt.ServiceProvider.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.model.ServiceModel;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class SimpleServiceListadpter extends BaseAdapter{

	Context _mcontext;
	private List<ServiceModel> service;



    public   SimpleServiceListadpter(Context _mcontext, List<ServiceModel> selectService) {
		this._mcontext = _mcontext;
		service=selectService;
	}

	@Override
	public int getCount() {
		return service.size();
	}
	
	@Override
	public Object getItem(int arg0) {
		return null;
	}
	
	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {
	    holder hol;
	    if (arg1 == null) {
	        hol = new holder();
	        arg1 = LayoutInflater.from(_mcontext).inflate(R.layout.custom_childlistview, null);
	        arg1.setTag(hol);
	        hol.SubServicetxt= (TextView)arg1.findViewById(R.id.SubServicetxt);
	        hol.desc= (TextView)arg1.findViewById(R.id.desc);
	        hol.add= (ImageView)arg1.findViewById(R.id.add);
	        hol.price = (TextView)arg1.findViewById(R.id.price);
			hol.minus = (ImageView)arg1.findViewById(R.id.minus);
			// The buttons are hidden once when the row is inflated, and recycled rows keep them
			// hidden.
			hol.minus.setVisibility(View.GONE);
			hol.add.setVisibility(View.GONE);
			hol.count= (TextView)arg1.findViewById(R.id.count);
	        arg1.setTag(hol);
	    } else {
			hol = (holder) arg1.getTag();
		}
        // "$" stays the prefix unless the formatter's currency supplies a symbol or the fallback format already includes one.
        String symbol="$" ;
		String price="";
        try {
             // Uses the default-locale number format fixed at two decimals, so 12.5 becomes
             // "12.50" and 1234 becomes "1,234.00" in a US English locale; the currency symbol is
             // looked up separately and prefixed.
             NumberFormat formatter = DecimalFormat.getInstance();
             formatter.setMaximumFractionDigits(2);
	 		 formatter.setMinimumFractionDigits(2);
             Currency c = formatter.getCurrency();
              symbol = c.getSymbol();
              price = formatter.format(service.get(position).getPrice());
          } catch (Exception e) {

        	  // If any step above throws, a full currency format for the default locale is used
        	  // instead; it already carries the symbol, so symbol is cleared so it is not printed
        	  // twice.
        	  Locale Localobj = Locale.getDefault();
        	  NumberFormat nf = NumberFormat.getCurrencyInstance(Localobj); 
        	  final DecimalFormat df = (DecimalFormat) nf;

        	    price = df.format(service.get(position).getPrice());
        	    symbol = "";
              e.printStackTrace();
          }

		hol.price.setText(symbol+price);
		hol.SubServicetxt.setText(service.get(position).getServicename());
		// The count is shown with a leading space.
		hol.count.setText(" " + service.get(position).getCount());
	    hol.desc.setText(service.get(position).getDescription());


		return arg1;
	}

	private class holder {
		TextView SubServicetxt;
		ImageView add;
		ImageView minus;
		TextView desc;
	    TextView price;
		TextView count;
	}
	

}
