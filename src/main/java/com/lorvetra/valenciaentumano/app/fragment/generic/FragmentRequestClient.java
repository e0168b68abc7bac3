/*
 * Gives request fragments the shared Domain, a response-code check that warns the user on failure,
 * and at most one progress dialog at a time.
 */
package com.lorvetra.valenciaentumano.app.fragment.generic;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.content.data.Domain;

/**
 * Base de los fragments que piden datos al CMS.
 */
public class FragmentRequestClient extends Fragment {
	protected Domain mDomain = Domain.Singleton;
	ProgressDialog progressDialog;

	/**
	 * true si la respuesta es correcta (200); si no muestra un aviso breve.
	 */
	protected boolean checkStatusError(int code) {
		if (code == 200) {
			return true;
		}
		// getActivity is null while the fragment is detached, so the toast is skipped rather than
		// built without a context.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), R.string.error_connection, Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	protected void showProgressDialog(int resMessage) {
		// Dismissing first means only one dialog is open. The new one is indeterminate and can be
		// cancelled by the user.
		dismissProgressDialog();
		progressDialog = ProgressDialog.show(getActivity(), null, getString(resMessage), true, true);
	}

	protected void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
