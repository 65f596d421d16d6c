/*
 * Binds VipActivity's six annotated view fields to views looked up by id under a source view.
 * unbind sets them all back to null, and each binder can be unbound only once.
 */
package activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fensazo.qsy.R;

public class VipActivity_ViewBinding implements Unbinder {
  private VipActivity target;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target) {
    // Uses the window's decor view as the source, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipActivity_ViewBinding(VipActivity target, View source) {
    this.target = target;

    // Each lookup is required: the quoted description names the field in the error raised when the
    // id is missing or has another view type.
    target.wx_kaitong = Utils.findRequiredViewAsType(source, R.id.wx_kaitong, "field 'wx_kaitong'", TextView.class);
    target.daoqishijian = Utils.findRequiredViewAsType(source, R.id.daoqishijian, "field 'daoqishijian'", TextView.class);
    target.bt_kaitong = Utils.findRequiredViewAsType(source, R.id.bt_kaitong, "field 'bt_kaitong'", TextView.class);
    target.jiage4 = Utils.findRequiredViewAsType(source, R.id.jiage4, "field 'jiage4'", TextView.class);
    target.dis = Utils.findRequiredViewAsType(source, R.id.dis, "field 'dis'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so later calls fail the check above.
    this.target = null;

    target.wx_kaitong = null;
    target.daoqishijian = null;
    target.bt_kaitong = null;
    target.jiage4 = null;
    target.dis = null;
    target.mRecyclerView = null;
  }
}
