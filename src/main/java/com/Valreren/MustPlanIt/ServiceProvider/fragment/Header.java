/*
 * A title bar fragment with a "next" text button, a drawer button and a title. Its look comes from
 * a Bundle read with the keys NEXT, DRAWER and HeaderTitle. That Bundle is applied from the
 * fragment arguments once the views exist, or later through Update. Clicks on either button go to
 * a single CallBackNext listener.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;

public class Header extends Fragment implements OnClickListener {
	View rootView = null;
	CallBackNext listner;
	TextView next, header; ImageButton drawerbtn;
	public Header() {}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.layout_header_comman, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		drawerbtn = (ImageButton) rootView.findViewById(R.id.drawerbtn);
		next = (TextView) rootView.findViewById(R.id.next);
		next.setOnClickListener(this);
		header = (TextView) rootView.findViewById(R.id.header);
		drawerbtn.setOnClickListener(this);
		Bundle bundle = getArguments();
		if (bundle != null) {
			Update(bundle);
		}
	}

	public interface CallBackNext {
		public void next();

		public void opendrawer();
	}

	/**
	 * Only the first non-null listener is kept. Later calls are ignored, so a listener cannot be
	 * replaced once it is set.
	 */
	public void setoncallbacklistner(CallBackNext listner) {
		if (this.listner == null) {
			this.listner = listner;
		}
	}

	@SuppressLint("NewApi")
	public void Update(Bundle bundle) {
		// Does nothing before onCreateView has run. A bundle passed this early is dropped, so
		// arguments are the way to set the initial state.
		if(rootView!= null){
			// The 0, 4 and 8 values are View.VISIBLE, INVISIBLE and GONE. A hidden "next" keeps
			// its space in the bar, while a hidden drawer button frees its space.
			if(bundle.getBoolean("NEXT"))
				next.setVisibility(0);
			else
				next.setVisibility(4);
			
			if(bundle.getBoolean("DRAWER"))
				drawerbtn.setVisibility(0);
			else
				drawerbtn.setVisibility(8);
			
			// A missing title clears the text instead of keeping the previous one.
			header.setText(bundle.getString("HeaderTitle",""));
		}
	}
	
	@Override
	public void onClick(View v) {
		// Clicks that arrive while no listener is set are ignored.
		switch (v.getId()) {
		case R.id.next:
			if (this.listner != null) {
				this.listner.next();
			}
			break;
		case R.id.drawerbtn:
			if (this.listner != null) {
				this.listner.opendrawer();
			}
			break;

		default:
			break;
		}

	}
}
