/*
 * Base for a binding that shows a UserModel: it keeps the name and id TextViews passed by a
 * subclass and a userModel reference, observes no fields, and offers a static inflate.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.m23.iendipulsarelod.models.objects.UserModel;

public abstract class UserInfoBaseBinding extends ViewDataBinding
{
  public abstract void setUserModel(UserModel userModel);

  public final TextView nameView;

  public final TextView idView;
  public UserModel userModel;

  public static final int NO_VALUE = 0;

  public UserInfoBaseBinding(Object bindingComponent, View root,
                             TextView nameView, TextView idView)
  {
    super(bindingComponent, root, 0);
    this.nameView = nameView;
    this.idView = idView;
  }

  /** Inflates activity_hapus_akun, the layout of this binding, and binds it. */
  public static UserInfoBaseBinding inflate(LayoutInflater inflater)
  {
    // A null parent with attachToParent false gives a detached root, and the result is cast to
    // UserInfoBaseBinding, so the layout's binding must extend this class.
    return DataBindingUtil.inflate(inflater, com.m23.iendipulsarelod.R.layout.activity_hapus_akun, null, false);
  }
}
