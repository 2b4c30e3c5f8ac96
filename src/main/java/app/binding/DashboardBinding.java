/*
 * Holds the views of one layout as public final fields, plus a PaymentViewModel reference, for a
 * concrete subclass that implements setViewModel and the binding pass. The constructor only stores
 * each view in the field of the same name, whatever its parameter position. The base is created
 * with a local field count of 2, so a subclass may register observables only under local ids 0 and
 * 1.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.viewmodel.PaymentViewModel;

public abstract class DashboardBinding extends ViewDataBinding
{
  public final MaterialButton actionButton;
  public final FrameLayout pendingLayout;
  public final TextView pendingText;
  public final TextView infoText;
  public final TextView totalText;
  public final TextView amountText;
  public final TextView productText;
  public final TextView adminText;
  public final MaterialCardView detailCard;
  public final MaterialCardView resultCard;
  public final View loadingView;
  /**
   * Not final and never assigned in this class; it stays null until a subclass assigns it.
   */
  public PaymentViewModel viewModel;
  public final LinearLayout rootLayout;

  public abstract void setViewModel(PaymentViewModel tv);

  /**
   * The parameter order differs from the field order. Callers must pass the button, both cards,
   * pending layout, loading view, pending text, root layout, then info, total, product, admin and
   * amount texts.
   */
  public DashboardBinding(Object _bindingComponent, View _root,
                          MaterialButton actionButton, MaterialCardView detailCard,
                          MaterialCardView resultCard, FrameLayout pendingLayout,
                          View loadingView,
                          TextView pendingText,
                          LinearLayout rootLayout,
                          TextView infoText, TextView totalText, TextView productText,
                          TextView adminText, TextView amountText)
  {
    // The count sizes the base's table of observable registrations, so a registration under local
    // id 2 or higher falls outside it.
    super(_bindingComponent, _root, 2);
    this.actionButton = actionButton;
    this.pendingLayout = pendingLayout;
    this.loadingView = loadingView;
    this.detailCard = detailCard;
    this.resultCard = resultCard;
    this.pendingText = pendingText;
    this.rootLayout = rootLayout;
    this.infoText = infoText;
    this.totalText = totalText;
    this.productText = productText;
    this.adminText = adminText;
    this.amountText = amountText;
  }
}
