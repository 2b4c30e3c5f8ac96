package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.m23.iendipulsarelod.models.objects.UserModel;

public abstract class UserInfoBaseBinding extends ViewDataBinding
{
  public abstract void setUserModel(UserModel userModel);

  public final TextView nameView;

  public final TextView idView;
  public UserModel userModel;

  public static final int NO_VALUE = 0;

  /**
   * nameView and idView are fixed here; the subclass stores the user model through setUserModel.
   */
  public UserInfoBaseBinding(Object bindingComponent, View root,
                             TextView nameView, TextView idView)
  {
    super(0, root, bindingComponent);
    this.nameView = nameView;
    this.idView = idView;
  }
}
