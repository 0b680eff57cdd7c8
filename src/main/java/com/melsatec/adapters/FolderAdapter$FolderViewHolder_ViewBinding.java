/*
 * Connects a FolderViewHolder's three view fields to the views with matching ids in the row, and
 * sets them back to null on unbind. Each findRequiredViewAsType call fails if the id is missing or
 * the view is of another type, and the quoted field name appears in that error.
 */
package com.melsatec.adapters;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.feihutv.melsatec.R;

public class FolderAdapter$FolderViewHolder_ViewBinding<T extends FolderAdapter.FolderViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FolderAdapter$FolderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.fileImage = Utils.findRequiredViewAsType(source, R.id.file_image, "field 'fileImage'", ImageView.class);
    target.folderName = Utils.findRequiredViewAsType(source, R.id.folder_name, "field 'folderName'", TextView.class);
    target.pictureCount = Utils.findRequiredViewAsType(source, R.id.picture_count, "field 'pictureCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so a second call throws here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fileImage = null;
    target.folderName = null;
    target.pictureCount = null;

    // Dropping the reference marks these bindings as released.
    this.target = null;
  }
}
