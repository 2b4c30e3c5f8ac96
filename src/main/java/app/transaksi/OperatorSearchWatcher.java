/*
 * Filters the operator list of an OperatorListFragment. After each edit it passes the whole text
 * to the adapter's nameFilter, and only afterTextChanged does any work.
 */
package app.transaksi;

import android.text.Editable;
import android.text.TextWatcher;

public final class OperatorSearchWatcher implements TextWatcher {
   public final OperatorListFragment fragment;

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count) {

   }

   @Override
   public final void afterTextChanged(Editable s) {
      // While the operators are still loading, edits are skipped. Text typed in that time is only
      // applied on the next edit.
      if (!this.fragment.operatorAdapter.isLoading) {
         String query = s.toString();
         this.fragment.operatorAdapter.nameFilter.filter(query);
      }
   }

   public OperatorSearchWatcher(OperatorListFragment fragment) {
      this.fragment = fragment;
   }
}
