package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import viewmodel.PaymentViewModel;

/**
 * Abstract binding whose views are all final, while the PaymentViewModel is replaced only through
 * setViewModel.
 */
public abstract class DashboardBinding extends ViewDataBinding
{
  public final MaterialButton submitButton;
  public final FrameLayout frameContainer;
  public final TextView titleView;
  public final TextView labelView;
  public final TextView valueView;
  public final TextView footerView;
  public final TextView totalView;
  public final TextView noteView;
  public final MaterialCardView firstCard;
  public final MaterialCardView secondCard;
  public final View dividerView;
  public PaymentViewModel viewModel;
  public final LinearLayout infoLayout;

  public abstract void setViewModel(PaymentViewModel tv);

  /**
   * The parameter order differs from the field order. Callers must pass the button, both cards,
   * frame, divider, title, info layout, then label, value, total, note and footer.
   */
  public DashboardBinding(Object _bindingComponent, View _root,
                          MaterialButton submitButton, MaterialCardView firstCard,
                          MaterialCardView secondCard, FrameLayout frameContainer,
                          View dividerView,
                          TextView titleView,
                          LinearLayout infoLayout,
                          TextView labelView, TextView valueView, TextView totalView,
                          TextView noteView, TextView footerView)
  {
    // Passes 2 here, where the single-model bases pass 1.
    super(2, _root, _bindingComponent);
    this.submitButton = submitButton;
    this.frameContainer = frameContainer;
    this.dividerView = dividerView;
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.titleView = titleView;
    this.infoLayout = infoLayout;
    this.labelView = labelView;
    this.valueView = valueView;
    this.totalView = totalView;
    this.noteView = noteView;
    this.footerView = footerView;
  }
}
